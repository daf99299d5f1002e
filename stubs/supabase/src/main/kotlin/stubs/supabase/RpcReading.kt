// Stand-in for the Supabase backend, used by tests and the start command: the database functions
// behind the classroom reading analytics (get_unified_classroom_reading_analytics,
// get_classroom_reading_error_summary_v2), a student's (get_unified_student_reading_analytics) and the marks of one
// live session (get_annotations_by_evaluation). They are computed from the stored reading_guidance_sessions,
// reading_aspect_scores and quran_mark_annotations rows (live sessions and marked memorizations), in the
// shape ReadingGuidanceRepositoryImpl decodes.
package stubs.supabase

import kotlinx.serialization.json.*

internal object ReadingRpcs {
    /** The grade of a score, as the app's Float.toGrade gives it. */
    private fun grade(score: Float) = when { score >= 90 -> "A"; score >= 80 -> "B"; score >= 70 -> "C"; score >= 60 -> "D"; else -> "E" }

    /** A classroom's students, its reading sessions of the period, and the error marks with the student each belongs to. */
    private fun marks(classroomId: String, year: Int?, month: Int?): Triple<List<JsonObject>, List<JsonObject>, List<Pair<String?, JsonObject>>> {
        val students = Memo.classroomStudents(classroomId)
        val studentIds = students.mapNotNull { it.str("student_id") }.toSet()
        val sessions = Rpc.rows("reading_guidance_sessions") { it.str("student_id") in studentIds && Memo.inPeriod(it, year, month) }
        val sessionStudent = sessions.associate { it.str("session_id") to it.str("student_id") }
        val memorizationStudent = Rpc.rows("memorizations") { it.str("student_id") in studentIds && Memo.inPeriod(it, year, month) }
            .associate { it.str("memorization_id") to it.str("student_id") }
        // Error marks: annotations that are not bookmarks, on a session or a memorization of the period.
        val errors = Rpc.rows("quran_mark_annotations") { a ->
            a.str("is_bookmark") != "true" && (a.str("session_id") in sessionStudent.keys || a.str("memorization_id") in memorizationStudent.keys)
        }.map { a -> (sessionStudent[a.str("session_id")] ?: memorizationStudent[a.str("memorization_id")]) to a }
        return Triple(students, sessions, errors)
    }

    private fun category(a: JsonObject) = a.str("aspect_category")?.lowercase() ?: "lainnya"

    fun register() {
        // ReadingGuidanceRepositoryImpl.getUnifiedClassroomReadingAnalytics: one ClassroomReadingAnalytics object.
        Rpc.register("get_unified_classroom_reading_analytics") { c ->
            val classroomId = c.need("p_classroom_id")
            val (students, sessions, errors) = marks(classroomId, c.int("p_year"), c.int("p_month"))
            val sessionIds = sessions.mapNotNull { it.str("session_id") }.toSet()
            val scores = sessions.mapNotNull { it.str("overall_score")?.toFloatOrNull() }
            val grades = scores.map { grade(it) }
            val evaluated = (sessions.mapNotNull { it.str("student_id") } + errors.mapNotNull { it.first }).toSet()
            val aspectScores = Rpc.rows("reading_aspect_scores") { it.str("session_id") in sessionIds }
            buildJsonObject {
                put("classroom_id", classroomId); put("classroom_name", Rpc.one("classrooms", "classroom_id", classroomId)?.str("name") ?: "")
                put("total_students", students.size); put("students_evaluated", evaluated.size); put("total_errors", errors.size)
                put("average_errors_per_student", if (evaluated.isEmpty()) 0f else errors.size.toFloat() / evaluated.size)
                putJsonObject("aspect_breakdown") {
                    errors.map { it.second }.groupBy { category(it) }.forEach { (cat, marks) -> putJsonObject(cat) {
                        put("count", marks.size)
                        putJsonObject("details") { marks.groupBy { it.str("error_detail_id") ?: it.str("mark_type") ?: "lainnya" }.forEach { (k, v) -> put(k, v.size) } }
                    } }
                }
                putJsonObject("data_sources") {
                    put("live_sessions_count", sessions.size)
                    put("memorizations_with_errors_count", errors.mapNotNull { it.second.str("memorization_id") }.toSet().size)
                }
                put("average_score", if (scores.isEmpty()) 0.0 else scores.average())
                put("average_grade", if (scores.isEmpty()) "N/A" else grade(scores.average().toFloat()))
                for (g in listOf("a", "b", "c", "d", "e")) put("grade_${g}_count", grades.count { it.equals(g, true) })
                putJsonObject("aspect_averages") {
                    aspectScores.groupBy { it.str("aspect_category")?.lowercase() ?: "lainnya" }
                        .forEach { (cat, rows) -> put(cat, rows.mapNotNull { it.str("score")?.toDoubleOrNull() }.average()) }
                }
                put("highest_score", scores.maxOrNull()); put("lowest_score", scores.minOrNull())
                // Students with 5 or more error marks, most errors first, with their two weakest aspects.
                put("students_needing_attention", JsonArray(errors.groupBy { it.first }.filterKeys { it != null }
                    .filterValues { it.size >= 5 }.entries.sortedByDescending { it.value.size }.map { (id, marks) -> buildJsonObject {
                        put("student_id", id); put("student_name", Memo.name(Rpc.one("students", "student_id", id))); put("total_errors", marks.size)
                        put("weak_aspects", JsonArray(marks.groupBy { category(it.second) }.entries.sortedByDescending { it.value.size }.take(2).map { JsonPrimitive(it.key) }))
                        put("sessions_count", sessions.count { it.str("student_id") == id })
                        put("memorizations_count", marks.mapNotNull { it.second.str("memorization_id") }.toSet().size)
                    } }))
            }
        }
        // ReadingGuidanceRepositoryImpl.getUnifiedStudentReadingAnalytics: a list of one StudentReadingAnalytics, from the
        // student's live sessions of the period and the error marks on them and on the student's memorizations.
        Rpc.register("get_unified_student_reading_analytics") { c ->
            val studentId = c.need("p_student_id"); val year = c.int("p_year"); val month = c.int("p_month")
            val sessionIds = Rpc.rows("reading_guidance_sessions") { it.str("student_id") == studentId && Memo.inPeriod(it, year, month) }
                .mapNotNull { it.str("session_id") }.toSet()
            val memorizationIds = Rpc.rows("memorizations") { it.str("student_id") == studentId && Memo.inPeriod(it, year, month) }
                .mapNotNull { it.str("memorization_id") }.toSet()
            val errors = Rpc.rows("quran_mark_annotations") { a ->
                a.str("is_bookmark") != "true" && (a.str("session_id") in sessionIds || a.str("memorization_id") in memorizationIds)
            }
            JsonArray(listOf(buildJsonObject {
                put("student_id", studentId); put("student_name", Memo.name(Rpc.one("students", "student_id", studentId)))
                put("total_errors", errors.size)
                putJsonObject("aspect_breakdown") {
                    errors.groupBy { category(it) }.forEach { (cat, marks) -> putJsonObject(cat) {
                        put("count", marks.size)
                        putJsonObject("details") { marks.groupBy { it.str("error_detail_id") ?: it.str("mark_type") ?: "lainnya" }.forEach { (k, v) -> put(k, v.size) } }
                    } }
                }
                putJsonObject("data_sources") {
                    put("live_sessions_count", sessionIds.size)
                    put("memorizations_count", errors.mapNotNull { it.str("memorization_id") }.toSet().size)
                }
                put("year", year); put("month", month)
            }))
        }
        // ReadingGuidanceRepositoryImpl.getAnnotationsByEvaluation decodes a list of AnnotationDto: the marks saved
        // with the session (p_evaluation_id), by page; a mark without its author carries the session's educator.
        Rpc.register("get_annotations_by_evaluation") { c ->
            val sessionId = c.need("p_evaluation_id")
            val educator = Rpc.one("reading_guidance_sessions", "session_id", sessionId)?.str("educator_id") ?: ""
            JsonArray(Rpc.rows("quran_mark_annotations") { it.str("session_id") == sessionId || it.str("evaluation_id") == sessionId }
                .sortedWith(compareBy<JsonObject> { it.str("page_number")?.toDoubleOrNull() ?: 0.0 }.thenBy { it.str("created_at") ?: "" })
                .map { a -> buildJsonObject {
                    a.forEach { (k, v) -> put(k, v) }
                    put("evaluation_id", sessionId)
                    if (a.str("created_by") == null) put("created_by", educator)
                } })
        }
        // ReadingGuidanceRepositoryImpl.getClassroomReadingErrorSummary: one ClassroomReadingErrorSummary object.
        Rpc.register("get_classroom_reading_error_summary_v2") { c ->
            val year = c.int("p_year"); val month = c.int("p_month")
            val (students, sessions, errors) = marks(c.need("p_classroom_id"), year, month)
            val evaluated = (sessions.mapNotNull { it.str("student_id") } + errors.mapNotNull { it.first }).toSet()
            buildJsonObject {
                put("total_sessions", sessions.size); put("students_evaluated", evaluated.size); put("total_students", students.size)
                put("total_errors", errors.size); put("average_errors_per_session", if (sessions.isEmpty()) 0.0 else errors.size.toDouble() / sessions.size)
                put("aspect_breakdown", JsonArray(errors.groupBy { category(it.second) }.entries.sortedByDescending { it.value.size }.map { (cat, marks) ->
                    val affected = marks.mapNotNull { it.first }.toSet().size
                    buildJsonObject {
                        put("aspect_category", cat); put("error_count", marks.size); put("affected_students", affected)
                        put("affected_students_percentage", if (evaluated.isEmpty()) 0.0 else affected * 100.0 / evaluated.size)
                        put("error_rate", if (sessions.isEmpty()) null else marks.size.toDouble() / sessions.size)
                        put("common_pages", JsonArray(marks.mapNotNull { it.second.str("page_number")?.toDoubleOrNull()?.toInt() }
                            .groupingBy { it }.eachCount().entries.sortedByDescending { it.value }.take(3).map { JsonPrimitive(it.key) }))
                    }
                }))
                // Students with 5 or more error marks, most first.
                put("students_needing_attention", JsonArray(errors.groupBy { it.first }.filterKeys { it != null }.filterValues { it.size >= 5 }
                    .entries.sortedByDescending { it.value.size }.map { (id, marks) -> buildJsonObject {
                        val count = sessions.count { it.str("student_id") == id }
                        val byAspect = marks.groupingBy { category(it.second) }.eachCount()
                        put("student_id", id); put("student_name", Memo.name(Rpc.one("students", "student_id", id))); put("total_errors", marks.size)
                        put("total_sessions", count); put("average_errors_per_session", if (count == 0) marks.size.toDouble() else marks.size.toDouble() / count)
                        putJsonObject("error_breakdown") { byAspect.forEach { (k, v) -> put(k, v) } }
                        put("most_common_error", byAspect.maxByOrNull { it.value }?.key)
                    } }))
                putJsonObject("period") {
                    put("year", year); put("month", month)
                    put("period_name", when { month != null && year != null -> "${Memo.monthLabels[month - 1]} $year"; year != null -> "$year"; else -> "Semua" })
                }
            }
        }
    }
}
