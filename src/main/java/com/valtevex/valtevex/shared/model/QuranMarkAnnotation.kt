package com.valtevex.valtevex.shared.model

import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.serialization.Serializable
import kotlin.ranges.coerceIn

/**
 * A single visual annotation placed on a Quran page during an evaluation.
 *
 * Error marks and bookmarks are unified by this one class:
 *
 * 1. **Error marks** (aspectCategory != null, isBookmark == false)
 *    A mark drawn over a specific error location on the Quran text.
 *
 * 2. **Bookmarks** (isBookmark == true, or [markType] is [MarkType.BOOKMARK])
 *    A marker placed on the page.
 *
 * Other annotations may carry a free-form [customNote].
 *
 * The position on the page is given by [coordinates]; see [MarkCoordinates].
 */
@Serializable
data class QuranMarkAnnotation @OptIn(ExperimentalUuidApi::class, ExperimentalTime::class) constructor(

    // ── Identity ──────────────────────────────────────────────────────────────
    val id: String = Uuid.random().toString(),

    /** Evaluation this annotation belongs to. */
    val evaluationId: String,

    /** Quran page number the annotation is placed on. */
    val pageNumber: Int,

    // ── Classification ────────────────────────────────────────────────────────

    /**
     * The evaluation aspect this annotation belongs to.
     * Null for annotations that are not error marks.
     */
    val aspectCategory: AspectCategory?,

    /**
     * The visual shape rendered on the Quran page image.
     */
    val markType: MarkType = MarkType.CIRCLE,

    // ── Position ──────────────────────────────────────────────────────────────

    /**
     * Where this mark is placed on the page.
     * See [MarkCoordinates] for the coordinate convention.
     */
    val coordinates: MarkCoordinates,

    // ── Straight bookmark ─────────────────────────────────────────────────────

    /** True for bookmarks. */
    val isBookmark: Boolean = false,
    /** Kind of bookmark, if this is a bookmark. */
    val bookmarkType: BookmarkType? = null,
    /** Optional label shown for a bookmark. */
    val bookmarkLabel: String? = null,

    // ── Cross-references ──────────────────────────────────────────────────────

    /** Id of the related error detail, if any. */
    val errorDetailId: String? = null,

    /**
     * Free-form label for custom annotations.
     * Examples: "إعادة الحفظ", "الوصل والقطع", "مشكلة في الإخراج"
     */
    val customNote: String? = null,

    /** Id of the related memorization record, if any. */
    val memorizationId: String? = null,

    // ── Audit ─────────────────────────────────────────────────────────────────

    val createdAt: Long = Clock.System.now().toEpochMilliseconds(),
    /** Id of the user who placed this mark. */
    val createdBy: String,

    /** Optional free-text note about this specific mark. */
    val note: String? = null,
) {
    /** True if this is a bookmark (has isBookmark flag OR markType BOOKMARK). */
    val isBookmarkMark: Boolean
        get() = isBookmark || markType == MarkType.BOOKMARK

    /** True if this annotation is not a bookmark and has an aspect category. */
    val isErrorMark: Boolean
        get() = !isBookmarkMark && aspectCategory != null
}

// Helper functions for creating common mark types

fun createCircleMark(
    centerX: Float, 
    centerY: Float, 
    radius: Float = 0.03f
): MarkCoordinates {
    // Edges are clamped separately, so near a border the box shrinks and shifts; centerX 0.01 with
    // radius 0.03 gives left 0, right 0.04.
    return MarkCoordinates(
        startX = (centerX - radius).coerceIn(0f, 1f),
        startY = (centerY - radius).coerceIn(0f, 1f),
        endX = (centerX + radius).coerceIn(0f, 1f),
        endY = (centerY + radius).coerceIn(0f, 1f)
    )
}

fun createHighlightMark(
    startX: Float,
    startY: Float,
    endX: Float,
    endY: Float
): MarkCoordinates {
    // Start and end are not reordered, so an end before the start leaves right_x or bottom_y below
    // left_x or top_y.
    return MarkCoordinates(
        startX = startX.coerceIn(0f, 1f),
        startY = startY.coerceIn(0f, 1f),
        endX = endX.coerceIn(0f, 1f),
        endY = endY.coerceIn(0f, 1f)
    )
}
