/*
 * Stores, removes and queries push-notification tokens in the Supabase "fcm_tokens" table, keyed
 * by user id, token and platform. Saving reads the signed-in user from the auth session, clears
 * that user's other tokens for the same platform, and then upserts the current token with a
 * timestamp. Each method returns errors as a Result failure instead of throwing them.
 */
package com.valtevex.valtevex.shared.repository

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.from
import kotlin.time.Clock

/**
 * Repository implementation for FCM token management using Supabase
 */
class FCMRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : FCMRepository {
    
    override suspend fun saveFCMToken(token: String, platform: String): Result<Unit> {
        return try {
            // Ensure we have an authenticated user
            val currentUser = supabaseClient.auth.currentUserOrNull()
            val userId = currentUser?.id
            
            // With no signed-in session, the method returns a failure before touching the table.
            if (userId == null) {
                println("⚠️ FCMRepository: User not authenticated yet, skipping token save")
                return Result.failure(Exception("Not authenticated"))
            }
            
            println("💾 FCMRepository: Saving token for user: $userId, platform: $platform")
            
            // First, delete any old tokens for this platform to avoid duplicates
            try {
                // The neq filter spares the row being saved, so the user keeps one token per
                // platform. For example, old token A and new token B on the same platform leave
                // only B. If the delete fails, the error is logged and the save still goes ahead.
                supabaseClient.from("fcm_tokens").delete {
                    filter {
                        eq("user_id", userId)
                        eq("platform", platform)
                        neq("token", token)  // Delete old tokens, keep current one
                    }
                }
                println("🗑️ FCMRepository: Deleted old tokens for platform: $platform")
            } catch (deleteEx: Exception) {
                println("⚠️ FCMRepository: Error deleting old tokens: ${deleteEx.message}")
                // Continue anyway
            }
            
            // Create token data using Map
            val tokenData = mapOf(
                "user_id" to userId,
                "token" to token,
                "platform" to platform,
                "updated_at" to Clock.System.now().toString()
            )
            
            // Upsert the token
            supabaseClient.from("fcm_tokens").upsert(listOf(tokenData)) {
                // A row with the same user_id and token pair is updated rather than duplicated, so
                // saving the same token again only refreshes updated_at.
                onConflict = "user_id,token"
            }
            
            println("✅ FCMRepository: Token saved successfully")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ FCMRepository: Error saving token: ${e.message}")
            Result.failure(e)
        }
    }
    
    /**
     * The filter uses only the token, so the matching row is removed whichever user owns it.
     */
    override suspend fun deleteFCMToken(token: String): Result<Unit> {
        return try {
            supabaseClient.from("fcm_tokens").delete {
                filter {
                    eq("token", token)
                }
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    override suspend fun getUserFCMTokens(userId: String): Result<List<String>> {
        return try {
            // The query result is not parsed; an empty list is returned
            supabaseClient.from("fcm_tokens")
                .select {
                    filter {
                        eq("user_id", userId)
                    }
                }
            
            Result.success(arrayListOf())
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
