/*
 * Holds one supervisor profile as an immutable record that kotlinx.serialization reads and writes
 * under snake_case keys such as user_id and created_at.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * userId, fullName, createdAt and updatedAt have no defaults, so decoding input that lacks any of
 * them fails, while the other keys may be absent.
 */
@Serializable
data class SupervisorProfile(
    val id: Long = 0,
    @SerialName("user_id") val userId: String,
    @SerialName("full_name") val fullName: String,
    val title: String? = null,
    @SerialName("phone_number") val phoneNumber: String? = null,
    @SerialName("organization_name") val organizationName: String? = null,
    val position: String? = null,
    @SerialName("access_level") val accessLevel: String = "basic",
    @SerialName("profile_photo") val profilePhoto: String? = null,
    @SerialName("created_at") val createdAt: Instant,
    @SerialName("updated_at") val updatedAt: Instant
)
