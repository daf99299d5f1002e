/*
 * Binds one two-argument navigation action per instance. p0 is always a String id, and p1 is an
 * untyped second value whose expected type depends on classId. Each branch casts p1 to the type
 * its destination or manager helper needs, which is String, nullable String, Int, Classroom or
 * Group, and then calls NavigationManager. If p1 has the wrong type, or is null where a non-null
 * type is expected, the cast throws before any navigation happens. The return value is always
 * Unit.
 */
package com.valtevex.valtevex.navigation

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group

// Shared two-argument navigation callback; classId selects which action runs.
internal class NavGraphTwoArgCallback(
    private val manager: NavigationManager,
    private val classId: Int
) : Function2<String, Any?, Any?> {
    /**
     * p0 is already typed String, so only p1 needs a cast. Ids outside 0 to 12 fall to the else
     * branch, which opens GroupChat.
     */
    override fun invoke(p0: String, p1: Any?): Any? {
        when (classId) {
            0 -> {
                val leagueId = p0
                val fromGroupId = p1 as String
                // Migration is the only destination in this class that is given Initialization as
                // a second argument.
                manager.navigateTo(Destination.Migration(leagueId, fromGroupId), Destination.Initialization)
            }
            1 -> {
                val groupId = p0
                // p1 must arrive as a boxed Int. A Long or another number type fails the cast and
                // is not converted.
                val groupPosition = p1 as Int
                manager.navigateTo(Destination.TargetAdjuster(groupId, groupPosition))
            }
            2 -> {
                val learnerId = p0
                // The nullable cast lets a null childId through; branch 9 does the same for
                // GroupThresholdSettings.
                val childId = p1 as String?
                manager.navigateTo(Destination.ReminderThreshold(learnerId, childId))
            }
            3 -> {
                val studentId = p0
                val classroom = p1 as Classroom
                // Only p0 is passed to navigateToClassroomSchedule, but the cast above still
                // requires p1 to be a Classroom.
                manager.navigateToClassroomSchedule(studentId)
            }
            4 -> {
                val leagueId = p0
                val fromGroupId = p1 as Int
                manager.navigateTo(Destination.TargetAdjuster(leagueId, fromGroupId))
            }
            5 -> {
                val leagueId = p0
                val groupName = p1 as String
                manager.navigateToStudentDetail(leagueId, groupName)
            }
            6 -> {
                val groupId = p0
                val groupPosition = p1 as Int
                // GroupTargetSettings takes the same String and Int pair as TargetAdjuster in
                // branches 1 and 4; branch 8 opens it too.
                manager.navigateTo(Destination.GroupTargetSettings(groupId, groupPosition))
            }
            7 -> {
                val groupId = p0
                val educatorId = p1 as String
                manager.navigateTo(Destination.StudentDetail(groupId, educatorId))
            }
            8 -> {
                val toGroupId = p0
                val toLeagueId = p1 as Int
                manager.navigateTo(Destination.GroupTargetSettings(toGroupId, toLeagueId))
            }
            9 -> {
                val leagueId = p0
                val groupName = p1 as String?
                manager.navigateTo(Destination.GroupThresholdSettings(leagueId, groupName))
            }
            10 -> {
                val classroomId = p0
                val classroom = p1 as Classroom
                // Branches 10 and 11 also pass only the id on, after the cast has checked that p1
                // is a Classroom or a Group.
                manager.navigateToClassroomDetail(classroomId)
            }
            11 -> {
                val groupId = p0
                val group = p1 as Group
                manager.navigateToGroupDetail(groupId)
            }
            12 -> {
                val groupId = p0
                val childId = p1 as String
                manager.navigateToStudentDetail(groupId, childId)
            }
            else -> {
                val groupId = p0
                val childId = p1 as String
                manager.navigateTo(Destination.GroupChat(groupId, childId))
            }
        }
        // Unit is returned whichever branch ran, which matches the Function2 signature.
        return Unit
    }
}
