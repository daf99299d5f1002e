/*
 * Sealed wrapper that pairs each report payload with its matching ReportType, so a when over the
 * subclasses is exhaustive.
 */
package com.valtevex.valtevex.shared.model

sealed class ReportData {
    /**
     * Each subclass fixes this to its own constant.
     */
    abstract val type: ReportType

    data class Student(val data: StudentReportData) : ReportData() {
        override val type = ReportType.STUDENT
    }

    data class Classroom(val data: ClassroomReportData) : ReportData() {
        override val type = ReportType.CLASSROOM
    }

    data class Group(val data: GroupReportData) : ReportData() {
        override val type = ReportType.GROUP
    }
}
