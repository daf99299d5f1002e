/*
 * Runs a dashboard search for a user by calling the search_educator_dashboard database function
 * through the Supabase Postgrest client and decoding each returned row into a SearchResult, with
 * the list or any exception wrapped in a Result.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.SearchResult
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Implementation of SearchRepository using Supabase RPC function.
 */
class SearchRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : SearchRepository {
    
    override suspend fun searchDashboard(
        userId: String,
        query: String,
        limit: Int
    ): Result<List<SearchResult>> {
        return try {
            // Don't search if query is too short
            if (query.isBlank() || query.length < 2) {
                // Blank queries and queries under two characters return an empty success without a
                // network call.
                return Result.success(emptyList())
            }
            
            println("🔍 SearchRepository: Searching for '$query' (user: $userId)")
            
            val results = supabaseClient.postgrest
                .rpc("search_educator_dashboard", buildJsonObject {
                    put("p_user_id", userId)
                    // The length check above uses the untrimmed query, so " a " (length 3) passes
                    // it and is sent as "a".
                    put("p_query", query.trim())
                    put("p_limit", limit)
                })
                .decodeList<SearchResult>()
            
            println("✅ SearchRepository: Found ${results.size} results")
            Result.success(results)
            
        } catch (e: Exception) {
            // Exceptions raised by the call or by decoding reach the caller as Result.failure
            // rather than being thrown.
            println("❌ SearchRepository: Failed to search - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }
}
