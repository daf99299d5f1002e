/*
 * A serializable set of record counts with an optional old user id and team info; every field has
 * a default, so absent JSON keys decode as false, null or zero.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class MigrationPreview(
    val hasData: Boolean = false,
    val oldUserId: String? = null,
    val studentsCount: Int = 0,
    val memorizationsCount: Int = 0,
    val studentAttendancesCount: Int = 0,
    val userAttendancesCount: Int = 0,
    val schedulesCount: Int = 0,
    val completedZiyadahCount: Int = 0,
    val teamInfo: TeamInfo? = null,
)
