/*
 * Records one student whose transfer failed, together with the reason.
 */
package com.valtevex.valtevex.shared.model

data class TransferError(
    val studentId: String,
    val studentName: String,
    val reason: TransferErrorReason
)
