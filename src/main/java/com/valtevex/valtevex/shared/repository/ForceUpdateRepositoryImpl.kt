/*
 * Decides whether the running app version must be upgraded, using rules stored in the Supabase
 * "force_update" table, and turns the chosen rule into a ForceUpdate. checkForUpdate fetches the
 * rows, keeps the active ones for the given platform or "all", and prefers a platform-specific
 * rule over an "all" rule. It then uses compareVersions to test the current version against that
 * rule's minimum. The isLoading and error flows are shared state that each call resets and sets
 * again. clearError lets callers empty the error between calls.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ForceUpdate
import com.valtevex.valtevex.shared.model.ForceUpdateDto
import com.valtevex.valtevex.shared.model.UpdateUrgency

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ForceUpdateRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : ForceUpdateRepository {
    
    private val _isLoading = MutableStateFlow(false)
    override val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    private val _error = MutableStateFlow<String?>(null)
    override val error: StateFlow<String?> = _error.asStateFlow()
    
    override suspend fun checkForUpdate(platform: String, currentVersion: String): Result<ForceUpdate?> {
        return try {
            // Both flows are reset at the start, so an error message from an earlier failed call
            // does not linger through a later check.
            _isLoading.value = true
            _error.value = null
            
            println("\ud83c\udf10 ForceUpdateRepository: Checking for update - platform: $platform, version: $currentVersion")
            
            // Every row's listed columns are fetched, and filtering by is_active and platform
            // happens in memory. The sort is stable, so rules within the same platform group keep
            // the order the response gave them.
            val response = supabaseClient
                .from("force_update")
                .select(Columns.raw("""
                    id,
                    platform,
                    minimum_version,
                    latest_version,
                    update_urgency,
                    title,
                    message,
                    update_button_text,
                    dismiss_button_text,
                    can_dismiss,
                    store_url_android,
                    store_url_ios,
                    is_active
                """.trimIndent()))
                .decodeList<ForceUpdateDto>()
            
            // Filter for active rules and matching platform
            val relevantUpdates = response
                .filter { it.is_active }
                .filter { it.platform == platform || it.platform == "all" }
                .sortedBy { if (it.platform == platform) 0 else 1 } // Platform-specific first
            
            // Take the highest-priority rule
            val applicableUpdate = relevantUpdates.firstOrNull()
            
            // Check if current version is below minimum required version
            val result = if (applicableUpdate != null &&
                compareVersions(currentVersion, applicableUpdate.minimum_version) < 0
            ) {
                // A platform other than "android" or "ios" falls back to the Android URL. A
                // missing URL becomes an empty string rather than null.
                val storeUrl = when (platform) {
                    "android" -> applicableUpdate.store_url_android ?: ""
                    "ios" -> applicableUpdate.store_url_ios ?: ""
                    else -> applicableUpdate.store_url_android ?: ""
                }
                
                ForceUpdate(
                    id = applicableUpdate.id,
                    platform = applicableUpdate.platform,
                    minimumVersion = applicableUpdate.minimum_version,
                    latestVersion = applicableUpdate.latest_version,
                    updateUrgency = UpdateUrgency.fromString(applicableUpdate.update_urgency),
                    title = applicableUpdate.title,
                    message = applicableUpdate.message,
                    updateButtonText = applicableUpdate.update_button_text,
                    dismissButtonText = applicableUpdate.dismiss_button_text,
                    canDismiss = applicableUpdate.can_dismiss,
                    storeUrl = storeUrl,
                    needsUpdate = true
                )
            } else {
                // A null result means either no rule matched or the version is not below the
                // minimum. For example, current "2.1" against minimum "2.1.0" compares equal, so
                // no update is reported.
                null
            }
            
            // Loading is cleared on success here, and the catch block clears it again for any
            // caught exception.
            _isLoading.value = false
            
            if (result != null) {
                println("\u2705 ForceUpdateRepository: Update required - ${result.updateUrgency}")
                println("   Current: $currentVersion, Minimum: ${result.minimumVersion}, Latest: ${result.latestVersion}")
            } else {
                println("\u2705 ForceUpdateRepository: No update required")
            }
            
            Result.success(result)
        } catch (e: Exception) {
            _isLoading.value = false
            // If the exception carries no message, the fixed fallback text is published instead.
            _error.value = e.message ?: "Failed to check for update"
            println("\u274c ForceUpdateRepository: Failed - ${e.message}")
            // On failure, callers get the exception in the Result and also a readable message in
            // the error flow.
            Result.failure(e)
        }
    }
    
    // Compares dotted version strings part by part as numbers; non-numeric parts count as 0
    private fun compareVersions(a: String, b: String): Int {
        val left = a.split(".")
        val right = b.split(".")
        // The loop runs to the longer list's length, and a missing part counts as 0. For example,
        // "1.2" vs "1.10" compares 2 against 10 and returns a negative value, while "1.2" vs
        // "1.2.0" returns 0.
        for (i in 0 until maxOf(left.size, right.size)) {
            val l = left.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val r = right.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            // The first differing part decides the result, so later parts are never examined.
            if (l != r) return l.compareTo(r)
        }
        return 0
    }
    
    /**
     * Only the error flow is reset here; isLoading is left as it is.
     */
    override fun clearError() {
        _error.value = null
    }
}
