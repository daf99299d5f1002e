/*
 * Stores the fourteen arguments of one PageSelectionView call and replays them when invoked inside
 * a composition. Nothing is computed here, and the callbacks and student pass through unchanged.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.runtime.Composable

import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.ui.screens.submission.AssessmentScore

private class PageSelectionViewRestart(
    private val quranPage: QuranPageModel,
    private val totalPages: Int,
    private val selectionOrder: Int,
    private val currentPage: Int,
    private val selectedPages: List<Int>,
    private val type: SubmissionType,
    private val isSelected: Boolean,
    private val hideGrading: Boolean,
    private val onSelect: (Int) -> Unit,
    private val onCreatePageClick: (Int) -> Unit,
    private val student: Student,
    private val onToggleMarkers: (Int) -> Unit,
    private val onEdit: (Int, AssessmentScore, AssessmentScore) -> Unit,
    private val isAbsent: Boolean,
) {
    @Composable
    operator fun invoke() {
        // Arguments are passed by position, so the order must match PageSelectionView's
        // parameters. totalPages, selectionOrder and currentPage are all Int, and onSelect,
        // onCreatePageClick and onToggleMarkers share one function type, so a swap would still
        // compile but would send the values to the wrong parameters.
        PageSelectionView(
            quranPage,
            totalPages,
            selectionOrder,
            currentPage,
            selectedPages,
            type,
            isSelected,
            hideGrading,
            onSelect,
            onCreatePageClick,
            student,
            onToggleMarkers,
            onEdit,
            isAbsent,
        )
    }
}
