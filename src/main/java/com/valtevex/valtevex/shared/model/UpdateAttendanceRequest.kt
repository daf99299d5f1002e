package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body for updating an attendance entry; every field is optional.
 */
@Serializable
data class UpdateAttendanceRequest(
    @SerialName("is_present") val is_present  : Boolean? = null,
    @SerialName("time_label") val time_label  : String?  = null,
    @SerialName("footnote")   val footnote    : String?  = null,
)
