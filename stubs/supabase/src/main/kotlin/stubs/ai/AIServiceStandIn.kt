// Stand-in for the AI assistant service, used by tests and the start command: routes of the Supabase
// stand-in server under /ai (the app's AI_SERVICE_URL setting points there) that answer
// POST /ai/insights and POST /ai/chat in the shape AIAssistantRepositoryImpl decodes. No model is
// involved: insights and the chat reply are worked out from the request's context (educator,
// classrooms, time range) and the rows stored in the Supabase stand-in.
package stubs.ai

import io.ktor.http.*
import io.ktor.server.request.*
import io.ktor.server.response.*
import io.ktor.server.routing.*
import java.time.Instant
import java.time.LocalDate
import java.util.UUID
import kotlinx.serialization.json.*
import stubs.supabase.Memo
import stubs.supabase.Rpc
import stubs.supabase.WarningRpcs
import stubs.supabase.str

object AIServiceStandIn {
    /** Serves /ai/insights and /ai/chat on the Supabase stand-in server. */
    fun Route.aiRoutes() {
        post("/ai/insights") {
            val context = Json.parseToJsonElement(call.receiveText()).jsonObject["context"]!!.jsonObject
            call.respondText(insights(context).toString(), ContentType.Application.Json)
        }
        post("/ai/chat") {
            val body = Json.parseToJsonElement(call.receiveText()).jsonObject
            call.respondText(chat(body["message"]!!.jsonPrimitive.content, body["context"]!!.jsonObject).toString(), ContentType.Application.Json)
        }
    }

    private fun classrooms(context: JsonObject): List<JsonObject> {
        val ids = context["classroom_ids"]?.jsonArray?.map { it.jsonPrimitive.content }.orEmpty()
        return ids.mapNotNull { Rpc.one("classrooms", "classroom_id", it) }
    }

    /** Days covered by the context's time_range ("last_7_days", "last_30_days", …); 7 when unreadable. */
    private fun days(context: JsonObject) = context["time_range"]?.jsonPrimitive?.content
        ?.let { Regex("\\d+").find(it)?.value?.toLongOrNull() } ?: 7L

    /** Points of the classrooms' students recorded from [from] up to (not including) [until]. */
    private fun points(rooms: List<JsonObject>, from: LocalDate, until: LocalDate) = rooms
        .flatMap { Memo.classroomStudents(it.str("classroom_id")) }
        .flatMap { Memo.memorizations(it.str("student_id")) }
        .filter { m -> Memo.date(m)?.let { it >= from && it < until } == true }
        .sumOf { Memo.points(it).toDouble() }

    private fun insight(type: String, title: String, description: String, priority: String, action: String? = null) = buildJsonObject {
        put("id", UUID.randomUUID().toString()); put("type", type); put("title", title); put("description", description)
        put("priority", priority); put("action_label", action); put("created_at", Instant.now().toString())
    }

    private fun recommendation(title: String, description: String, type: String, studentIds: List<String>, reason: String) = buildJsonObject {
        put("id", UUID.randomUUID().toString()); put("title", title); put("description", description); put("action_type", type)
        putJsonObject("action_data") { put("student_ids", JsonArray(studentIds.map { JsonPrimitive(it) })) }
        put("reason", reason); put("created_at", Instant.now().toString())
    }

    fun insights(context: JsonObject): JsonObject {
        val rooms = classrooms(context)
        val warnings = rooms.flatMap { WarningRpcs.warnings(it.str("classroom_id")) }
        val days = days(context)
        val today = LocalDate.now().plusDays(1)
        val current = points(rooms, today.minusDays(days), today)
        val previous = points(rooms, today.minusDays(2 * days), today.minusDays(days))
        val submission = warnings.filter { it.type == "submission" }
        val attendance = warnings.filter { it.type == "attendance" }
        val insights = listOfNotNull(
            if (warnings.isEmpty()) null else insight("student_attention", "${warnings.map { it.student.str("student_id") }.toSet().size} siswa perlu perhatian",
                warnings.take(3).joinToString("; ") { "${Memo.name(it.student)}: ${it.daysSince} hari tanpa ${if (it.type == "attendance") "kehadiran" else "setoran"}" },
                if (warnings.any { it.severity == "critical" }) "urgent" else "high", "Lihat siswa"),
            insight("performance_trend", "Poin $days hari terakhir: ${current.toInt()}",
                "Sebelumnya ${previous.toInt()} poin; ${if (current >= previous) "naik" else "turun"} ${kotlin.math.abs(current - previous).toInt()} poin.",
                if (current < previous) "medium" else "low"),
            if (attendance.isEmpty()) null else insight("attendance_pattern", "${attendance.size} siswa jarang hadir",
                attendance.joinToString(", ") { Memo.name(it.student) }, "medium", "Catat kehadiran"))
        val recommendations = listOfNotNull(
            if (submission.isEmpty()) null else recommendation("Catat setoran", "Ajak ${submission.joinToString(", ") { Memo.name(it.student) }} menyetor hafalan.",
                "record_memorization", submission.mapNotNull { it.student.str("student_id") }, "Belum ada setoran melewati batas hari kelas"),
            if (attendance.isEmpty()) null else recommendation("Catat kehadiran", "Periksa kehadiran ${attendance.joinToString(", ") { Memo.name(it.student) }}.",
                "take_attendance", attendance.mapNotNull { it.student.str("student_id") }, "Tidak hadir melewati batas hari kelas"))
        return buildJsonObject {
            put("insights", JsonArray(insights)); put("recommendations", JsonArray(recommendations))
            put("cached", false); put("generated_at", Instant.now().toString())
        }
    }

    /** A reply built from the message: the classrooms and students it names, with their points of the time range. */
    fun chat(message: String, context: JsonObject): JsonObject {
        val rooms = classrooms(context)
        val words = message.lowercase().split(Regex("\\W+")).filter { it.length > 2 }.toSet()
        val students = rooms.flatMap { Memo.classroomStudents(it.str("classroom_id")) }
        val named = students.filter { s -> Memo.name(s).lowercase().split(Regex("\\W+")).any { it in words } }
        val days = days(context)
        val today = LocalDate.now().plusDays(1)
        val reply = buildString {
            append("Pertanyaan Anda: \"$message\". ")
            append("Anda mengajar ${rooms.size} kelas dengan ${students.size} siswa; ${points(rooms, today.minusDays(days), today).toInt()} poin dalam $days hari terakhir.")
            for (s in named) {
                val p = Memo.memorizations(s.str("student_id")).filter { m -> Memo.date(m)?.let { it >= today.minusDays(days) } == true }.sumOf { Memo.points(it).toDouble() }
                append(" ${Memo.name(s)}: ${p.toInt()} poin.")
            }
        }
        return buildJsonObject {
            put("message", reply)
            put("suggestions", JsonArray(listOf(buildJsonObject { put("label", "Siswa yang perlu perhatian"); put("query", "Siapa yang perlu perhatian?") })))
            put("data_references", JsonArray(rooms.map { r -> buildJsonObject { put("type", "classroom"); put("id", r.str("classroom_id")); put("name", r.str("name")) } } +
                named.map { s -> buildJsonObject { put("type", "student"); put("id", s.str("student_id")); put("name", Memo.name(s)) } }))
        }
    }
}
