/*
 * Fetches student photos in one batch for the memorizations or reading sessions in view, leaving
 * out IDs that were already fetched. loadedPhotoIds holds the IDs of earlier successful requests,
 * and photosMap maps each ID to its photos. A failed call changes neither state, so the same IDs
 * are requested again on the next call.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import com.valtevex.valtevex.shared.model.StudentPhoto
import com.valtevex.valtevex.shared.repository.StudentPhotoRepository

/** Loads the photos of memorizations whose photos are not loaded yet and merges them into [photosMap]. */
suspend fun loadMemorizationPhotos(
    memorizations: List<Memorization>,
    photoRepository: StudentPhotoRepository,
    loadedPhotoIds: MutableState<Set<String>>,
    photosMap: MutableState<Map<String, List<StudentPhoto>>>,
) {
    val memorizationIds = memorizations.map { memorization -> memorization.memorizationId }
    val alreadyLoaded = loadedPhotoIds.value
    // For example, with IDs a, b and c where a is already loaded, only b and c are sent to the
    // repository.
    val idsToLoad = memorizationIds.filter { id -> !alreadyLoaded.contains(id) }
    if (idsToLoad.isEmpty()) {
        return
    }
    val result = photoRepository.getPhotosByMemorizations(idsToLoad)
    if (result.isSuccess) {
        val newPhotos = result.getOrThrow()
        // Map plus replaces entries that have equal keys and assigns a new map, so readers of the
        // state see the change.
        photosMap.value = photosMap.value + newPhotos
        // An ID is marked as loaded even if the result had no entry for it, so it is not requested
        // again.
        loadedPhotoIds.value = loadedPhotoIds.value + idsToLoad
    }
    val exception = result.exceptionOrNull()
    if (exception != null) {
        println("\u26a0\ufe0f Failed to load photos: " + exception.message)
    }
}

/** Loads the photos of reading sessions whose photos are not loaded yet and merges them into [photosMap]. */
suspend fun loadSessionPhotos(
    sessions: List<ReadingGuidanceSession>,
    photoRepository: StudentPhotoRepository,
    loadedPhotoIds: MutableState<Set<String>>,
    photosMap: MutableState<Map<String, List<StudentPhoto>>>,
) {
    val sessionIds = sessions.map { readingGuidanceSession -> readingGuidanceSession.sessionId }
    val alreadyLoaded = loadedPhotoIds.value
    val idsToLoad = sessionIds.filter { id -> !alreadyLoaded.contains(id) }
    if (idsToLoad.isEmpty()) {
        return
    }
    // Works the same way as the memorization loader, but sends session IDs to getPhotosBySessions.
    val result = photoRepository.getPhotosBySessions(idsToLoad)
    if (result.isSuccess) {
        val newPhotos = result.getOrThrow()
        photosMap.value = photosMap.value + newPhotos
        loadedPhotoIds.value = loadedPhotoIds.value + idsToLoad
    }
    val exception = result.exceptionOrNull()
    if (exception != null) {
        println("\u26a0\ufe0f Failed to load photos: " + exception.message)
    }
}
