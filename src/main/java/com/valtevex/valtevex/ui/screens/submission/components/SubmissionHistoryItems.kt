/*
 * Adds one lazy-list row per memorization submission or reading session. Each row looks up its
 * photos in a shared map by the item's id, falling back to an empty list. It also checks shared
 * MutableState holders to see whether it is the pending deletion. Its callbacks only write into
 * those holders, or pass the item to a caller lambda, so the host screen decides what opens or
 * gets deleted.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import com.valtevex.valtevex.ui.screens.reading.components.SessionCard

import kotlin.collections.emptyList

internal fun LazyListScope.submissionHistoryItems(
    items: List<Memorization>,
    photosMap: MutableState<Map<String, List<String>>>,
    memorizationToDelete: MutableState<Memorization?>,
    selectedMemorization: MutableState<Memorization?>,
    showQuranView: MutableState<Boolean>,
    selectedPhoto: MutableState<String?>,
    showPhotoViewer: MutableState<Boolean>
) = items(items) { submission ->
    val photos = photosMap.value[submission.memorizationId] ?: emptyList()
    // A null pending deletion marks no row; otherwise only the row whose id matches is flagged.
    val isDeleting = memorizationToDelete.value?.id == submission.id
    // onDelete only records the submission as pending; nothing is removed here. onSelect sets the
    // item before the flag so the view opens with it.
    HistoryItem(
        submission = submission,
        photos = photos,
        isDeleting = isDeleting,
        onDelete = { memorizationToDelete.value = submission },
        onSelect = {
            selectedMemorization.value = submission
            showQuranView.value = true
        },
        onSelectPhoto = remember {
            { photo: String ->
                selectedPhoto.value = photo
                // The photo is stored before the viewer flag is raised, so the viewer never opens
                // without a chosen photo.
                showPhotoViewer.value = true
            }
        },
        errorCount = submission.errorCount
    )
}

/**
 * Same row pattern for reading sessions, but selection comes in as a plain value and clicks go to
 * onSessionClick instead of state holders.
 */
internal fun LazyListScope.readingSubmissionHistoryItems(
    items: List<ReadingGuidanceSession>,
    photosMap: MutableState<Map<String, List<String>>>,
    memorizationToDelete: MutableState<ReadingGuidanceSession?>,
    selectedPhoto: MutableState<String?>,
    showPhotoViewer: MutableState<Boolean>,
    selectedSession: ReadingGuidanceSession?,
    onSessionClick: (ReadingGuidanceSession) -> Unit
) = itemsIndexed(items) { _, session ->
    val photos = photosMap.value[session.sessionId] ?: emptyList()
    // Selection and deletion both match on sessionId, so sessions sharing an id are flagged
    // together.
    val isSelected = session.sessionId == selectedSession?.sessionId
    val isDeleting = memorizationToDelete.value?.sessionId == session.sessionId
    // Unlike the memorization rows, a click here is passed straight back to the caller.
    SessionCard(
        session = session,
        photos = photos,
        isSelected = isSelected,
        isDeleting = isDeleting,
        onClick = { onSessionClick(session) },
        onDelete = { memorizationToDelete.value = session },
        onSelectPhoto = remember {
            { photo: String ->
                selectedPhoto.value = photo
                // The remembered lambda only captures the holder objects, so later writes through
                // it still reach the current state.
                showPhotoViewer.value = true
            }
        },
        null
    )
}
