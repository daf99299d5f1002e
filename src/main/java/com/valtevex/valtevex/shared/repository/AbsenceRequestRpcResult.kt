/*
 * Holds one absence request row decoded by kotlinx.serialization: its ids, date, type, reason and
 * status, plus optional review, member, group and schedule details. Property names are the
 * serialized keys exactly.
 */
package com.valtevex.valtevex.shared.repository

import kotlin.time.Instant

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with null defaults may be missing from the input. Every other field, created_at included,
 * is required.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.AbsencePermissionRepositoryImpl.getPendingAbsenceRequests.AbsenceRequestRpcResult")
data class AbsenceRequestRpcResult(
    val request_id: String,
    val member_id: String,
    val group_id: String,
    val schedule_id: String,
    val absence_date: String,
    val absence_type: String,
    val reason: String,
    val status: String,
    val reviewed_by_user_id: String? = null,
    val review_note: String? = null,
    val created_at: Instant,
    val updated_at: Instant? = null,
    val member_name: String? = null,
    val member_email: String? = null,
    val group_name: String? = null,
    val schedule_time_label: String? = null
)
