/*
 * Builds the create-assignment dialog around twenty-two state holders that are remembered here and
 * shared by reference with the form and the selection dialog. Two effects fill that state. One
 * seeds the page position from the student's memorization history. The other fetches Quran pages
 * while the selection dialog shows a page-based target. The form dialog is always composed. The
 * selection dialog and the date picker are composed on top of it only while their flags are true,
 * and closing either one just sets its flag to false.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valtevex.valtevex.shared.model.AssignmentPriority
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.TargetType
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.shared.repository.AssignmentRepository
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.repository.QuranRepository
import com.valtevex.valtevex.ui.screens.submission.AyatSelection
import com.valtevex.valtevex.ui.screens.submission.JuzSelection
import com.valtevex.valtevex.ui.screens.submission.PageSelection
import com.valtevex.valtevex.ui.screens.submission.SurahSelection
import org.koin.compose.koinInject
import kotlin.time.Clock

/**
 * Modal for creating an assignment for one student. It owns all form state and hands the same
 * MutableState holders to the form card (CreateAssignmentModalContent) and to the selection dialog
 * (CreateAssignmentSelectionDialogCard). The created assignment's id goes to onAssignmentCreated.
 */
@Composable
fun CreateAssignmentModal(
    student: Student,
    onDismiss: () -> Unit,
    onAssignmentCreated: (String) -> Unit,
    repository: AssignmentRepository = koinInject(),
    quranRepository: QuranRepository = koinInject(),
    memorizationRepository: MemorizationRepository = koinInject()
) {
    // There is one scope for the modal's lifetime, shared by the form and the selection dialog, so
    // work they launch is cancelled when the modal leaves composition.
    val scope = rememberCoroutineScope()

    // The holders use plain remember, not rememberSaveable, so the whole form starts over whenever
    // the modal enters composition again.
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val assignmentType = remember { mutableStateOf(SubmissionType.ZIYADAH) }
    val targetType = remember { mutableStateOf(TargetType.PAGES) }
    val ayatSelections = remember { mutableStateOf<List<AyatSelection>>(emptyList()) }
    val pageSelections = remember { mutableStateOf<List<PageSelection>>(emptyList()) }
    val juzSelections = remember { mutableStateOf<List<JuzSelection>>(emptyList()) }
    val surahSelections = remember { mutableStateOf<List<SurahSelection>>(emptyList()) }
    val dueDate = remember { mutableStateOf("") }
    val priority = remember { mutableStateOf(AssignmentPriority.MEDIUM) }
    val qualityTarget = remember { mutableStateOf("") }
    val quranPageData = remember { mutableStateOf<QuranPageModel?>(null) }
    val previousPageData = remember { mutableStateOf<QuranPageModel?>(null) }
    val nextPageData = remember { mutableStateOf<QuranPageModel?>(null) }
    // Page position starts at juz 1, order 1 and page 1. It is overwritten once
    // loadLatestMemorization finishes, so the selectors show page 1 until then.
    val currentJuz = remember { mutableStateOf(1) }
    val currentPageOrder = remember { mutableStateOf(1) }
    val currentPageNumber = remember { mutableStateOf(1) }
    val showDatePicker = remember { mutableStateOf(false) }
    val showSelectionDialog = remember { mutableStateOf(false) }
    val additionalNotes = remember { mutableStateOf("") }
    val isSaving = remember { mutableStateOf(false) }
    val isLoadingQuranData = remember { mutableStateOf(false) }
    val isLoadingAdjacentPages = remember { mutableStateOf(false) }

    // The selectors open at the page after the student's latest memorization (page 1 without one).
    LaunchedEffect(student.studentId) {
        // The effect is keyed on studentId, so it reruns and reseeds the position only when the
        // modal is given a different student, not on each recomposition.
        loadLatestMemorization(student, memorizationRepository, currentPageNumber, currentJuz, currentPageOrder)
    }

    // Page data is loaded only while the selection dialog is open on AYAT or PAGES, as
    // loadQuranPages in CreateAssignmentModalActions does: the page and its two neighbours
    // (1..604). A failed fetch clears the page, so the previous one is not shown in its place.
    LaunchedEffect(showSelectionDialog.value, targetType.value, currentPageNumber.value) {
        // For example, with the dialog open on JUZ, the effect returns at once and the page
        // holders keep whatever was loaded last.
        if (!showSelectionDialog.value || (targetType.value != TargetType.AYAT && targetType.value != TargetType.PAGES)) {
            return@LaunchedEffect
        }
        // The page number is read once. If currentPageNumber changes during a load, the key change
        // cancels this run and starts a new one for the new page.
        val page = currentPageNumber.value
        println("📖 Loading Quran data for page $page")
        isLoadingQuranData.value = true
        // The main page is awaited before either neighbour, so the up to three fetches run one
        // after another.
        quranPageData.value = quranRepository.getQuranPage(page).getOrNull()
        isLoadingAdjacentPages.value = true
        // A neighbour is fetched only when it lies within 1..604, and it is written only on
        // success. So page 1 asks for no previous page, and page 604 asks for no next page.
        if (page > 1) quranRepository.getQuranPage(page - 1).onSuccess { previousPageData.value = it }
        if (page < 604) quranRepository.getQuranPage(page + 1).onSuccess { nextPageData.value = it }
        // Both loading flags are cleared together after the last fetch, so the dialog sees them as
        // true until the neighbours are in.
        isLoadingQuranData.value = false
        isLoadingAdjacentPages.value = false
    }

    // Tapping outside does not close the dialog, so a half-filled form is not lost by accident.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnClickOutside = false,
            dismissOnBackPress = true
        )
    ) {
        // The holders themselves are passed, not their values, so the form writes straight into
        // this modal's state. The trailing () invokes what CreateAssignmentModalContent returns,
        // inside the Dialog. Only the created assignment's assignmentId is passed on to
        // onAssignmentCreated.
        CreateAssignmentModalContent(
            onDismiss = onDismiss,
            student = student,
            errorMessage = errorMessage,
            assignmentType = assignmentType,
            targetType = targetType,
            ayatSelections = ayatSelections,
            pageSelections = pageSelections,
            juzSelections = juzSelections,
            surahSelections = surahSelections,
            dueDate = dueDate,
            priority = priority,
            qualityTarget = qualityTarget,
            quranPageData = quranPageData,
            previousPageData = previousPageData,
            nextPageData = nextPageData,
            currentJuz = currentJuz,
            currentPageOrder = currentPageOrder,
            currentPageNumber = currentPageNumber,
            showDatePicker = showDatePicker,
            showSelectionDialog = showSelectionDialog,
            additionalNotes = additionalNotes,
            coroutineScope = scope,
            repository = repository,
            onAssignmentCreated = { onAssignmentCreated(it.assignmentId) },
            isSaving = isSaving
        )()
    }

    // Closing this dialog disposes only its content. The selection lists live in this modal's
    // holders, so they survive the dialog being closed and reopened.
    if (showSelectionDialog.value) {
        Dialog(
            onDismissRequest = { showSelectionDialog.value = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // It gets the same holders as the form, so selections made here show up in the form
            // without any callback.
            CreateAssignmentSelectionDialogCard(
                targetType = targetType,
                showSelectionDialog = showSelectionDialog,
                coroutineScope = scope,
                quranRepository = quranRepository,
                student = student,
                quranPageData = quranPageData,
                previousPageData = previousPageData,
                nextPageData = nextPageData,
                currentPageNumber = currentPageNumber,
                ayatSelections = ayatSelections,
                assignmentType = assignmentType,
                isLoadingQuranData = isLoadingQuranData,
                isLoadingAdjacentPages = isLoadingAdjacentPages,
                currentJuz = currentJuz,
                currentPageOrder = currentPageOrder,
                pageSelections = pageSelections,
                juzSelections = juzSelections,
                surahSelections = surahSelections
            )
        }
    }

    if (showDatePicker.value) {
        // As in EditAssignmentModal, only dates from tomorrow onwards can be picked.
        val tomorrowMillis = Clock.System.now().toEpochMilliseconds() + 86_400_000L
        // The picker state is created when the picker opens and discarded when it closes, so each
        // opening starts with no date selected.
        val datePickerState = rememberDatePickerState(
            selectableDates = EditAssignmentModalSelectableDates(tomorrowMillis)
        )
        // Batal only clears showDatePicker and leaves dueDate untouched. The trailing (this) hands
        // the dialog's ColumnScope to the picker content.
        DatePickerDialog(
            onDismissRequest = { showDatePicker.value = false },
            confirmButton = {
                EditAssignmentModalDatePickerButton(datePickerState, dueDate, showDatePicker)()
            },
            dismissButton = {
                TextButton(onClick = { showDatePicker.value = false }) { Text("Batal") }
            },
            colors = DatePickerDefaults.colors(containerColor = MaterialTheme.colorScheme.background)
        ) { CreateAssignmentModalDatePicker(datePickerState)(this) }
    }
}
