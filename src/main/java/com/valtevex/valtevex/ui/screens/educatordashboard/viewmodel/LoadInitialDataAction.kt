/*
 * Loads the educator dashboard's first data set for the signed-in user in three stages: classrooms
 * and groups together, then the agenda, then students, absences, assignments and submissions
 * together. All loading flags are raised up front and lowered as their stages finish. Agenda
 * errors are caught inside that stage, and any other failure lowers every flag in the outer catch.
 * Cancellation is rethrown at both levels so the caller's scope still stops. hasLoadedInitialData
 * is set only after every stage returned normally.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun EducatorDashboardViewModel.loadInitialDataAction() {
    coroutineScope {
        // With no signed-in user the load returns at once and no flag or state is touched.
        val authUserId = authManager.getCurrentAuthUserId() ?: return@coroutineScope
        println("📍 EducatorDashboardViewModel: Loading initial data (fresh load)...")
        try {
            // Set all loading flags to true
            _isInitialLoadingClassrooms.value = true
            _isInitialLoadingGroups.value = true
            _isInitialLoadingAgenda.value = true
            _isInitialLoadingWarnings.value = true
            _isLoadingAssignments.value = true

            // Step 1: Load classrooms and groups in PARALLEL (independent)
            coroutineScope {
                // The inner coroutineScope waits for both children; if one throws, the other is
                // cancelled and the exception reaches the outer catch.
                val classroomsDeferred = async { loadClassrooms(authUserId) }
                val groupsDeferred = async { loadGroups(authUserId) }
                awaitAll(classroomsDeferred, groupsDeferred)
            }
            println("📊 EducatorDashboardViewModel: After Step 1 - Classrooms: ${_classrooms.value.size}, Groups: ${_groups.value.size}")

            // Step 2: Load agenda (after classrooms/groups are loaded)
            if (_classrooms.value.isEmpty() && _groups.value.isEmpty()) {
                _isInitialLoadingAgenda.value = false
                println("📍 EducatorDashboardViewModel: No classrooms or groups, skipping agenda load")
            } else {
                println("📊 EducatorDashboardViewModel: Loading agenda with ${_classrooms.value.size} classrooms and ${_groups.value.size} groups")
                try {
                    loadUnifiedAgendaWithCache(authUserId)
                    println("✅ EducatorDashboardViewModel: Agenda loaded successfully with ${_unifiedAgendaItems.value.size} items")
                } catch (e: kotlinx.coroutines.CancellationException) {
                    println("⚠️ EducatorDashboardViewModel: Agenda loading cancelled")
                    throw e
                } catch (e: Exception) {
                    println("❌ EducatorDashboardViewModel: Failed to load agenda - ${e.message}")
                    e.printStackTrace()
                }
                _isInitialLoadingAgenda.value = false
            }

            // Step 3: Load remaining data in PARALLEL (all independent)
            coroutineScope {
                // Same failure rule as Step 1: one failing load cancels the other three and the
                // error goes to the outer catch.
                val studentsDeferred = async { loadStudents(authUserId) }
                val attendanceDeferred = async { loadAbsentStudents(authUserId) }
                val assignmentsDeferred = async { loadAssignments(authUserId) }
                val submissionsDeferred = async { loadSubmissions(authUserId) }
                awaitAll(studentsDeferred, attendanceDeferred, assignmentsDeferred, submissionsDeferred)
            }

            _isInitialLoadingWarnings.value = false
            _isLoadingAssignments.value = false
            // Reached only when every stage finished without throwing; a failed load leaves this
            // flag unchanged.
            hasLoadedInitialData = true

            println("✅ EducatorDashboardViewModel: Initial data loaded and cached")
        } catch (e: kotlinx.coroutines.CancellationException) {
            println("⚠️ EducatorDashboardViewModel: Initial data loading cancelled")
            throw e
        } catch (e: Exception) {
            println("❌ EducatorDashboardViewModel: Failed to load initial data - ${e.message}")
            _isInitialLoadingClassrooms.value = false
            _isInitialLoadingGroups.value = false
            _isInitialLoadingAgenda.value = false
            _isInitialLoadingWarnings.value = false
            _isLoadingAssignments.value = false
        }
    }
}
