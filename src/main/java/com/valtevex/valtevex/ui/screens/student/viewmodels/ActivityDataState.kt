package com.valtevex.valtevex.ui.screens.student.viewmodels

import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import kotlin.time.Instant

/**
 * Activity data components for grouped state.
 */
data class ActivityDataState(
    val isLoading: Boolean,
    val isLoadingMore: Boolean,
    val error: String?,
    val activities: List<*>,
    val nextCursor: Instant?,
    val hasMore: Boolean,
    val activeAssignments: List<*>,
    val currentFilter: String,
    val activityPhotos: Map<*, *>,
    val selectedReadingSession: ReadingGuidanceSession?,
    val selectedReadingAnnotations: Map<*, *>,
    val isLoadingReadingDetail: Boolean
)
