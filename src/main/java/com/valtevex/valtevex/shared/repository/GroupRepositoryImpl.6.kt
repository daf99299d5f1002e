package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.GroupCounts
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Count
import io.github.jan.supabase.postgrest.rpc

class GroupRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : GroupRepository

{
    override suspend fun getGroupClassroomsCount(groupId: String): Result<Int> {
        return try {
            println("📊 GroupRepository: Getting classrooms count for group: $groupId")

            val response = supabaseClient
                .from("classrooms")
                .select(columns = Columns.ALL) {
                    filter {
                        eq("group_id", groupId)
                    }
                    // Asks the server for an exact row count; without it countOrNull() has nothing
                    // to return.
                    count(Count.EXACT)
                }

            val count = response.countOrNull()
            println("✅ GroupRepository: Found $count classrooms for group $groupId")
            // A missing count is reported as zero classrooms rather than as a failure.
            Result.success(count?.toInt() ?: 0)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to get classrooms count: ${e.message}")
            Result.failure(e)
        }
    }

    // Get both student count and classroom count in one call
    override suspend fun getGroupCounts(groupId: String): Result<GroupCounts> {
        return try {
            println("📊 GroupRepository: Getting group counts for: $groupId")

            val response = supabaseClient.postgrest.rpc(
                function = "get_group_counts",
                parameters = mapOf("p_group_id" to groupId)
            ) {
                // single() makes the function's result come back as one JSON object rather than an
                // array, which decodeAs<GroupCounts> needs; zero or several rows raise an error
                // and end up as a failure.
                single()
            }

            val counts = response.decodeAs<GroupCounts>()
            println("✅ GroupRepository: Group counts - Students: ${counts.totalStudents}, Classrooms: ${counts.totalClassrooms}")
            Result.success(counts)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to get group counts: ${e.message}")
            Result.failure(e)
        }
    }
}
