/*
 * Captures one full set of AyatSelectionView arguments. When invoked with a composer, it calls
 * AyatSelectionView again with them. The Int passed to invoke is ignored, so the composer is the
 * only thing taken from the caller.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.quran.QuranPageModel

/**
 * The fields are listed in the same order as AyatSelectionView's parameters. The last three are
 * flag words passed after the composer rather than ordinary arguments.
 */
internal class AyatSelectionLambda5(
    private val previousPage: QuranPageModel?,
    private val currentPage: QuranPageModel?,
    private val nextPage: QuranPageModel?,
    private val pageNumber: Int,
    private val list: List<Student>,
    private val type: SubmissionType,
    private val showLoading: Boolean,
    private val isEnabled: Boolean,
    private val isEditable: Boolean,
    private val onSelect: (Int) -> Unit,
    private val onChange: (Int) -> Unit,
    private val student: Student,
    private val onStudentChange: (Int) -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    /**
     * The values are captured once at construction, so every call repeats the same arguments.
     */
    override fun invoke(composer: Composer, unusedFlags: Int) {
        AyatSelectionView(
            previousPage,
            currentPage,
            nextPage,
            pageNumber,
            list,
            type,
            showLoading,
            isEnabled,
            isEditable,
            onSelect,
            onChange,
            student,
            onStudentChange,
            composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
            defaults
        )
    }
}
