/*
 * Holds setup helpers for the notification and classroom screens. One keeps the pending absence
 * list in step with a repository stream, one picks a starting classroom from saved preferences,
 * and one loads monthly reading analytics into a UI state flow. They share no state with each
 * other; each writes only into the MutableState or MutableStateFlow passed in. The analytics
 * loader moves its state from loading to either data or error, with an admin-only cache eviction
 * before the fetch.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.preferences.UserPreferences
import com.valtevex.valtevex.shared.repository.AbsencePermissionRepository
import com.valtevex.valtevex.shared.repository.ReadingGuidanceRepository
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailUiState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

// Extracted from GroupNotificationScreen
internal suspend fun observeAbsenceRequests(
    isAdmin: Boolean,
    absencePermissionRepository: AbsencePermissionRepository,
    groupId: String,
    pendingAbsenceRequests: MutableState<List<AbsencePermissionRequest>>
) {
    if (isAdmin) {
        // collect suspends for as long as the flow keeps emitting, so this call returns only when
        // the stream completes or the caller's coroutine is cancelled; each emission replaces the
        // whole list.
        absencePermissionRepository.observeGroupAbsenceRequests(groupId).collect { requests ->
            pendingAbsenceRequests.value = requests
        }
    }
}

private suspend fun loadLastSelectedClassroom(
    isAdmin: Boolean,
    classrooms: List<Classroom>?,
    userPreferences: UserPreferences,
    currentSelectedClassroom: MutableState<Classroom?>
) {
    // Runs only when nothing is selected yet, so a choice already made is never overwritten; an
    // empty list leaves the selection null.
    if (isAdmin && classrooms != null && currentSelectedClassroom.value == null) {
        val lastSelectedClassroomId = userPreferences.getLastSelectedClassroomId()
        // Fall back to the first classroom when the stored one is not in the list
        val classroomToSelect = classrooms.find { it.classroomId == lastSelectedClassroomId }
            ?: classrooms.firstOrNull()
        currentSelectedClassroom.value = classroomToSelect
    }
}

private suspend fun loadUnifiedAnalytics(
    isAdmin: Boolean,
    classroomId: String,
    state: ClassroomDetailUiState,
    _uiState: MutableStateFlow<ClassroomDetailUiState>,
    readingGuidanceRepository: ReadingGuidanceRepository
) {
    // Mark unified analytics as loading and clear the previous error
    _uiState.update { currentState ->
        currentState.copy(
            isLoadingReading = true,
            readingError = null
        )
    }

    println("🔄 ViewModel: Loading unified reading analytics...")

    // Clear cache if admin is accessing
    if (isAdmin) {
        // The key takes the form reading:unified_analytics:<classroomId>:<year>:<month>, built
        // from the selected year and month in the passed state, so only the entry for that one
        // month is evicted.
        val cacheKey = StringBuilder("reading:unified_analytics:")
            .append(classroomId)
            .append(":")
            .append(state.selectedReadingYear)
            .append(":")
            .append(state.selectedReadingMonth)
            .toString()
        CacheManager.invalidate(cacheKey)
        println("🗑️ ViewModel: Cache invalidated for unified reading analytics")
    }

    val result = readingGuidanceRepository.getUnifiedClassroomReadingAnalytics(
        classroomId,
        state.selectedReadingYear,
        state.selectedReadingMonth
    )

    if (result.isSuccess) {
        val unifiedAnalytics = result.getOrThrow()
        _uiState.update { currentState ->
            currentState.copy(
                readingAnalytics = unifiedAnalytics,
                isLoadingReading = false
            )
        }
        println("✅ ViewModel: Unified reading analytics loaded - ${unifiedAnalytics.totalErrors} errors from ${unifiedAnalytics.dataSources?.liveSessionsCount} sessions + ${unifiedAnalytics.dataSources?.memorizationsWithErrorsCount} memorizations")
    } else {
        // readingError ends up null when the failure carries no exception message.
        val error = result.exceptionOrNull()
        _uiState.update { currentState ->
            currentState.copy(
                isLoadingReading = false,
                readingError = error?.message
            )
        }
        println("❌ ViewModel: Failed to load unified analytics: ${error?.message}")
    }
}
