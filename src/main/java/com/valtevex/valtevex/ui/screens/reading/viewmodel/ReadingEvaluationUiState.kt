/*
 * Immutable state for the reading evaluation screen: student, live or history view, page position,
 * the current and previous session's marks, bookmarks, summary text, save status and photo upload.
 * Being a data class of vals, it changes only by building a new instance, usually through copy, so
 * the defaults below form the starting state.
 */
package com.valtevex.valtevex.ui.screens.reading.viewmodel

import com.valtevex.valtevex.shared.model.CapturedPhoto
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import com.valtevex.valtevex.shared.model.SessionType
import com.valtevex.valtevex.shared.model.Student

/**
 * Every default describes an idle screen on page 1, except isLoadingPreviousSession, which starts
 * true. Flag and value pairs such as hasEndBookmark with endBookmarkPage are separate fields that
 * the class does not link, so whoever builds a state must set both together. The mark maps are
 * keyed by Int, and a key with no entry reads as null, not as an empty list.
 */
data class ReadingEvaluationUiState(
    // Student
    val student: Student? = null,

    // View
    val viewMode: ViewMode = ViewMode.LIVE_EVALUATION,
    val sessionHistory: List<ReadingGuidanceSession> = emptyList(),
    val selectedHistorySession: ReadingGuidanceSession? = null,
    val historyAnnotations: Map<Int, List<QuranMarkAnnotation>> = emptyMap(),
    val isLoadingHistory: Boolean = false,
    val sessionHistoryOffset: Int = 0,
    val hasMoreSessions: Boolean = false,
    val isLoadingMoreSessions: Boolean = false,

    // Current page position
    val currentJuz: Int = 1,
    val currentPageOrder: Int = 1,
    val currentPageNumber: Int = 1,
    val historyCurrentPageNumber: Int = 1,
    val currentSurahName: String = "Al-Fatihah",
    val currentSurahNameArabic: String = "",
    val isLoadingQuranData: Boolean = false,

    // Session in progress
    val sessionType: SessionType = SessionType.TAHSIN,
    /** Marks of the current session */
    val annotations: Map<Int, List<QuranMarkAnnotation>> = emptyMap(),
    /** Marks of the previous session */
    val previousAnnotations: Map<Int, List<QuranMarkAnnotation>> = emptyMap(),
    /** Mark being placed, if any */
    val pendingMark: PendingMark? = null,

    // Bookmarks
    val currentBookmark: QuranMarkAnnotation? = null,
    val hasEndBookmark: Boolean = false,
    val endBookmarkPage: Int? = null,
    val canSave: Boolean = false,
    val previousBookmark: QuranMarkAnnotation? = null,
    val showPreviousBookmark: Boolean = true,
    val startBookmarkPage: Int? = null,
    val showBookmarkAlert: Boolean = false,
    val bookmarkMode: BookmarkCreationMode = BookmarkCreationMode.NONE,
    val hasStartBookmark: Boolean = false,
    val hasBookmark: Boolean = false,

    // Session summary fields
    val teacherNotes: String = "",
    val nextTarget: String = "",
    val voiceNoteUrl: String = "",

    // Sheet / UI state
    val showEvaluationSheet: Boolean = false,
    val isErrorSheetExpanded: Boolean = false,
    val isSaving: Boolean = false,
    val successMessage: String? = null,
    val errorMessage: String? = null,
    val lastSavedSessionId: String? = null,

    // Previous session continuation
    val isLoadingPreviousSession: Boolean = true,

    // Photo capture
    val capturedPhoto: CapturedPhoto? = null,
    val isUploadingPhoto: Boolean = false,
    val photoUploadError: String? = null
) {
    // Because it is a const val, this number is inlined at compile time wherever it is referenced,
    // and it can be used in annotations.
    companion object {
        /** Pages in the mushaf. */
        const val TOTAL_PAGES = 604
    }
}
