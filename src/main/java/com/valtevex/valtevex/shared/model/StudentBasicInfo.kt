/*
 * Holds a student's identity, optional ksid and status, and a selection flag.
 */
package com.valtevex.valtevex.shared.model

data class StudentBasicInfo(
    val studentId: String,
    val studentName: String,
    val ksid: String?,
    val status: String?,
    val isSelected: Boolean = false
)
