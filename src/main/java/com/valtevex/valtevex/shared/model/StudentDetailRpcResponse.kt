package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Serializable

/**
 * Property names stay snake_case so they match the JSON keys directly. Decoding fails if
 * student_id, name or created_at is missing; every other field falls back to null when absent.
 */
@Serializable
data class StudentDetailRpcResponse(
    val student_id: String,  // Student ID
    val name: String,  // Student Name
    val ksid: String? = null,  // Student KSID
    val gender: String? = null,  // Gender
    val address: String? = null,  // Address
    val birth_date: String? = null,  // Date of birth
    val start_program: String? = null,  // Start program
    val total_memorizations: Long? = null,  // Total number of memorizations
    val latest_memorization_status: String? = null,  // Status of latest memorization (if any)
    val latest_memorization_timestamp: String? = null,  // Timestamp of latest memorization
    val status: String? = null,  // Student status
    val created_at: String,  // Created timestamp
    val updated_at: String? = null,  // Updated timestamp
    val classroom: ClassroomInfoDto? = null,  // Classroom details
    val teacher: TeacherInfoDto? = null,  // Teacher details
    val group: StudentTeamInfoDto? = null  // Group details
)
