/*
 * Serializable counts of deleted classrooms, students and members, carried by
 * DeleteGroupResponse.deleted.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.Serializable

@Serializable
data class DeletedCounts(
    val classrooms: Int,
    val students: Int,
    val members: Int
)
