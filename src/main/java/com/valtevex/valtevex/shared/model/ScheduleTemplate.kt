/*
 * Serializable model of a named template that bundles several schedule entries, with snake_case
 * JSON keys for four fields.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only templateId, name and schedules are required when decoding; the rest take defaults such as
 * CUSTOM and false.
 */
@Serializable
data class ScheduleTemplate(
    @SerialName("template_id") val templateId: String,
    val name: String,
    val description: String? = null,
    val category: TemplateCategory = TemplateCategory.CUSTOM,
    val schedules: List<TemplateSchedule>,
    @SerialName("is_system") val isSystem: Boolean = false,
    @SerialName("created_by") val createdBy: String? = null,
    @SerialName("created_at") val createdAt: Instant? = null,
)
