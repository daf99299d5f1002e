/*
 * Runs one of three student-detail jobs chosen by classId, all working on the same
 * StudentDetailViewModel. Branch 0 clears the student's cache and then reloads detail, attendance
 * and memorization stats under the isRefreshing flag. Branch 1 returns the student's active
 * assignments without touching UI state. Any other value does the full first load under isLoading,
 * then sets the current month as the selected period and loads the highlight data. Every branch
 * reads model.studentId, and branches 0 and else write to the model's _uiState.
 */
package com.valtevex.valtevex.ui.screens.student.viewmodels

import com.valtevex.valtevex.shared.cache.CacheKeys
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import java.util.Calendar

/**
 * The model supplies repository, state flows and loaders; classId only chooses the branch.
 */
class StudentDetailViewModelForceRefresh(
    private val model: StudentDetailViewModel,
    private val classId: Int,
) {

    /**
     * Branch 1 returns the repository result, while branch 0 and the default branch fall through
     * to Unit.
     */
    suspend fun invokeSuspend(): Any {
        when (classId) {
            0 -> {

                // Clearing error here means the error only ends up set if this refresh fails.
                model._uiState.update { it.copy(isRefreshing = true, error = null) }
                try {// Clear cache first
                    // Invalidation comes before every repository read, so moving it later would
                    // let the reads run before the student's cache entry is cleared.
                    CacheKeys.invalidateStudent(model.studentId)
                    println("🔄 ViewModel: Force refresh - invalidated cache for student: ${model.studentId}")

                    // Then reload data
                    val repository = model.studentRepository
                    val detailResult = repository.getStudentDetail(model.studentId)
                    // Only a detail failure sets a visible error, while attendance and
                    // memorization failures are just printed and leave their old values in place.
                    detailResult.onSuccess { detail ->
                        model._uiState.update { it.copy(studentDetail = detail) }
                    }.onFailure { error ->
                        model._uiState.update { it.copy(error = "Gagal memuat detail siswa: ${error.message}") }
                    }

                    val attendanceResult = repository.getStudentAttendanceStats(model.studentId)
                    attendanceResult.onSuccess { stats ->
                        model._uiState.update { it.copy(attendanceStats = stats) }
                    }.onFailure { error ->
                        println("❌ Failed to load attendance stats: ${error.message}")
                    }

                    // Reload memorization stats...
                    val memorizationResult = repository.getStudentMemorizationStats(model.studentId)
                    memorizationResult.onSuccess { stats ->
                        model._uiState.update { it.copy(memorizationStats = stats) }
                    }.onFailure { error ->
                        println("❌ Failed to load memorization stats: ${error.message}")
                    }

                } catch (e: CancellationException) {
                    // CancellationException is an Exception, so this catch must come first or
                    // cancellation would be turned into an error message.
                    throw e
                } catch (e: Exception) {
                    model._uiState.update { it.copy(error = "Terjadi kesalahan: ${e.message}") }
                } finally {
                    // The finally block runs on success, on error and on cancellation, so the
                    // refresh flag is always cleared.
                    model._uiState.update { it.copy(isRefreshing = false) }
                }
            }
            1 -> {

                // There is no try here, so a thrown exception reaches the caller.
                return model.studentRepository.getStudentActiveAssignments(model.studentId)
            }
            else -> {

                // Same loading sequence as branch 0, but without cache invalidation and using
                // isLoading.
                model._uiState.update { it.copy(isLoading = true, error = null) }
                try {// Load student data
                    val repository = model.studentRepository

                    // Load detail
                    val detailResult = repository.getStudentDetail(model.studentId)
                    detailResult.onSuccess { detail ->
                        model._uiState.update { it.copy(studentDetail = detail) }
                    }.onFailure { error ->
                        model._uiState.update { it.copy(error = "Gagal memuat detail siswa: ${error.message}") }
                    }

                    // Load attendance statistics
                    val attendanceResult = repository.getStudentAttendanceStats(model.studentId)
                    attendanceResult.onSuccess { stats ->
                        model._uiState.update { it.copy(attendanceStats = stats) }
                    }.onFailure { error ->
                        println("❌ Failed to load attendance stats: ${error.message}")
                    }

                    // Load memorization statistics
                    val memorizationResult =
                        repository.getStudentMemorizationStats(model.studentId)
                    memorizationResult.onSuccess { stats ->
                        model._uiState.update { it.copy(memorizationStats = stats) }
                    }.onFailure { error ->
                        println("❌ Failed to load memorization stats: ${error.message}")
                    }

                    // Load HighlightsSection data for the current period
                    val calendar = Calendar.getInstance()
                    // For example, in March MONTH gives 2, so the stored pair is (3, year).
                    val month = calendar.get(Calendar.MONTH) + 1 // January = 0, so add 1
                    val year = calendar.get(Calendar.YEAR)
                    // The period is stored before the loaders run, and the loaders also receive
                    // month and year directly.
                    model._selectedPeriod.value = Pair(month, year)
                    println("📊 Loading HighlightsSection data for $month/$year")
                    // These loaders run only after the three repository reads above.
                    model.loadMonthlyPoints(month, year)
                    model.loadMonthlyAttendance(month, year)
                    model.loadActivityTimeline()

                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    model._uiState.update { it.copy(error = "Terjadi kesalahan: ${e.message}") }
                } finally {
                    model._uiState.update { it.copy(isLoading = false) }
                }
            }
        }
        return Unit
    }

}
