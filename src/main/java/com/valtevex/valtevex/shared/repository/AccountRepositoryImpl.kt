/*
 * Deletes the signed-in user's account. It takes the user id from AuthManager and deletes that
 * user's rows from a fixed list of Supabase tables, one request after another. It then calls the
 * delete_auth_user RPC, clears cached values in UserPreferences and signs out. The outcome is
 * reported as a Result, and progress is printed to the console.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.preferences.UserPreferences
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest

/**
 * Implementation of AccountRepository
 */
class AccountRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val authManager: AuthManager,
    private val userPreferences: UserPreferences
) : AccountRepository {

    /**
     * Returns success only if every table delete, every preference clear and the sign-out finish
     * without throwing. Any exception from those steps becomes Result.failure through the outer
     * catch. A failed or refused RPC call does not change the result.
     */
    override suspend fun deleteAccount(): Result<Unit> {
        return try {
            // Get user ID from current session
            val userId = authManager.getCurrentUserInfo()?.id
            
            // A missing session or user gives a failure before any remote call. The return leaves
            // the whole function, so no table is touched.
            if (userId == null) {
                println("❌ AccountRepository: No user ID found")
                return Result.failure(Exception("User not authenticated"))
            }

            println("🗑️ AccountRepository: Starting account deletion for user: $userId")

            // Delete from educator_profiles; related data is removed by CASCADE
            supabaseClient.from("educator_profiles").delete {
                // The filter limits the delete to rows whose user_id equals the current id. Later
                // tables match the same id against their own column, such as educator_id,
                // sender_id or created_by.
                filter { eq("user_id", userId) }
            }
            println("✅ Deleted educator profile (CASCADE deleted all related data)")

            // Delete from parent_profiles
            supabaseClient.from("parent_profiles").delete {
                filter { eq("user_id", userId) }
            }
            println("✅ Deleted parent profile")

            // Delete student photos that reference this user as educator
            supabaseClient.from("student_photos").delete {
                filter { eq("educator_id", userId) }
            }

            // Delete group member join requests
            supabaseClient.from("group_member_join_requests").delete {
                filter { eq("requested_by_user_id", userId) }
            }

            // Delete classroom join requests
            supabaseClient.from("classroom_join_requests").delete {
                filter { eq("requested_by_user_id", userId) }
            }

            // Delete group chat messages by this user
            supabaseClient.from("group_chat_messages").delete {
                filter { eq("sender_id", userId) }
            }

            // Delete chat read receipts
            supabaseClient.from("chat_read_receipts").delete {
                filter { eq("user_id", userId) }
            }

            // Delete subscriptions created by this user
            supabaseClient.from("subscriptions").delete {
                filter { eq("created_by", userId) }
            }

            // Delete payment transactions made by this user
            supabaseClient.from("payment_transactions").delete {
                filter { eq("user_id", userId) }
            }

            // Delete migration logs
            supabaseClient.from("migration_logs").delete {
                filter { eq("new_user_id", userId) }
            }

            println("✅ AccountRepository: Account deleted successfully")

            // Delete the auth.users record through an RPC; failures here are only logged
            println("🔄 AccountRepository: Calling delete_auth_user RPC...")
            
            // This inner try catches failures of the RPC call itself, so they never reach the
            // outer catch. Cache clearing and sign-out still run afterwards.
            try {
                val response = supabaseClient.postgrest.rpc("delete_auth_user")
                val responseData = response.data
                println("📋 AccountRepository: RPC Response = $responseData")
                
                // The check is a plain text search of the raw response, not JSON parsing. For
                // example, {"success":true} and {"success": true} take the success branch.
                // {"success":  true} (two spaces) or {"success":false} take the else branch.
                if (responseData.contains("\"success\":true") || responseData.contains("\"success\": true")) {
                    println("✅ AccountRepository: User deleted from auth.users")
                } else {
                    println("⚠️ AccountRepository: Failed to delete from auth.users")
                    println("   - Response: $responseData")
                }
            } catch (e: Exception) {
                println("❌ AccountRepository: Exception calling delete_auth_user RPC")
                println("   - Error: ${e.message}")
                println("   - Type: ${e::class.simpleName}")
                e.printStackTrace()
            }
            
            // Clear any local cache
            userPreferences.clearUserMode()
            userPreferences.clearCachedAgenda()
            userPreferences.clearLastSelectedStudentId()
            userPreferences.clearSavedGoogleAccounts()
            userPreferences.clearLocalSubscription()
            println("💾 AccountRepository: Local cache cleared")
            
            // Sign out from Supabase
            authManager.signOut()
            println("🚪 AccountRepository: User signed out")
            
            println("⚠️ Note: User auth record should be cleaned up by Supabase CASCADE or admin")

            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ AccountRepository: Exception - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }
}
