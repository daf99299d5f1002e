/*
 * Extension functions on ClassroomDetailViewModel that reload classroom reading data for the
 * selected year and month and write the result back into _uiState. Each one first marks loading,
 * then calls readingGuidanceRepository and handles its Result with onSuccess and onFailure. Both
 * write the same isLoadingReading and readingError fields, so those fields show whichever call
 * updated them last.
 */
package com.valtevex.valtevex.ui.screens.classroom.viewmodels

import com.valtevex.valtevex.shared.model.ClassroomReadingAnalytics
import com.valtevex.valtevex.shared.model.ClassroomReadingErrorSummary
import kotlinx.coroutines.flow.update

/**
 * Refresh unified analytics
 */
suspend fun ClassroomDetailViewModel.refreshUnifiedAnalytics(classroomId: String, currentState: ClassroomDetailUiState) {
        // Setting the flag and clearing the old error before the suspend call means the UI shows
        // loading, with no stale message, while the request runs.
        _uiState.update { it.copy(isLoadingReading = true, readingError = null) }
        println("🔄 ViewModel: Manual refresh triggered for unified analytics")

        // Year and month come from the currentState argument rather than a fresh read of _uiState,
        // so a selection made after the caller captured that state does not apply to this request.
        readingGuidanceRepository.getUnifiedClassroomReadingAnalytics(
            classroomId = classroomId,
            year = currentState.selectedReadingYear,
            month = currentState.selectedReadingMonth
        ).onSuccess { analytics: ClassroomReadingAnalytics ->
            _uiState.update {
                // Both branches clear isLoadingReading, so the loading flag never stays
                // on after a result.
                it.copy(
                    readingAnalytics = analytics,
                    isLoadingReading = false
                )
            }
            println("✅ ViewModel: Unified analytics refreshed")
        }.onFailure { error ->
            _uiState.update {
                // This function clears readingError at start and sets it here; error.message can be
                // null, leaving readingError null on failure.
                it.copy(
                    isLoadingReading = false,
                    readingError = error.message
                )
            }
            println("❌ ViewModel: Failed to refresh unified analytics: ${error.message}")
        }
    }

suspend fun ClassroomDetailViewModel.loadReadingErrorSummary(classroomId: String, currentState: ClassroomDetailUiState) {
        _uiState.update { it.copy(isLoadingReading = true, readingError = null) }
        println("🔄 ViewModel: Loading reading error summary...")

        readingGuidanceRepository.getClassroomReadingErrorSummary(
            classroomId = classroomId,
            year = currentState.selectedReadingYear,
            month = currentState.selectedReadingMonth
        ).onSuccess { summary: ClassroomReadingErrorSummary ->
            _uiState.update { it.copy(
                readingErrorSummary = summary,
                isLoadingReading = false
            )
            }
            println("✅ ViewModel: Reading error summary loaded")
        }.onFailure { error ->
            _uiState.update {
                // The previous readingErrorSummary is kept on failure, so an older summary can sit
                // alongside the new error.
                it.copy(
                    isLoadingReading = false,
                    readingError = error.message
                )
            }
            println("❌ ViewModel: Failed to load reading: ${error.message}")
        }
    }
