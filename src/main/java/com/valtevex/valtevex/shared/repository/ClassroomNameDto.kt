/*
 * Holds a classroom's name as a serializable object; a missing "name" key decodes to null through
 * its default.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getTodaySubmissionsWithDetails.ClassroomNameDto")
internal data class ClassroomNameDto(
    val name: String? = null,
)
