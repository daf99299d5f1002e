/*
 * Bundles a member id, group id, year and start and end months into one serializable parameter
 * object.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The property names are used as the serialized keys, so renaming a property changes the encoded
 * field name.
 */
@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemberAttendanceRepositoryImpl.getMemberAttendanceBreakdownRange.GetMemberAttendanceBreakdownRangeParams")
data class GetMemberAttendanceBreakdownRangeParams(
    val p_member_id: String,
    val p_group_id: String,
    val p_year: Int,
    val p_start_month: Int,
    val p_end_month: Int
)
