// Stand-in for the Supabase backend, used by tests and the start command: the database functions
// behind the classroom (and group breakdown) attendance analytics (breakdown, breakdown over a month range, leaderboard, trend),
// a student's month by session time label and months of a semester or year, and the group's pending absence requests.
// Every answer is computed from the stored students and student_attendances rows (owner_id, time_label,
// is_present, attendance_type, attendance_date), in the shape AttendanceRepositoryImpl decodes.
package stubs.supabase

import java.time.format.TextStyle
import java.util.Locale
import kotlinx.serialization.json.*

internal object AttendanceRpcs {
    /** One student's sessions in the period. */
    class Record(val student: JsonObject, val rows: List<JsonObject>) {
        val present = rows.count { it.str("is_present") == "true" || it.str("attendance_type") == "PRESENT" }
        val total = rows.size
        /** Percent of sessions attended; null without sessions. */
        val rate: Float? = if (total == 0) null else present * 100f / total
        val name = Memo.name(student)
    }

    private fun day(a: JsonObject) = Memo.date(a, "attendance_date") ?: Memo.date(a)

    fun records(classroomId: String, year: Int?, months: IntRange) = Memo.classroomStudents(classroomId).map { s ->
        Record(s, Rpc.rows("student_attendances") { a ->
            a.str("owner_id") == s.str("student_id") && day(a)?.let { (year == null || it.year == year) && it.monthValue in months } == true
        })
    }

    /** Best attendance first (rate, then sessions attended, then name); students without sessions last. */
    private fun ranked(r: List<Record>) = r.sortedWith(compareByDescending<Record> { it.rate ?: -1f }.thenByDescending { it.present }.thenBy { it.name })

    private fun entry(rank: Int, r: Record) = buildJsonObject {
        put("rank", rank); put("student_id", r.student.str("student_id")); put("student_name", r.name)
        put("attendance_rate", r.rate ?: 0f); put("sessions_attended", r.present); put("total_sessions", r.total); put("score", r.rate ?: 0f)
    }

    fun breakdown(records: List<Record>): JsonObject {
        val withSessions = records.filter { it.total > 0 }
        val rates = withSessions.mapNotNull { it.rate }
        val all = records.flatMap { it.rows }
        val absent = all.filterNot { it.str("is_present") == "true" || it.str("attendance_type") == "PRESENT" }
        fun count(type: String) = absent.count { it.str("attendance_type") == type }
        fun pct(n: Int) = if (absent.isEmpty()) null else n * 100f / absent.size
        val best = ranked(withSessions)
        return buildJsonObject {
            putJsonObject("overview") {
                put("average_attendance_rate", if (rates.isEmpty()) null else rates.average())
                put("highest_attendance_rate", rates.maxOrNull()); put("lowest_attendance_rate", rates.minOrNull())
                put("total_present_sessions", all.size - absent.size); put("total_absent_sessions", absent.size); put("total_sessions", all.size)
                put("average_sessions_per_student", if (records.isEmpty()) 0f else all.size.toFloat() / records.size)
                put("perfect_attendance_students", withSessions.count { it.present == it.total }); put("total_students", records.size)
                put("highest_student_name", best.firstOrNull()?.name); put("lowest_student_name", best.lastOrNull()?.name)
            }
            put("top_performers", JsonArray(best.take(5).mapIndexed { i, r -> entry(i + 1, r) }))
            put("day_patterns", JsonArray(all.groupBy { day(it)?.dayOfWeek }.filterKeys { it != null }.toSortedMap(compareBy { it!!.value }).map { (d, rows) ->
                val present = rows.count { it.str("is_present") == "true" || it.str("attendance_type") == "PRESENT" }
                buildJsonObject {
                    put("day_name", d!!.getDisplayName(TextStyle.FULL, Locale.forLanguageTag("id"))); put("total_sessions", rows.size)
                    put("present_sessions", present); put("attendance_rate", present * 100f / rows.size)
                }
            }))
            // Sessions by their time label (rows without one are left out), in label order.
            put("session_patterns", JsonArray(all.filter { it.str("time_label") != null }.groupBy { it.str("time_label")!! }.toSortedMap().map { (label, rows) ->
                val present = rows.count { it.str("is_present") == "true" || it.str("attendance_type") == "PRESENT" }
                buildJsonObject {
                    put("time_label", label); put("total_sessions", rows.size); put("present_sessions", present); put("attendance_rate", present * 100f / rows.size)
                }
            }))
            putJsonObject("absence_breakdown") {
                put("total_absent", absent.size); put("total_sick_leave", count("SICK_LEAVE")); put("total_personal_leave", count("PERSONAL_LEAVE"))
                put("total_unexcused", count("UNEXCUSED")); put("sick_percentage", pct(count("SICK_LEAVE")))
                put("personal_percentage", pct(count("PERSONAL_LEAVE"))); put("unexcused_percentage", pct(count("UNEXCUSED")))
                put("average_absent_per_student", if (records.isEmpty()) 0f else absent.size.toFloat() / records.size)
            }
            // Students attending fewer than 75% of their sessions.
            put("students_needing_attention", JsonArray(withSessions.filter { it.rate!! < 75f }.sortedBy { it.rate }.map { r -> buildJsonObject {
                put("student_id", r.student.str("student_id")); put("student_name", r.name); put("attendance_rate", r.rate)
                put("sessions_attended", r.present); put("total_sessions", r.total)
                put("problematic_day", r.rows.filterNot { it.str("is_present") == "true" }.groupBy { day(it)?.dayOfWeek }
                    .maxByOrNull { it.value.size }?.key?.getDisplayName(TextStyle.FULL, Locale.forLanguageTag("id")))
            } }))
        }
    }

    /** A student's attendance over [months] of [year]: monthly_data (months with sessions) and aggregate. */
    private fun studentMonths(student: String, year: Int, months: IntRange): JsonObject {
        val rows = Rpc.rows("student_attendances") { a -> a.str("owner_id") == student && day(a)?.let { it.year == year && it.monthValue in months } == true }
        fun counts(r: List<JsonObject>) = buildJsonObject {
            val present = r.count { it.str("is_present") == "true" || it.str("attendance_type") == "PRESENT" }
            fun kind(type: String) = r.count { it.str("is_present") != "true" && it.str("attendance_type") == type }
            put("total_present", present); put("total_absent", r.size - present); put("total_sick_leave", kind("SICK_LEAVE"))
            put("total_personal_leave", kind("PERSONAL_LEAVE")); put("total_unexcused", r.size - present - kind("SICK_LEAVE") - kind("PERSONAL_LEAVE"))
        }
        fun rate(r: List<JsonObject>) = if (r.isEmpty()) 0.0 else r.count { it.str("is_present") == "true" || it.str("attendance_type") == "PRESENT" } * 100.0 / r.size
        val byMonth = rows.groupBy { day(it)!!.monthValue }.toSortedMap()
        return buildJsonObject {
            put("student_id", student); put("year", year)
            put("monthly_data", JsonArray(byMonth.map { (m, r) ->
                JsonObject(counts(r) + buildJsonObject { put("month", m); put("label", Memo.monthLabels[m - 1]); put("attendance_rate", rate(r)) })
            }))
            if (rows.isNotEmpty()) put("aggregate", JsonObject(counts(rows) + ("average_attendance_rate" to JsonPrimitive(rate(rows)))))
        }
    }

    fun register() {
        // AttendanceRepositoryImpl.getClassroomAttendanceBreakdown: a month (p_month) or the whole year.
        Rpc.register("get_classroom_attendance_breakdown") { c ->
            val month = c.int("p_month")
            breakdown(records(c.need("p_classroom_id"), c.int("p_year"), month?.let { it..it } ?: 1..12))
        }
        // AttendanceRepositoryImpl.getClassroomAttendanceBreakdownRange: p_start_month..p_end_month of p_year.
        Rpc.register("get_classroom_attendance_breakdown_range") { c ->
            breakdown(records(c.need("p_classroom_id"), c.int("p_year"), (c.int("p_start_month") ?: 1)..(c.int("p_end_month") ?: 12)))
        }
        // AttendanceRepositoryImpl.getClassroomAttendanceLeaderboard: an AttendanceLeaderboardResponse page.
        Rpc.register("get_classroom_attendance_leaderboard") { c ->
            val month = c.int("p_month"); val limit = c.int("p_limit") ?: 20; val offset = c.int("p_offset") ?: 0
            val ranked = ranked(records(c.need("p_classroom_id"), c.int("p_year"), month?.let { it..it } ?: 1..12))
            val page = ranked.withIndex().drop(offset).take(limit).map { (i, r) -> entry(i + 1, r) }
            buildJsonObject {
                put("students", JsonArray(page)); put("total_students", ranked.size); put("limit", limit); put("offset", offset)
                put("has_more", offset + page.size < ranked.size)
            }
        }
        // AttendanceRepositoryImpl.getClassroomAttendanceTrendAnalysis: month by month rates of the year or semester.
        Rpc.register("get_classroom_attendance_trend_analysis") { c ->
            val classroom = c.need("p_classroom_id"); val year = c.int("p_year") ?: java.time.LocalDate.now().year
            val type = c.text("p_period_type") ?: "year"
            val semester = c.int("p_semester")?.takeIf { type == "semester" && it in 1..2 }
            val months = Memo.semesterMonths(semester)
            val monthly = months.map { m -> m to records(classroom, year, m..m).filter { it.total > 0 } }
            val whole = records(classroom, year, months)
            val withSessions = whole.filter { it.total > 0 }
            val rates = withSessions.mapNotNull { it.rate }
            val active = monthly.filter { it.second.isNotEmpty() }
            fun rate(r: List<Record>) = r.sumOf { it.present }.let { p -> r.sumOf { it.total }.let { t -> if (t == 0) 0f else p * 100f / t } }
            val first = active.firstOrNull(); val last = active.lastOrNull()
            val change = if (first != null && last != null && first !== last) rate(last.second) - rate(first.second) else 0f
            buildJsonObject {
                put("period_type", type); put("year", year); put("semester", semester); put("total_students", whole.size)
                put("start_month", months.first); put("end_month", months.last)
                put("monthly_data", JsonArray(monthly.map { (m, r) -> buildJsonObject {
                    put("month", m); put("label", Memo.monthLabels[m - 1]); put("average_attendance_rate", rate(r))
                    put("total_sessions", r.sumOf { it.total }); put("total_present", r.sumOf { it.present })
                    put("total_absent", r.sumOf { it.total - it.present }); put("students_with_data", r.size)
                } }))
                putJsonObject("aggregate") {
                    put("average_attendance_rate", rate(withSessions)); put("highest_attendance_rate", rates.maxOrNull() ?: 0f)
                    put("lowest_attendance_rate", rates.minOrNull() ?: 0f); put("total_sessions", withSessions.sumOf { it.total })
                    put("total_present", withSessions.sumOf { it.present }); put("total_absent", withSessions.sumOf { it.total - it.present })
                    put("perfect_attendance_students", withSessions.count { it.present == it.total })
                    // Consistent: attending at least 80% of the sessions.
                    put("consistent_students", rates.count { it >= 80f }); put("inconsistent_students", rates.count { it < 80f })
                }
                putJsonObject("trend_analysis") {
                    put("trend_direction", when { change > 5 -> "MENINGKAT"; change < -5 -> "MENURUN"; else -> "STABIL" })
                    put("trend_percentage", change); put("first_period_rate", first?.let { rate(it.second) } ?: 0f)
                    put("last_period_rate", last?.let { rate(it.second) } ?: 0f)
                    put("first_period_label", first?.let { Memo.monthLabels[it.first - 1] } ?: ""); put("last_period_label", last?.let { Memo.monthLabels[it.first - 1] } ?: "")
                }
            }
        }
        // AttendanceRepositoryImpl.getClassroomAttendanceTrendLeaderboard: a page over the year or semester.
        Rpc.register("get_classroom_attendance_trend_leaderboard") { c ->
            val year = c.int("year", "p_year") ?: java.time.LocalDate.now().year; val semester = c.int("semester", "p_semester")
            val limit = c.int("limit", "p_limit") ?: 10; val offset = c.int("offset", "p_offset") ?: 0
            val ranked = ranked(records(c.needText("classroomId", "p_classroom_id"), year, Memo.semesterMonths(semester)))
            val page = ranked.withIndex().drop(offset).take(limit).map { (i, r) -> JsonObject(entry(i + 1, r) +
                ("months_active" to JsonPrimitive(r.rows.mapNotNull { day(it)?.monthValue }.toSet().size))) }
            buildJsonObject {
                put("students", JsonArray(page)); put("total_students", ranked.size); put("limit", limit); put("offset", offset)
                put("has_more", offset + page.size < ranked.size); put("year", year); put("semester", semester)
            }
        }
        // AttendanceRepositoryImpl.getGroupAttendanceBreakdown: the breakdown over all the group's students, with a
        // classroom_breakdown ranked by attendance rate.
        Rpc.register("get_group_attendance_breakdown") { c ->
            val group = c.needText("groupId", "p_group_id"); val year = c.int("year", "p_year"); val month = c.int("month", "p_month")
            val months = month?.let { it..it } ?: 1..12
            val rooms = Rpc.rows("classrooms") { it.str("group_id") == group }.map { it to records(it.str("classroom_id") ?: "", year, months) }
            JsonObject(breakdown(rooms.flatMap { it.second }) + ("classroom_breakdown" to JsonArray(rooms.map { (room, r) ->
                val present = r.sumOf { it.present }; val total = r.sumOf { it.total }
                Triple(room, r, if (total == 0) null else present * 100f / total)
            }.sortedByDescending { it.third ?: -1f }.mapIndexed { i, (room, r, rate) -> buildJsonObject {
                put("classroom_id", room.str("classroom_id")); put("classroom_name", room.str("name") ?: ""); put("total_students", r.size)
                put("average_attendance_rate", rate); put("total_present_sessions", r.sumOf { it.present }); put("total_sessions", r.sumOf { it.total })
                put("rank", i + 1)
            } })))
        }
        // AttendanceRepositoryImpl.getAttendanceByTimeLabel: the student's sessions of the month, per session time label.
        Rpc.register("get_attendance_by_time_label") { c ->
            val student = c.need("p_student_id"); val year = c.int("p_year"); val month = c.int("p_month")
            val rows = Rpc.rows("student_attendances") { a ->
                a.str("owner_id") == student && day(a)?.let { it.year == year && it.monthValue == month } == true
            }
            JsonArray(rows.groupBy { it.str("time_label") ?: "" }.toSortedMap().map { (label, r) ->
                val present = r.count { it.str("is_present") == "true" }
                buildJsonObject {
                    put("time_label", label); put("total_sessions", r.size); put("present_sessions", present)
                    put("absent_sessions", r.size - present); put("attendance_rate", present * 100.0 / r.size)
                }
            })
        }
        // AttendanceRepositoryImpl.getAttendanceSemester / getAttendanceYear: the student's months of the semester
        // (or year) that have sessions, each with its counts by attendance kind, and their aggregate.
        Rpc.register("get_attendance_semester") { c ->
            val student = c.need("p_student_id"); val semester = c.int("p_semester") ?: 1; val year = c.int("p_year") ?: 0
            val months = Memo.semesterMonths(semester)
            JsonObject(studentMonths(student, year, months) + buildJsonObject {
                put("semester", semester); put("start_month", months.first); put("end_month", months.last)
            })
        }
        Rpc.register("get_attendance_year") { c -> studentMonths(c.need("p_student_id"), c.int("p_year") ?: 0, 1..12) }
        // AbsencePermissionRepositoryImpl.getPendingAbsenceRequests: the group's pending absence requests (any
        // case of "pending"), oldest first, each with the member's name and email (educator_profiles through
        // group_members), the group's name and the session's time label.
        Rpc.register("get_absence_requests_with_member_info") { c ->
            val group = c.need("p_group_id")
            JsonArray(Rpc.rows("absence_permission_requests") {
                it.str("group_id") == group && it.str("status").equals("pending", ignoreCase = true)
            }.sortedBy { it.str("created_at") }.map { r ->
                val member = Rpc.one("group_members", "member_id", r.str("member_id"))
                val profile = Rpc.one("educator_profiles", "user_id", member?.str("user_id"))
                val keep = listOf("request_id", "member_id", "group_id", "schedule_id", "absence_date", "absence_type", "reason",
                    "status", "reviewed_by_user_id", "review_note", "created_at", "updated_at")
                JsonObject(r.filterKeys { it in keep } + buildJsonObject {
                    put("member_name", profile?.str("full_name")); put("member_email", profile?.str("email"))
                    put("group_name", Rpc.one("groups", "group_id", group)?.str("group_name"))
                    put("schedule_time_label", Rpc.one("group_schedules", "schedule_id", r.str("schedule_id"))?.str("time_label"))
                })
            })
        }
    }
}
