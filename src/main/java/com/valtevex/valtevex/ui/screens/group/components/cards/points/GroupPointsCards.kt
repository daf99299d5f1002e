/*
 * Three group-level point cards built on shared components. The target card delegates to the
 * classroom TargetAchievementCard; the other two list LeaderboardItem rows. Each shows
 * GroupPointsCardPlaceholders while its data isn't ready, but each decides this differently: the
 * target card on a flag or a null achievement, the attention card on its flag alone, and the
 * classroom card on an empty list.
 */
package com.valtevex.valtevex.ui.screens.group.components.cards.points

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.GroupAchievement
import com.valtevex.valtevex.shared.model.GroupClassroomSummary
import com.valtevex.valtevex.shared.model.GroupStudentNeedingAttention
import com.valtevex.valtevex.ui.components.LeaderboardItem
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.TargetAchievementCard

/**
 * The group's collective target: how many students reached the target points this month. Only
 * an admin can open the target settings. Placeholders show until the achievement has loaded.
 */
@Composable
fun GroupTargetAchievementCard(
    achievement: GroupAchievement?,
    isAdmin: Boolean,
    onUpdateTarget: () -> Unit,
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {
    // A null achievement turns every count into 0 and also forces isLoading to true. The zeros
    // only fill the required parameters.
    TargetAchievementCard(
        studentsAchieved = achievement?.studentsMeetingTarget ?: 0,
        totalStudents = achievement?.totalStudents ?: 0,
        targetPoints = achievement?.targetPoints ?: 0,
        canEdit = isAdmin,
        onNavigateToTargetSettings = onUpdateTarget,
        isLoading = isLoading || achievement == null,
        modifier = modifier
    )
}

/**
 * Students of the group who need attention this month, each with the classroom and the issues
 * found for them.
 */
@Composable
fun GroupStudentsNeedingAttentionCard(
    students: List<GroupStudentNeedingAttention>,
    onStudentClick: (GroupStudentNeedingAttention) -> Unit,
    isLoading: Boolean
) {
    // This card wraps itself in ValtevexCard. The classroom card below relies on the caller for
    // its card instead.
    ValtevexCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Only the flag decides here. An empty list that is not loading draws an empty card
            // with no rows.
            if (isLoading) {
                GroupPointsCardPlaceholders()
            } else {
                // The rank is the position in the given list plus one, so the caller's order
                // decides it. Classroom "A" with issues ["x", "y"] gets the subtitle "A • x • y".
                students.forEachIndexed { index, student ->
                    LeaderboardItem(
                        rank = index + 1,
                        name = student.studentName,
                        id = student.studentId,
                        value = "${student.totalPoints.toInt()}",
                        suffix = " poin",
                        subtitle = (listOf(student.classroomName) + student.issues).joinToString(" \u2022 "),
                        onClick = { onStudentClick(student) }
                    )
                }
            }
        }
    }
}

/**
 * Classrooms of the group ranked by points, with the average per student and the top student.
 * Drawn inside the caller's card.
 */
@Composable
fun ColumnScope.GroupClassroomsCard(
    classrooms: List<GroupClassroomSummary>
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            "Rincian Kelas",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        // An empty list shows the placeholders, and there is no separate empty message.
        if (classrooms.isEmpty()) {
            GroupPointsCardPlaceholders()
        } else {
            // listOfNotNull drops the best-student part when topStudentName is null. For 30
            // students averaging 12.7 the subtitle reads "30 siswa • rata-rata 12", with " •
            // terbaik: …" added when a name exists.
            classrooms.forEach { room ->
                LeaderboardItem(
                    rank = room.rank,
                    name = room.classroomName,
                    id = room.classroomId,
                    value = "${room.totalPoints.toInt()}",
                    suffix = " poin",
                    subtitle = listOfNotNull(
                        "${room.totalStudents} siswa",
                        "rata-rata ${room.averagePoints.toInt()}",
                        room.topStudentName?.let { "terbaik: $it" }
                    ).joinToString(" \u2022 ")
                )
            }
        }
    }
}

/**
 * Has no layout of its own, so the three bars go into the caller's Column and take on its 12dp
 * spacing.
 */
@Composable
private fun GroupPointsCardPlaceholders() {
    ValtevexTextPlaceholder(width = 200.dp, height = 20.dp)
    ValtevexTextPlaceholder(width = 280.dp, height = 40.dp)
    ValtevexTextPlaceholder(width = 240.dp, height = 40.dp)
}
