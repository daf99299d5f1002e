package com.valtevex.valtevex.shared.model

/**
 * Which students the classroom monitoring list shows: all, or only those with warnings.
 */
enum class MonitoringViewMode {
    ALL,
    WARNING_FOCUS
}
