package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.MemorizationDto
import com.valtevex.valtevex.shared.model.MemorizationFilter
import com.valtevex.valtevex.shared.model.MemorizationSortBy
import com.valtevex.valtevex.shared.model.PaginatedResponse
import com.valtevex.valtevex.shared.model.PaginationInfo
import com.valtevex.valtevex.shared.model.PaginationRequest
import com.valtevex.valtevex.shared.model.SubmissionType
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import java.util.concurrent.CancellationException

/**
 * Reads memorization rows from the Supabase "memorizations" table. Failures come back as
 * Result.failure rather than as thrown exceptions.
 */
class MemorizationRepositoryImpl : MemorizationRepository {
    private val supabaseClient: SupabaseClient = SupabaseConfig.client


    override suspend fun getMemorizationsByCategory(
        studentId: String,
        category: SubmissionType
    ): Result<List<Memorization>> {
        return try {
            println("🔄 Fetching memorizations by category for student: $studentId, category: ${category.name}")

            val memorizations = supabaseClient.from("memorizations")
                .select {
                    filter {
                        eq("student_id", studentId)
                        // Categories are matched by the lowercased enum name, so SubmissionType
                        // entries must match the stored values once lowercased.
                        eq("category", category.name.lowercase())
                    }
                }
                .decodeList<MemorizationDto>()
                .sortedWith(MemorizationComparator())
                .map { it.toDomain() }

            println("✅ Found ${memorizations.size} memorization(s) for category ${category.name}")
            Result.success(memorizations)
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to get memorizations by category - ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getMemorizationsByClassroomPaginated(
        classroomId: String,
        pagination: PaginationRequest,
        filter: MemorizationFilter
    ): Result<PaginatedResponse<Memorization>> {
        return try {
            println("🔄 Fetching paginated memorizations for classroom: $classroomId, page: ${pagination.page}, limit: ${pagination.limit}")

            val offset = pagination.getOffset()
            // range() is inclusive at both ends. For example, offset 20 with limit 10 gives end
            // 29, which returns rows 20 through 29.
            val end = offset + pagination.limit - 1

            // Get total count with filters
            val countResponse = supabaseClient.from("memorizations")
                .select(columns = Columns.raw("""
                    id,
                    student:students!inner(classroom_id)
                """.trimIndent())) {
                    // The !inner join drops memorizations that have no matching student row, so
                    // students.classroom_id can filter by classroom. These filters must stay
                    // identical to the page query below, or the total and the pages will disagree.
                    filter {
                        eq("students.classroom_id", classroomId)
                        filter.category?.let { eq("category", it.name.lowercase()) }
                        filter.submissionEntry?.let { eq("submission_entry", it.name.lowercase()) }
                        filter.startDate?.let { gte("created_at", it) }
                        filter.endDate?.let { lte("created_at", it) }
                    }
                }
                .decodeList<CountDto>()

            // The total is the size of the full filtered list of ids, so the whole filtered set is
            // fetched just to count it.
            val totalCount = countResponse.size
            println("📊 Total count: $totalCount")

            // Fetch memorizations
            val memorizations = supabaseClient.from("memorizations")
                .select(columns = Columns.raw("""
                    *,
                    student:students!inner(
                        student_id,
                        name,
                        classroom_id,
                        created_at
                    )
                """.trimIndent())) {
                    filter {
                        eq("students.classroom_id", classroomId)
                        filter.category?.let { eq("category", it.name.lowercase()) }
                        filter.submissionEntry?.let { eq("submission_entry", it.name.lowercase()) }
                        filter.startDate?.let { gte("created_at", it) }
                        filter.endDate?.let { lte("created_at", it) }
                    }
                    // The when covers every MemorizationSortBy value, so adding a sort option will
                    // not compile until it is mapped here.
                    when (filter.sortBy) {
                        MemorizationSortBy.CATEGORY_ASC -> order("category", io.github.jan.supabase.postgrest.query.Order.ASCENDING)
                        MemorizationSortBy.CATEGORY_DESC -> order("category", io.github.jan.supabase.postgrest.query.Order.DESCENDING)
                        MemorizationSortBy.DATE_ASC -> order("created_at", io.github.jan.supabase.postgrest.query.Order.ASCENDING)
                        MemorizationSortBy.DATE_DESC -> order("created_at", io.github.jan.supabase.postgrest.query.Order.DESCENDING)
                        MemorizationSortBy.SUBMISSION_ENTRY_ASC -> order("submission_entry", io.github.jan.supabase.postgrest.query.Order.ASCENDING)
                        MemorizationSortBy.SUBMISSION_ENTRY_DESC -> order("submission_entry", io.github.jan.supabase.postgrest.query.Order.DESCENDING)
                    }
                    range(offset, end)
                }
                .decodeList<MemorizationDto>()

            val paginationInfo = PaginationInfo.create(pagination.page, totalCount, pagination.limit)

            println("✅ Fetched ${memorizations.size} memorizations for classroom (page ${pagination.page}/${paginationInfo.totalPages})")

            Result.success(
                PaginatedResponse(
                    data = memorizations.map { it.toDomain() },
                    pagination = paginationInfo
                )
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation propagates instead of being
            // reported as a failed Result.
            throw e
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to get paginated memorizations by classroom - ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

}
