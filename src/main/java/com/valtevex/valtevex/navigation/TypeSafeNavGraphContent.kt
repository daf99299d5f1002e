/*
 * Renders one navigation destination's screen. An instance is a function object shaped like a
 * Compose Navigation destination content lambda: it takes the animation scope, the back stack
 * entry, the composer and the change flags, and its classId picks one of fourteen numbered
 * branches or a fallback. Branches that need route data decode their typed Destination with
 * toRoute. Some also read a Classroom or Group from CacheManager, and each then calls one screen
 * composable with its callbacks. Every callback is kept in the composer's slot table by
 * rememberCallback, so recomposition reuses it until one of its keys changes, and each branch sits
 * inside a trace section whose start and end depend on the same flag.
 */
package com.valtevex.valtevex.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.`NavController$$ExternalSyntheticLambda3`
import androidx.navigation.toRoute
import coil3.`ComponentRegistry$Builder$$ExternalSyntheticLambda2`
import com.valtevex.valtevex.di.isTraceEnabled
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.ui.screens.LoginScreen
import com.valtevex.valtevex.ui.screens.chat.ChatListScreen
import com.valtevex.valtevex.ui.screens.classroom.screens.detail.ClassroomDetailScreen
import com.valtevex.valtevex.ui.screens.classroom.screens.info.ClassroomInfoScreen
import com.valtevex.valtevex.ui.screens.classroom.screens.settings.TargetSettingsScreen
import com.valtevex.valtevex.ui.screens.group.GroupChatScreen
import com.valtevex.valtevex.ui.screens.group.GroupInfoScreen
import com.valtevex.valtevex.ui.screens.group.GroupScheduleScreen
import com.valtevex.valtevex.ui.screens.group.screens.GroupDetailScreen
import com.valtevex.valtevex.ui.screens.group.settings.GroupTargetSettingsScreen
import com.valtevex.valtevex.ui.screens.notifications.NotificationsScreen
import com.valtevex.valtevex.ui.screens.onboarding.educator.EducatorOnboardingFlow
import com.valtevex.valtevex.ui.screens.parentdashboard.ParentDashboard
import com.valtevex.valtevex.ui.screens.profile.UserAccountScreen
import com.valtevex.valtevex.ui.screens.student.StudentListScreen

// Returns the value remembered in the current slot, creating and storing a new one
// when the slot is still empty or one of its keys has changed.
@Suppress("UNCHECKED_CAST")
private inline fun <T> Composer.rememberCallback(invalid: Boolean, create: () -> Any?): T {
    // rememberedValue reads the slot at the composer's current position. Every call of this helper
    // must therefore run on each composition in the same order, because skipping one conditionally
    // would hand the wrong slots to the calls that follow.
    var value = rememberedValue()
    // The test compares by identity against the Composer.Empty marker, so a slot that once stored
    // null counts as filled and is kept. invalid = true forces a fresh value even over a filled
    // slot. For example, the first composition sees Empty and creates the callback, and a later
    // pass with invalid false returns the stored callback unchanged.
    if (invalid || value === Composer.Empty) {
        value = create()
        // The new value goes back into the slot just read, so the next composition finds it there
        // and its keys decide again whether to replace it.
        updateRememberedValue(value)
    }
    // T is erased, so this cast checks nothing at runtime. If the stored value has another type,
    // the failure appears only where the caller uses it.
    return value as T
}

/**
 * authManager is handed to most screens and to some callbacks, navigationManager is captured by
 * most callbacks, and classId fixes the branch. Because classId is a val, an instance always takes
 * the same branch, so the sequence of remembered slots it uses stays identical from one
 * composition to the next. For example, classId 4 decodes a StudentList route, looks up the
 * classroom with that id and shows StudentListScreen.
 */
class TypeSafeNavGraphContent(
    val authManager: AuthManager,
    val navigationManager: NavigationManager,
    val classId: Int,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    /**
     * changed carries the caller's change flags and is used only as the dirty flags of
     * traceEventStart. The screens receive the fixed flag values written at each call instead.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // isTraceEnabled receives the scope and the entry, and its result is the only input
        // deciding whether any trace call below runs.
        val traced = isTraceEnabled(scope, backStackEntry)
        // Values 0 to 13 pick the numbered branches. Every other value, including negatives, falls
        // to the else branch and shows UserAccountScreen.
        when (classId) {
            0 -> {
                // The flag is read once, so the start and the end of each section follow the
                // same check.
                if (traced) {
                    // The numeric key and the label name this section in a trace. Each branch
                    // passes its own pair so that their sections can be told apart.
                    traceEventStart(
                        -995138198,
                        changed,
                        -1,
                        "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:165)",
                    )
                }
                // The login screen gets only authManager and one callback; this branch reads
                // nothing from the back stack entry.
                LoginScreen(
                    authManager,
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph5Lambda0(navigationManager, 0)
                    },
                    composer,
                    0,
                )
                if (traced) {
                    traceEventEnd()
                }
            }
            1 -> {
                if (traced) {
                    traceEventStart(
                        321310104,
                        changed,
                        -1,
                        "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:730)",
                    )
                }
                // toRoute rebuilds the typed ClassroomInfo route from the entry's arguments, so
                // this branch expects the entry to have been reached through that destination.
                val classroomInfo = backStackEntry.toRoute<Destination.ClassroomInfo>()
                // A missing cache entry comes back as null, and the nullable cast lets it through,
                // so the screen then receives null next to the classroom id.
                val classroom = CacheManager.get(CacheKeys.classroom(classroomInfo.classroomId)) as Classroom?
                ClassroomInfoScreen(
                    authManager,
                    classroomInfo.classroomId,
                    classroom,
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda0(navigationManager, 3)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda2(navigationManager, 1)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda2(navigationManager, 2)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda2(navigationManager, 3)
                    },
                    composer.rememberCallback(
                        composer.changedInstance(authManager) or composer.changedInstance(navigationManager)
                    ) {
                        TypeSafeNavGraph51Lambda1(authManager, navigationManager, 1)
                    },
                    composer.rememberCallback(
                        composer.changedInstance(navigationManager) or composer.changed(classroomInfo)
                    ) {
                        // This callback captures classroomInfo. Keying it on the route means a
                        // different route value produces a callback that holds the new one.
                        `NavController$$ExternalSyntheticLambda3`(18, navigationManager, classroomInfo)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda3(navigationManager, 1)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda3(navigationManager, 2)
                    },
                    composer,
                    0,
                    0
                )
                if (traced) {
                    traceEventEnd()
                }
            }
            2 -> {
                if (traced) {
                    traceEventStart(
                        -1438049767,
                        changed,
                        -1,
                        "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:776)",
                    )
                }
                // TargetAdjuster supplies both the classroom id and the current target. Both go to
                // the screen directly, with no cache read.
                val targetAdjuster = backStackEntry.toRoute<Destination.TargetAdjuster>()
                val classroomId = targetAdjuster.classroomId
                val currentTarget = targetAdjuster.currentTarget
                TargetSettingsScreen(
                    classroomId,
                    currentTarget,
                    authManager,
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda0(navigationManager, 4)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda0(navigationManager, 5)
                    },
                    composer,
                    0
                )
                if (traced) {
                    traceEventEnd()
                }
            }
            3 -> {
                if (traced) {
                    traceEventStart(
                        1873805212,
                        changed,
                        -1,
                        "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:840)",
                    )
                }
                val detail = backStackEntry.toRoute<Destination.ClassroomDetail>()
                // The cache is consulted only when the route's fromCache flag is true. Otherwise
                // the screen gets null, even if an entry for that id exists.
                val classroom = if (detail.fromCache) {
                    CacheManager.get(CacheKeys.classroom(detail.classroomId)) as Classroom?
                } else {
                    null
                }
                ClassroomDetailScreen(
                    authManager,
                    detail.classroomId,
                    classroom,
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda0(navigationManager, 8)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda3(navigationManager, 4)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda3(navigationManager, 5)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda3(navigationManager, 6)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda3(navigationManager, 7)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda3(navigationManager, 8)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda3(navigationManager, 9)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda3(navigationManager, 10)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda2(navigationManager, 4)
                    },
                    composer.rememberCallback(
                        composer.changedInstance(classroom) or composer.changedInstance(navigationManager)
                    ) {
                        // The lambda captures the classroom read above. That value is null when
                        // fromCache was false or when nothing was cached.
                        `NavController$$ExternalSyntheticLambda3`(19, classroom, navigationManager)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda2(navigationManager, 5)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda3(navigationManager, 3)
                    },
                    composer,
                    0,
                    0
                )
                if (traced) {
                    traceEventEnd()
                }
            }
            4 -> {
                if (traced) {
                    traceEventStart(
                        114445341,
                        changed,
                        -1,
                        "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:900)",
                    )
                }
                val studentList = backStackEntry.toRoute<Destination.StudentList>()
                // This lookup runs on every composition regardless of any route flag. A miss
                // yields null, as in the classroom info branch.
                val classroom = CacheManager.get(CacheKeys.classroom(studentList.classroomId)) as Classroom?
                StudentListScreen(
                    authManager,
                    studentList.classroomId,
                    classroom,
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda0(navigationManager, 10)
                    },
                    composer.rememberCallback(
                        composer.changedInstance(navigationManager) or composer.changed(studentList)
                    ) {
                        `NavController$$ExternalSyntheticLambda3`(20, navigationManager, studentList)
                    },
                    composer,
                    0
                )
                if (traced) {
                    traceEventEnd()
                }
            }
            5 -> {
                if (traced) {
                    traceEventStart(
                        1615728951,
                        changed,
                        -1,
                        "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:1038)",
                    )
                }
                val groupDetail = backStackEntry.toRoute<Destination.GroupDetail>()
                // This uses the same gate as the classroom detail branch: with fromCache false, no
                // lookup happens and no log line is printed.
                val cachedGroup = if (groupDetail.fromCache) {
                    (CacheManager.get(CacheKeys.group(groupDetail.groupId)) as Group?).also { grp ->
                        if (grp != null) {
                            // The line is printed only on a cache hit; a miss passes null on
                            // without any output.
                            println("✅ GroupCache: Retrieved group '${grp.groupName}' from cache")
                        }
                    }
                } else {
                    null
                }
                GroupDetailScreen(
                    authManager,
                    groupDetail.groupId,
                    cachedGroup,
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda0(navigationManager, 16)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda3(navigationManager, 13)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda2(navigationManager, 6)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda2(navigationManager, 7)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda3(navigationManager, 14)
                    },
                    composer.rememberCallback(
                        composer.changedInstance(navigationManager) or composer.changed(groupDetail)
                    ) {
                        `ComponentRegistry$Builder$$ExternalSyntheticLambda2`(9, navigationManager, groupDetail)
                    },
                    composer,
                    0
                )
                if (traced) {
                    traceEventEnd()
                }
            }
            6 -> {
                if (traced) {
                    traceEventStart(
                        -143630920,
                        changed,
                        -1,
                        "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:1090)",
                    )
                }
                // This branch needs only the group id from GroupInfo. Unlike the detail and
                // schedule branches, it reads nothing from the cache.
                val groupInfo = backStackEntry.toRoute<Destination.GroupInfo>()
                GroupInfoScreen(
                    authManager,
                    groupInfo.groupId,
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda0(navigationManager, 19)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda2(navigationManager, 8)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda2(navigationManager, 9)
                    },
                    composer.rememberCallback(
                        composer.changedInstance(navigationManager) or composer.changed(groupInfo)
                    ) {
                        `ComponentRegistry$Builder$$ExternalSyntheticLambda2`(10, navigationManager, groupInfo)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda3(navigationManager, 15)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda3(navigationManager, 16)
                    },
                    composer.rememberCallback(false) {
                        DestinationLambda0(23)
                    },
                    composer.rememberCallback(
                        composer.changedInstance(authManager) or composer.changedInstance(navigationManager)
                    ) {
                        TypeSafeNavGraph51Lambda1(authManager, navigationManager, 2)
                    },
                    composer,
                    100663296,
                    0
                )
                if (traced) {
                    traceEventEnd()
                }
            }
            7 -> {
                if (traced) {
                    traceEventStart(
                        -1902990791,
                        changed,
                        -1,
                        "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:1158)",
                    )
                }
                // Both arguments come straight from the GroupTargetSettings route, as in the
                // classroom TargetAdjuster branch.
                val targetSettings = backStackEntry.toRoute<Destination.GroupTargetSettings>()
                GroupTargetSettingsScreen(
                    targetSettings.groupId,
                    targetSettings.currentTarget,
                    authManager,
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda0(navigationManager, 20)
                    },
                    composer.rememberCallback(false) {
                        DestinationLambda0(24)
                    },
                    composer,
                    24576
                )
                if (traced) {
                    traceEventEnd()
                }
            }
            8 -> {
                if (traced) {
                    traceEventStart(
                        1408864188,
                        changed,
                        -1,
                        "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:1227)",
                    )
                }
                val schedule = backStackEntry.toRoute<Destination.GroupSchedule>()
                // Unlike GroupDetail, there is no fromCache flag here. The cache is always
                // queried, and a hit is logged the same way.
                val cachedGroup = (CacheManager.get(CacheKeys.group(schedule.groupId)) as Group?).also { grp ->
                    if (grp != null) {
                        println("✅ GroupCache: Retrieved group '${grp.groupName}' from cache")
                    }
                }
                GroupScheduleScreen(
                    authManager,
                    schedule.groupId,
                    cachedGroup,
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda0(navigationManager, 23)
                    },
                    composer,
                    0
                )
                if (traced) {
                    traceEventEnd()
                }
            }
            9 -> {
                if (traced) {
                    traceEventStart(
                        -2109855554,
                        changed,
                        -1,
                        "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:1272)",
                    )
                }
                // The group id and the group name both come from the route, and no cached Group is
                // read for the chat.
                val chatRoute = backStackEntry.toRoute<Destination.GroupChat>()
                // getCurrentAuthUserId returns a nullable value, and the elvis operator turns null
                // into an empty string, so the screen always receives a non-null String.
                val authUserId = authManager.getCurrentAuthUserId() ?: ""
                GroupChatScreen(
                    chatRoute.groupId,
                    chatRoute.groupName,
                    authUserId,
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda0(navigationManager, 25)
                    },
                    null,
                    composer,
                    0
                )
                if (traced) {
                    traceEventEnd()
                }
            }
            10 -> {
                if (traced) {
                    traceEventStart(
                        172344485,
                        changed,
                        -1,
                        "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:345)",
                    )
                }
                // The same null fallback as in the chat branch is applied before starting the
                // educator onboarding flow.
                val userId = authManager.getCurrentAuthUserId() ?: ""
                EducatorOnboardingFlow(
                    userId,
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda0(navigationManager, 27)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda0(navigationManager, 28)
                    },
                    null,
                    null,
                    composer,
                    0
                )
                if (traced) {
                    traceEventEnd()
                }
            }
            11 -> {
                if (traced) {
                    traceEventStart(
                        948592039,
                        changed,
                        -1,
                        "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:421)",
                    )
                }
                // The dashboard decodes no route. Its four callbacks are each remembered
                // separately, and all are keyed only on navigationManager.
                ParentDashboard(
                    authManager,
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph5Lambda0(navigationManager, 5)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph5Lambda0(navigationManager, 6)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda3(navigationManager, 19)
                    },
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph5Lambda0(navigationManager, 7)
                    },
                    composer,
                    0
                )
                if (traced) {
                    traceEventEnd()
                }
            }
            12 -> {
                if (traced) {
                    traceEventStart(
                        -810767832,
                        changed,
                        -1,
                        "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:477)",
                    )
                }
                // The chat list decodes no route and takes a single remembered callback. The two
                // nulls fill the remaining parameters.
                ChatListScreen(
                    authManager,
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph10Lambda2(navigationManager, 13)
                    },
                    null,
                    null,
                    composer,
                    0
                )
                if (traced) {
                    traceEventEnd()
                }
            }
            13 -> {
                if (traced) {
                    traceEventStart(
                        1724839593,
                        changed,
                        -1,
                        "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:497)",
                    )
                }
                // Only the third argument is a remembered callback; the other two non-composer
                // arguments are null.
                NotificationsScreen(
                    authManager,
                    null,
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph5Lambda0(navigationManager, 8)
                    },
                    null,
                    composer,
                    0
                )
                if (traced) {
                    traceEventEnd()
                }
            }
            else -> {
                if (traced) {
                    traceEventStart(
                        786251128,
                        changed,
                        -1,
                        "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:579)",
                    )
                }
                // The account screen, like the login screen, needs only authManager and one
                // callback keyed on navigationManager.
                UserAccountScreen(
                    authManager,
                    composer.rememberCallback(composer.changedInstance(navigationManager)) {
                        TypeSafeNavGraph5Lambda0(navigationManager, 18)
                    },
                    null,
                    composer,
                    0
                )
                if (traced) {
                    traceEventEnd()
                }
            }
        }
    }
}
