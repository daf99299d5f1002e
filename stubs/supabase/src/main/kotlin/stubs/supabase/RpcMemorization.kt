// Stand-in for the Supabase backend, used by tests and the start command: the database functions
// behind the classroom and group points analytics (breakdown, leaderboards, trends, students needing
// attention, group top performers). Every answer is computed from the stored students,
// classrooms and memorizations rows, in the shape MemorizationRepositoryImpl decodes.
package stubs.supabase

import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.IsoFields
import kotlinx.serialization.json.*

/** The memorization rules the analytics share. */
internal object Memo {
    /** Pages one row covers: a page, a juz of 20 pages, or an ayat range (field..value) at 15 ayat a page. */
    fun pages(m: JsonObject): Float = when (m.str("submission_entry")?.lowercase()) {
        "juz" -> 20f
        "ayat" -> ((m.str("value")?.toIntOrNull() ?: 0) - (m.str("field")?.toIntOrNull() ?: 0) + 1).coerceAtLeast(0) / 15f
        else -> 1f
    }

    fun isZiyadah(m: JsonObject) = m.str("category").equals("ziyadah", ignoreCase = true)

    /** Points as the submission form counts them: 20 a juz, else 2 a ziyadah page and 1 a murojaah page. */
    fun points(m: JsonObject): Float =
        if (m.str("submission_entry").equals("juz", true)) 20f else pages(m) * (if (isZiyadah(m)) 2 else 1)

    private val gradeScore = mapOf("A" to 100f, "B" to 80f, "C" to 60f, "D" to 40f)

    /** Quality in percent: the mean of the reciting and memorizing grades (A 100 … D 40); null without grades. */
    fun quality(m: JsonObject): Float? = listOfNotNull(m.str("reciting_score"), m.str("memorizing_score"))
        .mapNotNull { gradeScore[it.uppercase()] }.takeIf { it.isNotEmpty() }?.average()?.toFloat()

    fun grade(q: Float) = when { q >= 90 -> "A"; q >= 70 -> "B"; q >= 50 -> "C"; else -> "D" }

    fun date(m: JsonObject, col: String = "created_at"): LocalDate? =
        m.str(col)?.let { s -> instant(s)?.atZone(ZoneOffset.UTC)?.toLocalDate() ?: runCatching { LocalDate.parse(s.take(10)) }.getOrNull() }

    fun week(d: LocalDate) = d.get(IsoFields.WEEK_BASED_YEAR) * 100 + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)

    fun semesterMonths(semester: Int?): IntRange = when (semester) { 1 -> 1..6; 2 -> 7..12; else -> 1..12 }

    /** Rows of [year] (all years when null) whose month is [month], or within [months]. */
    fun inPeriod(m: JsonObject, year: Int?, month: Int?, months: IntRange = 1..12): Boolean {
        val d = date(m) ?: return false
        return (year == null || d.year == year) && (month == null || d.monthValue == month) && d.monthValue in months
    }

    fun classroomStudents(classroomId: String?) = Rpc.rows("students") { it.str("classroom_id") == classroomId }

    fun groupStudents(groupId: String?): List<JsonObject> {
        val classrooms = Rpc.rows("classrooms") { it.str("group_id") == groupId }.mapNotNull { it.str("classroom_id") }.toSet()
        return Rpc.rows("students") { it.str("classroom_id") in classrooms }
    }

    fun memorizations(studentId: String?) = Rpc.rows("memorizations") { it.str("student_id") == studentId }

    fun name(s: JsonObject?) = s?.str("name") ?: ""

    /** The points target a classroom's students aim at: the classroom's own, else its group's. */
    fun target(classroomId: String?): Int {
        val c = Rpc.one("classrooms", "classroom_id", classroomId)
        return c?.str("submission_target")?.toDoubleOrNull()?.toInt()
            ?: Rpc.one("groups", "group_id", c?.str("group_id"))?.str("submission_point_target")?.toDoubleOrNull()?.toInt() ?: 0
    }

    /** One student's totals over a set of rows. */
    class Totals(val student: JsonObject, val rows: List<JsonObject>) {
        val ziyadah = rows.filter { isZiyadah(it) }
        val murojaah = rows.filterNot { isZiyadah(it) }
        val points = rows.sumOf { points(it).toDouble() }.toFloat()
        val ziyadahPoints = ziyadah.sumOf { points(it).toDouble() }.toFloat()
        val murojaahPoints = murojaah.sumOf { points(it).toDouble() }.toFloat()
        val ziyadahPages = ziyadah.sumOf { pages(it).toDouble() }.toInt()
        val murojaahPages = murojaah.sumOf { pages(it).toDouble() }.toInt()
        val quality = rows.mapNotNull { quality(it) }.takeIf { it.isNotEmpty() }?.average()?.toFloat()
        val activeWeeks = rows.mapNotNull { date(it) }.map { week(it) }.toSet().size
        val monthsActive = rows.mapNotNull { date(it) }.map { it.year * 100 + it.monthValue }.toSet().size
        /** Murojaah pages per ziyadah page; null unless both kinds were recorded. */
        val balance = if (ziyadahPages > 0 && murojaahPages > 0) murojaahPages.toFloat() / ziyadahPages else null
        val id = student.str("student_id") ?: ""
        val name = name(student)
    }

    fun totals(students: List<JsonObject>, keep: (JsonObject) -> Boolean) =
        students.map { s -> Totals(s, memorizations(s.str("student_id")).filter(keep)) }

    /** Highest points first, then by name. */
    fun ranked(t: List<Totals>) = t.sortedWith(compareByDescending<Totals> { it.points }.thenBy { it.name })

    /** A student counts as consistent with submissions in at least 3 weeks, balanced with 0.5–2 murojaah pages a ziyadah page. */
    const val CONSISTENT_WEEKS = 3
    fun balanced(t: Totals) = t.balance != null && t.balance in 0.5f..2f

    val monthLabels = listOf("Jan", "Feb", "Mar", "Apr", "Mei", "Jun", "Jul", "Agu", "Sep", "Okt", "Nov", "Des")
}

/** An integer parameter, under the first of [names] that the call carries. */
internal fun Rpc.Call.int(vararg names: String): Int? = names.firstNotNullOfOrNull { str(it)?.toDoubleOrNull()?.toInt() }
internal fun Rpc.Call.text(vararg names: String): String? = names.firstNotNullOfOrNull { str(it) }
internal fun Rpc.Call.needText(vararg names: String): String = text(*names) ?: need(names.first())

internal object MemorizationRpcs {
    private fun page(students: List<JsonElement>, total: Int, limit: Int, offset: Int) = buildJsonObject {
        put("students", JsonArray(students)); put("total_students", total)
        put("limit", limit); put("offset", offset); put("has_more", offset + students.size < total)
    }

    private fun classroomName(t: Memo.Totals?) = Rpc.one("classrooms", "classroom_id", t?.student?.str("classroom_id"))?.str("name")

    /**
     * The breakdown of the students' totals: ziyadah, murojaah, quality, consistency, balance and, for a
     * classroom, the target achievement; for a group ([group]) an overview and the top students' classrooms.
     */
    fun breakdown(t: List<Memo.Totals>, target: Int, group: Boolean): JsonObject {
        val n = t.size
        val all = t.flatMap { it.rows }
        val achieved = if (target > 0) t.count { it.points >= target } else 0
        val ratios = t.mapNotNull { it.balance }
        val topZ = t.maxByOrNull { it.ziyadahPages }?.takeIf { it.ziyadahPages > 0 }
        val topQ = t.filter { it.quality != null }.maxByOrNull { it.quality!! }
        val topC = t.maxByOrNull { it.activeWeeks }?.takeIf { it.activeWeeks > 0 }
        val topB = t.filter { it.balance != null }.minByOrNull { kotlin.math.abs(1 - it.balance!!) }
        return buildJsonObject {
            if (group) putJsonObject("overview") {
                put("total_classrooms", t.mapNotNull { it.student.str("classroom_id") }.toSet().size); put("total_students", n)
                put("total_points", t.sumOf { it.points.toDouble() }); put("average_per_student", if (n > 0) t.sumOf { it.points.toDouble() } / n else 0.0)
            }
            putJsonObject("ziyadah") {
                put("total_pages", t.sumOf { it.ziyadahPages }); put("total_points", t.sumOf { it.ziyadahPoints.toDouble() })
                put("average_per_student", if (n > 0) t.sumOf { it.ziyadahPoints.toDouble() } / n else 0.0)
                put("top_student_name", topZ?.name); put("top_student_pages", topZ?.ziyadahPages ?: 0)
                if (group) put("top_student_classroom", classroomName(topZ))
            }
            putJsonObject("murojaah") {
                val pages = t.sumOf { it.murojaahPages }
                put("total_pages", pages); put("total_juz", pages / 20); put("total_points", t.sumOf { it.murojaahPoints.toDouble() })
                put("average_per_student", if (n > 0) t.sumOf { it.murojaahPoints.toDouble() } / n else 0.0)
                put("consistent_students", t.count { s -> s.murojaah.mapNotNull { Memo.date(it) }.map { Memo.week(it) }.toSet().size >= Memo.CONSISTENT_WEEKS })
                put("total_students", n)
            }
            putJsonObject("quality") {
                val qs = all.mapNotNull { Memo.quality(it) }
                put("average_quality", if (qs.isEmpty()) 0.0 else qs.average())
                putJsonObject("grade_distribution") { for (g in listOf("A", "B", "C", "D")) put(g, qs.count { Memo.grade(it) == g }) }
                put("top_quality_student", topQ?.name)
                if (group) put("top_quality_classroom", classroomName(topQ))
            }
            putJsonObject("consistency") {
                put("consistent_students", t.count { it.activeWeeks >= Memo.CONSISTENT_WEEKS })
                put("needs_motivation", t.count { it.activeWeeks <= 1 }); put("total_students", n)
                put("average_active_weeks", if (n > 0) t.sumOf { it.activeWeeks }.toDouble() / n else 0.0)
                put("most_consistent_student", topC?.name)
                if (group) put("most_consistent_classroom", classroomName(topC))
            }
            putJsonObject("balance") {
                put("balanced_students", t.count { Memo.balanced(it) })
                put("needs_balance", t.count { it.rows.isNotEmpty() && !Memo.balanced(it) }); put("total_students", n)
                put("average_ratio", if (ratios.isEmpty()) 0.0 else ratios.average())
                put("best_balanced_student", topB?.name)
                if (group) put("best_balanced_classroom", classroomName(topB))
            }
            if (!group) putJsonObject("target_achievement") {
                put("target_points", target); put("total_students", n); put("students_achieved", achieved)
                put("achievement_percentage", if (n > 0) achieved * 100.0 / n else 0.0)
            }
        }
    }

    /** Month by month points of a year or of one semester (p_period_type "semester"), with trend, balance and alerts. */
    fun trendAnalysis(c: Rpc.Call, students: List<JsonObject>, target: Int): JsonObject {
        val year = c.int("p_year", "year") ?: LocalDate.now().year
        val type = c.text("p_period_type") ?: "year"
        val semester = c.int("p_semester")?.takeIf { type == "semester" && it in 1..2 }
        val periods = Memo.semesterMonths(semester).map { month ->
            val t = Memo.totals(students) { Memo.inPeriod(it, year, month) }
            val achieved = if (target > 0) t.count { it.points >= target } else 0
            Triple(month, t, achieved)
        }
        val totals = periods.map { (_, t, _) -> t.sumOf { it.points.toDouble() } }
        val half = totals.size / 2
        val previous = totals.take(half).sum(); val current = totals.drop(half).sum()
        val change = if (previous > 0) (current - previous) * 100 / previous else if (current > 0) 100.0 else 0.0
        val direction = when { change > 5 -> "MENINGKAT"; change < -5 -> "MENURUN"; else -> "STABIL" }
        val z = periods.sumOf { (_, t, _) -> t.sumOf { it.ziyadahPoints.toDouble() } }
        val m = periods.sumOf { (_, t, _) -> t.sumOf { it.murojaahPoints.toDouble() } }
        val zPct = if (z + m > 0) z * 100 / (z + m) else 0.0
        val isBalanced = z + m > 0 && zPct in 30.0..70.0
        val recommendation = when {
            z + m == 0.0 -> "Belum ada setoran pada periode ini"
            isBalanced -> "Keseimbangan ziyadah dan murojaah sudah baik"
            zPct > 70 -> "Tambah murojaah agar hafalan tetap terjaga"
            else -> "Tambah ziyadah agar hafalan terus bertambah"
        }
        return buildJsonObject {
            put("period_type", type); put("year", year); put("target_points", target); put("total_students", students.size)
            put("periods", JsonArray(periods.map { (month, t, achieved) -> buildJsonObject {
                val sum = t.sumOf { it.points.toDouble() }
                put("label", Memo.monthLabels[month - 1]); put("month", month); semester?.let { put("semester", it) }
                put("total_points", sum); put("ziyadah_points", t.sumOf { it.ziyadahPoints.toDouble() }); put("murojaah_points", t.sumOf { it.murojaahPoints.toDouble() })
                put("average_per_student", if (t.isNotEmpty()) sum / t.size else 0.0); put("students_achieved_target", achieved)
                put("achievement_rate", if (t.isNotEmpty()) achieved * 100.0 / t.size else 0.0)
            } }))
            putJsonObject("trend_analysis") {
                put("trend_direction", direction); put("trend_percentage", change); put("is_improving", direction == "MENINGKAT")
                put("current_total", current); put("previous_total", previous)
            }
            putJsonObject("balance_analysis") {
                put("ziyadah_percentage", zPct); put("murojaah_percentage", if (z + m > 0) 100 - zPct else 0.0)
                put("is_balanced", isBalanced); put("recommendation", recommendation)
            }
            put("alerts", JsonArray(listOfNotNull(
                if (direction == "MENURUN") buildJsonObject { put("type", "declining_trend"); put("severity", "warning"); put("message", "Poin kelas menurun ${"%.0f".format(-change)}% dibanding periode sebelumnya") } else null,
                if (z + m > 0 && !isBalanced) buildJsonObject { put("type", "imbalance"); put("severity", "info"); put("message", recommendation) } else null)))
            put("recommendations", JsonArray(listOf(JsonPrimitive(recommendation))))
            put("semester", semester)
        }
    }

    /** Half the average points of [t]: the bar for "low_points" when no target is set. */
    private fun halfAverage(t: List<Memo.Totals>) = if (t.isEmpty()) 0 else (t.sumOf { it.points.toDouble() } / t.size / 2).toInt()

    /** The issues of a student with submissions, with the keys the app's reports translate. */
    private fun issues(s: Memo.Totals, target: Int) = listOfNotNull(
        "low_points".takeIf { s.points < target },
        "low_consistency".takeIf { s.activeWeeks <= 1 },
        "low_quality".takeIf { s.quality != null && s.quality < 60 },
        "poor_balance".takeIf { !Memo.balanced(s) })

    private fun groupTarget(groupId: String?) = Rpc.one("groups", "group_id", groupId)?.str("submission_point_target")?.toDoubleOrNull()?.toInt() ?: 0

    /** The group's students with submissions in the months, best first, as GroupTopPerformer rows. */
    private fun topPerformers(groupId: String, year: Int?, months: IntRange, month: Int?, limit: Int, offset: Int) =
        JsonArray(Memo.ranked(Memo.totals(Memo.groupStudents(groupId)) { Memo.inPeriod(it, year, month, months) })
            .filter { it.rows.isNotEmpty() }.withIndex().drop(offset).take(limit).map { (i, t) -> buildJsonObject {
                put("rank", i + 1); put("student_id", t.id); put("student_name", t.name)
                put("classroom_id", t.student.str("classroom_id") ?: ""); put("classroom_name", classroomName(t) ?: "")
                put("total_points", t.points); put("quality_score", t.quality ?: 0f)
            } })

    /** Per classroom of the group: students and points in the months, ranked by total points. */
    private fun classroomsSummary(groupId: String, year: Int, months: IntRange) =
        Rpc.rows("classrooms") { it.str("group_id") == groupId }.map { room ->
            room to Memo.totals(Memo.classroomStudents(room.str("classroom_id"))) { Memo.inPeriod(it, year, null, months) }
        }.sortedByDescending { (_, t) -> t.sumOf { it.points.toDouble() } }.mapIndexed { i, (room, t) -> buildJsonObject {
            val total = t.sumOf { it.points.toDouble() }
            val top = Memo.ranked(t).firstOrNull()?.takeIf { it.points > 0 }
            put("classroom_id", room.str("classroom_id")); put("classroom_name", room.str("name") ?: "")
            put("total_students", t.size); put("total_points", total); put("average_points", if (t.isEmpty()) 0.0 else total / t.size)
            put("top_student_name", top?.name); put("top_student_points", top?.points); put("rank", i + 1)
        } }.let { JsonArray(it) }

    fun register() {
        // MemorizationRepositoryImpl.getClassroomBreakdown: one ClassroomBreakdown object.
        Rpc.register("get_classroom_breakdown") { c ->
            val classroom = c.needText("classroomId", "p_classroom_id")
            val year = c.int("year", "p_year"); val month = c.int("month", "p_month")
            breakdown(Memo.totals(Memo.classroomStudents(classroom)) { Memo.inPeriod(it, year, month) }, Memo.target(classroom), false)
        }

        // MemorizationRepositoryImpl.getClassroomPointsLeaderboard: a PointsLeaderboardResponse page.
        Rpc.register("get_classroom_points_leaderboard") { c ->
            val year = c.int("year", "p_year"); val month = c.int("month", "p_month")
            val limit = c.int("limit", "p_limit") ?: 20; val offset = c.int("offset", "p_offset") ?: 0
            val ranked = Memo.ranked(Memo.totals(Memo.classroomStudents(c.needText("classroomId", "p_classroom_id"))) { Memo.inPeriod(it, year, month) })
            page(ranked.withIndex().drop(offset).take(limit).map { (i, t) -> buildJsonObject {
                put("rank", i + 1); put("student_id", t.id); put("student_name", t.name)
                put("total_points", t.points.toInt()); put("ziyadah_points", t.ziyadahPoints.toInt()); put("murojaah_points", t.murojaahPoints.toInt())
                put("total_memorizations", t.rows.size); put("ziyadah_count", t.ziyadah.size); put("murojaah_count", t.murojaah.size)
            } }, ranked.size, limit, offset)
        }

        // MemorizationRepositoryImpl.getClassroomTrendLeaderboard: a TrendLeaderboardResponse page over a year or semester.
        Rpc.register("get_classroom_trend_leaderboard") { c ->
            val year = c.int("p_year", "year") ?: LocalDate.now().year; val semester = c.int("p_semester", "semester")
            val limit = c.int("p_limit", "limit") ?: 20; val offset = c.int("p_offset", "offset") ?: 0
            val months = Memo.semesterMonths(semester)
            val ranked = Memo.ranked(Memo.totals(Memo.classroomStudents(c.needText("p_classroom_id", "classroomId"))) { Memo.inPeriod(it, year, null, months) })
            page(ranked.withIndex().drop(offset).take(limit).map { (i, t) -> buildJsonObject {
                put("rank", i + 1); put("student_id", t.id); put("student_name", t.name)
                put("total_points", t.points); put("ziyadah_points", t.ziyadahPoints); put("murojaah_points", t.murojaahPoints)
                put("ziyadah_pages", t.ziyadahPages); put("murojaah_pages", t.murojaahPages); put("murojaah_juz", t.murojaahPages / 20)
                put("average_quality_percent", t.quality ?: 0f); put("total_active_weeks", t.activeWeeks); put("months_active", t.monthsActive)
            } }, ranked.size, limit, offset).let { JsonObject(it + mapOf("year" to JsonPrimitive(year), "semester" to JsonPrimitive(semester))) }
        }

        // MemorizationRepositoryImpl.getClassroomTrendAnalysis: month by month points of a year or semester, with the trend.
        Rpc.register("get_classroom_trend_analysis") { c ->
            val classroom = c.needText("p_classroom_id", "classroomId")
            trendAnalysis(c, Memo.classroomStudents(classroom), Memo.target(classroom))
        }
        // MemorizationRepositoryImpl.getGroupTrendAnalysis: the same over all the group's students.
        Rpc.register("get_group_trend_analysis") { c ->
            val group = c.need("p_group_id")
            trendAnalysis(c, Memo.groupStudents(group), Rpc.one("groups", "group_id", group)?.str("submission_point_target")?.toDoubleOrNull()?.toInt() ?: 0)
        }

        // MemorizationRepositoryImpl.getStudentsNeedingAttention (the classroom id comes as groupId): the
        // students with submissions in the period and at least one issue.
        Rpc.register("get_students_needing_attention") { c ->
            val classroom = c.needText("groupId", "p_classroom_id")
            val year = c.int("p_year", "year"); val month = c.int("p_month", "month")
            val t = Memo.totals(Memo.classroomStudents(classroom)) { Memo.inPeriod(it, year, month) }
            val withData = t.filter { it.rows.isNotEmpty() }
            val target = Memo.target(classroom).takeIf { it > 0 } ?: halfAverage(withData)
            val attention = withData.mapNotNull { s ->
                val issues = issues(s, target)
                if (issues.isEmpty()) null else buildJsonObject {
                    put("student_id", s.id); put("student_name", s.name); put("total_points", s.points)
                    put("issues", JsonArray(issues.map { JsonPrimitive(it) })); put("quality", s.quality)
                    put("active_weeks", s.activeWeeks); put("balance_ratio", s.balance)
                }
            }
            buildJsonObject { put("students", JsonArray(attention)); put("total_students", t.size); put("students_with_data", withData.size) }
        }

        // MemorizationRepositoryImpl.getGroupTopPerformersV2: the group's best students by points.
        Rpc.register("get_group_top_performers") { c ->
            topPerformers(c.need("p_group_id"), c.int("p_year"), 1..12, c.int("p_month"), c.int("p_limit") ?: 10, 0)
        }
        // MemorizationRepositoryImpl.getGroupTopPerformersRange: the same over a month range, paged.
        Rpc.register("get_group_top_performers_range") { c ->
            topPerformers(c.need("p_group_id"), c.int("p_year"), (c.int("p_start_month") ?: 1)..(c.int("p_end_month") ?: 12), null,
                c.int("p_limit") ?: 10, c.int("p_offset") ?: 0)
        }
        // GroupRepositoryImpl.getGroupCounts: one GroupCounts object.
        Rpc.register("get_group_counts") { c ->
            val group = c.need("p_group_id")
            buildJsonObject { put("total_students", Memo.groupStudents(group).size); put("total_classrooms", Rpc.rows("classrooms") { it.str("group_id") == group }.size) }
        }
        // MemorizationRepositoryImpl.getGroupAchievement: how many of the group's students reached p_target_points in the month.
        Rpc.register("get_group_achievement_percentage") { c ->
            val year = c.int("p_year") ?: LocalDate.now().year; val month = c.int("p_month") ?: LocalDate.now().monthValue
            val target = c.int("p_target_points") ?: 0
            val t = Memo.totals(Memo.groupStudents(c.need("p_group_id"))) { Memo.inPeriod(it, year, month) }
            val total = t.sumOf { it.points.toDouble() }; val met = t.count { it.points >= target }
            buildJsonObject {
                put("total_students", t.size); put("students_meeting_target", met)
                put("achievement_percentage", if (t.isEmpty()) 0.0 else met * 100.0 / t.size)
                put("total_points", total); put("average_points", if (t.isEmpty()) 0.0 else total / t.size)
                put("target_points", target); put("year", year); put("month", month)
            }
        }
        // MemorizationRepositoryImpl.getGroupBreakdown: one GroupBreakdown object.
        Rpc.register("get_group_breakdown") { c ->
            val group = c.need("p_group_id"); val year = c.int("p_year"); val month = c.int("p_month")
            breakdown(Memo.totals(Memo.groupStudents(group)) { Memo.inPeriod(it, year, month) }, groupTarget(group), true)
        }
        // MemorizationRepositoryImpl.getGroupClassroomsSummary / getGroupClassroomsSummaryRange: GroupClassroomSummary rows.
        Rpc.register("get_group_classrooms_summary") { c ->
            val month = c.int("p_month")
            classroomsSummary(c.need("p_group_id"), c.int("p_year") ?: LocalDate.now().year, month?.let { it..it } ?: 1..12)
        }
        Rpc.register("get_group_classrooms_summary_range") { c ->
            classroomsSummary(c.needText("groupId", "p_group_id"), c.int("year", "p_year") ?: LocalDate.now().year,
                (c.int("startMonth", "p_start_month") ?: 1)..(c.int("endMonth", "p_end_month") ?: 12))
        }
        // MemorizationRepositoryImpl.getGroupStudentsNeedingAttention: GroupStudentNeedingAttention rows, most issues first.
        Rpc.register("get_group_students_needing_attention") { c ->
            val group = c.need("p_group_id"); val year = c.int("p_year"); val month = c.int("p_month")
            val withData = Memo.totals(Memo.groupStudents(group)) { Memo.inPeriod(it, year, month) }.filter { it.rows.isNotEmpty() }
            val target = groupTarget(group).takeIf { it > 0 } ?: halfAverage(withData)
            JsonArray(withData.map { it to issues(it, target) }.filter { it.second.isNotEmpty() }
                .sortedWith(compareByDescending<Pair<Memo.Totals, List<String>>> { it.second.size }.thenBy { it.first.points })
                .take(c.int("p_limit") ?: 10).map { (s, issues) -> buildJsonObject {
                    put("student_id", s.id); put("student_name", s.name); put("classroom_name", classroomName(s) ?: "")
                    put("total_points", s.points); put("avg_quality", s.quality ?: 0f); put("active_weeks", s.activeWeeks)
                    put("balance_ratio", s.balance ?: 0f); put("issues", JsonArray(issues.map { JsonPrimitive(it) }))
                } })
        }
    }
}
