package com.valtevex.valtevex.ui.screens.submission.viewmodel

import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel
import kotlinx.coroutines.flow.update

internal class ActiveTabRefresher(
    private val model: StudentDetailViewModel,
    private val tab: Int,
    private val reference: Int,
    private val pageNumber: Int
) {
    suspend fun refresh() {
        model._uiState.update { it.copy(isRefreshing = true, errorMessage = null) }
        try {
            // Invalidated before the fetch below so the student detail is not served from the
            // cache.
            CacheKeys.invalidateStudent(model.studentId)
            println("🔄 ViewModel: Force refresh active tab $tab for student: ${model.studentId}")

            // A failed student fetch is ignored; the active tab is still refreshed.
            model.studentRepository.getStudentDetail(model.studentId).onSuccess { data ->
                model._uiState.update { it.copy(student = data) }
            }

            // Any tab value other than 0 to 3 refreshes only the student detail.
            when (tab) {
                0 -> model.refreshActivityTimeline()
                1 -> {
                    model._pointsState.update { it.copy(monthlyPoints = null) }
                    model.loadMonthlyPoints(reference, pageNumber)
                }
                2 -> {
                    // Clearing loadedMonth first marks the month as not yet loaded before the
                    // forced reload.
                    model._attendanceState.update { it.copy(loadedMonth = null) }
                    model.forceLoadMonthlyAttendance(reference, pageNumber)
                }
                3 -> {
                    model._readingState.update {
                        it.copy(
                            recentActivity = emptyList(),
                            recentActivityLoaded = false
                        )
                    }
                    model.loadReadingData(pageNumber, reference)
                }
            }
        } catch (e: Exception) {
            println("❌ ViewModel: Exception during force refresh - ${e.message}")
            model._uiState.update { it.copy(errorMessage = e.message) }
        } finally {
            // Runs on success and on exception, so isRefreshing is always reset.
            model._uiState.update { it.copy(isRefreshing = false) }
        }
    }
}
