// Stand-in for the Supabase backend, used by tests and the start command: the database function that
// moves students to another classroom (transfer_students), working on the stored students and
// classrooms rows.
package stubs.supabase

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
    }
}
