package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.PointF
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties map to snake_case keys through SerialName. aspectCategory may be null but has no
 * default, so callers must pass it; fields left at their defaults are omitted unless the Json
 * instance sets encodeDefaults.
 */
@Serializable
data class AnnotationInsertDto(
    @SerialName("id") val id: String,
    @SerialName("evaluation_id") val evaluationId: String? = null,
    @SerialName("page_number") val pageNumber: Int,
    @SerialName("aspect_category") val aspectCategory: String?,
    @SerialName("mark_type") val markType: String,
    @SerialName("start_x") val startX: Double,
    @SerialName("start_y") val startY: Double,
    @SerialName("end_x") val endX: Double,
    @SerialName("end_y") val endY: Double,
    @SerialName("points") val points: List<PointF>? = null,
    @SerialName("is_bookmark") val isBookmark: Boolean = false,
    @SerialName("bookmark_type") val bookmarkType: String? = null,
    @SerialName("bookmark_label") val bookmarkLabel: String? = null,
    @SerialName("error_detail_id") val errorDetailId: String? = null,
    @SerialName("custom_note") val customNote: String? = null,
    @SerialName("memorization_id") val memorizationId: String? = null,
    @SerialName("created_by") val createdBy: String,
    @SerialName("note") val note: String? = null
)
