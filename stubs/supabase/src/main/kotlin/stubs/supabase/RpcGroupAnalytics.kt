// Stand-in for the Supabase backend, used by tests and the start command: the database functions of
// the group analytics (a member's own attendance in the group's sessions of a month, from the stored
// member_attendances rows: member_id, group_id, is_present, attendance_type, attendance_date; the group's
// student attendance per month and per classroom over a month range, from student_attendances).
package stubs.supabase

import java.time.Month
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.serialization.json.*

internal object GroupAnalyticsRpcs {
    private fun rooms(group: String) = Rpc.rows("classrooms") { it.str("group_id") == group }

    fun register() {
        // AttendanceRepositoryImpl.getGroupAttendanceMonthlyTrend decodes MonthlyAttendanceTrend rows: one per month
        // of the range that has sessions, with the group's rate and its best and worst student's rate.
        Rpc.register("get_group_attendance_monthly_trend") { c ->
            val group = c.need("p_group_id"); val year = c.int("p_year")
            JsonArray(((c.int("p_start_month") ?: 1)..(c.int("p_end_month") ?: 12)).mapNotNull { month ->
                val r = rooms(group).flatMap { AttendanceRpcs.records(it.str("classroom_id") ?: "", year, month..month) }
                val total = r.sumOf { it.total }; val present = r.sumOf { it.present }
                if (total == 0) return@mapNotNull null
                val rates = r.mapNotNull { it.rate }
                buildJsonObject {
                    put("month", month); put("month_name", Month.of(month).getDisplayName(TextStyle.FULL, Locale("id")))
                    put("average_attendance_rate", present * 100f / total); put("total_sessions", total)
                    put("total_students", r.size); put("total_present_sessions", present)
                    put("highest_rate", rates.max()); put("lowest_rate", rates.min())
                }
            })
        }
        // AttendanceRepositoryImpl.getGroupAttendanceClassroomsSummaryRange decodes GroupClassroomAttendanceSummary
        // rows (its parameters named as the Impl's RpcParams fields): the group's classrooms over the month range,
        // best rate first, each with its best student.
        Rpc.register("get_group_attendance_classrooms_summary_range") { c ->
            val group = c.needText("groupId", "p_group_id"); val year = c.int("year", "p_year")
            val months = (c.int("startMonth", "p_start_month") ?: 1)..(c.int("endMonth", "p_end_month") ?: 12)
            val summaries = rooms(group).map { room ->
                val r = AttendanceRpcs.records(room.str("classroom_id") ?: "", year, months)
                val total = r.sumOf { it.total }; val present = r.sumOf { it.present }
                Triple(room, r, if (total == 0) 0f else present * 100f / total)
            }.sortedByDescending { it.third }
            JsonArray(summaries.mapIndexed { i, (room, r, rate) ->
                val top = r.filter { it.rate != null }.maxByOrNull { it.rate!! }
                buildJsonObject {
                    put("classroom_id", room.str("classroom_id")); put("classroom_name", room.str("name") ?: "")
                    put("total_students", r.size); put("total_sessions", r.sumOf { it.total })
                    put("total_present_sessions", r.sumOf { it.present }); put("average_attendance_rate", rate)
                    put("top_student_name", top?.name); put("top_student_rate", top?.rate); put("rank", i + 1)
                }
            })
        }
        // MemberAttendanceRepositoryImpl.getMemberAttendanceBreakdown decodes MemberAttendanceBreakdown: an
        // overview (sessions, present, absent, rate, perfect) and an absence_breakdown by absence kind.
        Rpc.register("get_member_attendance_breakdown") { c ->
            val member = c.need("p_member_id"); val group = c.need("p_group_id")
            val year = c.int("p_year"); val month = c.int("p_month")
            val rows = Rpc.rows("member_attendances") { a ->
                a.str("member_id") == member && a.str("group_id") == group &&
                    (Memo.date(a, "attendance_date") ?: Memo.date(a))?.let { it.year == year && it.monthValue == month } == true
            }
            val present = rows.count { it.str("is_present") == "true" || it.str("attendance_type") == "PRESENT" }
            val absent = rows.size - present
            fun kind(type: String) = rows.count { it.str("attendance_type") == type }
            buildJsonObject {
                putJsonObject("overview") {
                    put("total_sessions", rows.size); put("present_sessions", present); put("absent_sessions", absent)
                    put("attendance_rate", if (rows.isEmpty()) null else present * 100f / rows.size)
                    put("perfect_attendance", rows.isNotEmpty() && absent == 0)
                }
                putJsonObject("absence_breakdown") {
                    put("total_absent", absent); put("total_sick_leave", kind("SICK_LEAVE"))
                    put("total_personal_leave", kind("PERSONAL_LEAVE")); put("total_unexcused", kind("UNEXCUSED"))
                }
            }
        }
    }
}
