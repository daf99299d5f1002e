package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.preferences.UserPreferences
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.repository.QuranRepository
import com.valtevex.valtevex.shared.repository.StudentPhotoRepository
import com.valtevex.valtevex.ui.screens.submission.components.SubmissionHistoryView
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel
import com.valtevex.valtevex.ui.theme.quranBackground
import org.koin.compose.koinInject

/**
 * Memorization submission form for one student: the Quran page with its marks, the editor sheet
 * and cart above the bottom bar, and the history sheet. Closing with unsaved cart items or marks
 * first asks for confirmation. onSubmissionCreated runs once a save has finished.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubmissionFormScreen(
    student: Student,
    onDismiss: () -> Unit,
    onSubmissionCreated: () -> Unit
) {
    val quranRepository = koinInject<QuranRepository>()
    val memorizationRepository = koinInject<MemorizationRepository>()
    val photoRepository = koinInject<StudentPhotoRepository>()
    val userPreferences = koinInject<UserPreferences>()
    val authManager = koinInject<AuthManager>()
    // One view model per student, kept for as long as the form is shown.
    val viewModel = remember(student.studentId) {
        SubmissionFormViewModel(quranRepository, memorizationRepository, photoRepository, userPreferences, student)
    }
    val uiState = viewModel.uiState.collectAsState()

    val showCloseConfirmationDialog = remember { mutableStateOf(false) }
    val showStudentSelectionDialog = remember { mutableStateOf(false) }
    val showHistorySheet = remember { mutableStateOf(false) }
    // New marks carry the educator id; it is empty until the lookup returns.
    val educatorId = remember { mutableStateOf("") }
    LaunchedEffect(Unit) {
        educatorId.value = authManager.getCurrentEducatorId() ?: ""
    }

    Scaffold(
        topBar = {
            TopAppBar(
                // The mushaf page shown, picked in the page picker dialog; the student is named in
                // the bottom bar.
                title = { QuranPagePickerContent(viewModel, uiState)() },
                actions = { SubmissionHeaderRow(uiState, onDismiss, showCloseConfirmationDialog)(this) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.quranBackground
                )
            )
        },
        bottomBar = {
            SubmissionFormSheetContent(
                uiState = uiState,
                student = student,
                viewModel = viewModel,
                onSubmissionSaved = onSubmissionCreated,
                showStudentSelectionDialog = showStudentSelectionDialog,
                showHistorySheet = showHistorySheet
            )()
        },
        containerColor = MaterialTheme.colorScheme.quranBackground
    ) { paddingValues ->
        SubmissionFormScreenContent(paddingValues, uiState.value, educatorId.value, viewModel)
    }

    if (showCloseConfirmationDialog.value) {
        val state = uiState.value
        AlertDialog(
            onDismissRequest = { showCloseConfirmationDialog.value = false },
            title = { Text("Perubahan belum disimpan") },
            text = {
                UnsavedChangesMessage(
                    cartCount = state.cartItems.size,
                    errorCount = state.totalErrorCount,
                    hasCartItems = state.cartItems.isNotEmpty(),
                    hasAnnotations = state.annotations.isNotEmpty()
                ).Content()
            },
            confirmButton = {
                ActionButtons(state.cartItems.isNotEmpty(), viewModel, showCloseConfirmationDialog).Content()
            },
            // Leaving without saving drops the cart and the marks with the form.
            dismissButton = {
                TextButton(onClick = {
                    showCloseConfirmationDialog.value = false
                    onDismiss()
                }) { Text("Keluar") }
            }
        )
    }

    if (showHistorySheet.value) {
        SubmissionHistoryView(
            studentId = student.studentId,
            onDismiss = { showHistorySheet.value = false }
        )
    }
}
