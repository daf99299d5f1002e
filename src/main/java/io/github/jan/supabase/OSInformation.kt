/*
 * Exposes the OS name and version as CURRENT, computed lazily once; a failure yields null instead
 * of throwing.
 */
package io.github.jan.supabase

import io.github.jan.supabase.logging.LogLevel

internal data class OSInformation(val name: String, val version: String) {
    companion object {
        val CURRENT by lazy {
            try {
                getOSInformation()
            } catch(e: Exception) {
                val logger = SupabaseClient.LOGGER
                // Logs only if ERROR meets the configured level, or the default level when none is
                // set.
                if (LogLevel.ERROR >= (logger.level ?: SupabaseClient.DEFAULT_LOG_LEVEL)) {
                    logger.log(LogLevel.ERROR, e, "Failed to get OS information, please report this issue")
                }
                null
            }
        }
    }
}
