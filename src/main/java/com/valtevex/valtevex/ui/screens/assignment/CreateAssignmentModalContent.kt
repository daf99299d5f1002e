/*
 * Lays out the create-assignment modal and the dialog used to pick its targets, both driven by
 * MutableState objects that the caller owns. CreateAssignmentModalContent wraps
 * CreateAssignmentContent in a card. That content shows a header, an optional error card,
 * AssignmentNarrativeSelector, a preview of the current selection, a notes field and the Batal and
 * Buat Tugas buttons. Buat Tugas is wired to createAssignmentAction, which reads the same states.
 * CreateAssignmentSelectionDialogContent edits the same four selection lists, so whatever is
 * picked there shows up in the modal's preview and is what gets saved.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Notes
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Assignment
import com.valtevex.valtevex.shared.model.AssignmentPriority
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.TargetType
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.shared.repository.AssignmentRepository
import com.valtevex.valtevex.shared.repository.QuranRepository
import com.valtevex.valtevex.shared.utils.QuranUtils
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexMultilineTextField
import com.valtevex.valtevex.ui.screens.submission.AyatSelection
import com.valtevex.valtevex.ui.screens.submission.JuzSelection
import com.valtevex.valtevex.ui.screens.submission.PageSelection
import com.valtevex.valtevex.ui.screens.submission.SurahSelection
import com.valtevex.valtevex.ui.screens.submission.components.AyatSelectionView
import com.valtevex.valtevex.ui.screens.submission.components.JuzSelectionView
import com.valtevex.valtevex.ui.screens.submission.components.PageSelectionView
import com.valtevex.valtevex.ui.screens.submission.components.SurahSelectionView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A class whose invoke is composable, so a caller can build it once with all the state references
 * and then render it. It owns none of the state; every MutableState belongs to the caller.
 */
class CreateAssignmentModalContent(
    private val onDismiss: () -> Unit,
    private val student: Student,
    private val errorMessage: MutableState<String?>,
    private val assignmentType: MutableState<SubmissionType>,
    private val targetType: MutableState<TargetType>,
    private val ayatSelections: MutableState<List<AyatSelection>>,
    private val pageSelections: MutableState<List<PageSelection>>,
    private val juzSelections: MutableState<List<JuzSelection>>,
    private val surahSelections: MutableState<List<SurahSelection>>,
    private val dueDate: MutableState<String>,
    private val priority: MutableState<AssignmentPriority>,
    private val qualityTarget: MutableState<String>,
    private val quranPageData: MutableState<QuranPageModel?>,
    private val previousPageData: MutableState<QuranPageModel?>,
    private val nextPageData: MutableState<QuranPageModel?>,
    private val currentJuz: MutableState<Int>,
    private val currentPageOrder: MutableState<Int>,
    private val currentPageNumber: MutableState<Int>,
    private val showDatePicker: MutableState<Boolean>,
    private val showSelectionDialog: MutableState<Boolean>,
    private val additionalNotes: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val repository: AssignmentRepository,
    private val onAssignmentCreated: (Assignment) -> Unit,
    private val isSaving: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The card is inset 20dp on each side and takes 90% of the available height, which leaves
        // the inner weighted column a bounded height to scroll within.
        ValtevexCard(
            modifier = Modifier.padding(horizontal = 20.dp).fillMaxHeight(0.9f),
            colors =
                    CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.background
                    )
        ) {
            // Every argument is passed through unchanged. The ColumnScope receiver that
            // CreateAssignmentContent needs comes from the card's content lambda.
            CreateAssignmentContent(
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
                coroutineScope = coroutineScope,
                repository = repository,
                onAssignmentCreated = onAssignmentCreated,
                isSaving = isSaving
            )
        }
    }

}

/**
 * Splits the space into a fixed header, a middle column that takes the remaining height and
 * scrolls, and a fixed action row. The buttons therefore stay visible however long the form grows.
 */
@Composable
fun ColumnScope.CreateAssignmentContent(
    onDismiss: () -> Unit,
    student: Student,
    errorMessage: MutableState<String?>,
    assignmentType: MutableState<SubmissionType>,
    targetType: MutableState<TargetType>,
    ayatSelections: MutableState<List<AyatSelection>>,
    pageSelections: MutableState<List<PageSelection>>,
    juzSelections: MutableState<List<JuzSelection>>,
    surahSelections: MutableState<List<SurahSelection>>,
    dueDate: MutableState<String>,
    priority: MutableState<AssignmentPriority>,
    qualityTarget: MutableState<String>,
    quranPageData: MutableState<QuranPageModel?>,
    previousPageData: MutableState<QuranPageModel?>,
    nextPageData: MutableState<QuranPageModel?>,
    currentJuz: MutableState<Int>,
    currentPageOrder: MutableState<Int>,
    currentPageNumber: MutableState<Int>,
    showDatePicker: MutableState<Boolean>,
    showSelectionDialog: MutableState<Boolean>,
    additionalNotes: MutableState<String>,
    coroutineScope: CoroutineScope,
    repository: AssignmentRepository,
    onAssignmentCreated: (com.valtevex.valtevex.shared.model.Assignment) -> Unit,
    isSaving: MutableState<Boolean>
) {
    // Remembered so the scroll position survives recomposition, for example when a selection
    // changes.
    val scrollState = rememberScrollState()
    
    Column(modifier = Modifier.fillMaxSize()) {
        // Custom Header
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight lets the title and subtitle take all the width the close button does not
            // use, so long student names do not push the button off the row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                Text(
                    text = "Buat Tugas Hafalan",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )
                Text(
                    text = "Untuk: ${student.name}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.7f)
                )
            }
            // Unlike Batal, this button is not tied to isSaving, so it stays active during a save.
            ValtevexCloseButton(onClick = onDismiss)
        }

        // weight(1f) has to come before verticalScroll. It gives the scroll container a bounded
        // height, which the scroll modifier needs.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState)
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Error Message
            errorMessage.value?.let { msg ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)
                ) {
                    // The card appears only while errorMessage is non-null. createAssignmentAction
                    // sets it on a validation or save failure and clears it when a save starts.
                    CreateAssignmentErrorRow(error = msg)
                }
            }

            // Reading the values here makes this composable recompose whenever any of them
            // changes. The snapshots also serve as the keys for the preview's remember below.
            val currentAssignmentType = assignmentType.value
            val currentTargetType = targetType.value
            val currentAyatSelections = ayatSelections.value
            val currentPageSelections = pageSelections.value
            val currentJuzSelections = juzSelections.value
            val currentSurahSelections = surahSelections.value

            // These lambdas are remembered with no keys, so they are created once and keep writing
            // to the state objects captured on first composition. This relies on the caller
            // passing the same MutableState instances every time.
            val onAssignmentTypeChange = remember { { it: SubmissionType -> assignmentType.value = it } }
            val onTargetTypeChange = remember { { it: TargetType -> targetType.value = it } }
            val onAyatChange = remember { { it: List<AyatSelection> -> ayatSelections.value = it } }
            val onPageChange = remember { { it: List<PageSelection> -> pageSelections.value = it } }
            val onJuzChange = remember { { it: List<JuzSelection> -> juzSelections.value = it } }
            val onDueDateChange = remember { { it: String -> dueDate.value = it } }
            val onPriorityChange = remember { { it: AssignmentPriority -> priority.value = it } }
            val onQualityChange = remember { { it: String -> qualityTarget.value = it } }
            val onShowDatePicker = remember { { showDatePicker.value = true } }
            val onShowSelectionDialog = remember { { showSelectionDialog.value = true } }

            // The selector gets plain values plus change callbacks, so every edit goes through the
            // caller's state rather than any copy held by the selector.
            AssignmentNarrativeSelector(
                student = student,
                assignmentType = currentAssignmentType,
                targetType = currentTargetType,
                selectedAyat = currentAyatSelections,
                selectedPages = currentPageSelections,
                selectedJuz = currentJuzSelections,
                selectedSurahs = currentSurahSelections,
                dueDate = dueDate.value,
                priority = priority.value,
                qualityTarget = qualityTarget.value,
                quranPageData = quranPageData.value,
                previousPageData = previousPageData.value,
                nextPageData = nextPageData.value,
                currentJuz = currentJuz.value,
                currentPageOrder = currentPageOrder.value,
                currentPageNumber = currentPageNumber.value,
                onAssignmentTypeChange = onAssignmentTypeChange,
                onTargetTypeChange = onTargetTypeChange,
                onAyatChange = onAyatChange,
                onPageChange = onPageChange,
                onJuzChange = onJuzChange,
                onDueDateChange = onDueDateChange,
                onPriorityChange = onPriorityChange,
                onQualityChange = onQualityChange,
                onShowDatePicker = onShowDatePicker,
                onShowSelectionDialog = onShowSelectionDialog
            )

            // The preview text is rebuilt only when the target type or one of the selection lists
            // changes. Because selections are replaced with new lists rather than edited in place,
            // each edit changes a key.
            val displayInfo = remember(currentTargetType, currentAyatSelections, currentPageSelections, currentJuzSelections, currentSurahSelections) {
                when (currentTargetType) {
                    TargetType.AYAT -> {
                        // Ayah numbers are counted within each surah. For example, a selection
                        // running from ayah 6 of surah A to ayah 2 of surah B reads "4 Ayat (A -
                        // B, Ayat 6-2)".
                        if (currentAyatSelections.isEmpty()) null
                        else "${currentAyatSelections.size} Ayat (${currentAyatSelections.first().surahName}${if (currentAyatSelections.first().surahName != currentAyatSelections.last().surahName) " - ${currentAyatSelections.last().surahName}" else ""}, Ayat ${currentAyatSelections.first().ayahNumberInSurah}-${currentAyatSelections.last().ayahNumberInSurah})"
                    }
                    TargetType.PAGES -> {
                        // The page range comes from the first and last entries in list order.
                        if (currentPageSelections.isEmpty()) null
                        else QuranUtils.getPageRangeDescription(currentPageSelections.first().pageNumber, currentPageSelections.last().pageNumber)
                    }
                    TargetType.JUZ -> {
                        if (currentJuzSelections.isEmpty()) null
                        else {
                            // For example, [5] gives "Juz 5", picks 3, 1, 2 sort to a run and give
                            // "Juz 1-3", and 1, 3, 4 give "3 Juz (1, 3, 4)". A duplicate breaks
                            // the run check, so [2, 2] gives "2 Juz (2, 2)".
                            val juzNumbers = currentJuzSelections.map { it.juzNumber }.sorted()
                            when {
                                juzNumbers.size == 1 -> "Juz ${juzNumbers.first()}"
                                // Check for continuous range
                                juzNumbers.zipWithNext().all { (a, b) -> b == a + 1 } -> "Juz ${juzNumbers.first()}-${juzNumbers.last()}"
                                // Discontinuous: list them
                                else -> "${juzNumbers.size} Juz (${juzNumbers.joinToString(", ")})"
                            }
                        }
                    }
                    TargetType.SURAH -> {
                        if (currentSurahSelections.isEmpty()) null
                        else {
                            val first = currentSurahSelections.first().surahName
                            val last = currentSurahSelections.last().surahName
                            // When the first and last selections name the same surah, only that
                            // one name is shown.
                            if (first == last) "Surah $first" else "Surah $first - $last"
                        }
                    }
                }
            }

            // With nothing selected, displayInfo is null and a muted card from
            // CreateAssignmentModalTargetInfo takes the preview's place.
            displayInfo?.let { info ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.5f))
                ) {
                    // The preview is handed the state objects themselves rather than the snapshots
                    // taken above.
                    CreateAssignmentModalPreviewContent(info, targetType, pageSelections, ayatSelections, juzSelections, surahSelections)
                }
            } ?: Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f))
            ) {
                CreateAssignmentModalTargetInfo(targetType)
            }

            // Additional Notes
            val onNotesChange = remember { { it: String -> additionalNotes.value = it } }
            // Whatever is typed here is saved as entered, except that blank text is stored as
            // null.
            ValtevexMultilineTextField(
                value = additionalNotes.value,
                onValueChange = onNotesChange,
                label = "Keterangan Tambahan (Opsional)",
                modifier = Modifier.fillMaxWidth(),
                placeholder = "Catatan untuk siswa...",
                leadingIcon = Icons.AutoMirrored.Rounded.Notes,
                minLines = 2,
                maxLines = 4
            )
        }

        // Actions
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Disabled while a save is in flight, so the modal cannot be dismissed this way
            // mid-request.
            ValtevexButton(
                text = "Batal",
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                style = ValtevexButtonStyle.TERTIARY,
                enabled = !isSaving.value
            )
            
            // The handler is rebuilt only when one of these four keys changes. The form states are
            // not keys because the handler reads them when clicked. A caller that passes a new
            // onAssignmentCreated lambda on every recomposition will cause a rebuild each time.
            val onCreate = remember(coroutineScope, student, repository, onAssignmentCreated) {
                createAssignmentAction(
                    coroutineScope = coroutineScope,
                    student = student,
                    repository = repository,
                    assignmentType = assignmentType,
                    targetType = targetType,
                    ayatSelections = ayatSelections,
                    pageSelections = pageSelections,
                    juzSelections = juzSelections,
                    surahSelections = surahSelections,
                    dueDate = dueDate,
                    priority = priority,
                    qualityTarget = qualityTarget,
                    errorMessage = errorMessage,
                    additionalNotes = additionalNotes,
                    isSaving = isSaving,
                    onAssignmentCreated = onAssignmentCreated
                )
            }

            // Both the spinner and the disabled state follow isSaving, which
            // createAssignmentAction raises before launching and CreateAssignmentAction clears
            // when the repository returns.
            ValtevexButton(
                text = "Buat Tugas",
                onClick = onCreate,
                modifier = Modifier.weight(1f),
                isLoading = isSaving.value,
                enabled = !isSaving.value
            )
        }
    }
}

/**
 * Picker shown when showSelectionDialog is true. It swaps in the selection view for the active
 * target type and writes picks straight into the shared selection lists. Closing it only hides the
 * dialog, so picks persist and appear in the modal's preview.
 */
@Composable
fun ColumnScope.CreateAssignmentSelectionDialogContent(
    targetType: MutableState<TargetType>,
    showSelectionDialog: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    quranRepository: QuranRepository,
    student: Student,
    quranPageData: MutableState<QuranPageModel?>,
    previousPageData: MutableState<QuranPageModel?>,
    nextPageData: MutableState<QuranPageModel?>,
    currentPageNumber: MutableState<Int>,
    ayatSelections: MutableState<List<AyatSelection>>,
    assignmentType: State<SubmissionType>,
    isLoadingQuranData: MutableState<Boolean>,
    isLoadingAdjacentPages: MutableState<Boolean>,
    currentJuz: MutableState<Int>,
    currentPageOrder: MutableState<Int>,
    pageSelections: MutableState<List<PageSelection>>,
    juzSelections: MutableState<List<JuzSelection>>,
    surahSelections: MutableState<List<SurahSelection>>

) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title names the unit being picked for the active target type.
            Text(
                text = "Pilih " + when (targetType.value) {
                    TargetType.AYAT -> "Ayat"
                    TargetType.PAGES -> "Halaman"
                    TargetType.JUZ -> "Juz"
                    TargetType.SURAH -> "Surah"
                },
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            // This has the same effect as Selesai: both only hide the dialog and neither discards
            // the selections.
            IconButton(
                onClick = {
                    showSelectionDialog.value = false
                }
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Close"
                )
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // The weight gives the selection view all height between the header and the bottom row.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the list for the active target type is written, so switching types leaves the
            // other lists as they were.
            when (targetType.value) {
                TargetType.AYAT -> {
                    // Any assignment type other than ZIYADAH is shown as MUROJAAH. Selection is
                    // blocked while the Quran data loads. A click removes an ayah already chosen,
                    // matched by its Quran-wide number, or appends a new one to the end, so the
                    // list is kept in click order rather than sorted.
                    AyatSelectionView(
                        previousPage = previousPageData.value,
                        currentPage = quranPageData.value,
                        nextPage = nextPageData.value,
                        page = currentPageNumber.value,
                        selections = ayatSelections.value,
                        submissionType = if (assignmentType.value == SubmissionType.ZIYADAH) SubmissionType.ZIYADAH else SubmissionType.MUROJAAH,
                        isSelectable = !isLoadingQuranData.value,
                        isCompact = false,
                        showSurahHeader = true,
                        onAyahClick = { ayah, _ ->
                            ayatSelections.value = if (ayatSelections.value.any { it.ayahNumberInQuran == ayah.number }) ayatSelections.value.filter { it.ayahNumberInQuran != ayah.number }
                            else ayatSelections.value + AyatSelection(ayah.surah.number, ayah.surah.englishName, ayah.number, ayah.numberInSurah, ayah.text, ayah.page)
                        },
                        onPageChanged = { newPage ->
                            currentPageNumber.value = newPage
                            coroutineScope.launch {
                                // A page change sets currentPageNumber and clears the repository
                                // cache in a coroutine that is not awaited, so the view can
                                // recompose before the clear finishes.
                                quranRepository.clearCache()
                            }
                        },
                        student = student
                    )
                }

                TargetType.PAGES -> {

                    // isZiyadahCompleted is fixed to false and every page is given an error count
                    // of 0. The view's new selection replaces the whole list.
                    PageSelectionView(
                        currentJuz = currentJuz.value,
                        currentPageOrder = currentPageOrder.value,
                        currentPageNumber = currentPageNumber.value,
                        pageSelections = pageSelections.value,
                        selectedCategory = if (assignmentType.value == SubmissionType.ZIYADAH) SubmissionType.ZIYADAH else SubmissionType.MUROJAAH,
                        isZiyadahCompleted = false,
                        onPageSelectionChanged = { newSelection ->
                            pageSelections.value = newSelection
                        },
                        onPageChangeRequested = { newPage ->
                            currentPageNumber.value = newPage
                            coroutineScope.launch {
                                // This works the same way as the ayat view's page change:
                                // currentPageNumber is updated and the cache is cleared without
                                // waiting.
                                quranRepository.clearCache()
                            }
                        },
                        student = student,
                        getErrorCountForPage = { 0 }
                    )
                }

                TargetType.JUZ -> {
                    // Juz picks are stored in the order the view returns them. Both the preview
                    // and CreateAssignmentAction sort them later.
                    JuzSelectionView(
                        juzSelections = juzSelections.value,
                        onJuzSelectionChanged = { newSelection ->
                            juzSelections.value = newSelection
                        }
                    )
                }

                TargetType.SURAH -> {
                    // Surah picks replace the list as a whole. First and last in that list become
                    // the saved start and end surah.
                    SurahSelectionView(
                        selection = surahSelections.value,
                        onSelectionChange = { newSelection ->
                            surahSelections.value = newSelection
                        }
                    )
                }
            }
        }

        Row(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Pushes the button to the end of the row
            Spacer(modifier = Modifier.weight(1f))

            // Only hides the dialog. Validating the selection is left to the Buat Tugas handler.
            ValtevexButton(
                text = "Selesai",
                onClick = {
                    showSelectionDialog.value = false
                }
            )
        }
    }
}
