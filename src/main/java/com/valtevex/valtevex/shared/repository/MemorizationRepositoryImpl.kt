package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CompletedZiyadah
import com.valtevex.valtevex.shared.model.CreateCompletedZiyadahRequest
import com.valtevex.valtevex.shared.model.CreateMemorizationRequest
import com.valtevex.valtevex.shared.model.GroupAchievement
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.MemorizationDto
import com.valtevex.valtevex.shared.model.MemorizationLog
import com.valtevex.valtevex.shared.model.SubmissionType
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlin.time.Clock

class MemorizationRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val photoRepository: StudentPhotoRepository
) : MemorizationRepository {

    // Group achievements with the time (ms) they were cached, keyed by group
    private val groupAchievementCache = mutableMapOf<String, Pair<GroupAchievement, Long>>()
    /**
     * 300000 ms is 5 × 60 × 1000, so a cached achievement is meant to count as fresh for five
     * minutes after it was stored.
     */
    private val GROUP_ACHIEVEMENT_CACHE_TTL = 300000L // 5 minutes

    override suspend fun calculateMemorizationStats(
        studentId: String,
        year: Int,
        month: Int
    ): Result<MemorizationLog> {
        return Result.failure(Exception("Not implemented yet"))
    }

    override suspend fun checkZiyadahCompletionInRange(
        studentId: String,
        startJuz: Int,
        startPageOrder: Int,
        endJuz: Int,
        endPageOrder: Int
    ): Result<Set<Pair<Int, Int>>> {
        try {
            println("🔄 Checking ziyadah completion in range for student: $studentId")
            println("📖 Range: Juz $startJuz Page $startPageOrder to Juz $endJuz Page $endPageOrder")

            // Only student and category are filtered on the server. Every ziyadah row for the
            // student is fetched, and the range check runs locally afterwards.
            val response = supabaseClient.from("memorizations")
                .select {
                    filter {
                        eq("student_id", studentId)
                        eq("category", "ziyadah")
                        // The field column contains the juz number and value contains the page order
                    }
                }

            val memorizationDtos = response.decodeList<MemorizationDto>()

            // Extract juz and page_order pairs that exist in database
            val allCompletedPages = memorizationDtos.mapNotNull { memo ->
                val juzValue = memo.field?.toIntOrNull()
                val pageOrderValue = memo.value?.toIntOrNull()
                if (juzValue != null && pageOrderValue != null) {
                    Pair(juzValue, pageOrderValue)
                } else {
                    println("⚠️ Invalid ziyadah data: field=${memo.field}, value=${memo.value}")
                    null
                }
            }

            // Filter pages that fall within the specified range
            val completedPages = allCompletedPages.filter { (juz, pageOrder) ->
                isInRange(juz, pageOrder, startJuz, startPageOrder, endJuz, endPageOrder)
            }.toSet()

            // Duplicate rows for the same juz and page are counted once, because the pairs were
            // collected into a set.
            println("✅ Found ${completedPages.size} completed ziyadah pages in range:")
            completedPages.forEach { (juz, pageOrder) ->
                println("   📋 Juz $juz, Page Order $pageOrder")
            }

            return Result.success(completedPages)

        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to check ziyadah completion in range - ${e.message}")
            // Errors are returned as a failed Result rather than thrown, so callers must check it.
            return Result.failure(e)
        }
    }


    override fun clearGroupCaches(groupId: String) {
        // Every key that starts with groupId is removed, so all entries cached for the group under
        // keys with extra suffixes go in one call.
        val keysToRemove = groupAchievementCache.keys.filter { it.startsWith(groupId) }
        keysToRemove.forEach { groupAchievementCache.remove(it) }

        invalidateGroupBreakdownCache(groupId)
        println("🗑️ MemorizationRepository: Cleared all local caches for group $groupId (${keysToRemove.size} entries)")
    }

    override suspend fun createCompletedZiyadah(
        request: CreateCompletedZiyadahRequest
    ): Result<CompletedZiyadah> {
        return Result.failure(Exception("Not implemented yet"))
    }

    override suspend fun createMemorization(request: CreateMemorizationRequest): Result<Memorization> {
        return try {
            println("🔄 Creating memorization for student: ${request.student_id}")

            supabaseClient.from("memorizations")
                .insert(listOf(request))

            // No return value - just throw exception on failure
            println("✅ Memorization created successfully: ${request.memorization_id}")

            // This object is built locally because the insert returns no row. So id stays null,
            // both timestamps come from this device's clock rather than the database, and an
            // unrecognised category or submission entry becomes null instead of failing.
            val createdMemorization = Memorization(
                id = null,
                memorization_id = request.memorization_id,
                student_id = request.student_id,
                category = when(request.category.lowercase()) {
                    "ziyadah" -> SubmissionType.ZIYADAH
                    "murojaah" -> SubmissionType.MUROJAAH
                    else -> null
                },
                submission_entry = request.submission_entry?.lowercase()?.let { entry ->
                    when(entry) {
                        "juz" -> com.valtevex.valtevex.shared.model.SubmissionEntry.JUZ
                        "ayat" -> com.valtevex.valtevex.shared.model.SubmissionEntry.AYAT
                        "page" -> com.valtevex.valtevex.shared.model.SubmissionEntry.PAGE
                        else -> null
                    }
                },
                field = request.field,
                value = request.value,
                reciting_score = request.reciting_score,
                memorizing_score = request.memorizing_score,
                created_at = Clock.System.now(),
                updated_at = Clock.System.now()
            )

            Result.success(createdMemorization)

        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to create memorization - ${e.message}")
            // This only adds logging. The same failure is returned either way.
            if (e.message?.contains("JSON input") == true) {
                println("JSON input: ${e.message}")
            }
            Result.failure(e)
        }
    }

}
