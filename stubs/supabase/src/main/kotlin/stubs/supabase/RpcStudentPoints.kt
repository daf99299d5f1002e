// Stand-in for the Supabase backend, used by tests and the start command: the database functions
// behind a student's points tab (month, semester, year), computed from the student's stored
// memorizations with the shared points rule (Memo). The stand-in's rule has no quality multiplier
// or bonuses: it reports a multiplier of 1 and bonuses of 0, so total points equal base points.
package stubs.supabase

import java.time.LocalDate
import kotlinx.serialization.json.*

internal object StudentPointsRpcs {
    private class Month(val month: Int, rows: List<JsonObject>) {
        val points = rows.sumOf { Memo.points(it).toDouble() }.toFloat()
        val ziyadah = rows.filter { Memo.isZiyadah(it) }.sumOf { Memo.pages(it).toDouble() }.toInt()
        private val murojaah = rows.filterNot { Memo.isZiyadah(it) }
        val murojaahJuz = murojaah.count { it.str("submission_entry").equals("juz", true) }
        val murojaahPage = murojaah.filterNot { it.str("submission_entry").equals("juz", true) }.sumOf { Memo.pages(it).toDouble() }.toInt()
        val active = rows.isNotEmpty()
    }

    private fun months(studentId: String, year: Int, months: IntRange): List<Month> {
        val rows = Memo.memorizations(studentId)
        return months.map { m -> Month(m, rows.filter { Memo.inPeriod(it, year, m) }) }
    }

    /** The fields the semester and year answers share, over the months with submissions. */
    private fun JsonObjectBuilder.summary(all: List<Month>, best: String, worst: String) {
        val active = all.filter { it.active }
        val total = all.sumOf { it.points.toDouble() }
        put("total_points", total); put("average_per_month", if (active.isEmpty()) 0.0 else total / active.size)
        put("highest_points", active.maxOfOrNull { it.points } ?: 0f); put("lowest_points", active.minOfOrNull { it.points } ?: 0f)
        put(best, active.maxByOrNull { it.points }?.let { Memo.monthLabels[it.month - 1] } ?: "-")
        put(worst, active.minByOrNull { it.points }?.let { Memo.monthLabels[it.month - 1] } ?: "-")
        put("total_ziyadah", all.sumOf { it.ziyadah }); put("total_murojaah_page", all.sumOf { it.murojaahPage })
        put("total_murojaah_juz", all.sumOf { it.murojaahJuz }); put("month_count", active.size)
        put("monthly_breakdown", JsonArray(all.map { m -> buildJsonObject {
            put("month", m.month); put("month_name", Memo.monthLabels[m.month - 1]); put("points", m.points)
            put("ziyadah", m.ziyadah); put("murojaah_page", m.murojaahPage); put("murojaah_juz", m.murojaahJuz)
            put("semester", if (m.month <= 6) 1 else 2)
        } }))
    }

    fun register() {
        // StudentPointsRepositoryImpl.getStudentPointsMonth: one StudentPointsMonthV2 (this month when none is given).
        Rpc.register("get_student_points_month_v2") { c ->
            val year = c.int("p_year") ?: LocalDate.now().year; val month = c.int("p_month") ?: LocalDate.now().monthValue
            val student = c.need("p_student_id")
            val t = Memo.Totals(Rpc.one("students", "student_id", student) ?: buildJsonObject { put("student_id", student) },
                Memo.memorizations(student).filter { Memo.inPeriod(it, year, month) })
            val m = Month(month, t.rows)
            buildJsonObject {
                put("year", year); put("month", month); put("total_points", t.points); put("base_points", t.points)
                putJsonObject("ziyadah") { put("pages", t.ziyadahPages); put("points", t.ziyadahPoints) }
                putJsonObject("murojaah") { put("pages", m.murojaahPage); put("juz", m.murojaahJuz); put("points", t.murojaahPoints) }
                put("quality_multiplier", 1.0); put("balance_bonus", 0f); put("balance_ratio", (t.balance ?: 0f).toDouble())
                put("consistency_bonus", 0f); put("active_weeks", t.activeWeeks)
            }
        }
        // StudentPointsRepositoryImpl.getStudentPointsSemester: one StudentPointsSemester.
        Rpc.register("get_student_points_semester") { c ->
            val year = c.int("p_year") ?: LocalDate.now().year; val semester = c.int("p_semester") ?: 1
            buildJsonObject {
                put("year", year); put("semester", semester)
                summary(months(c.need("p_student_id"), year, Memo.semesterMonths(semester)), "highest_month", "lowest_month")
            }
        }
        // StudentPointsRepositoryImpl.getStudentPointsYear: one StudentPointsYear.
        Rpc.register("get_student_points_year") { c ->
            val year = c.int("p_year") ?: LocalDate.now().year
            val all = months(c.need("p_student_id"), year, 1..12)
            val s1 = all.take(6).sumOf { it.points.toDouble() }; val s2 = all.drop(6).sumOf { it.points.toDouble() }
            buildJsonObject {
                put("year", year); summary(all, "best_month", "worst_month")
                put("semester1_points", s1); put("semester2_points", s2)
                put("semester1_percentage", if (s1 + s2 > 0) s1 * 100 / (s1 + s2) else 0.0)
                put("semester2_percentage", if (s1 + s2 > 0) s2 * 100 / (s1 + s2) else 0.0)
            }
        }
    }
}
