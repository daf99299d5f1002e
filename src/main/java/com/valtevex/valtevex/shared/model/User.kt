/*
 * Holds a serializable user record, optionally with its group, classrooms and students, and
 * converts it to a UserDto with snake_case parameter names.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: Long? = null,
    val userId: String,
    val name: String,
    val email: String,
    val userPhoto: String? = null,
    val address: String? = null,
    val groupId: String? = null,
    val totalStudents: Long? = null,
    val latestPush: Instant? = null,
    val createdAt: Instant,
    val updatedAt: Instant? = null,
    val group: Group? = null,
    val classrooms: List<Classroom>? = null,
    val students: List<Student>? = null,
) {
    /**
     * Passes only the scalar fields, including the nullable id; group, classrooms and students are
     * not passed.
     */
    fun toDto() = UserDto(id = id, user_id = userId, name = name, email = email, user_photo = userPhoto, address = address, group_id = groupId, total_students = totalStudents, latest_push = latestPush, created_at = createdAt, updated_at = updatedAt)
}
