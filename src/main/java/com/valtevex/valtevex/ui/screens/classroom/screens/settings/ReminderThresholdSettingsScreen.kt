/*
 * Shows and edits two per-class day limits, one for submissions and one for attendance, and saves
 * them only after a confirmation dialog. The saved limits live in Int state, while the text fields
 * edit separate String copies. Comparing the two decides whether the Save action appears in the
 * top bar. Loading runs through refreshClassroomSettingsAction inside a LaunchedEffect, and saving
 * runs through saveReminderThresholds in a coroutine; both are handed the State holders themselves
 * rather than their current values. The flow is fetch, edit, confirm, range check, then save.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexPrimaryButton
import com.valtevex.valtevex.ui.components.ValtevexTextField
import com.valtevex.valtevex.ui.theme.RedPrimary
import com.valtevex.valtevex.ui.theme.YellowPrimary

import kotlinx.coroutines.launch

import com.valtevex.valtevex.ui.screens.assignment.saveReminderThresholds
import com.valtevex.valtevex.ui.screens.educator.refreshClassroomSettingsAction
import org.koin.compose.koinInject

/**
 * Takes the class id used for both fetching and saving. onBack is wired to the back arrow and is
 * also passed to the save helper.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReminderThresholdSettingsScreen(
    classId: String,
    className: String,
    onBack: () -> Unit
) {
    // The repository is resolved from Koin and only passed on to the two helpers; this screen
    // calls none of its methods directly.
    val classroomRepository = koinInject<ClassroomRepository>()
    // This scope is tied to the composable's place in the composition, so a save launched from the
    // dialog is cancelled if the screen leaves composition before the save finishes.
    val scope = rememberCoroutineScope()

    // Both saved limits start at 3. The State objects are kept next to the delegated vars because
    // the helpers take the holders, not the values.
    val attendanceDayLimitState = remember { mutableIntStateOf(3) }
    var attendanceDayLimit by attendanceDayLimitState
    val submissionDayLimitState = remember { mutableIntStateOf(3) }
    var submissionDayLimit by submissionDayLimitState
    // The text fields start empty. While a field is empty, hasChanges treats it as the saved
    // limit, so the Save action is hidden until a field holds a number different from its saved
    // limit.
    val tempAttendanceDayLimitState = remember { mutableStateOf("") }
    var tempAttendanceDayLimit by tempAttendanceDayLimitState
    val tempSubmissionDayLimitState = remember { mutableStateOf("") }
    var tempSubmissionDayLimit by tempSubmissionDayLimitState
    var showConfirmDialog by remember { mutableStateOf(false) }
    // While this is true, a centred spinner replaces the whole form, including the error card, and
    // the top-bar Save button is disabled.
    val isLoadingState = remember { mutableStateOf(false) }
    var isLoading by isLoadingState
    val errorMessageState = remember { mutableStateOf<String?>(null) }
    var errorMessage by errorMessageState
    // Apart from a new classId, changing this value is the only way to rerun the LaunchedEffect
    // fetch; its holder is also given to the refresh action.
    val refreshKeyState = remember { mutableStateOf(0) }
    var refreshKey by refreshKeyState
    // Counts the saves that went through.
    val successAnimationTrigger = remember { mutableStateOf(0) }

    // Whether the entered limits differ from the saved ones; unparsable input counts as unchanged
    val hasChanges = remember(
        tempAttendanceDayLimit, tempSubmissionDayLimit, attendanceDayLimit, submissionDayLimit
    ) {
        // Example: with saved limits 3 and 3, fields "5" and "" give attInt 5 and subInt 3, so the
        // result is true. Fields "3" and "abc" give 3 and 3, so it is false. Text too large for an
        // Int, such as "99999999999", also makes toIntOrNull return null and falls back to the
        // saved value.
        val attInt = tempAttendanceDayLimit.toIntOrNull() ?: attendanceDayLimit
        val subInt = tempSubmissionDayLimit.toIntOrNull() ?: submissionDayLimit
        attInt != attendanceDayLimit || subInt != submissionDayLimit
    }

    // Runs on first composition and again whenever classId or refreshKey changes. Compose cancels
    // the running call before starting the next one.
    LaunchedEffect(classId, refreshKey) {
        // After a refresh the classroom is fetched anew; the fields are filled only on success.
        refreshClassroomSettingsAction(
            classroomRepository, classId, isLoadingState, refreshKeyState, attendanceDayLimitState,
            submissionDayLimitState, tempAttendanceDayLimitState, tempSubmissionDayLimitState, errorMessageState
        )
    }

    // With contentWindowInsets set to systemBars, the paddingValues given to the content include
    // the status and navigation bar insets; both the loading and form branches apply them.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text("Batas Hari & Pengingat") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    if (hasChanges) {
                        // This button only opens the confirmation dialog; nothing is saved until
                        // the dialog's Simpan is pressed. It is disabled while isLoading is true.
                        TextButton(onClick = { showConfirmDialog = true }, enabled = !isLoading) {
                            Text("Simpan")
                        }
                    }
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.systemBars
    ) { paddingValues ->
        if (isLoading) {
            Box(modifier = Modifier.fillMaxSize().padding(paddingValues), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
            // padding(paddingValues) is applied before verticalScroll, so the bar insets stay
            // fixed. The later 20.dp padding sits inside the scrolling content and scrolls with
            // it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .verticalScroll(rememberScrollState())
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // A non-null message is drawn at the top of the scrolling column, above the
                // description. It is visible only in the non-loading branch.
                errorMessage?.let { error ->
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)
                    ) {
                        Text(
                            text = error,
                            modifier = Modifier.padding(16.dp),
                            color = MaterialTheme.colorScheme.onErrorContainer
                        )
                    }
                }

                // Description
                Text(
                    text = "Apa itu Batas Pengingat?",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "Batas pengingat adalah jumlah hari maksimum yang ditoleransi jika siswa tidak hadir atau tidak menyetorkan hafalan. Jika melebihi batas ini, sistem akan otomatis memasukkan siswa ke daftar yang perlu diingatkan.",
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )

                // Settings card
                ValtevexCard {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        Text(
                            "Pengaturan Batas Hari",
                            style = MaterialTheme.typography.titleMedium
                        )

                        // Submission day limit
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                "Batas Setoran",
                                style = MaterialTheme.typography.bodyMedium,
                                fontWeight = FontWeight.Medium,
                                color = RedPrimary
                            )
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Every keystroke is stored in the String state exactly as typed.
                                // Conversion to a number happens only in hasChanges and in the
                                // dialog's save handler.
                                ValtevexTextField(
                                    value = tempSubmissionDayLimit,
                                    onValueChange = { tempSubmissionDayLimit = it },
                                    label = "",
                                    modifier = Modifier.width(80.dp),
                                    keyboardType = KeyboardType.Number
                                )
                                Text(
                                    "hari",
                                    style = MaterialTheme.typography.bodyMedium,
                                    fontWeight = FontWeight.Bold,
                                    color = RedPrimary
                                )
                            }
                        }

                        // Attendance day limit
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                "Batas Kehadiran",
                                style = MaterialTheme.typography.bodyMedium,
                                fontWeight = FontWeight.Medium,
                                color = YellowPrimary
                            )
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Same handling as the submission field: the raw text goes to
                                // tempAttendanceDayLimit and feeds the attendance side of
                                // hasChanges and of the save.
                                ValtevexTextField(
                                    value = tempAttendanceDayLimit,
                                    onValueChange = { tempAttendanceDayLimit = it },
                                    label = "",
                                    modifier = Modifier.width(80.dp),
                                    keyboardType = KeyboardType.Number
                                )
                                Text(
                                    "hari",
                                    style = MaterialTheme.typography.bodyMedium,
                                    fontWeight = FontWeight.Bold,
                                    color = YellowPrimary
                                )
                            }
                        }
                    }
                }

                ValtevexCard {
                }
            }
        }
    }

    // Confirmation Dialog
    if (showConfirmDialog) {
        // Tapping outside the dialog or pressing back closes it through onDismissRequest without
        // parsing or saving, and the typed text stays in the fields.
        AlertDialog(
            onDismissRequest = { showConfirmDialog = false },
            title = { Text("Simpan Pengaturan") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Apakah Anda yakin ingin menyimpan pengaturan batas pengingat baru untuk kelas ini?")
                    ValtevexCard {
                        Column(modifier = Modifier.padding(12.dp)) {
                            // These lines show the fields' text exactly as typed, before the
                            // parsing and per-field fallback that run when Simpan is pressed.
                            Text("• Batas Setoran: $tempSubmissionDayLimit hari", style = MaterialTheme.typography.bodyMedium)
                            Text("• Batas Kehadiran: $tempAttendanceDayLimit hari", style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                }
            },
            confirmButton = {
                ValtevexPrimaryButton(
                    text = "Simpan",
                    onClick = {
                        showConfirmDialog = false
                        // Unparsable text falls back per field to the saved limit; a limit outside
                        // 1..30 days is not saved.
                        val updatedAttendanceDayLimit = tempAttendanceDayLimit.toIntOrNull() ?: attendanceDayLimit
                        val updatedSubmissionDayLimit = tempSubmissionDayLimit.toIntOrNull() ?: submissionDayLimit
                        if (updatedAttendanceDayLimit in 1..30 && updatedSubmissionDayLimit in 1..30) scope.launch {
                            // On success onBack leaves the screen. On failure the temp values are
                            // kept, so the error card appears above the user's input and a retry
                            // is possible.
                            saveReminderThresholds(
                                classroomRepository, classId, updatedAttendanceDayLimit, updatedSubmissionDayLimit,
                                onBack, attendanceDayLimitState, submissionDayLimitState,
                                successAnimationTrigger, errorMessageState, isLoadingState
                            )
                        } else {
                            // Reached when either value, after fallback, is outside 1..30, for
                            // example "0", "31" or "-2". The dialog has already closed, so the
                            // message appears in the error card on the form, and no save coroutine
                            // is launched.
                            errorMessage = "Batas hari harus antara 1 sampai 30 hari."
                        }
                    }
                )
            },
            dismissButton = {
                TextButton(onClick = { showConfirmDialog = false }) {
                    // Batal closes the dialog the same way as a dismiss: nothing is parsed or
                    // saved, and the field text is kept.
                    Text("Batal")
                }
            }
        )
    }
}
