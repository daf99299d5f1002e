/*
 * Edits the group's two reminder limits. The group is read once per groupId and fills both the int
 * states and the text fields, which accept only digits. Saving goes through a confirmation dialog
 * whose confirm button runs ConfirmClickHandler with every state holder, the repository and the
 * scope. The lambda passed to it invalidates the group's cache entry and then calls onSaved. Until
 * the read returns, the numbers are 3 and the fields are empty.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.ui.screens.group.components.ConfirmClickHandler
import org.koin.compose.koinInject

/**
 * The group's reminder thresholds: after how many days without attendance or without a
 * submission a student enters the reminder lists. Saved on the group row.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TeamThresholdSettingsScreen(
    groupId: String,
    groupName: String,
    onNavigateBack: () -> Unit,
    onSaved: () -> Unit = {}
) {
    // Resolved from Koin at composition; it is used both for the first read and for the save.
    val repository: GroupRepository = koinInject()
    val scope = rememberCoroutineScope()
    // The value 3 holds only until the group is read; the text fields are not filled from it.
    val attendanceThreshold = remember { mutableIntStateOf(3) }
    val submissionThreshold = remember { mutableIntStateOf(3) }
    val attendanceDaysState = remember { mutableStateOf("") }
    val submissionDaysState = remember { mutableStateOf("") }
    // These delegated vars write through to the state objects, which ConfirmClickHandler also
    // receives, so both sides see the same text.
    var attendanceDays by attendanceDaysState
    var submissionDays by submissionDaysState
    val isSaving = remember { mutableStateOf(false) }
    val errorState = remember { mutableStateOf<String?>(null) }
    val error by errorState
    val showConfirmDialog = remember { mutableStateOf(false) }

    // Keyed on groupId, so a new group triggers a new read. A failed read is ignored, which leaves
    // the defaults and empty fields with no error shown.
    LaunchedEffect(groupId) {
        repository.getGroupById(groupId).onSuccess { group ->
            attendanceThreshold.intValue = group.attendanceDayThreshold
            submissionThreshold.intValue = group.submissionDayThreshold
            attendanceDays = group.attendanceDayThreshold.toString()
            submissionDays = group.submissionDayThreshold.toString()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = GroupThresholdSettingsScreenComposables.thresholdTitle,
                navigationIcon = {
                    IconButton(onClick = onNavigateBack, content = GroupThresholdSettingsScreenComposables.backIcon)
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(groupName)
            // Non-digits are dropped on every edit, so pasting "1a2" leaves "12"; clearing the
            // field still leaves an empty string.
            OutlinedTextField(
                value = attendanceDays,
                onValueChange = { attendanceDays = it.filter(Char::isDigit) },
                label = { Text("Hari tidak hadir") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = submissionDays,
                onValueChange = { submissionDays = it.filter(Char::isDigit) },
                label = { Text("Hari tidak menyetor") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth()
            )
            // Fixed example content explaining how the thresholds are used; it does not depend on
            // the entered values.
            Card(modifier = Modifier.fillMaxWidth(), content = GroupThresholdSettingsScreenComposables.usageExampleCard)
            // errorState is passed to ConfirmClickHandler; the text appears whenever it is not
            // null.
            error?.let { Text(it) }
            // This button only opens the confirmation dialog, and it is disabled while a save is
            // running.
            Button(
                onClick = { showConfirmDialog.value = true },
                enabled = !isSaving.value,
                modifier = Modifier.fillMaxWidth()
            ) { Text("Simpan") }
        }
    }

    // Confirming closes the dialog and saves both limits when each is a whole number of 1..30 days
    // (ConfirmClickHandler); a saved change leaves the screen.
    if (showConfirmDialog.value) {
        // Dismissing or cancelling only closes the dialog; nothing is saved.
        AlertDialog(
            onDismissRequest = { showConfirmDialog.value = false },
            title = { Text("Simpan Pengaturan") },
            text = { Text("Apakah Anda yakin ingin menyimpan pengaturan batas pengingat baru untuk grup ini?") },
            confirmButton = {
                TextButton(
                    onClick = remember(repository, groupId) {
                        // Remembered per repository and groupId, so the same handler survives
                        // recompositions. It holds the state objects rather than their values, so
                        // it reads the current texts when tapped.
                        ConfirmClickHandler(
                            attendanceThreshold, submissionThreshold, showConfirmDialog, attendanceDaysState,
                            submissionDaysState, isSaving, errorState, repository, groupId,
                            { CacheManager.invalidate(CacheKeys.group(groupId)); onSaved() }, onNavigateBack, scope
                        )
                    }
                ) { Text("Simpan") }
            },
            dismissButton = { TextButton(onClick = { showConfirmDialog.value = false }) { Text("Batal") } }
        )
    }
}
