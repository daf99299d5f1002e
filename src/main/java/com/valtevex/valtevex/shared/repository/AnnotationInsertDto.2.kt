package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties map to snake_case keys through SerialName. aspectCategory may be null but has no
 * default, so callers must pass it; errorDetailId, customNote and note may be omitted.
 */
@Serializable
data class AnnotationInsertDto(
    @SerialName("evaluation_id") val evaluationId: String,
    @SerialName("page_number") val pageNumber: Int,
    @SerialName("aspect_category") val aspectCategory: String?,
    @SerialName("mark_type") val markType: String,
    @SerialName("start_x") val startX: Double,
    @SerialName("start_y") val startY: Double,
    @SerialName("end_x") val endX: Double,
    @SerialName("end_y") val endY: Double,
    @SerialName("is_bookmark") val isBookmark: Boolean,
    @SerialName("error_detail_id") val errorDetailId: String? = null,
    @SerialName("custom_note") val customNote: String? = null,
    @SerialName("created_by") val createdBy: String,
    @SerialName("note") val note: String? = null
)
