/*
 * Registers one screen for each Destination route in a single NavHost and wires each screen's
 * callbacks to NavigationManager. Many callbacks go through NavGraphCallback, NavGraphArgCallback,
 * NavGraphTwoArgCallback or NavigateToModeDashboard, where a classId number picks the action.
 * Routes are typed Destination objects, and screens with arguments read them back with toRoute.
 * Several routes carry only an id and take the Classroom or Group object from CacheManager. Beside
 * the graph, a target that MainActivity has left pending is opened once the start flow is over,
 * and the user-mode manager is initialized on first composition.
 */
package com.valtevex.valtevex.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.valtevex.valtevex.MainActivity
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.manager.ProfileManager
import com.valtevex.valtevex.shared.manager.UserModeManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.ProfileCheckResult
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.shared.repository.StudentRepository
import com.valtevex.valtevex.ui.components.ErrorDisplay
import com.valtevex.valtevex.ui.components.ValtevexLoadingScreen
import com.valtevex.valtevex.ui.screens.InitializationScreen
import com.valtevex.valtevex.ui.screens.LoginScreen
import com.valtevex.valtevex.ui.screens.chat.ChatListScreen
import com.valtevex.valtevex.ui.screens.classroom.screens.detail.ClassroomDetailScreen
import com.valtevex.valtevex.ui.screens.classroom.screens.info.ClassroomInfoScreen
import com.valtevex.valtevex.ui.screens.classroom.screens.settings.ReminderThresholdSettingsScreen
import com.valtevex.valtevex.ui.screens.classroom.screens.settings.TargetSettingsScreen
import com.valtevex.valtevex.ui.screens.educator.EducatorProfileScreen
import com.valtevex.valtevex.ui.screens.educatordashboard.EducatorDashboard
import com.valtevex.valtevex.ui.screens.group.GroupChatScreen
import com.valtevex.valtevex.ui.screens.group.GroupInfoScreen
import com.valtevex.valtevex.ui.screens.group.GroupNotificationScreen
import com.valtevex.valtevex.ui.screens.group.GroupScheduleScreen
import com.valtevex.valtevex.ui.screens.group.TeamThresholdSettingsScreen
import com.valtevex.valtevex.ui.screens.group.screens.GroupDetailScreen
import com.valtevex.valtevex.ui.screens.group.screens.GroupClassroomsScreen
import com.valtevex.valtevex.ui.screens.group.settings.GroupTargetSettingsScreen
import com.valtevex.valtevex.ui.screens.migration.MigrationScreen
import com.valtevex.valtevex.ui.screens.notifications.NotificationsScreen
import com.valtevex.valtevex.ui.screens.onboarding.CreateProfileScreen
import com.valtevex.valtevex.ui.screens.onboarding.ModeSelectionScreen
import com.valtevex.valtevex.ui.screens.onboarding.educator.EducatorOnboardingFlow
import com.valtevex.valtevex.ui.screens.parentdashboard.ParentDashboard
import com.valtevex.valtevex.ui.screens.profile.SettingsScreen
import com.valtevex.valtevex.ui.screens.profile.UserAccountScreen
import com.valtevex.valtevex.ui.screens.reading.ReadingEvaluationScreen
import com.valtevex.valtevex.ui.screens.schedule.ClassroomScheduleScreen
import com.valtevex.valtevex.ui.screens.student.StudentDetailScreen
import com.valtevex.valtevex.ui.screens.student.StudentInfoScreen
import com.valtevex.valtevex.ui.screens.student.StudentListScreen
import com.valtevex.valtevex.ui.screens.subscription.SubscriptionScreenPlatform
import com.valtevex.valtevex.ui.screens.support.AboutScreen
import com.valtevex.valtevex.ui.screens.support.FAQScreen
import com.valtevex.valtevex.ui.screens.support.FeedbackHistoryScreen
import com.valtevex.valtevex.ui.screens.support.FeedbackScreen
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Screens navigate through navigationManager, but StudentInfo also pops navController directly.
 * Both act on one back stack only when the manager wraps this same controller, as App builds them.
 */
@Composable
fun TypeSafeNavGraph(
    navController: NavHostController,
    authManager: AuthManager,
    userModeManager: UserModeManager,
    navigationManager: NavigationManager,
    startDestination: Destination
) {
    val groupRoleManager: GroupRoleManager = koinInject()
    // Delegating with by makes this composable read MainActivity's state, so setting a new target
    // recomposes it and restarts the effect below.
    val pendingTarget by MainActivity.pendingNavigationTarget
    // collectAsState turns the manager's destination flow into state. It stays null until the
    // manager reports a destination, and the effect waits for that.
    val currentDestination by navigationManager.currentDestination.collectAsState()
    // Runs again every time the pending navigation target changes value. A target waits until the
    // start flow has reached a screen of the app (so a cold start from a notification is routed
    // after the dashboard), then it is consumed once.
    LaunchedEffect(pendingTarget, currentDestination) {
        // With no pending target this run ends, and the effect waits for its next key change.
        val target = pendingTarget ?: return@LaunchedEffect
        // A null destination means no screen is known yet, so the target is kept for a later run.
        val current = currentDestination ?: return@LaunchedEffect
        // Migration is matched by type rather than through the set, because its route carries
        // userId and email, so an instance never equals a fixed set entry.
        if (current in startFlowDestinations || current is Destination.Migration) return@LaunchedEffect
        // The extra notification data is read before it is cleared. Only student_id and group_id
        // are looked at.
        val data = MainActivity.pendingNotificationData.value
        val studentId = data["student_id"]
        val groupId = data["group_id"]
        println("🔔 TypeSafeNavGraph: Consuming pending navigation $target")
        // Both values are cleared before navigating. The state change restarts the effect, which
        // then exits at the first check, so the target opens once.
        MainActivity.pendingNavigationTarget.value = null
        MainActivity.pendingNotificationData.value = emptyMap()
        // The order of cases decides the screen. A subscription target wins over any ids, and a
        // student id wins over a group id. For example, a target other than subscription with
        // student_id s1 and group_id g1 opens StudentInfo(s1). With neither id present, the
        // notifications list opens.
        navigationManager.navigateTo(
            when {
                target == "subscription" -> Destination.Subscription
                studentId != null -> Destination.StudentInfo(studentId)
                // Only the id is given, so the second flag keeps its constructor default, while
                // the numbered callbacks pass false explicitly.
                groupId != null -> Destination.GroupDetail(groupId)
                else -> Destination.Notifications
            }
        )
    }

    // Keyed on Unit, so initialize runs once when the graph enters composition, not on
    // recomposition. It runs concurrently with the start screen, which gets the same
    // userModeManager.
    LaunchedEffect(Unit) {
        userModeManager.initialize()
    }

    // Forward navigation slides the new screen in from the right and the old one out to the left.
    // Going back reverses both directions.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        enterTransition = { slideInFromRightTransition() },
        exitTransition = { slideOutToLeftTransition() },
        popEnterTransition = { slideInFromLeftTransition() },
        popExitTransition = { slideOutToRightTransition() },
    ) {
        // Start-flow screen. Login, mode selection and educator onboarding use NavGraphCallback 0,
        // 1 and 2, each passing Initialization as the second argument. Migration uses
        // NavGraphTwoArgCallback 0, which needs email as a non-null String. Profile creation uses
        // NavGraphArgCallback 0, and the dashboard uses NavigateToModeDashboard 0.
        composable<Destination.Initialization> {
            // Each lambda builds a new callback object on every call, and only its number picks
            // the action. Changing a number here therefore changes where that button leads.
            InitializationScreen(
                authManager = authManager,
                userModeManager = userModeManager,
                onNavigateToLogin = { NavGraphCallback(navigationManager, 0)() },
                onNavigateToModeSelection = { NavGraphCallback(navigationManager, 1)() },
                onNavigateToMigration = { userId, email -> NavGraphTwoArgCallback(navigationManager, 0)(userId, email) },
                onNavigateToProfileCreation = { mode -> NavGraphArgCallback(navigationManager, 0)(mode) },
                onNavigateToEducatorOnboarding = { NavGraphCallback(navigationManager, 2)() },
                onNavigateToDashboard = { NavigateToModeDashboard(userModeManager, navigationManager, 0)() }
            )
        }
        composable<Destination.Login> {
            LoginScreen(authManager, NavigationAction(navigationManager, 0))
        }
        composable<Destination.ModeSelection> {
            // This is the only route in the graph that checks profiles, so ProfileManager is
            // injected here rather than at the top.
            val profileManager: ProfileManager = koinInject()
            val scope = rememberCoroutineScope()
            // The picked mode's profile is checked: a missing one opens its create-profile route,
            // otherwise the start flow runs again in that mode.
            ModeSelectionScreen(userModeManager, {
                // The profile check is a suspend call, so it runs in a scope tied to this screen.
                // Leaving the screen cancels the scope before it can navigate.
                scope.launch {
                    // The mode is read after the selection screen has set it. A null mode skips
                    // the check and goes straight to the restart branch.
                    val mode = userModeManager.currentMode.value
                    if (mode != null && profileManager.checkProfileForMode(mode) is ProfileCheckResult.NeedsCreation) {
                        // This picks CreateEducatorProfile or CreateParentProfile from the mode,
                        // with Initialization as the second argument.
                        NavGraphArgCallback(navigationManager, 0)(mode)
                    } else {
                        // NavGraphCallback 9 navigates to Initialization with ModeSelection as the
                        // second argument, so the start flow decides the next screen again.
                        NavGraphCallback(navigationManager, 9)()
                    }
                }
            })
        }
        composable<Destination.CreateEducatorProfile> {
            // Callback 26 logs and then goes to Initialization with CreateEducatorProfile as the
            // second argument. The parent route below does the same inline, without the log.
            CreateProfileScreen(UserMode.EDUCATOR, authManager, { NavGraphCallback(navigationManager, 26)() })
        }
        composable<Destination.CreateParentProfile> {
            CreateProfileScreen(UserMode.PARENT, authManager, {
                navigationManager.navigateTo(Destination.Initialization, Destination.CreateParentProfile)
            })
        }
        composable<Destination.EducatorOnboarding> {
            // With no signed-in user the flow receives an empty string instead of null. Both
            // finish callbacks, 27 and 28, open ClassroomsGroups.
            EducatorOnboardingFlow(
                authManager.getCurrentAuthUserId() ?: "",
                { NavGraphCallback(navigationManager, 27)() },
                { NavGraphCallback(navigationManager, 28)() }
            )
        }
        // Both arguments come from the typed route, which the start screen fills with the user's
        // id and email through NavGraphTwoArgCallback 0.
        composable<Destination.Migration> { backStackEntry ->
            val route = backStackEntry.toRoute<Destination.Migration>()
            MigrationScreen(
                route.userId,
                route.email,
                { navigationManager.goBack() },
                // Login opens with a cleared back stack, so back cannot return to migration.
                { navigationManager.navigate(Destination.Login, clearedBackStack = true) }
            )
        }
        composable<Destination.ChatList> {
            // A group tap calls NavGraphTwoArgCallback 13. That number is outside 0..12, so it
            // falls into the else branch and opens GroupChat with the id and name. The name must
            // therefore be a non-null String.
            ChatListScreen(
                authManager,
                onNavigateBack = { navigationManager.navigateBack() },
                onGroupClick = { groupId, groupName -> NavGraphTwoArgCallback(navigationManager, 13)(groupId, groupName) }
            )
        }
        composable<Destination.Notifications> {
            NotificationsScreen(authManager, onBack = NavigationAction(navigationManager, 8))
        }
        composable<Destination.Profile> {
            // Most targets here are chosen by NavigationAction numbers. The dashboard button uses
            // NavigateToModeDashboard 2, which picks Dashboard for PARENT and ClassroomsGroups for
            // any other mode, passing Profile as the second argument.
            SettingsScreen(
                authManager,
                onNavigateBack = NavigationAction(navigationManager, 11),
                onNavigateToDashboard = { NavigateToModeDashboard(userModeManager, navigationManager, 2)() },
                onNavigateToAbout = NavigationAction(navigationManager, 15),
                onNavigateToFAQ = NavigationAction(navigationManager, 12),
                onNavigateToFeedback = NavigationAction(navigationManager, 13),
                onNavigateToFeedbackHistory = NavigationAction(navigationManager, 14),
                onNavigateToSubscription = NavigationAction(navigationManager, 10),
                onNavigateToEducatorProfile = NavigationAction(navigationManager, 16),
                onNavigateToUserAccount = NavigationAction(navigationManager, 17),
                onNavigateToMigration = AuthNavigationAction(authManager, navigationManager, 0),
                onLogout = NavigationAction(navigationManager, 9)
            )
        }
        composable<Destination.UserAccount> {
            // A deleted (and signed-out) account goes to Login, as the Settings delete path does.
            UserAccountScreen(authManager, NavigationAction(navigationManager, 18), onAccountDeleted = NavigationAction(navigationManager, 9))
        }
        composable<Destination.Feedback> {
            // History is pushed with clearedBackStack false, so going back from history returns to
            // Feedback.
            FeedbackScreen(
                onNavigateBack = { navigationManager.goBack() },
                onNavigateToHistory = { navigationManager.navigate(Destination.FeedbackHistory, clearedBackStack = false) }
            )
        }
        composable<Destination.FeedbackHistory> {
            FeedbackHistoryScreen({ navigationManager.goBack() })
        }
        composable<Destination.About> {
            AboutScreen({ navigationManager.goBack() })
        }
        composable<Destination.Subscription> {
            SubscriptionScreenPlatform({ navigationManager.goBack() })
        }
        composable<Destination.EducatorProfile> {
            // Reached from Settings, so the signed-in user may edit (or create) the profile.
            EducatorProfileScreen(isLoggedIn = authManager.getCurrentAuthUserId() != null, onNavigateUp = { navigationManager.goBack() })
        }
        composable<Destination.EducatorProfileView> { backStackEntry ->
            // Another educator's profile (group members, students, classrooms, the parent's child),
            // shown read-only.
            val route = backStackEntry.toRoute<Destination.EducatorProfileView>()
            // Only userId is passed here; isLoggedIn is left to the screen's default, unlike the
            // Settings route above.
            EducatorProfileScreen(userId = route.educatorUserId, onNavigateUp = { navigationManager.goBack() })
        }
        // Back is NavGraphCallback 3, which navigates back. Target settings use TwoArg 1, which
        // casts to Int, so a classroom with no submissionTarget sends 0 and a target of 12 sends
        // Int 12. Threshold settings use TwoArg 2, which accepts a null name. Schedule uses TwoArg
        // 3, which casts the Classroom but forwards only the id. Group uses Arg 2, attendance uses
        // Arg 7, and report does nothing.
        composable<Destination.ClassroomInfo> { backStackEntry ->
            val route = backStackEntry.toRoute<Destination.ClassroomInfo>()
            // CacheManager.get returns Any, and the nullable cast turns a miss into null. A cached
            // value of another type would throw ClassCastException here.
            val classroom = CacheManager.get<Any>(CacheKeys.classroom(route.classroomId)) as Classroom?
            ClassroomInfoScreen(
                authManager,
                route.classroomId,
                classroom,
                onBack = { NavGraphCallback(navigationManager, 3)() },
                onNavigateToTargetSettings = { id, c ->
                    NavGraphTwoArgCallback(navigationManager, 1)(id, c.submissionTarget?.toInt() ?: 0)
                },
                onNavigateToReminderThresholdSettings = { id, c -> NavGraphTwoArgCallback(navigationManager, 2)(id, c.name) },
                onNavigateToSchedule = { id, c -> NavGraphTwoArgCallback(navigationManager, 3)(id, c) },
                onHelp = AuthNavigationAction(authManager, navigationManager, 1),
                onNavigateToGroup = { groupId -> NavGraphArgCallback(navigationManager, 2)(groupId) },
                onNavigateToAttendance = { id -> NavGraphArgCallback(navigationManager, 7)(id) },
                onNavigateToReport = { }
            )
        }
        composable<Destination.TargetAdjuster> { backStackEntry ->
            val route = backStackEntry.toRoute<Destination.TargetAdjuster>()
            // Callback 4 navigates back. Callback 5 only writes a new random Long to the dashboard
            // refresh trigger and does not navigate.
            TargetSettingsScreen(
                route.classroomId,
                route.currentTarget,
                authManager,
                { NavGraphCallback(navigationManager, 4)() },
                { NavGraphCallback(navigationManager, 5)() }
            )
        }
        composable<Destination.ReminderThreshold> { backStackEntry ->
            val route = backStackEntry.toRoute<Destination.ReminderThreshold>()
            // The route's name is nullable because ClassroomDetail passes the cached name, which
            // is null on a cache miss. The screen then shows an empty string.
            ReminderThresholdSettingsScreen(route.classroomId, route.classroomName ?: "", { navigationManager.goBack() })
        }
        composable<Destination.ClassroomSchedule> { backStackEntry ->
            val route = backStackEntry.toRoute<Destination.ClassroomSchedule>()
            // Back uses navigateBack here, while several neighbouring routes use goBack.
            ClassroomScheduleScreen(route.classroomId, { navigationManager.navigateBack() })
        }
        composable<Destination.StudentList> { backStackEntry ->
            val route = backStackEntry.toRoute<Destination.StudentList>()
            // This is the same cache lookup as in ClassroomInfo. A student tap opens StudentDetail
            // with this route's classroom id as the second argument.
            val classroom = CacheManager.get<Any>(CacheKeys.classroom(route.classroomId)) as Classroom?
            StudentListScreen(
                authManager,
                route.classroomId,
                classroom,
                { NavGraphCallback(navigationManager, 10)() },
                { studentId -> navigationManager.navigateToStudentDetail(studentId, route.classroomId) }
            )
        }
        composable<Destination.StudentInfo> { backStackEntry ->
            val args = backStackEntry.toRoute<Destination.StudentInfo>()
            val studentRepository = koinInject<StudentRepository>()
            val student = remember { mutableStateOf<Student?>(null) }
            // Keyed on the student id, so the load runs again only when the id changes. getOrNull
            // turns a failed load into null.
            LaunchedEffect(args.studentId) {
                student.value = studentRepository.getStudent(args.studentId).getOrNull()
            }
            // Back is offered two ways: through navigationManager and by popping navController
            // directly.
            StudentInfoScreen(
                args.studentId,
                { navigationManager.navigateBack() },
                { navController.popBackStack() },
                {},
                null,
            )
        }
        composable<Destination.GroupInfo> { backStackEntry ->
            val route = backStackEntry.toRoute<Destination.GroupInfo>()
            // NavGraphArgCallback 15 builds EducatorProfileView directly, and both member
            // callbacks use it. Group exit is AuthNavigationAction 2, and back is callback 19. For
            // target settings, the text "30" becomes 30 and non-numeric text becomes 0 before
            // TwoArg 6 casts it to Int.
            GroupInfoScreen(
                authManager,
                route.groupId,
                onBack = { NavGraphCallback(navigationManager, 19)() },
                // A member opens that educator's profile.
                onMemberClick = { userId, _ -> NavGraphArgCallback(navigationManager, 15)(userId) },
                onMemberAction = { _, _ -> },
                onInvite = { },
                onMemberSelected = { member -> NavGraphArgCallback(navigationManager, 15)(member.userId) },
                onShareGroupCode = { },
                onGroupUpdated = { },
                onGroupExited = AuthNavigationAction(authManager, navigationManager, 2),
                // The target is shown as text; the settings route takes it as a number.
                onNavigateToTargetSettings = { groupId, target -> NavGraphTwoArgCallback(navigationManager, 6)(groupId, target.toIntOrNull() ?: 0) },
                onNavigateToSchedule = { navigationManager.navigateTo(Destination.GroupSchedule(route.groupId)) },
                onNavigateToThresholds = { groupId, groupName -> NavGraphTwoArgCallback(navigationManager, 9)(groupId, groupName) },
                onNavigateToNotifications = { navigationManager.navigateTo(Destination.GroupNotifications(route.groupId)) }
            )
        }
        composable<Destination.GroupTargetSettings> { backStackEntry ->
            val route = backStackEntry.toRoute<Destination.GroupTargetSettings>()
            // Callback 20 navigates back. The second callback is empty, so saving here triggers
            // nothing further.
            GroupTargetSettingsScreen(
                route.groupId,
                route.currentTarget,
                authManager,
                { NavGraphCallback(navigationManager, 20)() },
                { }
            )
        }
        composable<Destination.GroupThresholdSettings> { backStackEntry ->
            val route = backStackEntry.toRoute<Destination.GroupThresholdSettings>()
            // A null group name is shown as an empty string. TwoArg 9 lets that null through from
            // GroupInfo.
            TeamThresholdSettingsScreen(route.groupId, route.groupName ?: "", { navigationManager.goBack() }, { })
        }
        composable<Destination.GroupSchedule> { backStackEntry ->
            val route = backStackEntry.toRoute<Destination.GroupSchedule>()
            // also runs only on a hit, to log it. On a miss the screen receives null and the id.
            val cachedGroup = (CacheManager.get<Any>(CacheKeys.group(route.groupId)) as Group?)?.also { grp ->
                println("✅ GroupCache: Retrieved group '${grp.groupName}' from cache")
            }
            // Callback 23 navigates back.
            GroupScheduleScreen(authManager, route.groupId, cachedGroup, { NavGraphCallback(navigationManager, 23)() })
        }
        composable<Destination.GroupNotifications> { backStackEntry ->
            val route = backStackEntry.toRoute<Destination.GroupNotifications>()
            GroupNotificationScreen(authManager, route.groupId, { navigationManager.goBack() })
        }
        composable<Destination.GroupClassroomsList> { backStackEntry ->
            val route = backStackEntry.toRoute<Destination.GroupClassroomsList>()
            // On a miss the title falls back to the fixed text "Grup", and the screen still gets
            // the id.
            val cachedGroup = CacheManager.get<Any>(CacheKeys.group(route.groupId)) as Group?
            if (cachedGroup != null) {
                println("✅ GroupCache: Retrieved group '${cachedGroup.groupName}' from cache")
            }
            // A classroom tap pushes ClassroomDetail with only the id and clearedBackStack false,
            // so back returns to this list.
            GroupClassroomsScreen(
                route.groupId,
                cachedGroup?.groupName ?: "Grup",
                { navigationManager.goBack() },
                { classroomId -> navigationManager.navigate(Destination.ClassroomDetail(classroomId), clearedBackStack = false) }
            )
        }
        composable<Destination.ClassroomsGroups> {
            // Schedule and group attendance drop their second value and pass only the id. Student
            // detail uses TwoArg 12, which calls navigateToStudentDetail with the student and
            // classroom ids, so the classroom id must be a non-null String. Classroom uses Arg 11,
            // which goes through navigateToClassroomDetail. Attendance uses Arg 7, which opens
            // AttendanceScreen.
            EducatorDashboard(
                authManager,
                onNavigateToSchedule = { classroomId, _ -> navigationManager.navigateToClassroomSchedule(classroomId) },
                onNavigateToGroupAttendance = { groupId, _ -> navigationManager.navigateToGroupDetail(groupId) },
                onNavigateToStudentDetail = { studentId, classroomId -> NavGraphTwoArgCallback(navigationManager, 12)(studentId, classroomId) },
                onNavigateToClassroom = { classroomId -> NavGraphArgCallback(navigationManager, 11)(classroomId) },
                onOpenAttendance = { classroomId -> NavGraphArgCallback(navigationManager, 7)(classroomId) },
                onNavigateToNotifications = NavigationAction(navigationManager, 2),
                onNavigateToChat = NavigationAction(navigationManager, 1),
                onNavigateToProfile = NavigationAction(navigationManager, 5),
                onNavigateToSettings = { navigationManager.navigateToSettings() },
                onLogout = NavigationAction(navigationManager, 9),
                onUpgrade = NavigationAction(navigationManager, 4)
            )
        }
        composable<Destination.ClassroomDetail> { backStackEntry ->
            val route = backStackEntry.toRoute<Destination.ClassroomDetail>()
            // The cache is read only when the route asks for it; otherwise the screen gets null.
            val classroom = if (route.fromCache) {
                // Arg callbacks 14, 16 and 17 all build ClassroomDetail with false, so routes from
                // them skip the cache and the screen gets null.
                CacheManager.get<Any>(CacheKeys.classroom(route.classroomId)) as Classroom?
            } else {
                null
            }
            // The callbacks are positional. Back is callback 8. Arg 4 and Arg 5 both open
            // ClassroomInfo, 6 opens StudentList, 7 opens AttendanceScreen, 8 opens the schedule,
            // 9 opens an educator profile, and 10 opens GroupDetail with false. The threshold
            // lambda uses the cached name, which is null whenever the route was built without
            // fromCache. Student taps use TwoArg 5, which needs a non-null classroom id.
            ClassroomDetailScreen(
                authManager,
                route.classroomId,
                classroom,
                { NavGraphCallback(navigationManager, 8)() },
                { id -> NavGraphArgCallback(navigationManager, 4)(id) },
                { id -> NavGraphArgCallback(navigationManager, 5)(id) },
                { id -> NavGraphArgCallback(navigationManager, 6)(id) },
                { id -> NavGraphArgCallback(navigationManager, 7)(id) },
                { id -> NavGraphArgCallback(navigationManager, 8)(id) },
                { id -> NavGraphArgCallback(navigationManager, 9)(id) },
                { id -> NavGraphArgCallback(navigationManager, 10)(id) },
                // Target settings: the second value must be the current target as an Int.
                { id, target -> NavGraphTwoArgCallback(navigationManager, 4)(id, target) },
                // Warning (reminder threshold) settings for this classroom, named from the cache.
                { id -> navigationManager.navigateTo(Destination.ReminderThreshold(id, classroom?.name)) },
                { studentId, classroomId -> NavGraphTwoArgCallback(navigationManager, 5)(studentId, classroomId) },
                { educatorId -> NavGraphArgCallback(navigationManager, 3)(educatorId) }
            )
        }
        composable<Destination.GroupDetail> { backStackEntry ->
            val route = backStackEntry.toRoute<Destination.GroupDetail>()
            // The cache is read only when the route asks for it; a hit is logged.
            val cachedGroup = if (route.fromCache) {
                (CacheManager.get<Any>(CacheKeys.group(route.groupId)) as Group?)?.also { grp ->
                    println("✅ GroupCache: Retrieved group '${grp.groupName}' from cache")
                }
            } else {
                null
            }
            // Target settings read the cache again by the tapped id, even when fromCache is false.
            // The fallback is this route's cached group, then 0: a hit with target 50 sends 50,
            // and two misses send 0. TwoArg 6 casts the value with as Int, so it has to be an Int
            // at run time. Back is callback 16, and classroom taps use Arg 14.
            GroupDetailScreen(
                authManager,
                route.groupId,
                cachedGroup,
                onNavigateBack = { NavGraphCallback(navigationManager, 16)() },
                onNavigateToGroupInfo = { groupId -> NavGraphArgCallback(navigationManager, 13)(groupId) },
                // The screen passes (groupId, groupName); the settings route takes the group's current target.
                onNavigateToTargetSettings = { groupId, _ ->
                    val group = CacheManager.get<Any>(CacheKeys.group(groupId)) as Group?
                    NavGraphTwoArgCallback(navigationManager, 6)(groupId, group?.submissionPointTarget ?: cachedGroup?.submissionPointTarget ?: 0)
                },
                onNavigateToStudent = { studentId, classroomId -> NavGraphTwoArgCallback(navigationManager, 7)(studentId, classroomId) },
                onNavigateToClassroom = { classroomId -> NavGraphArgCallback(navigationManager, 14)(classroomId) },
                onNavigateToGroupClassrooms = { navigationManager.navigateTo(Destination.GroupClassroomsList(route.groupId)) }
            )
        }
        composable<Destination.Dashboard> {
            // The callbacks are positional: NavigationAction 5, then 6, then an educator callback,
            // then NavigationAction 7. The educator callback uses NavGraphArgCallback 19, which is
            // outside 0..18 and so falls into the else branch that opens the educator profile
            // view.
            ParentDashboard(
                authManager,
                NavigationAction(navigationManager, 5),
                NavigationAction(navigationManager, 6),
                { educatorId -> NavGraphArgCallback(navigationManager, 19)(educatorId) },
                NavigationAction(navigationManager, 7)
            )
        }
        composable<Destination.StudentDetail> { backStackEntry ->
            // The student ID comes from the typed route arguments.
            val studentId = backStackEntry.toRoute<Destination.StudentDetail>().studentId
            // Subscription and payment both lead to Destination.Subscription. The other links go
            // through the manager's navigateTo helpers.
            StudentDetailScreen(
                studentId,
                onNavigateBack = { navigationManager.navigateBack() },
                onNavigateToSubscription = { navigationManager.navigateTo(Destination.Subscription) },
                onNavigateToStudentInfo = { id -> navigationManager.navigateToStudentInfo(id) },
                onNavigateToGroup = { groupId -> navigationManager.navigateToGroupDetail(groupId) },
                onNavigateToTeacher = { educatorId -> navigationManager.navigateToEducatorProfileView(educatorId) },
                onNavigateToPayment = { navigationManager.navigateTo(Destination.Subscription) }
            )
        }
        composable<Destination.LiveReadingEvaluation> { backStackEntry ->
            val args = backStackEntry.toRoute<Destination.LiveReadingEvaluation>()
            val studentRepository = koinInject<StudentRepository>()
            // Starts as null, so the first frames show the progress indicator.
            val student = remember { mutableStateOf<Student?>(null) }
            // A failed load and a load still running both leave student null, so this flag is what
            // tells them apart.
            val loadFailed = remember { mutableStateOf(false) }
            // Raising this counter is the retry. It is an effect key, so the effect runs again
            // with the same student id.
            val reloadKey = remember { mutableStateOf(0) }
            LaunchedEffect(args.studentId, reloadKey.value) {
                // This is cleared first so that a retry shows the progress indicator, not the old
                // error, while it loads.
                loadFailed.value = false
                val loaded = studentRepository.getStudent(args.studentId).getOrNull()
                student.value = loaded
                // For example, a first load fails, loadFailed becomes true and the error shows. A
                // retry tap moves reloadKey from 0 to 1, the effect reruns and loadFailed turns
                // false, so the indicator shows until the result arrives.
                loadFailed.value = loaded == null
            }
            // Copied into a local because a State value cannot be smart-cast, and the non-null
            // check below needs one.
            val activeStudent = student.value
            // If the student cannot be loaded, an error with a retry button replaces the indicator.
            if (activeStudent == null) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    if (loadFailed.value) {
                        ErrorDisplay("Gagal memuat data siswa", onAction = { reloadKey.value++ })
                    } else {
                        CircularProgressIndicator()
                    }
                }
            } else {
                ReadingEvaluationScreen(student = activeStudent, onNavigateBack = { navigationManager.navigateBack() })
            }
        }
        composable<Destination.FAQ> {
            FAQScreen({ navigationManager.goBack() })
        }
        composable<Destination.GroupChat> { backStackEntry ->
            val route = backStackEntry.toRoute<Destination.GroupChat>()
            // With no signed-in user the chat receives an empty string as the user id. Back is
            // callback 25, which navigates back.
            GroupChatScreen(
                route.groupId,
                route.groupName,
                authManager.getCurrentAuthUserId() ?: "",
                { NavGraphCallback(navigationManager, 25)() }
            )
        }
        // These routes have no screen of their own yet: each shows the loading screen.
        composable<Destination.MemorizationDetail> { ValtevexLoadingScreen() }
        composable<Destination.MemorizationList> { ValtevexLoadingScreen() }
        composable<Destination.AttendanceList> { ValtevexLoadingScreen() }
        composable<Destination.AttendanceDetail> { ValtevexLoadingScreen() }
        composable<Destination.EditClassroom> { ValtevexLoadingScreen() }
        composable<Destination.AttendanceScreen> { ValtevexLoadingScreen() }
    }
}

/**
 * The start flow's screens: a pending notification target is not opened over these.
 */
private val startFlowDestinations = setOf(
    Destination.Initialization, Destination.Login, Destination.ModeSelection,
    Destination.CreateEducatorProfile, Destination.CreateParentProfile, Destination.EducatorOnboarding
)
