package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.GroupAchievement
import com.valtevex.valtevex.shared.model.GroupBreakdown
import com.valtevex.valtevex.shared.model.GroupClassroomSummary
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.minutes
import kotlinx.serialization.Serializable

class MemorizationRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MemorizationRepository {

    // Cache: Pair<GroupAchievement, timestamp>
    private val groupAchievementCache = mutableMapOf<String, Pair<GroupAchievement, Long>>()

    override suspend fun getGroupAchievement(groupId: String, year: Int?, month: Int?, targetPoints: Int): Result<GroupAchievement> {
        return try {
            val currentTime = kotlin.time.Clock.System.now().toEpochMilliseconds()
            // Null year or month fall back to 2025 and 11, both here and in the params below. A
            // null call and an explicit 2025/11 call therefore share one entry, e.g.
            // "g1-2025-11-100".
            val cacheKey = "${groupId}-${year ?: 2025}-${month ?: 11}-${targetPoints}"

            // Check cache first
            groupAchievementCache[cacheKey]?.let { (cached, timestamp) ->
                val cacheAge = currentTime - timestamp
                // currentTime is read before the RPC, so an entry's age counts from the start of
                // its fetch. Expired entries are never removed, only overwritten by the next
                // successful fetch.
                if (cacheAge < GROUP_ACHIEVEMENT_CACHE_TTL) {
                    println("✅ Repository: Using cached group achievement for $cacheKey")
                    // This returns from getGroupAchievement itself, not just from the let block.
                    return Result.success(cached)
                }
            }

            // Fetch from Supabase RPC if not cached
            println("🔄 Repository: Fetching group achievement from Supabase...")

            // RPC arguments of get_group_achievement_percentage
            @Serializable
            data class Params(
                val p_group_id: String,
                val p_year: Int,
                val p_month: Int,
                val p_target_points: Int
            )

            // Property names are sent as the RPC's argument names, so they must match the SQL
            // function's parameter names exactly.
            val params = Params(
                p_group_id = groupId,
                p_year = year ?: 2025,
                p_month = month ?: 11,
                p_target_points = targetPoints
            )

            val result = supabaseClient.postgrest.rpc("get_group_achievement_percentage", params)
            val achievementData = result.decodeAs<GroupAchievement>()

            // Cache the result
            groupAchievementCache[cacheKey] = Pair(achievementData, currentTime)

            println("✅ Repository: Group achievement loaded (${achievementData.achievementPercentage}%)")
            Result.success(achievementData)
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not turned into Result.failure by the
            // catch below.
            throw e // Rethrow to propagate cancellation
        } catch (e: Exception) {
            println("❌ Repository: Failed to get group achievement: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getGroupBreakdown(groupId: String, year: Int, month: Int): Result<GroupBreakdown> {
        return try {
            // Check cache first - instant return if cached
            val cacheKey = CacheKeys.groupBreakdown(groupId, year, month)
            // If a non-null entry of another type sits under this key, the cast throws and the
            // call returns a failure.
            val cachedBreakdown = CacheManager.get(cacheKey) as GroupBreakdown?

            if (cachedBreakdown != null) {
                println("✅ Repository: Using cached group breakdown for $year-$month")
                return Result.success(cachedBreakdown)
            }

            // If not cached, fetch from server
            println("🔄 Repository: Fetching group breakdown from Supabase for $year-$month...")

            // RPC arguments of get_group_breakdown
            @Serializable
            data class Params(
                val p_group_id: String,
                val p_year: Int,
                val p_month: Int
            )

            val params = Params(
                p_group_id = groupId,
                p_year = year,
                p_month = month
            )

            val result = supabaseClient.postgrest.rpc("get_group_breakdown", params)
            val breakdown = result.decodeAs<GroupBreakdown>()

            // Cache the result for future instant retrieval (5 minute TTL)
            CacheManager.put(cacheKey, breakdown, ttl = 5.minutes)

            println("✅ Repository: Group breakdown loaded and cached for $year-$month")
            Result.success(breakdown)
        } catch (e: CancellationException) {
            throw e // Rethrow to propagate cancellation
        } catch (e: Exception) {
            println("❌ Repository: Failed to get group breakdown: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * This has no cache, so every call goes to the server.
     */
    override suspend fun getGroupClassroomsSummary(groupId: String, year: Int, month: Int): Result<List<GroupClassroomSummary>> {
        return try {
            println("🔄 Repository: Fetching classrooms summary...")

            // RPC arguments of get_group_classrooms_summary
            @Serializable
            data class Params(
                val p_group_id: String,
                val p_year: Int,
                val p_month: Int
            )

            val params = Params(p_group_id = groupId, p_year = year, p_month = month)
            val result = supabaseClient.postgrest.rpc("get_group_classrooms_summary", params)
            val classrooms = result.decodeAs<List<GroupClassroomSummary>>()
            println("✅ Repository: Loaded ${classrooms.size} classrooms")
            Result.success(classrooms)
        } catch (e: CancellationException) {
            throw e // Rethrow to propagate cancellation
        } catch (e: Exception) {
            println("❌ Repository: Failed to get classrooms summary: ${e.message}")
            // Unlike the other methods, this one does not print the stack trace.
            Result.failure(e)
        }
    }

}
