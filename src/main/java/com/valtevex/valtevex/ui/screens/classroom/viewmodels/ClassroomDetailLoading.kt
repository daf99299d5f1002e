/*
 * Extension functions on ClassroomDetailViewModel that fetch classroom data from repositories and
 * fold each Result into _uiState through update. Each loader owns its own slice of state and
 * clears its own loading flag on both success and failure, so no spinner is left running after an
 * error. On failure, most loaders keep the previously loaded data and only touch flags or error
 * text. invalidateClassroomCaches clears three cache layers for one classroom: the repository
 * cache, the classroom key and every dashboard classroom entry.
 */
package com.valtevex.valtevex.ui.screens.classroom.viewmodels

import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import kotlinx.coroutines.flow.update

suspend fun ClassroomDetailViewModel.loadStudents(classroomId: String) {
        // The flag is raised before the suspending call so the UI can show loading while the fetch
        // runs.
        _uiState.update { it.copy(isLoadingStudents = true) }
        val result = studentRepository.getStudentsByClassroom(classroomId)
        result.onSuccess { students ->
            _uiState.update {
                // hasStudents comes from the list itself, so a successful fetch with 0 students
                // gives hasStudents = false, the same as a failure.
                it.copy(
                    students = students,
                    isLoadingStudents = false,
                    hasStudents = students.isNotEmpty()
                )
            }
            println("✅ ClassroomDetailViewModel: Loaded ${students.size} students")
        }.onFailure { error ->
            _uiState.update {
                // The students list is left as it was, so earlier results stay in state while
                // hasStudents reads false.
                it.copy(
                    isLoadingStudents = false,
                    hasStudents = false
                )
            }
            println("❌ ClassroomDetailViewModel: Failed to load students: ${error.message}")
        }
    }

suspend fun ClassroomDetailViewModel.loadGroupName(classroomId: String) {
        val result = groupRepository.getGroupById(classroomId)

        result.onSuccess { group ->
            _uiState.update {
                it.copy(
                    groupName = group.groupName
                )
            }
            println("✅ ClassroomDetailViewModel: Group name loaded: ${group.groupName}")
        }.onFailure {
            // Unlike the other loaders, a failure here clears the old value, setting groupName to
            // null.
            _uiState.update { it.copy(groupName = null) }
            println("❌ ClassroomDetailViewModel: Failed to load group name")
        }
    }

/**
 * Unlike loadStudents, this never sets isLoadingWarnings to true. The caller must raise it first, or
 * the flag only ever moves to false.
 */
suspend fun ClassroomDetailViewModel.loadStudentWarnings(classroomId: String) {
        classroomRepository.getStudentWarnings(classroomId)
            .onSuccess { warnings ->
                _uiState.update {
                    it.copy(
                        warnings = warnings,
                        isLoadingWarnings = false
                    )
                }
                println("✅ ViewModel: Loaded ${warnings.size} warnings")
            }
            .onFailure { error ->
                _uiState.update {
                    // On failure the previous warnings list is kept and only warningsError and the
                    // flag change.
                    it.copy(
                        warningsError = error.message,
                        isLoadingWarnings = false
                    )
                }
                println("❌ ViewModel: Failed to load warnings: ${error.message}")
            }
    }

/**
 * Like loadStudentWarnings, this never sets isLoadingWarningStats to true, so the caller must
 * raise it first.
 */
suspend fun ClassroomDetailViewModel.loadWarningStatistics(classroomId: String) {
        classroomRepository.getWarningStatistics(classroomId)
            .onSuccess { stats ->
                _uiState.update {
                    it.copy(
                        warningStatistics = stats,
                        isLoadingWarningStats = false
                    )
                }
                println("✅ ViewModel: Loaded warning statistics")
            }
            .onFailure { error ->
                _uiState.update {
                    // On failure warningStatistics keeps its previous value and no error text is
                    // stored.
                    it.copy(
                        isLoadingWarningStats = false
                    )
                }
                println("❌ ViewModel: Failed to load stats: ${error.message}")
            }
    }

suspend fun ClassroomDetailViewModel.loadWarningTrend(classroomId: String) {
        // Trend covers the last 6 months
        classroomRepository.getWarningTrend(classroomId, 6)
            .onSuccess { trend ->
                _uiState.update {
                    it.copy(
                        warningTrendData = trend,
                        isLoadingWarningTrend = false
                    )
                }
                println("✅ ViewModel: Loaded warning trend")
            }
            .onFailure { error ->
                _uiState.update {
                    // On failure warningTrendData keeps its previous value, and
                    // isLoadingWarningTrend is never raised here.
                    it.copy(
                        isLoadingWarningTrend = false
                    )
                }
                println("❌ ViewModel: Failed to load trend: ${error.message}")
            }
    }

suspend fun ClassroomDetailViewModel.invalidateClassroomCaches(classroomId: String) {
        classroomRepository.invalidateClassroomCache(classroomId)
        println("🗑️ ClassroomDetailViewModel: Invalidated BaseRepository cache")

        // CacheKeys.classroom builds the CacheManager key for this classroom id.
        CacheManager.invalidate(CacheKeys.classroom(classroomId))
        println("🗑️ ClassroomDetailViewModel: Invalidated CacheManager classroom cache")

        // Prefix matching removes every key starting with "dashboard:classrooms:", whichever
        // classroom it belongs to, not only this one.
        CacheManager.invalidateByPrefix("dashboard:classrooms:")
        println("🗑️ ClassroomDetailViewModel: Invalidated all dashboard classroom caches")
    }
