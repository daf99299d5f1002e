package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.MemorizationFilter
import com.valtevex.valtevex.shared.model.MemorizationSortBy
import com.valtevex.valtevex.shared.model.MemorizationStats
import com.valtevex.valtevex.shared.model.MemorizationWithErrorCountDto
import com.valtevex.valtevex.shared.model.PaginatedResponse
import com.valtevex.valtevex.shared.model.PaginationInfo
import com.valtevex.valtevex.shared.model.PaginationRequest
import com.valtevex.valtevex.shared.model.StudentPointsMonthV2

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.encode
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Reads memorizations from the Supabase "memorizations" table and calls two stats RPCs. Every
 * public method returns a Result and never throws an Exception.
 */
class MemorizationRepositoryImpl(
    private val supabaseClient: SupabaseClient,
) : MemorizationRepository {
    private val tableName = "memorizations"

    /**
     * Get paginated list of memorizations for a student with filters and sorting
     * Fetches all matching records from the database and sorts/paginates on Kotlin side
     */
    override suspend fun getMemorizationsPaginated(
        studentId: String,
        pagination: PaginationRequest,
        filter: MemorizationFilter,
    ): Result<PaginatedResponse<Memorization>> =
        try {
            println("🔄 Fetching paginated memorizations for student: $studentId, page: ${pagination.page}, limit: ${pagination.limit}")

            // Step 1: Fetch all matching records from database with filters (no pagination)
            val response =
                supabaseClient
                    .from(tableName)
                    .select(
                        columns =
                            Columns.raw(
                                """
                                *,
                                error_count:quran_mark_annotations!memorization_id(count)
                                """.trimIndent(),
                            ),
                    ) {
                        // Student filter (always applied)
                        filter {
                            // Every query is scoped to one student. The optional filters below are
                            // ANDed onto this one.
                            eq("student_id", studentId)
                        }

                        // Apply optional database filters
                        filter.category?.let { category ->
                            filter {
                                // The enum name is lowercased, so stored category values must be
                                // the lowercase form of the enum names.
                                eq("category", category.name.lowercase())
                            }
                        }

                        filter.submissionEntry?.let { entry ->
                            filter {
                                // Same rule as category: submission_entry values are matched
                                // against lowercased enum names.
                                eq("submission_entry", entry.name.lowercase())
                            }
                        }

                        // Optional date range filters
                        filter.startDate?.let { start ->
                            filter {
                                // gte and lte make the date range inclusive at both ends.
                                gte("created_at", start)
                            }
                        }

                        filter.endDate?.let { end ->
                            filter {
                                lte("created_at", end)
                            }
                        }
                    }.decodeList<MemorizationWithErrorCountDto>()

            // Step 2: Apply sorting on Kotlin side
            val sortedResponse =
                when (filter.sortBy) {
                    // This when is exhaustive over MemorizationSortBy, so a new sort value will
                    // not compile until it gets a branch here.
                    MemorizationSortBy.CREATED_AT_ASC -> {
                        // sortedWith is stable, so rows with equal keys keep the order the
                        // database returned.
                        response.sortedWith(compareBy { it.createdAt })
                    }
                    MemorizationSortBy.CREATED_AT_DESC -> {
                        response.sortedWith(compareByDescending { it.createdAt })
                    }
                    MemorizationSortBy.CATEGORY_ASC -> {
                        response.sortedWith(compareBy { it.category })
                    }
                    MemorizationSortBy.CATEGORY_DESC -> {
                        response.sortedWith(compareByDescending { it.category })
                    }
                    MemorizationSortBy.SUBMISSION_ENTRY_ASC -> {
                        response.sortedWith(compareBy { it.submissionEntry })
                    }
                    MemorizationSortBy.SUBMISSION_ENTRY_DESC -> {
                        response.sortedWith(compareByDescending { it.submissionEntry })
                    }
                }

            // Step 3: Apply pagination on Kotlin side
            val offset = pagination.offset
            // Offset and limit are applied in memory after the full filtered list is fetched, so
            // memory and transfer grow with the student's total rows. An offset past the end gives
            // an empty page, not an error. For example, offset 20 with limit 10 returns items
            // 21–30.
            val paginatedResponse = sortedResponse.drop(offset).take(pagination.limit)

            // Step 4: Calculate total count for pagination info
            val totalCount = sortedResponse.size
            // totalCount is the size of the whole filtered list, not of this page, so totalPages
            // reflects every matching row.
            val paginationInfo =
                PaginationInfo.create(
                    page = pagination.page,
                    totalCount = totalCount,
                    limit = pagination.limit,
                )

            // Step 5: Map to domain model
            val memorizations = paginatedResponse.map { it.toDomain() }

            println("✅ Fetched ${memorizations.size} memorizations (page ${pagination.page}/${paginationInfo.totalPages})")

            Result.success(
                PaginatedResponse(
                    data = memorizations,
                    pagination = paginationInfo,
                ),
            )
        } catch (e: Exception) {
            println("❌ MemorizationRepository: Failed to get paginated memorizations - ${e.message}")
            // Any failure, whether from the network, decoding or the query, is returned as
            // Result.failure and not rethrown.
            Result.failure(e)
        }

    /**
     * Get student memorization statistics using RPC
     */
    override suspend fun getStudentMemorizationStats(
        studentId: String,
        year: Int?,
        month: Int?,
    ): Result<MemorizationStats> {
        // This is declared locally so each RPC carries only its own parameter set. Its property
        // names become the RPC argument names after encoding.
        @Serializable
        data class RpcParams(
            val studentId: String,
            val year: Int?,
            val month: Int?,
        )

        return try {
            val params =
                RpcParams(
                    studentId = studentId,
                    year = year,
                    month = month,
                )

            /**
             * The params are encoded with the Postgrest serializer so its settings decide the JSON
             * keys. They are then re-parsed into a JsonObject, which is what rpc() takes.
             * jsonObject throws if the result is not an object, and the catch below turns that
             * into a failure.
             */
            val rpcResult =
                supabaseClient.postgrest
                    .rpc(
                        function = "get_student_memorization_stats",
                        parameters =
                            Json.decodeFromString(
                                JsonElement.serializer(),
                                supabaseClient.postgrest.serializer
                                    .encode(params),
                            ).jsonObject,
                    )

            // decodeAs() decodes with the serializer of the Postgrest instance that returned the response
            val stats = rpcResult.decodeAs<MemorizationStats>()
            Result.success(stats)
        } catch (e: Exception) {
            println("❌ Failed to get student memorization stats: ${e.message}")
            e.printStackTrace()
            // The stack trace is printed in addition to the message, but the caller still gets
            // only the Result.
            Result.failure(e)
        }
    }

    /**
     * Get student points for a month using the V2 RPC
     */
    override suspend fun getStudentPointsMonthV2(
        studentId: String,
        year: Int?,
        month: Int?,
    ): Result<StudentPointsMonthV2> {
        // This duplicates the stats RpcParams. Its property names must match the argument names of
        // get_student_points_month_v2.
        @Serializable
        data class RpcParams(
            val studentId: String,
            val year: Int?,
            val month: Int?,
        )

        return try {
            val params =
                RpcParams(
                    studentId = studentId,
                    year = year,
                    month = month,
                )

            val rpcResult =
                supabaseClient.postgrest
                    .rpc(
                        function = "get_student_points_month_v2",
                        parameters =
                            Json.decodeFromString(
                                JsonElement.serializer(),
                                supabaseClient.postgrest.serializer
                                    .encode(params),
                            ).jsonObject,
                    )

            // decodeAs() decodes with the serializer of the Postgrest instance that returned the response
            val points = rpcResult.decodeAs<StudentPointsMonthV2>()
            Result.success(points)
        } catch (e: Exception) {
            println("❌ Failed to get student points month v2: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }
}
