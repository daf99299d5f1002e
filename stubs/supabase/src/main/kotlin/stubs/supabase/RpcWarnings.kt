// Stand-in for the Supabase backend, used by tests and the start command: the database functions
// behind the student warnings (no attendance / no submission for longer than the classroom's
// thresholds) and the educator dashboard search. Every answer is computed from the stored
// classrooms, students, memorizations, student_attendances, educator_profiles and group_members rows.
package stubs.supabase

import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.*

internal object WarningRpcs {
    /** One warning: the student has had no [type] activity for [daysSince] days, past [threshold]. */
    class Warning(val student: JsonObject, val classroom: JsonObject?, val type: String, val daysSince: Int, val threshold: Int, val last: LocalDate?) {
        /** NORMAL up to 3 days past the threshold, WARNING up to 7, CRITICAL beyond (as EnhancedStudentWarning grades them). */
        val severity get() = (daysSince - threshold).let { if (it <= 3) "normal" else if (it <= 7) "warning" else "critical" }

        fun json(withClassroom: Boolean) = buildJsonObject {
            put("student_id", student.str("student_id")); put("student_name", Memo.name(student))
            if (withClassroom) { put("classroom_id", classroom?.str("classroom_id")); put("classroom_name", classroom?.str("name")) }
            put("warning_type", type); put("days_since", daysSince); put("threshold", threshold); put("last_activity_date", last?.toString())
        }
    }

    private fun threshold(classroom: JsonObject?, col: String) = classroom?.str(col)?.toDoubleOrNull()?.toInt() ?: 3

    /**
     * The warnings of a classroom as of [asOf]: a submission warning when the last memorization (or, with
     * none, the student's joining) is more than submission_day_threshold days back; an attendance warning
     * when a student with attendance records was last present more than attendance_day_threshold days back.
     */
    fun warnings(classroomId: String?, asOf: LocalDate = LocalDate.now()): List<Warning> {
        val classroom = Rpc.one("classrooms", "classroom_id", classroomId)
        return Memo.classroomStudents(classroomId).filter { (Memo.date(it) ?: asOf) <= asOf }.flatMap { s ->
            val id = s.str("student_id")
            val lastSubmission = Memo.memorizations(id).mapNotNull { Memo.date(it) }.filter { it <= asOf }.maxOrNull()
            val attendances = Rpc.rows("student_attendances") { it.str("owner_id") == id }
                .mapNotNull { a -> (Memo.date(a, "attendance_date") ?: Memo.date(a))?.let { it to a } }.filter { it.first <= asOf }
            val lastPresent = attendances.filter { it.second.str("is_present") == "true" }.maxOfOrNull { it.first }
            listOfNotNull(
                (lastSubmission ?: Memo.date(s) ?: asOf).let { from ->
                    val days = ChronoUnit.DAYS.between(from, asOf).toInt()
                    val limit = threshold(classroom, "submission_day_threshold")
                    if (days > limit) Warning(s, classroom, "submission", days, limit, lastSubmission) else null
                },
                if (attendances.isEmpty()) null else (lastPresent ?: attendances.minOf { it.first }).let { from ->
                    val days = ChronoUnit.DAYS.between(from, asOf).toInt()
                    val limit = threshold(classroom, "attendance_day_threshold")
                    if (days > limit) Warning(s, classroom, "attendance", days, limit, lastPresent) else null
                })
        }.sortedByDescending { it.daysSince - it.threshold }
    }

    /** The classrooms of an educator, by the auth user id (through educator_profiles) or the educator id itself. */
    fun educatorClassrooms(userId: String): List<JsonObject> {
        val educatorIds = Rpc.rows("educator_profiles") { it.str("user_id") == userId }.mapNotNull { it.str("educator_id") }.toSet() + userId
        return Rpc.rows("classrooms") { it.str("educator_id") in educatorIds }
    }

    private fun counts(w: List<Warning>) = buildJsonObject {
        put("total_warnings", w.size); put("attendance_warnings", w.count { it.type == "attendance" })
        put("submission_warnings", w.count { it.type == "submission" }); put("critical_warnings", w.count { it.severity == "critical" })
    }

    fun register() {
        // ClassroomRepositoryImpl.getStudentWarnings: a list of StudentWarningDto.
        Rpc.register("get_classroom_student_warnings") { c ->
            JsonArray(warnings(c.need("p_classroom_id")).map { it.json(false) })
        }
        // ClassroomRepositoryImpl.getWarningStatistics: one WarningStatisticsDto.
        Rpc.register("get_classroom_warning_statistics") { c ->
            val w = warnings(c.need("p_classroom_id"))
            val urgent = w.firstOrNull()
            JsonObject(counts(w) + buildJsonObject {
                put("normal_warnings", w.count { it.severity == "normal" }); put("warning_warnings", w.count { it.severity == "warning" })
                put("average_days_since", if (w.isEmpty()) null else w.map { it.daysSince }.average())
                put("most_urgent_student", urgent?.let { Memo.name(it.student) }); put("most_urgent_days", urgent?.daysSince)
            })
        }
        // ClassroomRepositoryImpl.getWarningTrend: the warnings at the end of each of the last p_months months, oldest first.
        Rpc.register("get_classroom_warning_trend") { c ->
            val classroom = c.need("p_classroom_id"); val months = c.int("p_months") ?: 6
            val now = YearMonth.now()
            JsonArray((months - 1 downTo 0).map { back ->
                val month = now.minusMonths(back.toLong())
                val w = warnings(classroom, if (back == 0) LocalDate.now() else month.atEndOfMonth())
                buildJsonObject {
                    put("month", month.toString()); put("total_warnings", w.size)
                    put("attendance_warnings", w.count { it.type == "attendance" }); put("submission_warnings", w.count { it.type == "submission" })
                }
            })
        }
        // ClassroomRepositoryImpl.getEducatorStudentWarnings: the warnings of all the educator's classrooms.
        Rpc.register("get_educator_student_warnings") { c ->
            JsonArray(educatorClassrooms(c.needText("educatorId", "p_educator_id", "p_user_id")).flatMap { warnings(it.str("classroom_id")) }
                .sortedByDescending { it.daysSince - it.threshold }.map { it.json(true) })
        }
        // ClassroomRepositoryImpl.getEducatorWarningsSummary: one EducatorWarningsSummaryDto.
        Rpc.register("get_educator_warnings_summary") { c ->
            val w = educatorClassrooms(c.needText("educatorId", "p_educator_id", "p_user_id")).flatMap { warnings(it.str("classroom_id")) }
            JsonObject(counts(w) + mapOf("affected_classrooms" to JsonPrimitive(w.mapNotNull { it.classroom?.str("classroom_id") }.toSet().size)))
        }
        // SearchRepositoryImpl.searchDashboard: students of the user's classrooms and members of the user's
        // groups whose name contains the query (any case), students first, at most p_limit.
        Rpc.register("search_educator_dashboard") { c ->
            val user = c.need("p_user_id"); val query = c.need("p_query").lowercase(); val limit = c.int("p_limit") ?: 20
            val students = educatorClassrooms(user).flatMap { room ->
                Memo.classroomStudents(room.str("classroom_id")).filter { Memo.name(it).lowercase().contains(query) }.map { s -> buildJsonObject {
                    put("result_type", "student"); put("result_id", s.str("student_id")); put("result_name", Memo.name(s))
                    put("result_subtitle", room.str("name")); put("context_type", "classroom")
                    put("context_id", room.str("classroom_id")); put("context_name", room.str("name") ?: "")
                    putJsonObject("additional_info") { put("ksid", s.str("ksid")) }
                } }
            }
            val groups = Rpc.rows("group_members") { it.str("user_id") == user }.mapNotNull { it.str("group_id") }.toSet()
            val members = Rpc.rows("group_members") { it.str("group_id") in groups && it.str("user_id") != user }.mapNotNull { m ->
                val name = Rpc.one("educator_profiles", "user_id", m.str("user_id"))?.str("full_name") ?: return@mapNotNull null
                if (!name.lowercase().contains(query)) return@mapNotNull null
                val group = Rpc.one("groups", "group_id", m.str("group_id"))
                buildJsonObject {
                    put("result_type", "member"); put("result_id", m.str("member_id") ?: m.str("user_id")); put("result_name", name)
                    put("result_subtitle", m.str("role")); put("context_type", "group")
                    put("context_id", m.str("group_id")); put("context_name", group?.str("group_name") ?: "")
                }
            }
            JsonArray((students + members).take(limit))
        }
    }
}
