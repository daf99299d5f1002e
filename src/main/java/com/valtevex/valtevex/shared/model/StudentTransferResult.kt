/*
 * Holds a student transfer's outcome: moved versus requested counts, errors, and both classrooms'
 * details.
 */
package com.valtevex.valtevex.shared.model

data class StudentTransferResult(
    val success: Boolean,
    val transferredCount: Int,
    val totalRequested: Int,
    val errors: List<TransferError>,
    val sourceClassroom: TransferClassroomInfo,
    val destinationClassroom: TransferClassroomInfo,
    val isGroupTransfer: Boolean
)
