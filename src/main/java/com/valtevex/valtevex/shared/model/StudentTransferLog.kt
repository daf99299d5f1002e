/*
 * Holds one completed student transfer with display names already resolved.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant

/**
 * Only the group names are nullable; every other name is required.
 */
data class StudentTransferLog(
    val logId: String,
    val studentId: String,
    val studentName: String,
    val sourceClassroomName: String,
    val destinationClassroomName: String,
    val sourceGroupName: String?,
    val destinationGroupName: String?,
    val initiatedByName: String,
    val transferredAt: Instant,
    val transferOptions: TransferOptions
)
