package com.valtevex.valtevex.shared.model

/**
 * Complete student detail data combining student info with optional relationships
 */
data class StudentDetailData(
    val studentId: String,
    val name: String,
    val ksid: String?,
    val gender: String?,
    val address: String?,
    val totalMemorizations: Long?,
    val latestMemorizationStatus: String?,
    val status: String?,
    val classroom: ClassroomInfo?,
    val teacher: TeacherInfo?,
    val group: StudentTeamInfo?,
)
