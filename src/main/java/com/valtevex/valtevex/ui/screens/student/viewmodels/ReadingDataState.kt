package com.valtevex.valtevex.ui.screens.student.viewmodels

import com.valtevex.valtevex.shared.model.AspectCategory
import com.valtevex.valtevex.shared.model.ReadingProgressSummary
import com.valtevex.valtevex.shared.model.StudentReadingAnalytics

/**
 * Reading Data components for grouped state.
 */
data class ReadingDataState(
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val error: String?,
    val analytics: StudentReadingAnalytics?,
    val progress: ReadingProgressSummary?,
    val aspectErrors: List<*>,
    val showMonthPicker: Boolean,
    val showReadingGuide: Boolean,
    val selectedAspect: AspectCategory?
)
