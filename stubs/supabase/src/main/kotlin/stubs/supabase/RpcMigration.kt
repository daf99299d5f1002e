// Stand-in for the Supabase backend, used by tests and the start command: the database functions of
// the migration from the old (V2) app. Each writes the V2 rows it is given into the new tables and
// answers an RpcResponse (success, ids, migrated_count, skipped_count, already_exists, error), as
// MigrationRepositoryImpl decodes it. Migrated students carry "[migrated:<old id>]" in their address,
// which the app reads back to map old student ids to new ones.
package stubs.supabase

import java.util.UUID
import kotlinx.serialization.json.*

internal object MigrationRpcs {
    private fun ok(build: JsonObjectBuilder.() -> Unit = {}) = buildJsonObject { put("success", true); build() }
    private fun fail(error: String) = buildJsonObject { put("success", false); put("error", error) }

    private fun Rpc.Call.array(name: String): List<JsonObject> = (params[name] as? JsonArray)?.map { it.jsonObject } ?: emptyList()

    /** Inserts each item (its keys renamed by [columns], extra columns from [extra]) unless a row with the same [key] exists. */
    private fun batch(table: String, items: List<JsonObject>, key: String?, columns: Map<String, String> = emptyMap(),
                      extra: JsonObjectBuilder.() -> Unit = {}): JsonObject {
        var migrated = 0; var skipped = 0
        items.forEach { item ->
            val id = key?.let { item.str(it) }
            if (id != null && Rpc.one(table, key!!, id) != null) { skipped++; return@forEach }
            Db.insert(table, buildJsonObject {
                item.forEach { (k, v) -> put(columns[k] ?: k, v) }
                extra()
            })
            migrated++
        }
        return ok { put("migrated_count", migrated); put("skipped_count", skipped) }
    }

    private val scheduleColumns = listOf("schedule_id", "day_name", "time_label", "start_time", "end_time", "duration",
        "is_recurring", "recurrence_pattern", "is_active", "created_at")

    fun register() {
        // An educator profile for a user who has none yet; answers its educator_id.
        Rpc.register("create_educator_profile_for_migration") { c ->
            val user = c.need("p_user_id")
            Rpc.one("educator_profiles", "user_id", user)?.let { return@register ok { put("educator_id", it["educator_id"]!!) } }
            val row = Db.insert("educator_profiles", buildJsonObject {
                put("user_id", user); put("full_name", c.need("p_full_name")); put("email", c.str("p_email")); put("about", c.str("p_about"))
            })
            ok { put("educator_id", row["educator_id"]!!) }
        }
        // The V2 team becomes a group once (old_team_id); the user joins it (admin when admin in V2).
        Rpc.register("migrate_group") { c ->
            val oldTeam = c.need("p_old_team_id"); val user = c.need("p_new_user_id")
            val existing = Rpc.one("groups", "old_team_id", oldTeam)
            val group = existing ?: Db.insert("groups", buildJsonObject {
                put("group_name", c.need("p_team_name")); put("description", c.str("p_team_description")); put("old_team_id", oldTeam)
                put("invitation_code", UUID.randomUUID().toString().take(6).uppercase())
                c.str("p_created_at")?.let { put("created_at", it) }
            })
            val groupId = group.str("group_id")
            val member = Rpc.rows("group_members") { it.str("group_id") == groupId && it.str("user_id") == user }.firstOrNull()
                ?: Db.insert("group_members", buildJsonObject {
                    put("group_id", groupId); put("user_id", user); put("educator_id", c.str("p_educator_id"))
                    put("role", if (c.str("p_is_admin") == "true") "admin" else "member"); put("joined_at", Db.now())
                })
            ok { put("group_id", groupId); put("member_id", member["member_id"]!!); put("already_exists", existing != null) }
        }
        Rpc.register("migrate_classroom") { c ->
            val row = Db.insert("classrooms", buildJsonObject {
                put("name", c.need("p_classroom_name")); put("description", ""); put("group_id", c.str("p_group_id"))
                put("educator_id", c.str("p_educator_id"))
            })
            ok { put("classroom_id", row["classroom_id"]!!) }
        }
        // Students of the classroom, marked with their V2 id; a V2 student already migrated is skipped.
        Rpc.register("migrate_students_batch") { c ->
            val classroom = c.need("p_classroom_id")
            var migrated = 0; var skipped = 0
            c.array("p_students").forEach { s ->
                val marker = "[migrated:${s.str("old_student_id")}]"
                if (Rpc.rows("students") { it.str("address")?.contains(marker) == true }.isNotEmpty()) { skipped++; return@forEach }
                Db.insert("students", buildJsonObject {
                    put("classroom_id", classroom); put("name", s["full_name"] ?: JsonNull); put("nickname", s["nickname"] ?: JsonNull)
                    put("gender", s["gender"] ?: JsonNull); put("birth_date", s["birth_date"] ?: JsonNull)
                    put("address", marker); put("notes", s["notes"] ?: JsonNull)
                    put("status", if (s.str("is_active") == "false") "INACTIVE" else "ACTIVE")
                    s["created_at"]?.let { put("created_at", it) }
                })
                migrated++
            }
            ok { put("migrated_count", migrated); put("skipped_count", skipped) }
        }
        Rpc.register("migrate_memorizations_batch") { c ->
            batch("memorizations", c.array("p_memorizations").map { m -> JsonObject(m - "old_student_id" - "new_student_id" +
                ("student_id" to (m["new_student_id"] ?: JsonNull))) }, "memorization_id")
        }
        Rpc.register("migrate_completed_ziyadah_batch") { c -> batch("completed_ziyadah", c.array("p_completed_ziyadah"), null) }
        Rpc.register("migrate_student_attendances_batch") { c ->
            batch("student_attendances", c.array("p_attendances"), "attendance_id", mapOf("student_id" to "owner_id"))
        }
        Rpc.register("migrate_member_attendances_batch") { c ->
            val member = c.need("p_member_id"); val group = c.need("p_group_id")
            batch("member_attendances", c.array("p_attendances"), "attendance_id") { put("member_id", member); put("group_id", group) }
        }
        Rpc.register("migrate_classroom_schedules_batch") { c ->
            val classroom = c.need("p_classroom_id")
            batch("classroom_schedules", c.array("p_schedules").map { JsonObject(it.filterKeys { k -> k in scheduleColumns }) },
                "schedule_id") { put("owner_id", classroom) }
        }
        Rpc.register("migrate_group_schedules_batch") { c ->
            val group = c.need("p_group_id")
            batch("group_schedules", c.array("p_schedules").map { JsonObject(it.filterKeys { k -> k in scheduleColumns }) },
                "schedule_id") { put("owner_id", group) }
        }
        // One migration_logs row per V2 user, updated with each call.
        Rpc.register("update_migration_log") { c ->
            val oldUser = c.need("p_old_user_id")
            val patch = buildJsonObject {
                put("old_user_id", oldUser); put("new_user_id", c.params["p_new_user_id"] ?: JsonNull)
                put("migration_status", c.str("p_status") ?: "in_progress")
                mapOf("p_old_team_id" to "old_team_id", "p_new_group_id" to "new_group_id", "p_new_classroom_id" to "new_classroom_id",
                    "p_new_member_id" to "new_member_id", "p_students_migrated" to "students_migrated",
                    "p_memorizations_migrated" to "memorizations_migrated",
                    "p_student_attendances_migrated" to "student_attendances_migrated", "p_error_message" to "error_message")
                    .forEach { (p, col) -> c.params[p]?.let { put(col, it) } }
                if (c.str("p_status") == "completed") put("migrated_at", Db.now())
            }
            if (Db.update("migration_logs", { it.str("old_user_id") == oldUser }, patch).isEmpty()) Db.insert("migration_logs", patch)
            ok()
        }
        // Undoes a failed migration: the new classroom with its students, and a group it created.
        Rpc.register("rollback_migration") { c ->
            val classroom = c.str("p_classroom_id"); val group = c.str("p_group_id")
            if (classroom == null && group == null) return@register fail("nothing to roll back")
            classroom?.let { id ->
                Db.delete("students") { it.str("classroom_id") == id }
                Db.delete("classrooms") { it.str("classroom_id") == id }
            }
            group?.let { id ->
                Db.delete("group_members") { it.str("group_id") == id }
                Db.delete("groups") { it.str("group_id") == id }
            }
            ok()
        }
    }
}
