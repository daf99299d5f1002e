package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.GroupScheduleDto
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.StateFlow

class GroupRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    override val groups: StateFlow<List<Group>>
) : GroupRepository {

    override suspend fun getGroupSchedules(groupId: String): Result<List<GroupSchedule>> {
        return try {
            println("📅 GroupRepository: Getting all schedules for group: $groupId")

            val schedules = supabaseClient
                .from("group_schedules")
                .select {
                    // Schedules are matched by owner_id, which must hold the group's id.
                    filter { eq("owner_id", groupId) }
                }
                .decodeList<GroupScheduleDto>()
                .mapNotNull { it.toDomain() }

            println("✅ GroupRepository: Found ${schedules.size} schedules")
            Result.success(schedules)
        } catch (e: Exception) {
            println("❌ GroupRepository: Failed to get schedules: ${e.message}")
            Result.failure(e)
        }
    }

}
