/*
 * Bundles a member id, group id, year and month into one serializable parameter object.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property's SerialName fixes its JSON key, so renaming a Kotlin property leaves the
 * serialized keys unchanged.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemberAttendanceRepositoryImpl.getMemberAttendanceBreakdown.GetMemberAttendanceBreakdownParams")
data class GetMemberAttendanceBreakdownParams(
    @SerialName("p_member_id") val p_member_id: String,
    @SerialName("p_group_id") val p_group_id: String,
    @SerialName("p_year") val p_year: Int,
    @SerialName("p_month") val p_month: Int
)
