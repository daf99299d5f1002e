/*
 * Holds fixed capacity and daily-activity limits as constants grouped by context, plus pure
 * functions that compare counts supplied by the caller against them. The boolean checks each
 * answer one question. The warning builders test the most severe condition first and return a
 * ready Indonesian message, or null when no threshold is reached. Nothing is stored or counted
 * here: callers pass the current counts, so calls are independent and need no order. The messages
 * interpolate the constants, so changing a limit also changes the text shown.
 */
package com.valtevex.valtevex.shared.constants

/**
 * Central configuration for application limits
 *
 * These are operational limits with warning thresholds.
 */
object AppLimits {
    /**
     * Educator Limits
     */
    object Educator {
        /**
         * Warning threshold for number of educators; set to Int.MAX_VALUE, so effectively unlimited
         */
        const val WARNING_THRESHOLD_EDUCATORS = Int.MAX_VALUE
        /**
         * Like the warning threshold above, Int.MAX_VALUE leaves no practical ceiling on the
         * educator count.
         */
        const val MAX_EDUCATORS = Int.MAX_VALUE
    }
    /**
     * MUROBBI-INDIVIDU (Personal Educator) Limits
     * For educators who manage their own students without creating a group
     */
    object PersonalClassroom {
        /**
         * These limits are for educators without a group, and the warning texts point them to
         * group capacity as the larger alternative.
         */
        const val MAX_CLASSROOMS = 3
        const val MAX_STUDENTS_PER_CLASSROOM = 15
        /**
         * Equals MAX_CLASSROOMS times MAX_STUDENTS_PER_CLASSROOM (3 × 15), but it is a separate
         * literal, so changing either factor does not update it.
         */
        const val MAX_STUDENTS_TOTAL = 45

        const val WARNING_THRESHOLD_CLASSROOMS = 2
        const val WARNING_THRESHOLD_STUDENTS = 40
    }
    /**
     * GRUP & KELAS (Group) Limits
     * For educators who manage groups with classrooms
     */
    object GroupClassroom {
        const val MAX_CLASSROOMS = 50
        const val MAX_STUDENTS_PER_CLASSROOM = 35
        /**
         * Likewise 50 × 35, kept as its own literal rather than computed.
         */
        const val MAX_STUDENTS_TOTAL = 1750
        const val OPTIMAL_STUDENTS_PER_CLASSROOM = 25

        const val WARNING_THRESHOLD_CLASSROOMS = 45
        const val WARNING_THRESHOLD_STUDENTS = 32
    }
    /**
     * Group (Grup) Limits
     * A group can contain multiple classrooms and members
     */
    object Group {
        const val MAX_GROUPS_FREE = 1
        const val MAX_MEMBERS_PER_GROUP = 15

        const val WARNING_THRESHOLD_MEMBERS = 12
        const val OPTIMAL_MEMBERS_PER_GROUP = 8
    }
    /**
     * Daily Activity Limits per student
     */
    object DailyLimits {
        const val MAX_READING_SESSIONS_PER_DAY_PER_STUDENT = 5
        const val WARNING_THRESHOLD_READING_SESSIONS = 4

        const val MAX_MEMORIZATION_SUBMISSIONS_PER_DAY_PER_STUDENT = 10
        const val WARNING_THRESHOLD_MEMORIZATION_SUBMISSIONS = 8

        const val MAX_PAGES_PER_READING_SESSION = 10
        const val MAX_PAGES_PER_MEMORIZATION = 5

        const val OPTIMAL_READING_SESSIONS = 3
        const val OPTIMAL_MEMORIZATION_SUBMISSIONS = 5
    }
    // Validation functions

    // Personal Classroom Validation
    fun canCreatePersonalClassroom(currentClassroomCount: Int): Boolean {
        // Strict less-than: with 2 classrooms a third is allowed, with 3 it is not. The matching
        // capacity checks use >=, so they are the complement for the same limit.
        return currentClassroomCount < PersonalClassroom.MAX_CLASSROOMS
    }
    fun canAddStudentToPersonalClassroom(currentTotalStudents: Int): Boolean {
        // Counts students across all personal classrooms, not per room: 44 returns true, 45
        // returns false.
        return currentTotalStudents < PersonalClassroom.MAX_STUDENTS_TOTAL
    }
    fun isPersonalClassroomAtCapacity(studentCount: Int): Boolean {
        return studentCount >= PersonalClassroom.MAX_STUDENTS_PER_CLASSROOM
    }
    fun isPersonalClassroomApproachingLimit(studentCount: Int): Boolean {
        return studentCount >= PersonalClassroom.WARNING_THRESHOLD_STUDENTS
    }
    // Group Classroom Validation
    fun canCreateGroupClassroom(currentClassroomCount: Int): Boolean {
        return currentClassroomCount < GroupClassroom.MAX_CLASSROOMS
    }
    fun canAddStudentToGroupClassroom(currentStudentsInClass: Int): Boolean {
        // Compares one classroom's count with the per-classroom maximum of 35, so 34 allows one
        // more student and 35 does not.
        return currentStudentsInClass < GroupClassroom.MAX_STUDENTS_PER_CLASSROOM
    }
    fun isGroupClassroomAtCapacity(studentCount: Int): Boolean {
        return studentCount >= GroupClassroom.MAX_STUDENTS_PER_CLASSROOM
    }
    fun isGroupClassroomApproachingLimit(studentCount: Int): Boolean {
        return studentCount >= GroupClassroom.WARNING_THRESHOLD_STUDENTS
    }
    // Group Validation
    fun isGroupAtCapacity(memberCount: Int): Boolean {
        return memberCount >= Group.MAX_MEMBERS_PER_GROUP
    }
    fun isGroupApproachingLimit(memberCount: Int): Boolean {
        return memberCount >= Group.WARNING_THRESHOLD_MEMBERS
    }
    /**
     * Returns warning message based on current personal classroom usage
     */
    fun getPersonalClassroomWarning(classroomCount: Int, totalStudents: Int): String? {
        // The near flags are only preconditions, since the first three branches also require the
        // hard maximum. The combined case must stay first, or the single-limit branches would
        // catch it and it would never be reached.
        val nearClassLimit = classroomCount >= PersonalClassroom.WARNING_THRESHOLD_CLASSROOMS
        val nearStudentLimit = totalStudents >= PersonalClassroom.WARNING_THRESHOLD_STUDENTS

        // Traced: (3, 45) gives the combined message, (3, 20) the classroom one and (1, 45) the
        // student one. Both (2, 10) and (1, 41) give the approaching message, which always shows
        // the classroom ratio, so the latter reads 1/3. (1, 10) returns null.
        return when {
            (nearClassLimit && classroomCount >= PersonalClassroom.MAX_CLASSROOMS) &&
            (nearStudentLimit && totalStudents >= PersonalClassroom.MAX_STUDENTS_TOTAL) ->
                "Anda sudah mencapai batas maksimal (${PersonalClassroom.MAX_CLASSROOMS} kelas & ${PersonalClassroom.MAX_STUDENTS_TOTAL} siswa). Buat grup untuk mendapatkan kapasitas ${GroupClassroom.MAX_CLASSROOMS} kelas & ${GroupClassroom.MAX_STUDENTS_TOTAL} siswa!"

            nearClassLimit && classroomCount >= PersonalClassroom.MAX_CLASSROOMS ->
                "Anda sudah mencapai batas kelas (${PersonalClassroom.MAX_CLASSROOMS} kelas). Buat grup untuk kapasitas lebih besar (${GroupClassroom.MAX_CLASSROOMS} kelas)."

            nearStudentLimit && totalStudents >= PersonalClassroom.MAX_STUDENTS_TOTAL ->
                "Anda sudah mencapai batas siswa (${PersonalClassroom.MAX_STUDENTS_TOTAL} siswa). Buat grup untuk kapasitas lebih besar (${GroupClassroom.MAX_STUDENTS_TOTAL} siswa)."

            (classroomCount >= PersonalClassroom.WARNING_THRESHOLD_CLASSROOMS ||
             totalStudents >= PersonalClassroom.WARNING_THRESHOLD_STUDENTS) ->
                "Mendekati batas personal (${classroomCount}/${PersonalClassroom.MAX_CLASSROOMS} kelas). Buat grup untuk kapasitas lebih besar."

            else -> null
        }
    }
    /**
     * Returns warning message based on current group classroom usage
     */
    fun getGroupClassroomWarning(classroomCount: Int, totalStudents: Int): String? {
        val nearClassLimit = classroomCount >= GroupClassroom.WARNING_THRESHOLD_CLASSROOMS
        // Unlike the personal version, students are checked only against the hard total, so no
        // approaching-students message exists here.
        val atStudentLimit = totalStudents >= GroupClassroom.MAX_STUDENTS_TOTAL

        // Traced: (50, 1750) gives the combined message, (50, 100) the classroom one and (10,
        // 1750) the student one. (47, 100) gives the approaching message showing 47/50, and (10,
        // 100) returns null.
        return when {
            (nearClassLimit && classroomCount >= GroupClassroom.MAX_CLASSROOMS) && atStudentLimit ->
                "Grup sudah mencapai batas maksimal (${GroupClassroom.MAX_CLASSROOMS} kelas & ${GroupClassroom.MAX_STUDENTS_TOTAL} siswa)."

            nearClassLimit && classroomCount >= GroupClassroom.MAX_CLASSROOMS ->
                "Grup sudah mencapai batas kelas (${GroupClassroom.MAX_CLASSROOMS} kelas)."

            atStudentLimit ->
                "Grup sudah mencapai batas siswa (${GroupClassroom.MAX_STUDENTS_TOTAL} siswa)."

            nearClassLimit ->
                "Grup mendekati batas kelas (${classroomCount}/${GroupClassroom.MAX_CLASSROOMS} kelas)."

            else -> null
        }
    }
    /**
     * Returns warning message based on classroom capacity
     */
    fun getGroupClassroomCapacityWarning(studentCount: Int): String? {
        return when {
            // The maximum is tested before the warning threshold; in the reverse order a full
            // class of 35 would match the warning branch at 32 instead.
            studentCount >= GroupClassroom.MAX_STUDENTS_PER_CLASSROOM ->
                "Kelas sudah mencapai kapasitas maksimal (${GroupClassroom.MAX_STUDENTS_PER_CLASSROOM} siswa). Pertimbangkan untuk membuat kelas baru."

            // For example, 33 students gives the approaching message showing 33/35, which also
            // cites the optimum of 25.
            studentCount >= GroupClassroom.WARNING_THRESHOLD_STUDENTS ->
                "Kelas mendekati kapasitas ($studentCount/${GroupClassroom.MAX_STUDENTS_PER_CLASSROOM} siswa). Untuk kualitas pembelajaran terbaik, disarankan maksimal ${GroupClassroom.OPTIMAL_STUDENTS_PER_CLASSROOM} siswa per kelas."

            else -> null
        }
    }
    /**
     * Returns warning message based on group capacity
     */
    fun getGroupMembersWarning(memberCount: Int): String? {
        return when {
            // 15 or more members reports full, 12 to 14 gets the approaching message citing the
            // optimum of 8, and fewer than 12 returns null.
            memberCount >= Group.MAX_MEMBERS_PER_GROUP ->
                "Grup sudah mencapai kapasitas maksimal (${Group.MAX_MEMBERS_PER_GROUP} anggota)."

            memberCount >= Group.WARNING_THRESHOLD_MEMBERS ->
                "Grup mendekati kapasitas ($memberCount/${Group.MAX_MEMBERS_PER_GROUP} anggota). Untuk koordinasi optimal, disarankan maksimal ${Group.OPTIMAL_MEMBERS_PER_GROUP} anggota."

            else -> null
        }
    }
    // Daily Limits Validation

    /**
     * Returns warning message if student is approaching daily reading session limit
     */
    fun getDailyReadingSessionsWarning(sessionCount: Int, studentName: String): String? {
        return when {
            // 4 sessions gives a warning that cites the optimum of 3, and 5 or more reports the
            // limit reached. The student name is inserted into the text as given.
            sessionCount >= DailyLimits.MAX_READING_SESSIONS_PER_DAY_PER_STUDENT ->
                "$studentName sudah mencapai batas sesi bacaan hari ini (${DailyLimits.MAX_READING_SESSIONS_PER_DAY_PER_STUDENT} sesi). Istirahat dulu ya!"

            sessionCount >= DailyLimits.WARNING_THRESHOLD_READING_SESSIONS ->
                "$studentName sudah $sessionCount sesi bacaan hari ini. Optimal: ${DailyLimits.OPTIMAL_READING_SESSIONS} sesi per hari."

            else -> null
        }
    }
    /**
     * Returns warning message if student is approaching daily memorization submission limit
     */
    fun getDailyMemorizationSubmissionsWarning(submissionCount: Int, studentName: String): String? {
        return when {
            // 8 or 9 submissions give a warning that cites the optimum of 5, and 10 or more report
            // the daily limit reached.
            submissionCount >= DailyLimits.MAX_MEMORIZATION_SUBMISSIONS_PER_DAY_PER_STUDENT ->
                "$studentName sudah mencapai batas setoran hari ini (${DailyLimits.MAX_MEMORIZATION_SUBMISSIONS_PER_DAY_PER_STUDENT} setoran). Istirahat dulu ya!"

            submissionCount >= DailyLimits.WARNING_THRESHOLD_MEMORIZATION_SUBMISSIONS ->
                "$studentName sudah $submissionCount setoran hari ini. Optimal: ${DailyLimits.OPTIMAL_MEMORIZATION_SUBMISSIONS} setoran per hari."

            else -> null
        }
    }
}
