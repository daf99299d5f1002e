// Stand-in for the Supabase backend, used by tests and the start command: the database functions of the
// parent dashboard (a student looked up by KSID, linked to and removed from a parent through the stored
// parent_students rows) and a student's activity timeline, built from the stored memorizations.
package stubs.supabase

import java.time.Instant
import kotlinx.serialization.json.*

internal object ParentRpcs {
    private fun byKsid(ksid: String?) = Rpc.rows("students") { ksid != null && it.str("ksid").equals(ksid, ignoreCase = true) }.firstOrNull()

    private fun links(parent: String) = Rpc.rows("parent_students") { it.str("parent_id") == parent }

    fun register() {
        // ParentStudentRepositoryImpl.getStudentByKsid decodes a list of StudentByKsidResponse (empty when unknown).
        Rpc.register("get_student_by_ksid") { c ->
            val student = byKsid(c.need("p_ksid")) ?: return@register JsonArray(emptyList())
            val classroom = Rpc.one("classrooms", "classroom_id", student.str("classroom_id"))
            val group = Rpc.one("groups", "group_id", classroom?.str("group_id") ?: student.str("group_id"))
            JsonArray(listOf(buildJsonObject {
                put("student_id", student["student_id"] ?: JsonNull); put("name", student["name"] ?: JsonNull)
                put("classroom_name", classroom?.get("name") ?: JsonNull); put("group_name", group?.get("group_name") ?: JsonNull)
                put("status", student["status"] ?: JsonPrimitive("ACTIVE"))
            }))
        }
        // ParentStudentRepositoryImpl.addStudent reads success, error, student_id, student_name, is_primary.
        // The parent's first linked student becomes the primary one.
        Rpc.register("add_student_to_parent") { c ->
            val parent = c.need("p_parent_id")
            val student = byKsid(c.need("p_ksid"))
                ?: return@register buildJsonObject { put("success", false); put("error", "KSID tidak ditemukan") }
            val id = student.str("student_id")
            if (links(parent).any { it.str("student_id") == id })
                return@register buildJsonObject { put("success", false); put("error", "Siswa sudah terhubung") }
            val primary = links(parent).isEmpty()
            Db.insert("parent_students", buildJsonObject {
                put("parent_id", parent); put("student_id", id); put("nickname", c.str("p_nickname")); put("is_primary", primary)
            })
            buildJsonObject {
                put("success", true); put("student_id", id); put("student_name", student["name"] ?: JsonNull); put("is_primary", primary)
            }
        }
        // ParentStudentRepositoryImpl.removeStudent: drops the link; the earliest remaining link becomes primary
        // when the primary one was removed.
        Rpc.register("remove_student_from_parent") { c ->
            val parent = c.need("p_parent_id"); val student = c.need("p_student_id")
            val removed = Db.delete("parent_students") { it.str("parent_id") == parent && it.str("student_id") == student }
            if (removed.any { it.str("is_primary") == "true" }) {
                links(parent).minByOrNull { it.str("created_at") ?: "" }?.let { first ->
                    Db.update("parent_students", { it["id"] == first["id"] }, buildJsonObject { put("is_primary", true) })
                }
            }
            buildJsonObject { put("success", removed.isNotEmpty()) }
        }
        // StudentRepositoryImpl.getStudentActivityTimeline decodes one StudentActivityTimelineResponse: the
        // student's memorizations, newest first, older than p_cursor, p_limit a page; p_filter "all" or
        // "memorization" (the other kinds have no rows here).
        Rpc.register("get_student_activity_timeline") { c ->
            val filter = c.str("p_filter") ?: "all"; val limit = c.int("p_limit") ?: 20
            val cursor = c.str("p_cursor")?.let { Instant.parse(it) }
            val rows = if (filter != "all" && filter != "memorization") emptyList() else Memo.memorizations(c.need("p_student_id"))
                .mapNotNull { m -> m.str("created_at")?.let { Instant.parse(it) to m } }
                .filter { (at, _) -> cursor == null || at < cursor }
                .sortedByDescending { it.first }
            val page = rows.take(limit)
            buildJsonObject {
                put("items", JsonArray(page.map { (at, m) -> buildJsonObject {
                    put("activityId", "memorization-${m.str("id")}"); put("activityType", "MEMORIZATION")
                    put("title", m.str("category")?.lowercase()?.replaceFirstChar { it.uppercase() } ?: "Hafalan")
                    put("timestamp", at.toString()); put("status", "SUCCESS")
                    // The row's fields under the timeline's names; absent ones are left out (the card reads a JSON null as "null").
                    putJsonObject("metadata") {
                        mapOf("category" to "category", "submissionEntry" to "submission_entry", "value" to "value", "field" to "field",
                            "information" to "information", "recitingScore" to "reciting_score", "memorizingScore" to "memorizing_score")
                            .forEach { (key, col) -> m[col]?.takeIf { it != JsonNull }?.let { put(key, it) } }
                    }
                } }))
                put("nextCursor", if (rows.size > limit) JsonPrimitive(page.last().first.toString()) else JsonNull)
                put("hasMore", rows.size > limit)
            }
        }
    }
}
