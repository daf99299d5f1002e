/*
 * Picks one small behaviour through classId at construction and runs it on each call. Each call
 * casts the single argument and returns a derived value, such as an id, a label, a sort key, a
 * list key or a transition, or returns Unit. Several branches only cast a String or Boolean and
 * return Unit, so they act as callbacks that do nothing. Others add a fixed number of placeholder
 * rows to a LazyListScope. Except in branch 27, an argument of the wrong type makes the cast
 * throw. A classId outside 0 to 28 uses the last branch.
 */
package com.valtevex.valtevex.ui.screens.migration

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.lazy.LazyListScope

import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberAttendanceLeaderboardEntry
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.group.components.ComposableSingletonsAdminAttendanceManagementModal
import com.valtevex.valtevex.ui.screens.group.components.ComposableSingletonsGroupStudentsSearchBottomSheet
import com.valtevex.valtevex.ui.screens.group.components.attendance.modals.ComposableSingletonsMemberAttendanceAnalyticsModal
import com.valtevex.valtevex.ui.screens.group.components.sections.GroupTab
import com.valtevex.valtevex.ui.screens.notifications.components.ComposableSingletonsAllNotificationsContent

import java.util.Locale

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/** Several small single-argument lambdas, selected by [classId]. */
class SingleArgumentLambda(val classId: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        return when (classId) {
            0 -> {
                // Upper-cases the first character.
                var s = o as String
                // The length check keeps s[0] from failing on an empty string, which is returned
                // unchanged.
                if (s.length > 0) {
                    // For example, "budi" becomes "B" + "udi" = "Budi". Upper-casing a single
                    // character can produce more than one character, such as "ß" becoming "SS", so
                    // the result may be longer than the input.
                    s = s[0].toString().uppercase(Locale.ROOT) + s.substring(1)
                }
                s
            }
            1 -> {
                // The cast still runs, so a non-Boolean argument throws even though the value is
                // discarded.
                o as Boolean
                Unit
            }
            2 -> {
                o as String
                Unit
            }
            3 -> {
                o as String
                Unit
            }
            4 -> {
                val s = o as String
                // Writes to standard output only. Nothing is returned to the caller except Unit.
                println("\u274c Failed to regenerate code: " + s)
                Unit
            }
            5 -> {
                val scope = o as LazyListScope
                // Adds exactly 5 placeholder rows regardless of any data. All of them share the
                // same item content.
                scope.items(
                    5,
                    itemContent = ComposableSingletonsAdminAttendanceManagementModal.listItemPlaceholder
                )
                Unit
            }
            // Branches 6 to 9, 12, 14, 17 and 20 are plain property selectors that return one
            // field of the cast argument.
            6 -> (o as Member).memberId
            7 -> (o as GroupTab).displayName
            8 -> (o as GroupTab).icon
            9 -> (o as Student).studentId
            10 -> {
                val scope = o as LazyListScope
                // This placeholder list has 8 rows instead of the 5 used by the other placeholder
                // branches.
                scope.items(
                    8,
                    itemContent = ComposableSingletonsGroupStudentsSearchBottomSheet.studentItemPlaceholder
                )
                Unit
            }
            11 -> {
                // Minutes since midnight of the start time; schedules without one sort last.
                val schedule = o as GroupSchedule
                val time = schedule.startTime
                    ?.toLocalDateTime(TimeZone.currentSystemDefault())
                    ?.time
                // A start time of 09:30 gives 9 * 60 + 30 = 570. Because the conversion uses the
                // system default time zone, the same schedule can get a different key on a device
                // set to another zone. Int.MAX_VALUE stays above any real value, which tops out at
                // 23 * 60 + 59 = 1439.
                if (time != null) time.hour * 60 + time.minute else Int.MAX_VALUE
            }
            12 -> (o as Period).label
            13 -> {
                val scope = o as LazyListScope
                scope.items(
                    5,
                    itemContent = ComposableSingletonsMemberAttendanceAnalyticsModal.memberRowPlaceholder
                )
                Unit
            }
            14 -> (o as MemberAttendanceLeaderboardEntry).memberId
            15 -> {
                // Joins key and value with a colon, so key "a" with value 3 gives "a:3". A null
                // key or value appears as the text "null".
                val entry = o as Map.Entry<*, *>
                "${entry.key}:${entry.value}"
            }
            16 -> {
                o as String
                Unit
            }
            17 -> (o as Period).label
            18 -> {
                o as String
                Unit
            }
            19 -> {
                o as String
                Unit
            }
            20 -> (o as Period).label
            21 -> {
                o as String
                Unit
            }
            22 -> {
                o as String
                Unit
            }
            23 -> {
                o as String
                Unit
            }
            24 -> {
                o as AnimatedContentTransitionScope<*>
                // The scope is only cast. The result makes the incoming content fade in while the
                // outgoing content fades out at the same time.
                fadeIn() togetherWith fadeOut()
            }
            25 -> {
                o as String
                Unit
            }
            26 -> {
                val scope = o as LazyListScope
                // Adds 5 loading placeholder rows with shared item content.
                scope.items(
                    5,
                    itemContent = ComposableSingletonsAllNotificationsContent.loadingPlaceholderItem
                )
                Unit
            }
            27 -> {
                // List key for each kind of request.
                val requestId: String?
                val prefix: String
                // The type checks run in this order, so an object matching more than one of these
                // types gets the first matching prefix.
                if (o is GroupMemberJoinRequestWithUser) {
                    requestId = o.requestId
                    prefix = "admin_member_"
                } else if (o is GroupMemberJoinRequest) {
                    requestId = o.requestId
                    prefix = "my_member_"
                } else if (o is ClassroomJoinRequest) {
                    requestId = o.requestId
                    prefix = "classroom_"
                } else {
                    if (o !is AbsencePermissionRequest) {
                        // This returns from invoke directly. A null argument uses Kotlin's
                        // nullable hashCode, which gives 0, so null yields "unknown_0".
                        return "unknown_" + o.hashCode()
                    }
                    requestId = o.requestId
                    prefix = "absence_"
                }
                // A ClassroomJoinRequest with requestId "r1" gives "classroom_r1". If requestId is
                // null, the text "null" is appended instead.
                prefix + requestId
            }
            28 -> {
                o as String
                Unit
            }
            else -> {
                o as String
                Unit
            }
        }
    }
}
