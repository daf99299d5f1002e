/*
 * Holds a user record in its serialized snake_case form and turns it into the User domain model;
 * the Instant fields are @Contextual, so the serializer needs a contextual Instant serializer
 * registered.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Only user_id, name, email and created_at have no defaults, so decoding fails when one of them is
 * missing, while the other fields fall back to their defaults.
 */
@Serializable
data class UserDto(
    val id: Long? = null,
    val user_id: String,
    val name: String,
    val email: String,
    val user_photo: String? = null,
    val address: String? = null,
    val group_id: String? = null,
    val total_students: Long? = null,
    @Contextual val latest_push: Instant? = null,
    @Contextual val created_at: Instant,
    @Contextual val updated_at: Instant? = null,

    val groups: Group? = null,
    val classrooms: List<Classroom>? = null,
    val students: List<Student>? = null
){

    /**
     * Copies each field one-to-one under camelCase names; groups becomes group, and the nested
     * objects and lists are passed through as-is.
     */
    fun toDomain() = User(
        id = id,
        userId = user_id,
        name = name,
        email = email,
        userPhoto = user_photo,
        address = address,
        groupId = group_id,
        totalStudents = total_students,
        latestPush = latest_push,
        createdAt = created_at,
        updatedAt = updated_at,
        group = groups,
        classrooms = classrooms,
        students = students
    )
}
