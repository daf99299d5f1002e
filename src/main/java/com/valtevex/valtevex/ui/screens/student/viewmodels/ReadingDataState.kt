package com.valtevex.valtevex.ui.screens.student.viewmodels

import com.valtevex.valtevex.shared.model.AspectCategory
import com.valtevex.valtevex.shared.model.ReadingProgressSummary
import com.valtevex.valtevex.shared.model.StudentReadingAnalytics

/**
 * Reading Data components for grouped state.
 */
data class ReadingDataState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val error: String? = null,
    val analytics: StudentReadingAnalytics? = null,
    val progress: ReadingProgressSummary? = null,
    val aspectErrors: List<*> = emptyList<Any>(),
    val showMonthPicker: Boolean = false,
    val showReadingGuide: Boolean = false,
    val selectedAspect: AspectCategory? = null
)
