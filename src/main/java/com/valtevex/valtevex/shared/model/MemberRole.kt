/*
 * Two member roles, serialized as the lowercase strings admin and member.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MemberRole {
    @SerialName("admin") ADMIN,
    @SerialName("member") MEMBER
}
