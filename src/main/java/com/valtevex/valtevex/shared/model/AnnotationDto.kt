package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable
import kotlin.time.Clock

/**
 * Property names are used as the serialized keys, so renaming one changes which JSON field it
 * reads and writes.
 */
@Serializable
data class AnnotationDto(
    val id: String,
    val evaluation_id: String? = null,
    val page_number: Int,
    val aspect_category: String?,
    val mark_type: String,
    val start_x: Double,
    val start_y: Double,
    val end_x: Double,
    val end_y: Double,
    val points: List<PointF>? = null,
    val is_bookmark: Boolean = false,
    val bookmark_type: String? = null,
    val bookmark_label: String? = null,
    val error_detail_id: String? = null,
    val custom_note: String? = null,
    val memorization_id: String? = null,
    val created_at: String,
    val created_by: String,
    val note: String? = null
) {
    // The timestamp is not parsed; the current time is always used.
    @OptIn(kotlin.time.ExperimentalTime::class)
    private fun parseTimestamp(timestamp: String): Long {
        return try {
            Clock.System.now().toEpochMilliseconds()
        } catch (e: Exception) {
            Clock.System.now().toEpochMilliseconds()
        }
    }

    /**
     * Throws IllegalArgumentException when mark_type is not an exact enum constant name or a non-null
     * aspect_category is not one once uppercased. bookmark_type and aspect_category are uppercased
     * first, so their case does not matter. A null
     * evaluation_id becomes an empty string, and coordinates are narrowed from Double to Float.
     */
    fun toDomain(): QuranMarkAnnotation {
        return QuranMarkAnnotation(
            id = this.id,
            evaluationId = this.evaluation_id ?: "",
            pageNumber = this.page_number,
            aspectCategory = this.aspect_category?.let { AspectCategory.valueOf(it.uppercase()) },
            markType = MarkType.valueOf(this.mark_type),
            coordinates = MarkCoordinates(
                startX = this.start_x.toFloat(),
                startY = this.start_y.toFloat(),
                endX = this.end_x.toFloat(),
                endY = this.end_y.toFloat(),
                points = this.points
            ),
            isBookmark = this.is_bookmark,
            bookmarkType = this.bookmark_type?.let { BookmarkType.valueOf(it.uppercase()) },
            bookmarkLabel = this.bookmark_label,
            errorDetailId = this.error_detail_id,
            customNote = this.custom_note,
            memorizationId = this.memorization_id,
            createdAt = parseTimestamp(this.created_at),
            createdBy = this.created_by,
            note = this.note
        )
    }
}
