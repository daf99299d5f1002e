package com.valtevex.valtevex.ui.screens.reading.viewmodel

/**
 * The reading screen either evaluates live or shows a saved session.
 */
enum class ViewMode {
    LIVE_EVALUATION,
    HISTORY_VIEW
}
