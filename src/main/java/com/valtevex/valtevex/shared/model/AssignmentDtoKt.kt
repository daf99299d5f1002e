/*
 * Converts the snake_case AssignmentDto into the Assignment domain model, copying most fields
 * one-to-one and turning four string fields into enums. Matching is case-insensitive, and an
 * unrecognised string falls back to a fixed default instead of failing. The list overload applies
 * the same conversion to each element.
 */
package com.valtevex.valtevex.shared.model

/**
 * Extension functions untuk AssignmentDto
 */

/**
 * Convert AssignmentDto to Assignment (domain model)
 */
fun AssignmentDto.toDomain(): Assignment {
    // Each string is lowercased before matching, so "Murojaah" becomes MUROJAAH. Any other value,
    // including null-like or new server values, becomes the else default: ZIYADAH, PAGES, MEDIUM
    // or ACTIVE.
    return Assignment(
        assignmentId = assignment_id,
        title = title,
        type = when (type.lowercase()) {
            "ziyadah" -> SubmissionType.ZIYADAH
            "murojaah" -> SubmissionType.MUROJAAH
            else -> SubmissionType.ZIYADAH
        },
        targetType = when (target_type.lowercase()) {
            "pages" -> TargetType.PAGES
            "ayat" -> TargetType.AYAT
            "surah" -> TargetType.SURAH
            "juz" -> TargetType.JUZ
            else -> TargetType.PAGES
        },
        targetAmount = target_amount,
        surahStart = surah_start,
        surahEnd = surah_end,
        ayatStart = ayat_start,
        ayatEnd = ayat_end,
        pageStart = page_start,
        pageEnd = page_end,
        juzNumber = juz_number,
        juzList = juz_list,
        dueDate = due_date,
        priority = when (priority.lowercase()) {
            "high" -> AssignmentPriority.HIGH
            "medium" -> AssignmentPriority.MEDIUM
            "low" -> AssignmentPriority.LOW
            else -> AssignmentPriority.MEDIUM
        },
        studentId = student_id,
        studentName = student_name,
        classroomId = classroom_id,
        classroomName = classroom_name,
        qualityTarget = quality_target,
        additionalNotes = additional_notes,
        createdBy = created_by,
        createdAt = created_at,
        updatedAt = updated_at,
        status = when (status.lowercase()) {
            "active" -> AssignmentStatus.ACTIVE
            "completed" -> AssignmentStatus.COMPLETED
            "overdue" -> AssignmentStatus.OVERDUE
            "cancelled" -> AssignmentStatus.CANCELLED
            else -> AssignmentStatus.ACTIVE
        },
        completedAt = completed_at,
        completionPercentage = completion_percentage,
        descriptiveTarget = descriptive_target
    )
}

/**
 * Batch convert list of AssignmentDto to list of Assignment
 */
fun List<AssignmentDto>.toDomain(): List<Assignment> {
    // Keeps order and size, and an empty list yields an empty list.
    return map { it.toDomain() }
}
