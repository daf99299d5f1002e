package com.valtevex.valtevex.shared.model

// ==================== Student Transfer DTOs ====================
data class StudentTransferRequest(
    val studentIds: List<String>,
    val sourceClassroomId: String,
    val sourceGroupId: String,
    val destinationClassroomId: String,
    val destinationGroupId: String,
    val destinationType: TransferDestinationType,
    val invitationCode: String? = null,
    val transferOptions: TransferOptions,
    val initiatedBy: String
)
