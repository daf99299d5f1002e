// Stand-in for the Supabase backend, used by tests and the start command: the database functions of
// the group analytics (the members' attendance in the group's sessions: one member's month, range and
// history, everyone's analytics, ranking, breakdown and monthly trend, from the stored member_attendances
// rows: member_id, group_id, schedule_id, is_present, attendance_type, attendance_date; the group's
// student attendance per month, per classroom and per student over a month range, from student_attendances).
package stubs.supabase

import java.time.Month
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.serialization.json.*

internal object GroupAnalyticsRpcs {
    private fun rooms(group: String) = Rpc.rows("classrooms") { it.str("group_id") == group }

    private fun present(a: JsonObject) = a.str("is_present") == "true" || a.str("attendance_type") == "PRESENT"

    /** One member's records in the group's sessions of [months] of [year]. */
    private class MemberRecord(val member: JsonObject, val rows: List<JsonObject>) {
        val total = rows.size
        val present = rows.count { GroupAnalyticsRpcs.present(it) }
        val rate: Float = if (total == 0) 0f else present * 100f / total
        val name = Rpc.one("educator_profiles", "user_id", member.str("user_id"))?.str("full_name") ?: ""
        fun kind(type: String) = rows.count { !GroupAnalyticsRpcs.present(it) && it.str("attendance_type") == type }
    }

    private fun memberRows(member: String, group: String, year: Int?, months: IntRange) = Rpc.rows("member_attendances") { a ->
        a.str("member_id") == member && a.str("group_id") == group &&
            (Memo.date(a, "attendance_date") ?: Memo.date(a))?.let { (year == null || it.year == year) && it.monthValue in months } == true
    }

    private fun members(group: String, year: Int?, months: IntRange) = Rpc.rows("group_members") { it.str("group_id") == group }
        .map { m -> MemberRecord(m, memberRows(m.str("member_id") ?: "", group, year, months)) }

    /** Best attendance first (rate, sessions attended, name). */
    private fun ranked(r: List<MemberRecord>) = r.sortedWith(compareByDescending<MemberRecord> { it.rate }.thenByDescending { it.present }.thenBy { it.name })

    private fun leaderboard(c: Rpc.Call, records: List<MemberRecord>): JsonObject {
        val limit = c.int("p_limit") ?: 10; val offset = c.int("p_offset") ?: 0
        val all = ranked(records)
        return buildJsonObject {
            put("total_count", all.size)
            put("leaderboard", JsonArray(all.withIndex().drop(offset).take(limit).map { (i, r) -> buildJsonObject {
                put("rank", i + 1); put("member_id", r.member.str("member_id")); put("member_name", r.name)
                put("total_sessions", r.total); put("total_present", r.present); put("total_absent", r.total - r.present)
                put("attendance_rate", r.rate); put("perfect_attendance", r.total > 0 && r.present == r.total)
            } }))
        }
    }

    /** Sessions of the rows grouped by [key] (session time label, day name): total, present and rate. */
    private fun patterns(rows: List<JsonObject>, label: String, key: (JsonObject) -> String?) =
        JsonArray(rows.groupBy(key).filterKeys { it != null }.map { (k, r) -> buildJsonObject {
            put(label, k); put("total", r.size); put("present", r.count { present(it) }); put("rate", r.count { present(it) } * 100f / r.size)
        } })

    private fun sessionLabel(a: JsonObject) = Rpc.one("group_schedules", "schedule_id", a.str("schedule_id"))?.str("time_label") ?: a.str("time_label")

    private fun dayName(a: JsonObject) = (Memo.date(a, "attendance_date") ?: Memo.date(a))?.dayOfWeek?.getDisplayName(TextStyle.FULL, Locale.forLanguageTag("id"))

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
        // AttendanceRepositoryImpl.getGroupAttendanceTopPerformersRange: the group's students over the month range,
        // best attendance first, each with their classroom.
        Rpc.register("get_group_attendance_top_performers_range") { c ->
            val group = c.need("p_group_id"); val year = c.int("p_year")
            val months = (c.int("p_start_month") ?: 1)..(c.int("p_end_month") ?: 12)
            val students = rooms(group).flatMap { room -> AttendanceRpcs.records(room.str("classroom_id") ?: "", year, months).map { room to it } }
                .filter { it.second.total > 0 }
                .sortedWith(compareByDescending<Pair<JsonObject, AttendanceRpcs.Record>> { it.second.rate }.thenByDescending { it.second.present }.thenBy { it.second.name })
            JsonArray(students.take(c.int("p_limit") ?: 50).mapIndexed { i, (room, r) -> buildJsonObject {
                put("student_id", r.student.str("student_id")); put("student_name", r.name)
                put("classroom_id", room.str("classroom_id")); put("classroom_name", room.str("name") ?: "")
                put("attendance_rate", r.rate); put("total_sessions", r.total); put("total_present_sessions", r.present)
                put("score", r.rate); put("rank", i + 1)
            } })
        }
        // AttendanceRepositoryImpl.getGroupMemberAttendanceAnalytics: the members' sessions of the month, by kind,
        // and the members attending fewer than 75% of their sessions.
        Rpc.register("get_group_member_attendance_analytics") { c ->
            val month = c.int("p_month") ?: 1
            val r = members(c.need("p_group_id"), c.int("p_year"), month..month)
            val total = r.sumOf { it.total }; val present = r.sumOf { it.present }
            buildJsonObject {
                put("total_members", r.size); put("total_sessions", total); put("total_present", present); put("total_absent", total - present)
                put("average_attendance_rate", if (total == 0) 0f else present * 100f / total)
                putJsonObject("breakdown") {
                    put("present", present); put("sick_leave", r.sumOf { it.kind("SICK_LEAVE") })
                    put("personal_leave", r.sumOf { it.kind("PERSONAL_LEAVE") })
                    put("unexcused", total - present - r.sumOf { it.kind("SICK_LEAVE") + it.kind("PERSONAL_LEAVE") })
                }
                put("members_needing_attention", JsonArray(r.filter { it.total > 0 && it.rate < 75f }.sortedBy { it.rate }.map { m -> buildJsonObject {
                    put("member_id", m.member.str("member_id")); put("member_name", m.name); put("total_sessions", m.total)
                    put("total_present", m.present); put("attendance_rate", m.rate)
                } }))
            }
        }
        // AttendanceRepositoryImpl.getGroupMemberAttendanceLeaderboard (a month) and …LeaderboardRange (a month
        // range): a page of the members ranked by attendance, with the number of members.
        Rpc.register("get_group_member_attendance_leaderboard") { c ->
            val month = c.int("p_month") ?: 1
            leaderboard(c, members(c.need("p_group_id"), c.int("p_academic_year", "p_year"), month..month))
        }
        Rpc.register("get_group_member_attendance_leaderboard_range") { c ->
            leaderboard(c, members(c.need("p_group_id"), c.int("p_year"), (c.int("p_start_month") ?: 1)..(c.int("p_end_month") ?: 12)))
        }
        // AttendanceRepositoryImpl.getGroupMemberAttendanceBreakdownRange: the members' sessions over the range by
        // kind, per session and per day, and the members attending fewer than 75% of them.
        Rpc.register("get_group_member_attendance_breakdown_range") { c ->
            val r = members(c.need("p_group_id"), c.int("p_academic_year", "p_year"), (c.int("p_start_month") ?: 1)..(c.int("p_end_month") ?: 12))
            val rows = r.flatMap { it.rows }; val present = rows.count { present(it) }
            buildJsonObject {
                putJsonObject("overview") {
                    put("total_members", r.size); put("total_present", present); put("total_absent", rows.size - present)
                    put("total_sick", r.sumOf { it.kind("SICK_LEAVE") }); put("total_permission", r.sumOf { it.kind("PERSONAL_LEAVE") })
                    put("total_alpha", rows.size - present - r.sumOf { it.kind("SICK_LEAVE") + it.kind("PERSONAL_LEAVE") })
                    put("average_attendance_rate", if (rows.isEmpty()) 0f else present * 100f / rows.size)
                }
                put("session_patterns", patterns(rows, "session_name", ::sessionLabel))
                put("day_patterns", patterns(rows, "day_name", ::dayName))
                put("members_needing_attention", JsonArray(r.filter { it.total > 0 && it.rate < 75f }.sortedBy { it.rate }.map { m -> buildJsonObject {
                    put("member_id", m.member.str("member_id")); put("member_name", m.name); put("total_present", m.present)
                    put("total_sessions", m.total); put("attendance_rate", m.rate)
                } }))
            }
        }
        // AttendanceRepositoryImpl.getGroupMemberAttendanceTrendAnalysis: the members' rate month by month over the
        // year or semester, its aggregate and the change from the first to the last month with sessions.
        Rpc.register("get_group_member_attendance_trend_analysis") { c ->
            val group = c.need("p_group_id"); val year = c.int("p_year") ?: java.time.LocalDate.now().year
            val type = c.text("p_period_type") ?: "year"; val semester = c.int("p_semester") ?: 1
            val months = if (type == "semester") Memo.semesterMonths(semester) else 1..12
            fun rate(r: List<MemberRecord>) = r.sumOf { it.total }.let { t -> if (t == 0) 0f else r.sumOf { it.present } * 100f / t }
            val monthly = months.map { m -> m to members(group, year, m..m) }
            val active = monthly.filter { (_, r) -> r.any { it.total > 0 } }
            val change = if (active.size > 1) rate(active.last().second) - rate(active.first().second) else 0f
            val whole = members(group, year, months)
            buildJsonObject {
                put("monthly_data", JsonArray(monthly.map { (m, r) -> buildJsonObject {
                    put("month", m); put("label", Memo.monthLabels[m - 1]); put("average_attendance_rate", rate(r))
                    put("total_members", r.count { it.total > 0 }); put("total_present", r.sumOf { it.present })
                    put("total_absent", r.sumOf { it.total - it.present })
                } }))
                putJsonObject("aggregate") {
                    put("total_members", whole.size); put("total_present", whole.sumOf { it.present })
                    put("total_absent", whole.sumOf { it.total - it.present }); put("average_attendance_rate", rate(whole))
                }
                putJsonObject("trend_analysis") {
                    put("trend_percentage", change); put("trend_direction", when { change > 5 -> "up"; change < -5 -> "down"; else -> "stable" })
                }
                putJsonObject("period") {
                    put("year", year); put("period_type", type); put("semester", semester); put("start_month", months.first); put("end_month", months.last)
                }
            }
        }
        // AttendanceRepositoryImpl.getMemberAttendanceHistory: a page of one member's records of the month, newest
        // first, each with its session's time label.
        Rpc.register("get_member_attendance_history") { c ->
            val month = c.int("p_month") ?: 1
            val rows = memberRows(c.need("p_member_id"), c.need("p_group_id"), c.int("p_year"), month..month)
                .sortedByDescending { it.str("attendance_date") ?: it.str("created_at") }
            buildJsonObject {
                put("total_count", rows.size)
                put("history", JsonArray(rows.drop(c.int("p_offset") ?: 0).take(c.int("p_limit") ?: 20).map { a -> buildJsonObject {
                    put("attendance_id", a.str("attendance_id") ?: a.str("id")); put("attendance_date", a.str("attendance_date"))
                    put("time_label", sessionLabel(a)); put("is_present", present(a)); put("attendance_type", a.str("attendance_type"))
                    put("footnote", a.str("footnote")); put("created_at", a.str("created_at")); put("is_self_checkin", a.str("is_self_checkin") == "true")
                } }))
            }
        }
        // MemberAttendanceRepositoryImpl.getMemberAttendanceBreakdownRange decodes MemberAttendanceRangeData: one
        // member's range with its months, session and day patterns and absence kinds.
        Rpc.register("get_member_attendance_breakdown_range") { c ->
            val member = c.need("p_member_id"); val group = c.need("p_group_id"); val year = c.int("p_year") ?: 0
            val months = (c.int("p_start_month") ?: 1)..(c.int("p_end_month") ?: 12)
            val rows = memberRows(member, group, year, months); val present = rows.count { present(it) }
            fun kind(type: String) = rows.count { !present(it) && it.str("attendance_type") == type }
            buildJsonObject {
                putJsonObject("overview") {
                    put("total_sessions", rows.size); put("present_sessions", present); put("absent_sessions", rows.size - present)
                    put("attendance_rate", if (rows.isEmpty()) null else present * 100f / rows.size)
                    put("perfect_attendance", rows.isNotEmpty() && present == rows.size)
                }
                put("monthly_breakdown", JsonArray(months.map { m ->
                    val r = memberRows(member, group, year, m..m); val p = r.count { present(it) }
                    buildJsonObject {
                        put("year", year); put("month", m); put("total_sessions", r.size); put("present_sessions", p)
                        put("absent_sessions", r.size - p); put("attendance_rate", if (r.isEmpty()) null else p * 100f / r.size)
                    }
                }))
                put("session_patterns", patterns(rows, "session_name", ::sessionLabel))
                put("day_patterns", patterns(rows, "day_name", ::dayName))
                putJsonObject("absence_breakdown") {
                    put("total_absent", rows.size - present); put("total_sick_leave", kind("SICK_LEAVE"))
                    put("total_personal_leave", kind("PERSONAL_LEAVE")); put("total_unexcused", rows.size - present - kind("SICK_LEAVE") - kind("PERSONAL_LEAVE"))
                }
            }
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
