/*
 * Bundles a validation verdict with its errors and warnings; isValid is set on its own and is not
 * derived from the error list.
 */
package com.valtevex.valtevex.shared.model

data class ProfileValidationResult(
    val isValid: Boolean,
    val errors: List<String> = emptyList(),
    val warnings: List<String> = emptyList()
) {
    fun hasErrors() = errors.isNotEmpty()
    fun hasWarnings() = warnings.isNotEmpty()
}
