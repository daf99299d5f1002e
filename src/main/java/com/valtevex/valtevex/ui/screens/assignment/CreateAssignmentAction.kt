/*
 * Builds a new memorization assignment from the modal's shared Compose state and saves it through
 * AssignmentRepository. createAssignmentAction returns the click handler: it validates the current
 * inputs and, if they pass, launches a CreateAssignmentAction in the caller's scope.
 * CreateAssignmentAction then turns the active target type's selections into start and end fields
 * and builds an Assignment. It saves the assignment, clears isSaving and reports either the saved
 * assignment or an error message. The two parts share the same MutableState objects, so the action
 * reads the inputs as they are when the coroutine runs, while the selection count is fixed at
 * click time.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.model.Assignment
import com.valtevex.valtevex.shared.model.AssignmentPriority
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.TargetType
import com.valtevex.valtevex.shared.repository.AssignmentRepository
import com.valtevex.valtevex.shared.repository.QuranHelper
import com.valtevex.valtevex.shared.utils.QuranUtils
import com.valtevex.valtevex.ui.screens.submission.AyatSelection
import com.valtevex.valtevex.ui.screens.submission.JuzSelection
import com.valtevex.valtevex.ui.screens.submission.PageSelection
import com.valtevex.valtevex.ui.screens.submission.SurahSelection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The seven target fields of a new assignment, in the order CreateAssignmentAction destructures them. */
internal typealias CreateAssignmentSelection<A, B, C, D, E, F, G> = Tuple7<A, B, C, D, E, F, G>

/**
 * Click handler of the "Buat Tugas" button. Validation runs deadline, then count, then contiguity,
 * as in CreateAssignmentModalSubmit; the first failure sets errorMessage and nothing is launched.
 * Otherwise isSaving is raised and CreateAssignmentAction runs in coroutineScope.
 */
fun createAssignmentAction(
    coroutineScope: CoroutineScope,
    student: Student,
    repository: AssignmentRepository,
    assignmentType: MutableState<SubmissionType>,
    targetType: MutableState<TargetType>,
    ayatSelections: MutableState<List<AyatSelection>>,
    pageSelections: MutableState<List<PageSelection>>,
    juzSelections: MutableState<List<JuzSelection>>,
    surahSelections: MutableState<List<SurahSelection>>,
    dueDate: MutableState<String>,
    priority: MutableState<AssignmentPriority>,
    qualityTarget: MutableState<String>,
    errorMessage: MutableState<String?>,
    additionalNotes: MutableState<String>,
    isSaving: MutableState<Boolean>,
    onAssignmentCreated: (Assignment) -> Unit
): () -> Unit = {
    val count = when (targetType.value) {
        // Only the list for the active target type is counted. Lists left over from other target
        // types can still hold entries, but they are ignored here and in CreateAssignmentAction.
        TargetType.AYAT -> ayatSelections.value.size
        TargetType.PAGES -> pageSelections.value.size
        TargetType.JUZ -> juzSelections.value.size
        TargetType.SURAH -> surahSelections.value.size
    }
    val validationError = when {
        dueDate.value.isBlank() -> "Deadline harus dipilih"
        // The noun in the message follows the target type, so an empty juz selection reads "Pilih
        // minimal 1 juz".
        count == 0 -> "Pilih minimal 1 ${when (targetType.value) {
            TargetType.AYAT -> "ayat"
            TargetType.PAGES -> "halaman"
            TargetType.JUZ -> "juz"
            TargetType.SURAH -> "surah"
        }}"
        // Contiguity is checked only for ayat and pages. Juz and surah selections pass with gaps;
        // for juz, the preview then shows them as a list.
        targetType.value == TargetType.AYAT && !QuranUtils.validateContiguousAyats(ayatSelections.value.map { it.ayahNumberInQuran }) ->
            "Ayat harus berurutan (contiguous). Pilih ayat yang berurutan."
        targetType.value == TargetType.PAGES && !QuranUtils.validateContiguousPages(pageSelections.value.map { it.pageNumber }) ->
            "Halaman harus berurutan (contiguous). Pilih halaman yang berurutan."
        else -> null
    }
    if (validationError != null) {
        errorMessage.value = validationError
    } else {
        // isSaving is raised before the launch so the buttons that read it are disabled at once,
        // which blocks a second click while the request runs.
        isSaving.value = true
        // Clearing the message removes any earlier error card before the new attempt.
        errorMessage.value = null
        coroutineScope.launch {
            // The coroutine builds a fresh CreateAssignmentAction and invokes it immediately. Only
            // count is passed as a plain value; every other input is still a MutableState.
            CreateAssignmentAction(count, student, repository, targetType, ayatSelections, pageSelections, juzSelections, surahSelections, assignmentType, dueDate, priority, qualityTarget, additionalNotes, isSaving, onAssignmentCreated, errorMessage)()
        }
    }
}

/**
 * Holds references to the caller's state and does its work in invoke. It is built only after
 * validation has passed, so invoke assumes the active selection list is non-empty.
 */
class CreateAssignmentAction(
    private val selectionCount: Int,
    private val student: Student,
    private val repository: AssignmentRepository,
    private val targetType: MutableState<TargetType>,
    private val ayatSelections: MutableState<List<AyatSelection>>,
    private val pageSelections: MutableState<List<PageSelection>>,
    private val juzSelections: MutableState<List<JuzSelection>>,
    private val surahSelections: MutableState<List<SurahSelection>>,
    private val assignmentType: MutableState<SubmissionType>,
    private val dueDate: MutableState<String>,
    private val priority: MutableState<AssignmentPriority>,
    private val qualityTarget: MutableState<String>,
    private val additionalNotes: MutableState<String>,
    private val isSaving: MutableState<Boolean>,
    private val onAssignmentCreated: (Assignment) -> Unit,
    private val errorMessage: MutableState<String?>
) {
    /**
     * The order is fixed: derive the target fields, build the Assignment, suspend on the
     * repository, reset isSaving, then route the result.
     */
    suspend operator fun invoke() {
        // The seven values are positional, so each branch must put its values in exactly this
        // order and leave null the fields its type does not use.
        val (surahStart, surahEnd, ayahStart, ayahEnd, pageStart, pageEnd, juz) =
            when (targetType.value) {
                TargetType.AYAT -> {
                    // First and last are taken in list order, not sorted. Start and end therefore
                    // follow the order in which the selections were added.
                    val first = ayatSelections.value.firstOrNull()
                    val last = ayatSelections.value.lastOrNull()
                    CreateAssignmentSelection(
                        first?.surahName,
                        last?.surahName,
                        first?.ayahNumberInSurah,
                        last?.ayahNumberInSurah,
                        null,
                        null,
                        null
                    )
                }

                TargetType.PAGES -> {
                    val first = pageSelections.value.firstOrNull()
                    val last = pageSelections.value.lastOrNull()
                    // Page targets also record a juz number, worked out from the first page only.
                    CreateAssignmentSelection(
                        null,
                        null,
                        null,
                        null,
                        first?.pageNumber,
                        last?.pageNumber,
                        first?.let { QuranUtils.calculateJuzFromPage(it.pageNumber) }
                    )
                }

                TargetType.JUZ -> {
                    // Sorting makes first the lowest juz and last the highest, whatever order they
                    // were picked in. For example, picks 3, 1, 2 give first 1 and last 3.
                    val juzList = juzSelections.value.map { it.juzNumber }.sorted()
                    val first = juzList.firstOrNull()
                    val last = juzList.lastOrNull()
                    // The start page is requested with 1 as the second argument. The end page
                    // below uses the last juz's span, so juz 30 as the last pick asks for
                    // getPageNumber(30, 23).
                    val startPage = first?.let { QuranHelper.getPageNumber(it, 1) }
                    // Juz 1 spans 21 pages, juz 30 spans 23, every other juz 20
                    val endPage = last?.let {
                        QuranHelper.getPageNumber(
                            it,
                            when (it) {
                                1 -> 21
                                30 -> 23
                                else -> 20
                            }
                        )
                    }
                    // juzNumber keeps only the lowest juz; the full set travels in juzList.
                    CreateAssignmentSelection(null, null, null, null, startPage, endPage, first)
                }

                TargetType.SURAH -> {
                    val first = surahSelections.value.firstOrNull()
                    val last = surahSelections.value.lastOrNull()
                    // Surah targets record only the first and last surah names, with no ayah or
                    // page bounds.
                    CreateAssignmentSelection(first?.surahName, last?.surahName, null, null, null, null, null)
                }
            }

        // The full sorted juz list is sent only for juz targets. It is null for every other type.
        val juzList = if (targetType.value == TargetType.JUZ && juzSelections.value.isNotEmpty()) {
            juzSelections.value.map { it.juzNumber }.sorted()
        } else {
            null
        }

        println("🔄 CreateAssignment: Creating assignment with juzList = $juzList")

        // The notes are stored as null when blank. The quality target is passed through as the raw
        // text entered.
        val newAssignment = Assignment(
            assignmentId = "",
            type = assignmentType.value,
            targetType = targetType.value,
            targetAmount = selectionCount,
            surahStart = surahStart,
            surahEnd = surahEnd,
            ayatStart = ayahStart,
            ayatEnd = ayahEnd,
            pageStart = pageStart,
            pageEnd = pageEnd,
            juzNumber = juz,
            juzList = juzList,
            dueDate = dueDate.value,
            priority = priority.value,
            studentId = student.studentId,
            classroomId = student.classroomId,
            qualityTarget = qualityTarget.value,
            additionalNotes = additionalNotes.value.ifBlank { null },
            createdBy = "",
            createdAt = "",
            updatedAt = ""
        )

        // This suspends until the repository returns a Result. Failures arrive through that Result
        // and are handled below.
        val result = repository.createAssignment(newAssignment)
        // isSaving is reset before the result is checked, so the buttons come back on both success
        // and failure.
        isSaving.value = false

        result.onSuccess { createdAssignment ->
            println("✅ Assignment created: ${createdAssignment.assignmentId}")
            // The callback receives the assignment returned by the repository, not the locally
            // built one.
            onAssignmentCreated(createdAssignment)
        }.onFailure { exception ->
            errorMessage.value = "Gagal membuat tugas: ${exception.message}"
            println("❌ Failed to create assignment: ${exception.message}")
        }
    }
}
