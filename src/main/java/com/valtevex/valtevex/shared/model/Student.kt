/*
 * Holds one student record as a serializable data class, linking snake_case keys such as
 * student_id and created_at to Kotlin properties. It can nest the student's group, classroom,
 * memorizations and attendances, so one decode can fill related data.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only studentId and createdAt lack defaults, so decoding fails without them. Any other absent key
 * takes its default: null, or ACTIVE for status. The single group property reads from the plural
 * key groups.
 */
@Serializable
data class Student(
    val id: Long? = null,
    @SerialName("student_id") val studentId: String,
    val name: String? = null,
    @SerialName("birth_date") val birthDate: Instant? = null,
    @SerialName("start_program") val startProgram: Instant? = null,
    val address: String? = null,
    val gender: StudentGender? = null,
    @SerialName("group_id") val groupId: String? = null,
    @SerialName("total_memorizations") val totalMemorizations: Long? = null,
    @SerialName("latest_memorization_status") val latestMemorizationStatus: String? = null,
    @SerialName("latest_memorization_timestamp") val latestMemorizationTimestamp: Instant? = null,
    @SerialName("classroom_id") val classroomId: String? = null,
    val status: StudentStatus? = StudentStatus.ACTIVE,
    val ksid: String? = null,
    @SerialName("created_at") val createdAt: Instant,
    @SerialName("updated_at") val updatedAt: Instant? = null,
    @SerialName("groups") val group: Group? = null,
    val classroom: Classroom? = null,
    val memorizations: List<Memorization>? = null,
    @SerialName("student_attendances") val attendances: List<StudentAttendance>? = null
)
