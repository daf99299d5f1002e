package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.UpdateClassroomRequest
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlin.time.Clock
import kotlin.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.Serializable

/**
 * Holds two in-memory classroom lists; updates here replace matching entries in place rather than
 * refetching the lists.
 */
class ClassroomRepositoryImpl(
    private val supabaseClient: SupabaseClient
) : BaseRepository<Classroom>(), ClassroomRepository {

    private val _classrooms = MutableStateFlow<List<Classroom>>(emptyList())
    private val _classroomsWithTeam = MutableStateFlow<List<Classroom>>(emptyList())

    /**
     * Toggle which schedule source to use for this classroom
     */
    override suspend fun toggleScheduleSource(classroomId: String, useTeamSchedule: Boolean): Result<Classroom> {
        // DTO for updating classroom schedule source with timestamp
        @Serializable
        data class ToggleScheduleSourceDto(
            val use_team_schedule: Boolean,
            val last_updated: kotlin.time.Instant
        )

        return try {
            println("🌐 ClassroomRepository: Toggling schedule source for classroom: $classroomId to $useTeamSchedule")

            /**
             * The timestamp comes from this device's clock, not the database's.
             */
            val currentTime = Clock.System.now()
            val updateDto = ToggleScheduleSourceDto(
                use_team_schedule = useTeamSchedule,
                last_updated = currentTime
            )

            val classroom = supabaseClient.from("classrooms")
                .update(updateDto) {
                    filter {
                        eq("classroom_id", classroomId)
                    }
                    // Selecting after the update returns the changed row with its educator and
                    // group embedded. If no row matches, decodeSingle throws and the call returns
                    // a failure.
                    select(Columns.raw("*, educator:educator_profiles!educator_id(*), groups!group_id(*)"))
                }
                .decodeSingle<Classroom>()

            // Update in both regular and team-included states
            val currentList = _classrooms.value.toMutableList()
            /**
             * Only a classroom already in the list is replaced; a missing one is not added.
             */
            val index = currentList.indexOfFirst { it.classroomId == classroomId }
            if (index != -1) {
                // The list is copied and reassigned, not changed in place, so the StateFlow sees a
                // new value and emits it.
                currentList[index] = classroom
                _classrooms.value = currentList
            }

            /**
             * The same classroom may sit in either list, both, or neither, so each is checked on
             * its own.
             */
            val currentListWithTeam = _classroomsWithTeam.value.toMutableList()
            val indexWithTeam = currentListWithTeam.indexOfFirst { it.classroomId == classroomId }
            if (indexWithTeam != -1) {
                currentListWithTeam[indexWithTeam] = classroom
                _classroomsWithTeam.value = currentListWithTeam
            }

            println("✅ ClassroomRepository: Successfully toggled schedule source")
            Result.success(classroom)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Failed to toggle schedule source: ${e.message}")
            // Both lists stay untouched on failure, because they are changed only after the update
            // succeeds.
            Result.failure(e)
        }
    }

    /**
     * Update classroom details
     */
    override suspend fun updateClassroom(
        classroomId: String,
        request: UpdateClassroomRequest
    ): Result<Classroom> {
        return fetchWithCache(
            generateCacheKey("update_classroom", classroomId),
            Duration.ZERO,
            true
        ) {
            supabaseClient.from("classrooms")
                .update(request) {
                    filter {
                        eq("classroom_id", classroomId)
                    }
                    select(Columns.raw("""
                        *,
                        educator:educator_profiles!educator_id(*),
                        groups!group_id(*)
                    """.trimIndent()))
                }
                .decodeSingle<Classroom>()
        }
    }

}
