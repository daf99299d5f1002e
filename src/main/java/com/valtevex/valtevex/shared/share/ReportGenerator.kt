/*
 * Builds monthly report data for a single student, a classroom or a group from figures the caller
 * has already computed, and renders any of these reports as Indonesian plain text with emoji
 * section headings. The three generate methods only package their arguments into model objects.
 * Each one stamps a ReportMetadata with a fixed title, a subtitle, a period label built from the
 * month and year arguments, and the current local time. generateTextReport reads a ReportData
 * wrapper and lays out its sections, passing fractional values through formatDouble. No state is
 * kept between calls, so the methods can be called in any order.
 */
package com.valtevex.valtevex.shared.share

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomReportData
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupReportData
import com.valtevex.valtevex.shared.model.ReportData
import com.valtevex.valtevex.shared.model.ReportMetadata
import com.valtevex.valtevex.shared.model.StudentDetailData
import com.valtevex.valtevex.shared.model.StudentReportData
import com.valtevex.valtevex.shared.model.TopPerformerData

import kotlin.math.abs
import kotlin.math.round
import kotlin.time.Clock

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Generator for Indonesian-formatted reports
 */
class ReportGenerator {

    /**
     * Generate a student report
     */
    fun generateStudentReport(
        studentDetail: StudentDetailData,
        monthlyPoints: Int,
        pointsTarget: Int?,
        pointsChange: Int?,
        attendancePresent: Int,
        attendanceTotal: Int,
        readingSessions: Int,
        readingErrors: Int,
        topErrorAspect: String?,
        activeAssignments: Int,
        overdueAssignments: Int,
        year: Int,
        month: Int
    ): StudentReportData {
        // The ID is ksid when it is present and studentId otherwise. A missing status is shown as
        // "Aktif", and missing memorization totals count as 0 Juz. The attendance rate is a
        // percentage: 18 present out of 20 gives 90.0. A total of 0 gives 0.0 rather than dividing
        // by zero.
        return StudentReportData(
            metadata = ReportMetadata(
                title = "Laporan Siswa",
                subtitle = studentDetail.name,
                generatedAt = getCurrentTimestamp(),
                periodLabel = "${getIndonesianMonthName(month)} $year"
            ),
            studentId = studentDetail.ksid ?: studentDetail.studentId,
            studentName = studentDetail.name,
            classroomName = studentDetail.classroom?.name,
            groupName = studentDetail.group?.groupName,
            status = studentDetail.status ?: "Aktif",
            totalJuz = studentDetail.totalMemorizations?.toInt() ?: 0,
            monthlyPoints = monthlyPoints,
            pointsTarget = pointsTarget,
            pointsChange = pointsChange,
            attendancePresent = attendancePresent,
            attendanceTotal = attendanceTotal,
            attendanceRate = if (attendanceTotal > 0)
                (attendancePresent.toDouble() / attendanceTotal) * 100 else 0.0,
            readingSessions = readingSessions,
            readingErrors = readingErrors,
            topErrorAspect = topErrorAspect,
            activeAssignments = activeAssignments,
            overdueAssignments = overdueAssignments
        )
    }

    /**
     * Generate a classroom report
     */
    fun generateClassroomReport(
        classroom: Classroom,
        totalPoints: Int,
        averagePoints: Double,
        highestPoints: Int,
        lowestPoints: Int,
        studentsMeetingTarget: Int,
        averageAttendanceRate: Double,
        topStudents: List<String>,
        year: Int,
        month: Int
    ): ClassroomReportData {
        // Only the first three names are kept, ranked 1 to 3 in list order, so the caller's
        // ordering decides who ranks first. Points are fixed at 0 here, and the text report prints
        // only rank and name.
        return ClassroomReportData(
            metadata = ReportMetadata(
                title = "Laporan Kelas",
                subtitle = classroom.name,
                generatedAt = getCurrentTimestamp(),
                periodLabel = "${getIndonesianMonthName(month)} $year"
            ),
            classroomName = classroom.name,
            educatorName = classroom.educator?.fullName,
            totalStudents = classroom.totalStudents.toInt(),
            totalPoints = totalPoints,
            averagePoints = averagePoints,
            highestPoints = highestPoints,
            lowestPoints = lowestPoints,
            studentsMeetingTarget = studentsMeetingTarget,
            averageAttendanceRate = averageAttendanceRate,
            topStudents = topStudents.take(3).mapIndexed { index, name ->
                TopPerformerData(rank = index + 1, name = name, points = 0)
            }
        )
    }

    /**
     * Generate a group report
     */
    fun generateGroupReport(
        group: Group,
        totalStudents: Int,
        totalClassrooms: Int,
        totalPoints: Int,
        averagePoints: Double,
        averageAttendanceRate: Double,
        topClassrooms: List<String>,
        year: Int,
        month: Int
    ): GroupReportData {
        // A null groupName falls back to "Grup" in both the subtitle and the body, so the header
        // and the name line always match. The classroom names are capped at three and stored
        // unnumbered; their ranks are added only when the text is printed.
        return GroupReportData(
            metadata = ReportMetadata(
                title = "Laporan Grup",
                subtitle = group.groupName ?: "Grup",
                generatedAt = getCurrentTimestamp(),
                periodLabel = "${getIndonesianMonthName(month)} $year"
            ),
            groupName = group.groupName ?: "Grup",
            description = group.description,
            totalStudents = totalStudents,
            totalClassrooms = totalClassrooms,
            totalPoints = totalPoints,
            averagePoints = averagePoints,
            averageAttendanceRate = averageAttendanceRate,
            topClassrooms = topClassrooms.take(3)
        )
    }

    /**
     * Generate plain text report
     */
    fun generateTextReport(reportData: ReportData): String {
        // Each line is added with appendLine, so every line, including the last footer line, ends
        // in a newline.
        val stringBuilder = StringBuilder()

        // Every branch follows the same frame: a title, a divider, a body, a closing divider and a
        // footer carrying the generation time. Optional fields that are null are left out entirely
        // rather than printed empty.
        when (reportData) {
            is ReportData.Student -> {
                val data = reportData.data
                stringBuilder.appendLine("📊 ${data.metadata.title}")
                stringBuilder.appendLine("━━━━━━━━━━━━━━━━━━━━")
                stringBuilder.appendLine()
                stringBuilder.appendLine("👤 ${data.studentName}")
                data.classroomName?.let { stringBuilder.appendLine("🏫 Kelas: $it") }
                data.groupName?.let { stringBuilder.appendLine("👥 Grup: $it") }
                stringBuilder.appendLine("📅 Periode: ${data.metadata.periodLabel}")
                stringBuilder.appendLine()
                stringBuilder.appendLine("📖 HAFALAN")
                stringBuilder.appendLine("   Total: ${data.totalJuz} Juz")
                stringBuilder.appendLine("   Poin Bulan Ini: ${data.monthlyPoints}")
                data.pointsTarget?.let { stringBuilder.appendLine("   Target: $it") }
                // Only non-negative changes get an explicit "+": 5 prints "+5" and 0 prints "+0",
                // while -3 already carries its minus and prints "-3".
                data.pointsChange?.let { change ->
                    val sign = if (change >= 0) "+" else ""
                    stringBuilder.appendLine("   Perubahan: $sign$change dari bulan lalu")
                }
                stringBuilder.appendLine()
                stringBuilder.appendLine("📅 KEHADIRAN")
                stringBuilder.appendLine("   Hadir: ${data.attendancePresent}/${data.attendanceTotal} sesi")
                stringBuilder.appendLine("   Tingkat: ${formatDouble(data.attendanceRate)}%")
                stringBuilder.appendLine()
                stringBuilder.appendLine("📚 BIMBINGAN BACAAN")
                stringBuilder.appendLine("   Sesi: ${data.readingSessions}")
                stringBuilder.appendLine("   Total Salah: ${data.readingErrors}")
                data.topErrorAspect?.let { stringBuilder.appendLine("   Fokus Perbaikan: $it") }
                stringBuilder.appendLine()
                stringBuilder.appendLine("📝 TUGAS")
                stringBuilder.appendLine("   Aktif: ${data.activeAssignments}")
                // The overdue warning appears only when at least one assignment is late. A count
                // of 0 produces no line at all.
                if (data.overdueAssignments > 0) {
                    stringBuilder.appendLine("   ⚠️ Terlambat: ${data.overdueAssignments}")
                }
                stringBuilder.appendLine()
                stringBuilder.appendLine("━━━━━━━━━━━━━━━━━━━━")
                stringBuilder.appendLine("Dibuat dari Valtevex • ${data.metadata.generatedAt}")
            }

            is ReportData.Classroom -> {
                val data = reportData.data
                stringBuilder.appendLine("📊 ${data.metadata.title}")
                stringBuilder.appendLine("━━━━━━━━━━━━━━━━━━━━")
                stringBuilder.appendLine()
                stringBuilder.appendLine("🏫 ${data.classroomName}")
                data.educatorName?.let { stringBuilder.appendLine("👨‍🏫 Pengajar: $it") }
                stringBuilder.appendLine("👥 Jumlah Siswa: ${data.totalStudents}")
                stringBuilder.appendLine("📅 Periode: ${data.metadata.periodLabel}")
                stringBuilder.appendLine()
                stringBuilder.appendLine("🏆 POIN HAFALAN")
                stringBuilder.appendLine("   Total: ${data.totalPoints}")
                stringBuilder.appendLine("   Rata-rata: ${formatDouble(data.averagePoints)}")
                stringBuilder.appendLine("   Tertinggi: ${data.highestPoints}")
                stringBuilder.appendLine("   Terendah: ${data.lowestPoints}")
                stringBuilder.appendLine("   Mencapai Target: ${data.studentsMeetingTarget} siswa")
                stringBuilder.appendLine()
                stringBuilder.appendLine("📅 KEHADIRAN")
                stringBuilder.appendLine("   Rata-rata: ${formatDouble(data.averageAttendanceRate)}%")
                stringBuilder.appendLine()
                // When the list is empty the whole heading is skipped, but the blank line after it
                // is still appended. The footer spacing stays the same either way.
                if (data.topStudents.isNotEmpty()) {
                    stringBuilder.appendLine("⭐ TOP SISWA")
                    data.topStudents.forEach { performer ->
                        stringBuilder.appendLine("   ${performer.rank}. ${performer.name}")
                    }
                }
                stringBuilder.appendLine()
                stringBuilder.appendLine("━━━━━━━━━━━━━━━━━━━━")
                stringBuilder.appendLine("Dibuat dari Valtevex • ${data.metadata.generatedAt}")
            }

            is ReportData.Group -> {
                val data = reportData.data
                stringBuilder.appendLine("📊 ${data.metadata.title}")
                stringBuilder.appendLine("━━━━━━━━━━━━━━━━━━━━")
                stringBuilder.appendLine()
                stringBuilder.appendLine("👥 ${data.groupName}")
                data.description?.let { stringBuilder.appendLine("📝 $it") }
                stringBuilder.appendLine("👤 Siswa Aktif: ${data.totalStudents}")
                stringBuilder.appendLine("🏫 Jumlah Kelas: ${data.totalClassrooms}")
                stringBuilder.appendLine("📅 Periode: ${data.metadata.periodLabel}")
                stringBuilder.appendLine()
                stringBuilder.appendLine("🏆 POIN HAFALAN")
                stringBuilder.appendLine("   Total: ${data.totalPoints}")
                stringBuilder.appendLine("   Rata-rata: ${formatDouble(data.averagePoints)}")
                stringBuilder.appendLine()
                stringBuilder.appendLine("📅 KEHADIRAN")
                stringBuilder.appendLine("   Rata-rata: ${formatDouble(data.averageAttendanceRate)}%")
                stringBuilder.appendLine()
                if (data.topClassrooms.isNotEmpty()) {
                    stringBuilder.appendLine("⭐ TOP KELAS")
                    // The ranks come from list position, so the first name prints as "1.". This
                    // works because generateGroupReport already capped the list at three.
                    data.topClassrooms.forEachIndexed { index, name ->
                        stringBuilder.appendLine("   ${index + 1}. $name")
                    }
                }
                stringBuilder.appendLine()
                stringBuilder.appendLine("━━━━━━━━━━━━━━━━━━━━")
                stringBuilder.appendLine("Dibuat dari Valtevex • ${data.metadata.generatedAt}")
            }
        }

        return stringBuilder.toString()
    }

    // Helper functions

    // Formats with one truncated decimal digit
    private fun formatDouble(value: Double): String {
        // The value is scaled to tenths and then cut toward zero by toLong, so 66.666 becomes 666
        // and prints "66.6". Two decimals are never rounded up this way.
        val scaled = value * 10
        val nearest = round(scaled)
        // If the scaled value lies within 1e-6 of a whole number, it snaps to that number, so
        // 22.9999999 becomes 23 ("2.3") instead of 22 ("2.2"). NaN fails the comparison, and
        // Kotlin converts NaN.toLong() to 0, so NaN prints "0.0".
        val tenths = if (abs(scaled - nearest) < 1e-6) nearest.toLong() else scaled.toLong()
        val wholePart = tenths / 10
        val decimalPart = tenths % 10
        // The fraction takes the sign of the whole value, so -2.37 yields -3 here. It is negated
        // to print "-2.3" rather than "-2.-3"; a whole part of 0 carries the sign itself.
        val sign = if (wholePart == 0L && decimalPart < 0) "-" else ""
        // Exactly one decimal digit is always printed, so 90.0 gives "90.0" and 5.04 gives "5.0".
        // A value of -0.37 gives tenths -3, whole part 0, and prints "-0.3".
        return "$sign$wholePart.${if (decimalPart < 0) -decimalPart else decimalPart}"
    }

    private fun getCurrentTimestamp(): String {
        val now = Clock.System.now()
        // The time is converted with the device's default time zone, so the same instant can print
        // a different hour, or even a different day, on devices in other zones.
        val localDateTime = now.toLocalDateTime(TimeZone.currentSystemDefault())

        val day = localDateTime.dayOfMonth
        val monthName = getIndonesianMonthName(localDateTime.monthNumber)
        val year = localDateTime.year
        // Hour and minute are zero-padded to two digits, but the day is not: day 5, hour 9 and
        // minute 7 print as "5 <month> <year>, 09:07".
        val hour = localDateTime.hour.toString().padStart(2, '0')
        val minute = localDateTime.minute.toString().padStart(2, '0')

        return "$day $monthName $year, $hour:$minute"
    }

    private fun getIndonesianMonthName(month: Int): String {
        val months = listOf(
            "Januari", "Februari", "Maret", "April", "Mei", "Juni",
            "Juli", "Agustus", "September", "Oktober", "November", "Desember"
        )
        // Months 1 to 12 map to list indices 0 to 11. Any other value, such as 0, 13 or a negative
        // month, yields "Unknown" instead of throwing, and that word then appears in the period
        // label.
        return months.getOrElse(month - 1) { "Unknown" }
    }
}
