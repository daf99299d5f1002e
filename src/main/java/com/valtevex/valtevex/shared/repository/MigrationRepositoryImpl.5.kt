package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.MigrationResult
import com.valtevex.valtevex.shared.model.RpcResponse
import com.valtevex.valtevex.shared.model.V2Memorization
import com.valtevex.valtevex.shared.model.V2UserAttendance
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Sends migration data to server-side RPC functions. A response with success false becomes an
 * exception.
 */
class MigrationRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : MigrationRepository {

    private val _result = MutableStateFlow<MigrationResult>(MigrationResult.Idle)
    override val result: StateFlow<MigrationResult> = _result.asStateFlow()

    private suspend fun migrateMemberAttendances(
        attendances: List<V2UserAttendance>,
        memberId: String,
        groupId: String
    ): Int {
        // An empty list returns 0 without calling the RPC.
        if (attendances.isEmpty()) return 0

        // Transform attendances
        val transformedData = buildJsonArray {
            attendances.forEach { attendance ->
                add(
                    buildJsonObject {
                        // Null optional fields are left out of the object rather than sent as JSON
                        // null.
                        attendance.attendanceId?.let { put("attendance_id", it) }
                        put("is_present", attendance.isPresent)
                        put("attendance_type", attendance.attendanceType)
                        put("time_label", attendance.timeLabel)
                        attendance.footnote?.let { put("footnote", it) }
                        attendance.createdAt?.let { put("created_at", it) }
                    }
                )
            }
        }

        val response = supabaseClient.postgrest.rpc(
            function = "migrate_member_attendances_batch",
            parameters = buildJsonObject {
                put("p_attendances", transformedData)
                put("p_member_id", memberId)
                put("p_group_id", groupId)
            }
        ).decodeAs<RpcResponse>()

        // On failure this throws instead of returning a partial count.
        if (!response.success) {
            throw Exception("Failed to migrate member attendances: ${response.error}")
        }

        // A successful response without a count is treated as zero migrated.
        return response.migratedCount ?: 0
    }

    private suspend fun migrateMemorizations(
        memorizations: List<V2Memorization>,
        studentIdMapping: Map<String, String>
    ): Int {
        if (memorizations.isEmpty()) return 0

        println("📖 MigrationRepository: Starting memorization migration")
        println("📖 MigrationRepository: Total memorizations to process: ${memorizations.size}")
        println("📖 MigrationRepository: Student ID mapping size: ${studentIdMapping.size}")

        // Memorizations without a student mapping are not sent to the server
        val (validMemorizations, unmappedMemorizations) = memorizations.partition { memorization ->
            studentIdMapping.containsKey(memorization.oldStudentId)
        }

        println("📖 MigrationRepository: Valid memorizations (with mapping): ${validMemorizations.size}")
        println("📖 MigrationRepository: Unmapped memorizations (will skip): ${unmappedMemorizations.size}")

        if (unmappedMemorizations.isNotEmpty()) {
            println("⚠️ MigrationRepository: WARNING - ${unmappedMemorizations.size} memorizations will be skipped due to missing student mapping:")
            // Lists at most ten unmapped items. For example, 14 unmapped print ten lines plus "...
            // and 4 more".
            unmappedMemorizations.take(10).forEach { mem ->
                println("   - ${mem.memorizationId}: old_student_id=${mem.oldStudentId}")
            }
            if (unmappedMemorizations.size > 10) {
                println("   ... and ${unmappedMemorizations.size - 10} more")
            }
        }

        // If every memorization lacks a mapping, this returns 0 without any RPC call.
        if (validMemorizations.isEmpty()) {
            println("❌ MigrationRepository: No valid memorizations to migrate!")
            return 0
        }

        var totalMigrated = 0
        var totalSkipped = 0
        val batchSize = 500
        // Each batch is sent as one RPC call. For example, 1,201 valid memorizations make three
        // calls of 500, 500 and 201 items.
        val batches = validMemorizations.chunked(batchSize)

        batches.forEachIndexed { batchIndex, batch ->
            println("📦 MigrationRepository: Processing memorization batch ${batchIndex + 1}/${batches.size} (${batch.size} items)")

            // Debug: Log first memorization in first batch
            if (batchIndex == 0 && batch.isNotEmpty()) {
                val sample = batch.first()
                println("   📋 Sample data from batch 1:")
                println("      - old_student_id: ${sample.oldStudentId}")
                println("      - category: ${sample.category}")
                println("      - murojaah_category: ${sample.murojaahCategory}")
                println("      - submission_entry (transformed): ${sample.transformSubmissionEntry()}")
                println("      - field: ${sample.field}, value: ${sample.value}")
            }

            val transformedData = buildJsonArray {
                batch.forEach { memorization ->
                    add(
                        buildJsonObject {
                            memorization.memorizationId?.let { put("memorization_id", it) }
                            put("old_student_id", memorization.oldStudentId)
                            // Always adds new_student_id, because only memorizations whose
                            // old_student_id is a key in the mapping reach this point.
                            studentIdMapping[memorization.oldStudentId]?.let { put("new_student_id", it) }
                            put("category", memorization.category)
                            put("submission_entry", memorization.transformSubmissionEntry())
                            put("field", memorization.field)
                            put("value", memorization.value)
                            put("memorizing_score", memorization.memorizingScore)
                            put("reciting_score", memorization.recitingScore)
                            memorization.information?.let { put("information", it) }
                            put("points", memorization.points)
                            put("quality_multiplier", memorization.qualityMultiplier)
                            put("counted_for_points", memorization.countedForPoints)
                            memorization.createdAt?.let { put("created_at", it) }
                        }
                    )
                }
            }

            val response = supabaseClient.postgrest.rpc(
                function = "migrate_memorizations_batch",
                parameters = buildJsonObject {
                    put("p_memorizations", transformedData)
                }
            ).decodeAs<RpcResponse>()

            // A failed batch throws and stops the remaining batches. Batches sent before it have
            // already been submitted, and their counts are not returned to the caller.
            if (!response.success) {
                throw Exception("Failed to migrate memorizations batch ${batchIndex + 1}: ${response.error}")
            }

            val batchMigrated = response.migratedCount ?: 0
            // Skips reported by the server are separate from the unmapped ones filtered out before
            // sending.
            val batchSkipped = response.skippedCount ?: 0

            totalMigrated += batchMigrated
            totalSkipped += batchSkipped

            println("   ✅ Batch ${batchIndex + 1}: Migrated ${batchMigrated}, Skipped ${batchSkipped}")

            if (batchSkipped > 0) {
                println("   ⚠️ Batch ${batchIndex + 1}: ${batchSkipped} memorizations skipped (student not found or error)")
            }
        }

        println("✅ MigrationRepository: Memorization migration complete")
        println("   - Total migrated: $totalMigrated")
        println("   - Total skipped: $totalSkipped")
        println("   - Total unmapped (not sent to RPC): ${unmappedMemorizations.size}")

        // Counts only rows the server reports as migrated. Server-skipped and unmapped
        // memorizations are logged but not included.
        return totalMigrated
    }

}
