/*
 * Shows one student's submission editor in its expanded state: a header with the student's name
 * and a collapse button, the narrative selector, and an error summary when errors exist.
 * Everything shown is read from the view model's uiState flow. Each selector change is sent back
 * to the view model through formAction, which wraps the value in a SubmissionFormValueAction
 * picked by an integer id. An effect keyed on the current page number asks the view model to load
 * that Quran page.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.screens.submission.ErrorCountSection
import com.valtevex.valtevex.ui.screens.submission.SubmissionFormValueAction
import com.valtevex.valtevex.ui.screens.submission.SubmissionNarrativeSelector
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel

/**
 * The parameter onAction is accepted but not used in this body. onToggle runs only from the
 * header's arrow button.
 */
@Composable
fun SubmissionEditorExpanded(
    student: Student,
    model: SubmissionFormViewModel,
    onToggle: () -> Unit,
    onAction: () -> Unit,
) {
    // collectAsState recomposes this function each time the flow emits, so every child below gets
    // the latest state snapshot.
    val uiState by model.uiState.collectAsState()
    // This value is the effect's key. The effect restarts only when the number changes, not when
    // other state fields change.
    val currentPageOrderUi = uiState.currentPageNumber

    // Reload the Quran page whenever the current page number changes
    LaunchedEffect(currentPageOrderUi) {
        // Only load when no page is loaded yet or the loaded page differs from the page
        // number. This keeps the effect from refetching a page that is already shown. The
        // uiState read here is the one captured when the effect starts.
        if (uiState.quranPageData == null || uiState.quranPageData?.data?.number != currentPageOrderUi) {
            // Values below 1 are raised to 1, so a page number of 0 loads page 1. The effect then
            // stays idle until the key changes again, even though the loaded number (1) differs
            // from the key (0).
            model.loadQuranPage(currentPageOrderUi.coerceAtLeast(1))
        }
    }
    Column(
        modifier =
            Modifier.padding(horizontal = 20.dp).padding(top = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null name shows as empty text, so the Row still lays out and the button stays at
            // the right edge.
            Text(
                student.name ?: "",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
            ValtevexIconButton(
                Icons.Rounded.KeyboardArrowDown,
                onToggle,
            )
        }

        // Each change goes through the form's callback of that number (SubmissionFormScreenKt
        // lambda 2), which also keeps the cart in step with the selections.
        SubmissionNarrativeSelector(
            student = student,
            selectedCategory = uiState.selectedCategory,
            selectedEntry = uiState.selectedEntry,
            ayatSelections = uiState.ayatSelections,
            pageSelections = uiState.pageSelections,
            juzSelections = uiState.juzSelections,
            isZiyadahCompleted = uiState.isZiyadahCompleted,
            isCheckingZiyadahCompletion = uiState.isCheckingZiyadahCompletion,
            quranPageData = uiState.quranPageData,
            previousPageData = uiState.previousPageData,
            nextPageData = uiState.nextPageData,
            currentJuz = uiState.currentJuz,
            currentPageOrder = uiState.currentPageOrder,
            currentPageNumber = uiState.currentPageNumber,
            memorizingScore = uiState.memorizingScore,
            recitingScore = uiState.recitingScore,
            onCategoryChanged = { model.formAction(6, it) },
            onEntryChanged = { model.formAction(7, it) },
            onMemorizingScoreChanged = { model.formAction(11, it) },
            onRecitingScoreChanged = { model.formAction(12, it) },
            onAyatSelectionChanged = { model.formAction(8, it) },
            onPageSelectionChanged = { model.formAction(9, it) },
            onJuzSelectionChanged = { model.formAction(10, it) },
            onPageChangeRequested = { model.formAction(3, it) },
            viewModel = model,
        )

        // The summary is hidden when the total is zero or negative. The total comes from uiState,
        // while the per-aspect counts are computed here from the annotations.
        if (uiState.totalErrorCount > 0) {
            // Every error mark must have a non-null aspectCategory, or the `!!` throws during
            // composition. For example, two error marks in one aspect plus one bookmark give a map
            // with that aspect counted as 2.
            ErrorCountSection(
                totalErrorCount = uiState.totalErrorCount,
                // Number of error annotations per aspect, bookmarks excluded
                errorCountsByAspect =
                    uiState.annotations.values.flatten()
                        .filter { it.isErrorMark }
                        .groupBy { it.aspectCategory!! }
                        .mapValues { it.value.size },
            )
        }
    }
}

/** Runs callback [classId] of the form screen's merged callbacks with [value]. */
private fun SubmissionFormViewModel.formAction(classId: Int, value: Any?) {
    // Builds the action for this view model and id, then invokes it at once with the value. No
    // action object outlives the call.
    SubmissionFormValueAction(this, classId)(value)
}
