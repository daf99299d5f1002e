/*
 * Bundles a validity flag with the errors and warnings from checking a transfer.
 */
package com.valtevex.valtevex.shared.model

data class TransferValidationResult(
    val isValid: Boolean,
    val errors: List<TransferError>,
    val warnings: List<TransferWarning>
)
