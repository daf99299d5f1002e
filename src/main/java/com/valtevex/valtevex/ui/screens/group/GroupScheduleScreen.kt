package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.shared.repository.ScheduleRepository
import com.valtevex.valtevex.ui.components.schedule.ScheduleEditorDialog
import com.valtevex.valtevex.ui.components.schedule.toScheduleData
import com.valtevex.valtevex.ui.providers.rememberIsGroupAdmin
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * The group's weekly schedules, active ones first and then the inactive ones under their header.
 * group is the cached group when the caller had one; its name is the title. Admins add a
 * schedule with the + button and edit one by tapping it; the list reloads after each save.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupScheduleScreen(
    authManager: AuthManager,
    groupId: String,
    group: Group?,
    onNavigateBack: () -> Unit
) {
    val repository: GroupRepository = koinInject()
    var schedules by remember { mutableStateOf<List<GroupSchedule>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    val scheduleRepository: ScheduleRepository = koinInject()
    val isAdmin = rememberIsGroupAdmin(groupId)
    val scope = rememberCoroutineScope()
    val editingSchedule = remember { mutableStateOf<GroupSchedule?>(null) }
    val showScheduleEditor = remember { mutableStateOf(false) }
    var reloadKey by remember { mutableStateOf(0) }

    LaunchedEffect(groupId, reloadKey) {
        repository.getGroupSchedules(groupId)
            .onSuccess { schedules = it }
            .onFailure { error = it.message }
        isLoading = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(group?.groupName ?: "Jadwal Grup") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack, content = GroupScheduleScreenComposables.backIcon)
                }
            )
        },
        floatingActionButton = {
            if (isAdmin) {
                FloatingActionButton(onClick = {
                    editingSchedule.value = null
                    showScheduleEditor.value = true
                }) {
                    Icon(Icons.Rounded.Add, contentDescription = "Tambah Jadwal")
                }
            }
        }
    ) { padding ->
        when {
            isLoading -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            error != null -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text(error ?: "")
            }
            else -> LazyColumn(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)) {
                val (active, inactive) = schedules.partition { it.isActive }
                items(active, key = { it.scheduleId }) { ScheduleRow(it, isAdmin) { editingSchedule.value = it; showScheduleEditor.value = true } }
                if (inactive.isNotEmpty()) {
                    item(content = GroupScheduleScreenComposables.inactiveScheduleHeader)
                    items(inactive, key = { it.scheduleId }) { ScheduleRow(it, isAdmin) { editingSchedule.value = it; showScheduleEditor.value = true } }
                }
                item(content = GroupScheduleScreenComposables.bottomSpacer)
            }
        }
    }

    if (showScheduleEditor.value) {
        ScheduleEditorDialog(
            existingSchedule = editingSchedule.value?.toScheduleData(),
            onDismiss = {
                showScheduleEditor.value = false
                editingSchedule.value = null
            },
            onSave = { timeLabel, startTime, endTime, recurrencePattern, isActive ->
                scope.launch {
                    saveGroupSchedule(
                        startTime, endTime, recurrencePattern, timeLabel, isActive,
                        scheduleRepository, groupId, editingSchedule, showScheduleEditor
                    )
                    reloadKey++
                }
            }
        )
    }
}

@Composable
private fun ScheduleRow(schedule: GroupSchedule, editable: Boolean, onClick: () -> Unit) {
    ListItem(
        modifier = if (editable) Modifier.clickable(onClick = onClick) else Modifier,
        headlineContent = { Text(schedule.timeLabel ?: "") },
        supportingContent = { Text(schedule.dayName?.name ?: "") }
    )
}
