/*
 * Serializes the two submission kinds as the lowercase strings "ziyadah" and "murojaah".
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SubmissionType {
    @SerialName("ziyadah")
    ZIYADAH,

    @SerialName("murojaah")
    MUROJAAH,
}
