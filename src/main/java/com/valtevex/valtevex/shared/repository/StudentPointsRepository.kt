/*
 * Declares the read contract for a student's points summaries by day, week, month, semester and
 * year, plus attendance streak, memorization trend and recent activities. Every call is suspending
 * and wraps its outcome in a Result, so callers read failures from the returned value.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.AttendanceStreakData
import com.valtevex.valtevex.shared.model.MonthTrendData
import com.valtevex.valtevex.shared.model.StudentActivity
import com.valtevex.valtevex.shared.model.StudentPointsMonthV2
import com.valtevex.valtevex.shared.model.StudentPointsSemester
import com.valtevex.valtevex.shared.model.StudentPointsToday
import com.valtevex.valtevex.shared.model.StudentPointsWeek
import com.valtevex.valtevex.shared.model.StudentPointsYear

interface StudentPointsRepository {
    suspend fun getStudentPointsToday(studentId: String): Result<StudentPointsToday>
    suspend fun getStudentPointsWeek(studentId: String): Result<StudentPointsWeek>
    /**
     * Year and month both default to null, so callers may omit them; unlike the semester and year
     * calls, the period here is optional.
     */
    suspend fun getStudentPointsMonth(studentId: String, year: Int? = null, month: Int? = null): Result<StudentPointsMonthV2>
    suspend fun getStudentPointsSemester(studentId: String, year: Int, semester: Int): Result<StudentPointsSemester>
    suspend fun getStudentPointsYear(studentId: String, year: Int): Result<StudentPointsYear>
    suspend fun getAttendanceStreak(studentId: String): Result<AttendanceStreakData>
    suspend fun getMemorizationTrend(studentId: String): Result<List<MonthTrendData>>
    /**
     * When the caller passes no limit, 10 is requested.
     */
    suspend fun getRecentActivities(studentId: String, limit: Int = 10): Result<List<StudentActivity>>
}
