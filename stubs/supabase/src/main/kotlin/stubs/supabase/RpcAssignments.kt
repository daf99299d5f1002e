// Stand-in for the Supabase backend, used by tests and the start command: the database functions of the
// memorization assignments (create, update, status, delete and the educator's list with details),
// working on the stored assignments rows with the student and classroom names
// taken from the students and classrooms rows.
package stubs.supabase

import java.util.UUID
import kotlinx.serialization.json.*

internal object AssignmentRpcs {
    /** The assignment columns each p_<column> parameter of create_assignment / update_assignment fills. */
    private val columns = listOf("type", "target_type", "target_amount", "due_date", "priority", "quality_target",
        "additional_notes", "surah_start", "surah_end", "ayat_start", "ayat_end", "page_start", "page_end", "juz_number")

    private fun byId(id: String?) = Rpc.one("assignments", "assignment_id", id)

    /** The title the database gives a new assignment: its type and target, e.g. "Ziyadah Halaman 5-6". */
    private fun title(a: JsonObject): String {
        val type = a.str("type")?.lowercase()?.replaceFirstChar { it.uppercase() } ?: "Tugas"
        fun range(label: String, start: String?, end: String?) = "$label $start" + if (end != null && end != start) "-$end" else ""
        val target = when (a.str("target_type")?.lowercase()) {
            "juz" -> range("Juz", a.str("juz_number"), (a["juz_list"] as? JsonArray)?.lastOrNull().text())
            "surah" -> range("Surah", a.str("surah_start"), a.str("surah_end"))
            "ayat" -> "${a.str("surah_start")} Ayat ${a.str("ayat_start")}-${a.str("ayat_end")}"
            else -> range("Halaman", a.str("page_start"), a.str("page_end"))
        }
        return "$type $target"
    }

    /** The row with the student's and classroom's names, as the functions return it. */
    private fun detailed(a: JsonObject) = buildJsonObject {
        a.forEach { (k, v) -> put(k, v) }
        val student = Rpc.one("students", "student_id", a.str("student_id"))
        put("student_name", student?.get("name") ?: JsonNull)
        put("classroom_name", Rpc.one("classrooms", "classroom_id", a.str("classroom_id") ?: student?.str("classroom_id"))?.get("name") ?: JsonNull)
    }

    /** Whether the assignment is the caller's: created by them, or in a classroom of their educator profile. */
    private fun mine(a: JsonObject, uid: String): Boolean {
        if (a.str("created_by") == uid) return true
        val educators = Rpc.rows("educator_profiles") { it.str("user_id") == uid }.mapNotNull { it.str("educator_id") }.toSet()
        return Rpc.one("classrooms", "classroom_id", a.str("classroom_id"))?.str("educator_id") in educators
    }

    private fun notFound(): Nothing = throw PgException(pgError(400, "P0001", "Assignment not found"))

    fun register() {
        // AssignmentRepositoryImpl.createAssignment: one object, the stored row with its names; active, 0 % done.
        Rpc.register("create_assignment") { c ->
            val uid = c.uidOrFail()
            val row = buildJsonObject {
                put("assignment_id", UUID.randomUUID().toString())
                columns.forEach { col -> put(col, c.params["p_$col"] ?: JsonNull) }
                put("juz_list", c.params["p_juz_list"] ?: JsonNull)
                put("student_id", c.need("p_student_id"))
                put("classroom_id", c.str("p_classroom_id") ?: Rpc.one("students", "student_id", c.str("p_student_id"))?.str("classroom_id"))
                put("created_by", uid); put("status", "active"); put("completion_percentage", 0)
            }
            detailed(Db.insert("assignments", JsonObject(row + ("title" to JsonPrimitive(title(row))))))
        }
        // AssignmentRepositoryImpl.updateAssignment: one object, the changed row.
        Rpc.register("update_assignment") { c ->
            val id = c.need("p_assignment_id")
            byId(id) ?: notFound()
            val patch = buildJsonObject { columns.forEach { col -> c.params["p_$col"]?.let { put(col, it) } } }
            val updated = Db.update("assignments", { it.str("assignment_id") == id }, patch).first()
            detailed(Db.update("assignments", { it.str("assignment_id") == id }, buildJsonObject { put("title", title(updated)) }).first())
        }
        // AssignmentRepositoryImpl.updateAssignmentStatus: one object; a completed one gets its completed_at.
        Rpc.register("update_assignment_status") { c ->
            val id = c.need("p_assignment_id"); val status = c.need("p_status").lowercase()
            byId(id) ?: notFound()
            detailed(Db.update("assignments", { it.str("assignment_id") == id }, buildJsonObject {
                put("status", status)
                c.int("p_completion_percentage")?.let { put("completion_percentage", it) }
                put("completed_at", if (status == "completed") JsonPrimitive(Db.now()) else JsonNull)
            }).first())
        }
        // AssignmentRepositoryImpl.deleteAssignment decodes a bare boolean: whether a row went.
        Rpc.register("delete_assignment") { c ->
            val id = c.need("p_assignment_id")
            JsonPrimitive(Db.delete("assignments") { it.str("assignment_id") == id }.isNotEmpty())
        }
        // AssignmentRepositoryImpl.getMyAssignmentsWithDetails decodes a list of AssignmentDto: the caller's
        // assignments (of p_status when given), soonest due first.
        Rpc.register("get_my_assignments_with_details") { c ->
            val uid = c.uidOrFail(); val status = c.str("p_status")?.lowercase()
            JsonArray(Rpc.rows("assignments") { mine(it, uid) && (status == null || it.str("status") == status) }
                .sortedWith(compareBy<JsonObject> { it.str("due_date") ?: "" }.thenByDescending { it.str("created_at") ?: "" })
                .map { detailed(it) })
        }
    }
}
