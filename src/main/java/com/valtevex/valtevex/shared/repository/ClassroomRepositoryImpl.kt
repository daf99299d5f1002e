package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.Classroom
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns

// Remote data source for API calls
class ClassroomRepositoryImpl(
    private val supabaseClient: SupabaseClient
) {

    /**
     * Errors never escape: any exception, including no matching row, comes back as Result.failure.
     */
    suspend fun getClassroom(classroomId: String): Result<Classroom> {
        return try {
            println("🌐 ClassroomRepository: Fetching classroom from network: $classroomId")
            // The raw column list embeds the educator row through educator_id and the group row
            // through group_id, so both arrive nested.
            val classroom = supabaseClient
                .from("classrooms")
                .select(
                    columns = Columns.raw(
                        "*, educator:educator_profiles!educator_id(*), groups!group_id(*)"
                    )
                ) {
                    filter {
                        eq("classroom_id", classroomId)
                    }
                    // At most one row is kept, so decodeSingle gets a single classroom.
                    limit(1)
                }
                .decodeSingle<Classroom>()
            println("📊 ClassroomRepository: Classroom - educatorId: ${classroom.educatorId}, educator: ${classroom.educator}, groupId: ${classroom.groupId}")
            println("📊 ClassroomRepository: Domain Classroom - educatorId: ${classroom.educatorId}, educator: ${classroom.educator?.fullName}, group: ${classroom.group?.groupName}")
            Result.success(classroom)
        } catch (e: Exception) {
            println("❌ ClassroomRepository: Network error getting classroom: ${e.message}")
            Result.failure(e)
        }
    }
}
