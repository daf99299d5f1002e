package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.MigrationResult
import com.valtevex.valtevex.shared.model.RpcResponse
import com.valtevex.valtevex.shared.model.V2Student
import com.valtevex.valtevex.shared.model.V2StudentAttendance
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class MigrationRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val result: StateFlow<MigrationResult>,
) : MigrationRepository {

    companion object {
        /**
         * Upper limit on attendances sent in one RPC call.
         */
        private const val MAX_ATTENDANCES_BATCH_SIZE = 500
    }

    private suspend fun migrateStudentAttendances(
        attendances: List<V2StudentAttendance>,
        studentIdMapping: Map<String, String>
    ): Int {
        if (attendances.isEmpty()) return 0

        // Attendances whose old student has no mapping are dropped here and never counted or
        // reported.
        val mappedAttendances = attendances.filter {
            studentIdMapping.containsKey(it.oldStudentId)
        }
        if (mappedAttendances.isEmpty()) return 0

        // For example, 1,201 attendances become batches of 500, 500 and 201, each sent as its own
        // RPC call.
        val batches = mappedAttendances.chunked(MAX_ATTENDANCES_BATCH_SIZE)
        var totalMigrated = 0

        batches.forEachIndexed { index, batch ->
            println("📦 MigrationRepository: Processing attendance batch ${index + 1}/${batches.size} (${batch.size} items)")

            val attendancesJson = buildJsonArray {
                batch.forEach { attendance ->
                    val newStudentId = studentIdMapping[attendance.oldStudentId]!!
                    add(buildJsonObject {
                        attendance.attendanceId?.let { put("attendance_id", it) }
                        put("student_id", newStudentId)
                        put("is_present", attendance.isPresent)
                        put("attendance_type", attendance.attendanceType)
                        put("time_label", attendance.timeLabel)
                        attendance.footnote?.let { put("footnote", it) }
                        attendance.createdAt?.let { put("created_at", it) }
                    })
                }
            }

            val params = buildJsonObject {
                put("p_attendances", attendancesJson)
            }

            val response = supabaseClient.postgrest.rpc(
                "migrate_student_attendances_batch",
                params
            ).decodeAs<RpcResponse>()

            if (!response.success) {
                // Throwing ends the loop, so later batches are never sent and the running total is
                // not returned.
                throw Exception("Failed to migrate attendances batch ${index + 1}: ${response.error}")
            }
            // A response without a count adds zero rather than failing.
            totalMigrated += response.migratedCount ?: 0
        }

        return totalMigrated
    }

    private suspend fun migrateStudents(
        students: List<V2Student>,
        classroomId: String
    ): Int {
        if (students.isEmpty()) return 0

        // Call RPC with students and classroom_id
        val studentsJson = buildJsonArray {
            students.forEach { student ->
                add(buildJsonObject {
                    put("old_student_id", student.oldStudentId)
                    put("full_name", student.fullName)
                    put("nickname", student.nickname)
                    put("gender", student.gender)
                    student.birthDate?.let { put("birth_date", it) }
                    // Null notes are sent as an empty string, while a null birthDate or createdAt
                    // leaves the key out.
                    put("notes", student.notes ?: "")
                    put("is_active", student.isActive)
                    student.createdAt?.let { put("created_at", it) }
                })
            }
        }

        val params = buildJsonObject {
            put("p_students", studentsJson)
            put("p_classroom_id", classroomId)
        }

        val response = supabaseClient.postgrest.rpc(
            "migrate_students_batch",
            params
        ).decodeAs<RpcResponse>()

        if (!response.success) {
            throw Exception("Failed to migrate students: ${response.error}")
        }

        return response.migratedCount ?: 0
    }

    private suspend fun rollbackMigration(classroomId: String?, groupId: String?) {
        // Rollback deletes the migrated data on the server side
        if (classroomId == null && groupId == null) {
            println("⚠️ MigrationRepository: Nothing to rollback")
            return
        }

        val params = buildJsonObject {
            // Only the ids that are present are sent as parameters.
            classroomId?.let { put("p_classroom_id", it) }
            groupId?.let { put("p_group_id", it) }
        }

        val response = supabaseClient.postgrest.rpc(
            "rollback_migration",
            params
        ).decodeAs<RpcResponse>()

        // A failed rollback is only logged and never thrown, so the caller is not told.
        if (response.success) {
            println("🗑️ MigrationRepository: Rollback deleted data successfully")
        } else {
            println("⚠️ MigrationRepository: Rollback RPC failed - ${response.error}")
        }
    }
}
