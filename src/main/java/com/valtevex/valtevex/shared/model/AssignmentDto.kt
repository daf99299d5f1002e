/*
 * Holds one assignment record for JSON encoding and decoding through kotlinx.serialization, with
 * each property mapped to a snake_case key of the same name. It carries what is assigned (type,
 * target, and surah, ayat, page or juz ranges), who it is for and who created it, and its due
 * date, status and progress, with all dates kept as plain strings.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ten properties have no default, so decoding input that lacks any of them, such as due_date or
 * status, throws. An absent nullable field becomes null, and an absent completion_percentage
 * becomes 0.
 */
@Serializable
data class AssignmentDto(
    @SerialName("assignment_id")
    val assignment_id: String,
    @SerialName("title")
    val title: String? = null,
    @SerialName("type")
    val type: String,
    @SerialName("target_type")
    val target_type: String,
    @SerialName("target_amount")
    val target_amount: Int,
    @SerialName("surah_start")
    val surah_start: String? = null,
    @SerialName("surah_end")
    val surah_end: String? = null,
    @SerialName("ayat_start")
    val ayat_start: Int? = null,
    @SerialName("ayat_end")
    val ayat_end: Int? = null,
    @SerialName("page_start")
    val page_start: Int? = null,
    @SerialName("page_end")
    val page_end: Int? = null,
    @SerialName("juz_number")
    val juz_number: Int? = null,
    @SerialName("juz_list")
    val juz_list: List<Int>? = null,
    @SerialName("due_date")
    val due_date: String,
    @SerialName("priority")
    val priority: String,
    @SerialName("student_id")
    val student_id: String,
    @SerialName("student_name")
    val student_name: String? = null,
    @SerialName("classroom_id")
    val classroom_id: String? = null,
    @SerialName("classroom_name")
    val classroom_name: String? = null,
    @SerialName("quality_target")
    val quality_target: String? = null,
    @SerialName("additional_notes")
    val additional_notes: String? = null,
    @SerialName("created_by")
    val created_by: String,
    @SerialName("created_at")
    val created_at: String,
    @SerialName("updated_at")
    val updated_at: String? = null,
    @SerialName("status")
    val status: String,
    @SerialName("completed_at")
    val completed_at: String? = null,
    @SerialName("completion_percentage")
    val completion_percentage: Int = 0,
    @SerialName("descriptive_target")
    val descriptive_target: String? = null
)
