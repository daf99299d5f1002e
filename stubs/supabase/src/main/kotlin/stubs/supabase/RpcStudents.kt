// Stand-in for the Supabase backend, used by tests and the start command: the database functions on
// students: moving students to another classroom (transfer_students, on the stored students and
// classrooms rows) and the student's active assignments (get_student_active_assignments, from the
// assignments rows).
package stubs.supabase

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.*

internal object StudentRpcs {
    fun register() {
        // StudentTransferRepositoryImpl.transferStudents: moves each student found in the source classroom
        // into the destination (and its group); one TransferRpcResponse with the errors per student.
        Rpc.register("transfer_students") { c ->
            val ids = c.params["p_student_ids"]?.jsonArray?.mapNotNull { it.text() }.orEmpty()
            val source = c.need("p_source_classroom_id"); val destination = c.need("p_destination_classroom_id")
            val destinationGroup = Rpc.one("classrooms", "classroom_id", destination)?.str("group_id")
            val errors = mutableListOf<JsonObject>()
            var moved = 0
            for (id in ids) {
                val student = Rpc.one("students", "student_id", id)
                val error = when {
                    student == null -> "Student not found"
                    student.str("classroom_id") == destination -> "Student already in destination classroom"
                    else -> null
                }
                if (error != null) {
                    errors += buildJsonObject { put("student_id", id); put("student_name", student?.str("name") ?: "Unknown"); put("error", error) }
                    continue
                }
                Db.update("students", { it.str("student_id") == id }, buildJsonObject {
                    put("classroom_id", destination); put("group_id", destinationGroup)
                })
                moved++
            }
            buildJsonObject {
                put("success", moved > 0 || ids.isEmpty()); put("transferred_count", moved); put("total_requested", ids.size)
                put("errors", JsonArray(errors)); put("source_classroom_id", source); put("destination_classroom_id", destination)
                put("is_group_transfer", Rpc.one("classrooms", "classroom_id", source)?.str("group_id") != destinationGroup)
            }
        }
        // StudentRepositoryImpl.getStudentActiveAssignments: the student's active assignments (camelCase keys),
        // soonest due first, with the days left until the due date.
        Rpc.register("get_student_active_assignments") { c ->
            val student = c.need("p_student_id")
            JsonArray(Rpc.rows("assignments") { it.str("student_id") == student && (it.str("status") ?: "active").equals("active", true) }
                .sortedBy { it.str("due_date") }.map { a -> buildJsonObject {
                    put("assignmentId", a.str("assignment_id")); put("title", a.str("title") ?: ""); put("type", a.str("type") ?: "")
                    put("targetType", a.str("target_type") ?: ""); put("targetAmount", a.str("target_amount")?.toDoubleOrNull()?.toInt() ?: 0)
                    put("descriptiveTarget", a.str("descriptive_target")); put("dueDate", a.str("due_date") ?: "")
                    put("priority", a.str("priority") ?: "medium"); put("status", a.str("status") ?: "active")
                    put("completionPercentage", a.str("completion_percentage")?.toDoubleOrNull()?.toInt() ?: 0)
                    put("qualityTarget", a.str("quality_target")); put("additionalNotes", a.str("additional_notes"))
                    put("createdAt", a.str("created_at") ?: "")
                    put("daysRemaining", a.str("due_date")?.take(10)?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
                        ?.let { ChronoUnit.DAYS.between(LocalDate.now(), it).toInt() })
                    for ((key, col) in listOf("pageStart" to "page_start", "pageEnd" to "page_end", "juzNumber" to "juz_number",
                            "ayatStart" to "ayat_start", "ayatEnd" to "ayat_end")) put(key, a.str(col)?.toDoubleOrNull()?.toInt())
                    put("surahStart", a.str("surah_start")); put("surahEnd", a.str("surah_end"))
                    a["juz_list"]?.let { if (it is JsonArray) put("juzList", it) }
                } })
        }
    }
}
