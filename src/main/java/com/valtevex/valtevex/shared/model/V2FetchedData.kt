/*
 * Bundles everything fetched for one oldUserId into a single serializable value, including
 * optional team details, lists of students, memorizations, attendances, schedules and
 * completedZiyadah, plus an optional summary.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * When decoding, any field missing from the input takes its default, so absent lists become empty
 * and absent team or summary values become null, but decoding fails if oldUserId is missing.
 */
@Serializable
data class V2FetchedData(
    val oldUserId: String,
    val oldTeamId: String? = null,
    val teamInfo: V2TeamInfo? = null,
    val students: List<V2Student> = emptyList(),
    val memorizations: List<V2Memorization> = emptyList(),
    val studentAttendances: List<V2StudentAttendance> = emptyList(),
    val userAttendances: List<V2UserAttendance> = emptyList(),
    val userSchedules: List<V2Schedule> = emptyList(),
    val teamSchedules: List<V2Schedule> = emptyList(),
    val completedZiyadah: List<V2CompletedZiyadah> = emptyList(),
    val summary: V2Summary? = null
)
