package com.valtevex.valtevex.shared.model

fun ActivityType.getDisplayName(): String = when(this) {
    ActivityType.MEMORIZATION -> "Hafalan"
    ActivityType.ATTENDANCE -> "Kehadiran"
    ActivityType.READING -> "Sesi Bacaan"
    ActivityType.ASSIGNMENT -> "Tugas"
}

fun StudentActiveAssignment.isOverdue(): Boolean {
    return status == "overdue" || (daysRemaining != null && daysRemaining < 0)
}

/**
 * Negative daysRemaining also passes, so overdue assignments count as urgent too.
 */
fun StudentActiveAssignment.isUrgent(): Boolean {
    return daysRemaining != null && daysRemaining <= 3
}
