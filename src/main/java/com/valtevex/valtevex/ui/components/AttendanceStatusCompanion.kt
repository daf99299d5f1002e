/*
 * Serializable attendance categories, with TOTAL alongside the individual states.
 */
package com.valtevex.valtevex.ui.components

import kotlinx.serialization.Serializable

@Serializable
enum class AttendanceStatus {
    TOTAL, PRESENT, ABSENT, PENDING
}
