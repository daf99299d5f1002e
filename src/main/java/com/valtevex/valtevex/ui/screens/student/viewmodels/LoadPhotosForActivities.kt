/*
 * Loads photos for a list of student activities in a coroutine on the view model's scope, then
 * writes the combined map into the activity state in one update. Memorization activities are
 * fetched in a single batched repository call, and reading activities with one call per session. A
 * failed call is logged and skipped, so the state still gets whatever did load.
 */
package com.valtevex.valtevex.ui.screens.student.viewmodels

import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.model.ActivityType
import com.valtevex.valtevex.shared.model.StudentActivityItem
import com.valtevex.valtevex.shared.model.StudentPhoto
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Batch loads photos for all activities and publishes them to the activity state at once
 */
internal fun StudentDetailViewModel.loadPhotosForActivities(activities: List<StudentActivityItem>) {
    viewModelScope.launch {
        try {
            println("📸 ViewModel: Batch loading photos for ${activities.size} activities")

            // Keyed by activity id and filled only locally, so observers see the photos just once,
            // at the final state update.
            val photosMap = mutableMapOf<String, List<StudentPhoto>>()

            // Separate activities by type
            val memorizationIds = activities
                .filter { it.activityType == ActivityType.MEMORIZATION }
                .map { it.activityId }

            // Activities of any other type get no photo lookup and no entry in the map.
            val readingIds = activities
                .filter { it.activityType == ActivityType.READING }
                .map { it.activityId }

            // ✅ Batch load memorization photos
            if (memorizationIds.isNotEmpty()) {
                // Every entry of the returned map is merged as is, so it may include ids that map
                // to an empty list.
                photoRepository.getPhotosByMemorizations(memorizationIds)
                    .onSuccess { memPhotos ->
                        photosMap.putAll(memPhotos)
                        println("📸 Batch loaded photos for ${memPhotos.size} memorizations")
                    }
                    .onFailure { error ->
                        println("⚠️ Failed to batch load memorization photos: ${error.message}")
                    }
            }

            // Load reading photos one session at a time
            readingIds.forEach { sessionId ->
                photoRepository.getPhotosBySession(sessionId)
                    .onSuccess { photos ->
                        if (photos.isNotEmpty()) {
                            // Sessions that return an empty list get no key, unlike the
                            // memorization results.
                            photosMap[sessionId] = photos
                        }
                    }
                    .onFailure { error ->
                        println("⚠️ Failed to load photos for session $sessionId: ${error.message}")
                    }
            }

            // Update state with all photos at once
            _activityState.update { it.copy(activityPhotos = photosMap) }
            // This counts map keys, meaning activities with an entry, not photos.
            println("✅ ViewModel: Loaded photos for ${photosMap.size} activities")
        } catch (e: Exception) {
            // If a repository call throws, the state update is skipped and the previously
            // published photos stay in place.
            println("❌ ViewModel: Exception loading photos - ${e.message}")
        }
    }
}
