package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.PointF
import kotlinx.serialization.Serializable

/**
 * Property names become JSON keys verbatim; fields left at their defaults are omitted unless the
 * Json instance sets encodeDefaults.
 */
@Serializable
data class AnnotationInsertDto(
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
    val created_by: String,
    val note: String? = null
)
