/*
 * Lists every screen the app can navigate to as one closed, serializable set of values, so a
 * `when` over Destination must handle every subclass. Screens that need no input are data objects,
 * and each has a single shared instance. Screens that need input are data classes, and their
 * constructor properties carry that input as the screen's arguments. Because each subclass is
 * @Serializable, kotlinx.serialization can encode a destination and its arguments and rebuild an
 * equal value from that encoding.
 */
package com.valtevex.valtevex.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Type-safe navigation destinations using Kotlin Serialization.
 */
@Serializable
sealed class Destination {
    /**
     * fromCache defaults to false, so callers that don't say where the data comes from get false
     * without passing it.
     */
    @Serializable
    data class ClassroomDetail(val classroomId: String, val fromCache: Boolean = false) : Destination()

    @Serializable
    data class AttendanceScreen(val classroomId: String, val fromCache: Boolean = false) : Destination()

    @Serializable
    data class AttendanceDetail(val attendanceId: String, val classroomId: String) : Destination()

    @Serializable
    data class AttendanceList(val classroomId: String) : Destination()

    /**
     * Data objects take no arguments, and equality and toString come from the object itself, so
     * two references to ChatList are always equal.
     */
    @Serializable
    data object ChatList : Destination()

    @Serializable
    data object Dashboard : Destination()
    
    @Serializable
    data object ClassroomsGroups : Destination()

    @Serializable
    data object ClassroomList : Destination()

    @Serializable
    data object CreateClassroom : Destination()

    @Serializable
    data class EditClassroom(val classroomId: String) : Destination()
    
    @Serializable
    data class ClassroomInfo(val classroomId: String) : Destination()

    @Serializable
    data class ClassroomSchedule(val classroomId: String) : Destination()

    @Serializable
    data object CreateParentProfile : Destination()

    @Serializable
    data object CreateEducatorProfile : Destination()

    @Serializable
    data object EducatorOnboarding : Destination()


    /**
     * These routes are packed one per line, and each works the same way as the longer declarations
     * above.
     */
    @Serializable data object FAQ                                                      : Destination()
    @Serializable data object EducatorProfile                                          : Destination()
    @Serializable data class  EducatorProfileView(val educatorUserId: String)          : Destination()
    @Serializable data class  GroupClassroomsList(val groupId: String)                 : Destination()
    /**
     * Carries the groupName string along with the ID, so the chat receives the name as an
     * argument.
     */
    @Serializable data class  GroupChat(val groupId: String, val groupName: String)    : Destination()
    @Serializable data object Feedback                                                : Destination()
    @Serializable data object FeedbackHistory                                         : Destination()

    @Serializable data object GroupList : Destination()
    @Serializable data class GroupDetail(val groupId: String, val fromCache: Boolean = false) : Destination()
    @Serializable data class GroupInfo(val groupId: String) : Destination()
    @Serializable data class GroupMembersList(val groupId: String) : Destination()
    @Serializable data class GroupNotifications(val groupId: String) : Destination()

    @Serializable
    data class StudentList(val classroomId: String) : Destination()

    @Serializable
    data class StudentInfo(val studentId: String) : Destination()

    @Serializable
    data class StudentDetail(val studentId: String, val classroomId: String) : Destination()

    /**
     * classroomName is nullable, so this destination can be built with null when the name isn't at
     * hand.
     */
    @Serializable
    data class ReminderThreshold(val classroomId: String, val classroomName: String?) : Destination()

    @Serializable
    data object Subscription : Destination()

    @Serializable
    data object UserAccount : Destination()



    /**
     * currentTarget carries an Int value taken at the moment of navigation, not a live link to it.
     */
    @Serializable
    data class TargetAdjuster(val classroomId: String, val currentTarget: Int) : Destination()

    @Serializable
    data object About : Destination()

    @Serializable
    data object Initialization : Destination()

    @Serializable
    data object Login : Destination()

    /**
     * Serial names are spelled out in full here and below, so the encoded name stays fixed even if
     * the class is renamed or moved.
     */
    @Serializable @SerialName("com.valtevex.valtevex.navigation.Destination.ModeSelection") data object ModeSelection : Destination()

    @Serializable
    @SerialName("com.valtevex.valtevex.navigation.Destination.Migration")
    data class Migration(val userId: String, val email: String) : Destination()

    @Serializable
    @SerialName("com.valtevex.valtevex.navigation.Destination.MemorizationList")
    data class MemorizationList(val studentId: String) : Destination()

    @Serializable
    @SerialName("com.valtevex.valtevex.navigation.Destination.MemorizationDetail")
    data class MemorizationDetail(val memorizationId: String, val studentId: String) : Destination()

    @Serializable @SerialName("com.valtevex.valtevex.navigation.Destination.Notifications") data object Notifications : Destination()

    @Serializable @SerialName("com.valtevex.valtevex.navigation.Destination.Profile") data object Profile : Destination()

    @Serializable
    @SerialName("com.valtevex.valtevex.navigation.Destination.GroupSchedule")
    data class GroupSchedule(val groupId: String) : Destination()

    @Serializable
    @SerialName("com.valtevex.valtevex.navigation.Destination.GroupTargetSettings")
    data class GroupTargetSettings(
        val groupId: String,
        val currentTarget: Int
    ) : Destination()

    @Serializable
    @SerialName("com.valtevex.valtevex.navigation.Destination.GroupThresholdSettings")
    data class GroupThresholdSettings(
        val groupId: String,
        val groupName: String?
    ) : Destination()

    /**
     * Needs both studentId and classroomId to open, so neither can be left out.
     */
    @Serializable
    @SerialName("com.valtevex.valtevex.navigation.Destination.LiveReadingEvaluation")
    data class LiveReadingEvaluation(
        val studentId: String,
        val classroomId: String
    ) : Destination()
}
