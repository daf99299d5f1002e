/*
 * Serializable record of one Long id; explicit serial names fix its encoded class and field names
 * regardless of the Kotlin names.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getMemorizationsByClassroomPaginated.CountDto")
data class CountDto(@SerialName("id") val id: Long)
