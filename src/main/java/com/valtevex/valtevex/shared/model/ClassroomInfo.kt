package com.valtevex.valtevex.shared.model

/**
 * Classroom part of a student's detail. Not serializable; ClassroomInfoDto is the wire shape.
 */
data class ClassroomInfo(
    val classroomId: String,
    val name: String,
    val description: String?,
    val totalStudents: Long?,
    val educatorName: String?,
    val educatorId: String? = null,
    val submissionTarget: Int? = null
)
