/*
 * Refreshes the classroom repository for userId, then takes the first value its classrooms flow
 * emits, publishes it to the model's classrooms state and caches it for five minutes.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel

import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import kotlinx.coroutines.flow.first
import kotlin.time.Duration.Companion.minutes

/**
 * Classrooms
 */
class ClassroomsJob(
    private val model: EducatorDashboardViewModel,
    private val userId: String
) {
    suspend operator fun invoke() {
        model.classroomRepository.refreshClassroomsWithTeam(userId)
        // Read only after the refresh call returns. first() suspends until the flow emits once.
        val classrooms = model.classroomRepository.classroomsWithTeam.first()
        model._classrooms.value = classrooms
        CacheManager.put(
            CacheKeys.educatorClassrooms(userId),
            classrooms,
            5.minutes
        )
        println("✅ Classrooms refreshed: ${classrooms.size} items")
    }
}
