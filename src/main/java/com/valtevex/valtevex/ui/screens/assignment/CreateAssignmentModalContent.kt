package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.Assignment
import com.valtevex.valtevex.shared.model.AssignmentPriority
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.TargetType
import com.valtevex.valtevex.shared.repository.AssignmentRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.screens.submission.AyatSelection
import com.valtevex.valtevex.ui.screens.submission.JuzSelection
import com.valtevex.valtevex.ui.screens.submission.PageSelection
import com.valtevex.valtevex.ui.screens.submission.SurahSelection

import kotlinx.coroutines.CoroutineScope

/**
 * This class owns no state of its own. Every MutableState comes from the caller and is handed on
 * as the same instance. Edits made inside the content therefore show up in the caller's state, and
 * in CreateAssignmentAction when it is built from the same objects. A new form field has to be
 * added to the constructor here and to the forwarding call below.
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
    private val quranPageData: MutableState<PageData?>,
    private val previousPageData: MutableState<PageData?>,
    private val nextPageData: MutableState<PageData?>,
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
        // The card fills at most 90% of the available height and keeps 20dp of side padding. Its
        // container uses the theme background colour rather than the card default.
        ValtevexCard(
            modifier = Modifier.padding(horizontal = 20.dp).fillMaxHeight(0.9f),
            colors =
                    CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.background
                    )
        ) {
            // Every argument is passed on unchanged, by name, so parameter order here does not
            // matter.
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
