/*
 * Pairs a warning message with its WarningSeverity level for transfer checks.
 */
package com.valtevex.valtevex.shared.model

data class TransferWarning(
    val message: String,
    val severity: WarningSeverity
)
