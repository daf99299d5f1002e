/*
 * Prints a group's admin flag and role to standard output, and skips a null group id.
 */
package com.valtevex.valtevex.ui.providers

private suspend fun logGroupAdmin(
    groupId: String?,
    isAdmin: Boolean,
    role: String?
) {
    groupId?.let {
        println("🔐 rememberIsGroupAdmin: Group $it -> isAdmin=$isAdmin (role=$role)")
    }
}
