package com.valtevex.valtevex.ui.screens.student.viewmodels

import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import com.valtevex.valtevex.shared.model.StudentActiveAssignment
import com.valtevex.valtevex.shared.model.StudentActivityItem
import com.valtevex.valtevex.shared.model.StudentPhoto
import kotlin.time.Instant

/**
 * Activity data components for grouped state.
 */
data class ActivityDataState(
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: String? = null,
    val activities: List<StudentActivityItem> = emptyList(),
    val nextCursor: Instant? = null,
    val hasMore: Boolean = false,
    val activeAssignments: List<StudentActiveAssignment> = emptyList(),
    val currentFilter: String = "all",
    val activityPhotos: Map<String, List<StudentPhoto>> = emptyMap(),
    val selectedReadingSession: ReadingGuidanceSession? = null,
    val selectedReadingAnnotations: Map<Int, List<QuranMarkAnnotation>> = emptyMap(),
    val isLoadingReadingDetail: Boolean = false
)
