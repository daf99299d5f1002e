/*
 * An instance implements Function0<Unit>, so it can be passed wherever a () -> Unit callback such
 * as a click handler is expected. Every form field comes in as a shared MutableState holder and is
 * read when invoke runs, not when the object is built. Checks run in a fixed order (deadline, then
 * selection count, then contiguity), and the first failure writes errorMessage and returns without
 * launching anything. Only when all checks pass does invoke change isSubmitting and hand every
 * holder to submitAssignment inside a coroutine on scope.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.TargetType
import com.valtevex.valtevex.shared.repository.AssignmentRepository
import com.valtevex.valtevex.shared.utils.QuranUtils
import com.valtevex.valtevex.ui.screens.submission.AyatSelection
import com.valtevex.valtevex.ui.screens.submission.PageSelection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Validates the assignment form and launches the submission
 */
class CreateAssignmentModalSubmit(
    private val scope: CoroutineScope,
    private val targetType: MutableState<TargetType>,
    private val selectedAyats: MutableState<List<AyatSelection>>,
    private val selectedPages: MutableState<List<PageSelection>>,
    private val selectedJuz: MutableState<List<Int>>,
    private val selectedSurahs: MutableState<List<*>>,
    private val deadline: MutableState<String>,
    private val errorMessage: MutableState<String?>,
    private val isSubmitting: MutableState<Boolean>,
    private val student: Student,
    private val repository: AssignmentRepository,
    private val currentUser: MutableState<*>,
    private val memorizations: MutableState<*>,
    private val currentPageNumber: MutableState<*>,
    private val selectedPageStatus: MutableState<*>,
    private val onSuccess: (Any?) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        // The count for the active target type is worked out once and used both for validation and
        // for submission; for example, three selected pages in PAGES mode give 3.
        val count = when (targetType.value) {
            TargetType.AYAT -> selectedAyats.value.size
            TargetType.PAGES -> selectedPages.value.size
            TargetType.JUZ -> selectedJuz.value.size
            TargetType.SURAH -> selectedSurahs.value.size
        }
        
        // Validation
        if (deadline.value.isBlank()) {
            errorMessage.value = "Deadline harus dipilih"
            return
        }
        
        // The message names the unit that matches the target type, so an empty JUZ selection asks
        // for at least one juz.
        if (count == 0) {
            errorMessage.value = "Pilih minimal 1 ${when(targetType.value) {
                TargetType.AYAT -> "ayat"
                TargetType.PAGES -> "halaman"
                TargetType.JUZ -> "juz"
                TargetType.SURAH -> "surah"
            }}"
            return
        }
        
        // Validate ayat contiguity if AYAT mode
        val validationError = when (targetType.value) {
            TargetType.AYAT -> {
                val ayatNumbers = selectedAyats.value.map { it.ayahNumberInQuran }
                if (!QuranUtils.validateContiguousAyats(ayatNumbers)) {
                    "Ayat harus berurutan (contiguous). Pilih ayat yang berurutan."
                } else null
            }
            TargetType.PAGES -> {
                val pageNumbers = selectedPages.value.map { it.pageNumber }
                if (!QuranUtils.validateContiguousPages(pageNumbers)) {
                    "Halaman harus berurutan (contiguous). Pilih halaman yang berurutan."
                } else null
            }
            else -> null
        }
        
        if (validationError != null) {
            errorMessage.value = validationError
            return
        }
        
        // Submit
        isSubmitting.value = true
        errorMessage.value = null
        
        scope.launch {
            submitAssignment(
                count = count,
                student = student,
                repository = repository,
                targetType = targetType,
                selectedAyats = selectedAyats,
                selectedPages = selectedPages,
                selectedJuz = selectedJuz,
                selectedSurahs = selectedSurahs,
                currentUser = currentUser,
                deadline = deadline,
                memorizations = memorizations,
                currentPageNumber = currentPageNumber,
                selectedPageStatus = selectedPageStatus,
                isSubmitting = isSubmitting,
                onSuccess = onSuccess,
                errorMessage = errorMessage
            )
        }
    }

}
