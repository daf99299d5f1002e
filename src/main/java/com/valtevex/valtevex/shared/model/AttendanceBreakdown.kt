package com.valtevex.valtevex.shared.model

/**
 * Per-status attendance counts.
 *
 * [total] equals [present] + [sickLeave] + [personalLeave] + [unexcused].
 */
data class AttendanceBreakdown(
    val present: Int,
    val sickLeave: Int,
    val personalLeave: Int,
    val unexcused: Int
) {
    /**
     * Recomputed on each read; not a constructor property, so equals and copy ignore it.
     */
    val total: Int get() = present + sickLeave + personalLeave + unexcused
}
