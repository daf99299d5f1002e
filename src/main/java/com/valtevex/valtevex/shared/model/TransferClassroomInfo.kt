/*
 * Describes a classroom a student can be transferred into, with its student count; its group and
 * educator may be absent.
 */
package com.valtevex.valtevex.shared.model

data class TransferClassroomInfo(
    val classroomId: String,
    val classroomName: String,
    val groupId: String?,
    val groupName: String?,
    val totalStudents: Int,
    val educatorName: String? = null  // Educator's name
)
