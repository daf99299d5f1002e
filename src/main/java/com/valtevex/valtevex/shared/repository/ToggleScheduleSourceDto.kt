/*
 * Carries the schedule-source flag and update time as a serializable record whose keys match the
 * snake_case JSON names.
 */
package com.valtevex.valtevex.shared.repository

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.ClassroomRepositoryImpl.toggleScheduleSource.ToggleScheduleSourceDto")
internal data class ToggleScheduleSourceDto(
    @SerialName("is_using_team_schedule") val is_using_team_schedule: Boolean,
    @SerialName("updated_at") @Contextual val updated_at: Instant,
)
