/*
 * Holds one group's monthly results, read from serialized data whose snake_case keys map onto
 * camelCase properties, while year and month keep their own names. Both methods grade the stored
 * achievementPercentage as given, never recomputing it from the student counts, using the same 80
 * and 50 bounds.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Group performance summary
 */
@Serializable
data class GroupAchievement(
    @SerialName("total_students")
    val totalStudents: Int,

    @SerialName("students_meeting_target")
    val studentsMeetingTarget: Int,

    @SerialName("achievement_percentage")
    val achievementPercentage: Double,

    @SerialName("total_points")
    val totalPoints: Double,

    @SerialName("average_points")
    val averagePoints: Double,

    @SerialName("target_points")
    val targetPoints: Int,

    val year: Int,
    val month: Int
) {
    /**
     * Get achievement level for group
     */
    fun getAchievementLevel(): com.valtevex.valtevex.shared.model.AchievementLevel {
        // Checks run top-down and the first match wins; for example, 65.0 fails the 80 check but
        // passes the 50 check, giving GOOD.
        return when {
            achievementPercentage >= 80 -> com.valtevex.valtevex.shared.model.AchievementLevel.EXCELLENT
            achievementPercentage >= 50 -> com.valtevex.valtevex.shared.model.AchievementLevel.GOOD
            else -> com.valtevex.valtevex.shared.model.AchievementLevel.NEEDS_IMPROVEMENT
        }
    }

    /**
     * Get encouragement message
     */
    fun getEncouragementMessage(): String {
        // This splits the below-50 range in two, unlike getAchievementLevel.
        return when {
            achievementPercentage >= 80 -> "\ud83c\udf89 Luar biasa! Mayoritas siswa mencapai target"
            achievementPercentage >= 50 -> "\ud83d\udcaa Bagus! Setengah siswa sudah mencapai target"
            // The test is strictly greater than zero, so 0.0 falls through to the final message.
            achievementPercentage > 0 -> "\ud83d\udcc8 Terus semangat! Masih ada yang perlu ditingkatkan"
            else -> "\u26a0\ufe0f Perlu perhatian khusus untuk meningkatkan pencapaian"
        }
    }
}
