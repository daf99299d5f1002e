// Stand-in for the Supabase backend, used by tests and the start command: the database functions of
// the group jobs (a group deleted with everything that hangs on it), computed from the stored rows.
package stubs.supabase

import kotlinx.serialization.json.*

internal object GroupRpcs {
    private fun ofGroup(group: String): (JsonObject) -> Boolean = { it.str("group_id") == group }

    fun register() {
        // GroupRepositoryImpl.deleteGroup decodes DeleteGroupResponse: success, error, and the counts of
        // deleted classrooms, students and members. The group's classrooms go with their students; its
        // members, join requests, schedules and chat go with the group.
        Rpc.register("delete_group_cascade") { c ->
            val group = c.need("p_group_id")
            if (Rpc.one("groups", "group_id", group) == null)
                return@register buildJsonObject { put("success", false); put("error", "Group not found") }
            val classrooms = Db.delete("classrooms", ofGroup(group))
            val ids = classrooms.mapNotNull { it.str("classroom_id") }.toSet()
            val students = Db.delete("students") { it.str("classroom_id") in ids || ofGroup(group)(it) }
            val members = Db.delete("group_members", ofGroup(group))
            listOf("group_member_join_requests", "classroom_join_requests", "group_schedules", "group_chat_messages")
                .forEach { Db.delete(it, ofGroup(group)) }
            Db.delete("group_schedules") { it.str("owner_id") == group }
            Db.delete("groups", ofGroup(group))
            buildJsonObject {
                put("success", true)
                putJsonObject("deleted") {
                    put("classrooms", classrooms.size); put("students", students.size); put("members", members.size)
                }
            }
        }
    }
}
