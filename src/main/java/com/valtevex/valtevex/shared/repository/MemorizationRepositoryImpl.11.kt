package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.MemorizationDto
import com.valtevex.valtevex.shared.model.MemorizationFilter

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from

import java.util.concurrent.CancellationException

class MemorizationRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MemorizationRepository {

    companion object {
        private const val TABLE_NAME = "memorizations"
    }

    // =========================================================================
    // Student-scoped reads
    // =========================================================================

    override suspend fun getMemorizationsByStudent(studentId: String): Result<List<Memorization>> =
        try {
            println("🔄 Fetching latest memorization for student: $studentId")

            val response = supabaseClient.from(TABLE_NAME)
                .select {
                    filter { eq("student_id", studentId) }
                }
            val data = response.decodeList<MemorizationDto>()
                .sortedWith(MemorizationComparator())
            val memorizations = data.map { it.toDomain() }

            Result.success(memorizations)
        } catch (c: CancellationException) {
            throw c
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to get memorizations by student - ${e.message}")
            Result.failure(e)
        }

    /**
     * Returns the total count of memorizations for a student that match [filter].
     */
    override suspend fun getMemorizationsCount(
        studentId: String,
        filter: MemorizationFilter
    ): Result<Int> = try {
        println("🔄 Counting memorizations for student: $studentId")

        val response = supabaseClient.from(TABLE_NAME)
            .select {
                filter {
                    eq("student_id", studentId)
                    // The enum name is lowercased to compare against the column's stored text. A
                    // null filter field adds no condition.
                    filter.category?.let { eq("category", it.name.lowercase()) }
                    filter.submissionEntry?.let { eq("submission_entry", it.name.lowercase()) }
                    // Both date bounds are inclusive. Either may be null, which leaves that side
                    // open.
                    filter.startDate?.let { gte("created_at", it) }
                    filter.endDate?.let { lte("created_at", it) }
                }
            }
        // The count is the number of decoded rows, so every matching row is fetched. No match
        // gives zero as a success.
        val count = response.decodeList<MemorizationDto>().size

        println("✅ Total memorizations count: $count")
        Result.success(count)
    } catch (e: Exception) {
        println("❌ MemorizationRepository: Failed to count memorizations - ${e.message}")
        Result.failure(e)
    }


}
