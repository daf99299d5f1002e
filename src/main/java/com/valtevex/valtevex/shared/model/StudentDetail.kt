package com.valtevex.valtevex.shared.model

import kotlin.time.Instant

/**
 * Convert StudentDetailRpcResponse to StudentDetailData
 */
fun StudentDetailRpcResponse.toDomain() = StudentDetailData(
    studentId = student_id,
    name = name,
    ksid = ksid,
    gender = gender,
    address = address,
    totalMemorizations = total_memorizations,
    latestMemorizationStatus = latest_memorization_status,
    status = status,
    classroom = classroom?.let { ClassroomInfo(it.classroom_id, it.name, it.description, it.total_students, it.educator_name, submissionTarget = it.submission_target) },
    teacher = teacher?.let { TeacherInfo(it.user_id, it.name, it.email) },
    group = group?.let { StudentTeamInfo(it.group_id, it.group_name, it.description, it.total_classrooms, it.classroom_name, it.submission_point_target) },
)

/**
 * Convert StudentDetailData to Student domain model
 */
fun StudentDetailData.toStudent() = Student(
    studentId = studentId,
    name = name,
    ksid = ksid,
    gender =
        when (gender?.lowercase()) {
            "laki-laki", "male" -> StudentGender.MALE
            "perempuan", "female" -> StudentGender.FEMALE
            else -> null
        },
    address = address,
    totalMemorizations = totalMemorizations,
    latestMemorizationStatus = latestMemorizationStatus,
    classroomId = classroom?.classroomId,
    status = StudentStatus.fromDbValue(status),
    createdAt = Instant.DISTANT_PAST,
    // Other fields will use defaults from Student class
)
