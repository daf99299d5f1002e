/*
 * Three outcomes; the first two carry a UserMode, Error carries a message.
 */
package com.valtevex.valtevex.shared.model

sealed class ProfileCheckResult {
    data class ProfileExists(val mode: UserMode) : ProfileCheckResult()
    data class NeedsCreation(val mode: UserMode) : ProfileCheckResult()
    data class Error(val message: String) : ProfileCheckResult()
}
