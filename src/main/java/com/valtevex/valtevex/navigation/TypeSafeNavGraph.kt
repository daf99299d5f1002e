package com.valtevex.valtevex.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.valtevex.valtevex.MainActivity
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.manager.UserModeManager
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.ui.screens.InitializationScreen
import com.valtevex.valtevex.ui.screens.LoginScreen
import com.valtevex.valtevex.ui.screens.onboarding.CreateProfileScreen
import com.valtevex.valtevex.ui.screens.onboarding.ModeSelectionScreen
import com.valtevex.valtevex.ui.screens.onboarding.educator.EducatorOnboardingFlow
import org.koin.compose.koinInject

@Composable
fun TypeSafeNavGraph(
    navController: NavHostController,
    authManager: AuthManager,
    userModeManager: UserModeManager,
    navigationManager: NavigationManager,
    startDestination: Destination
) {
    val groupRoleManager: GroupRoleManager = koinInject()
    val pendingTarget by MainActivity.pendingNavigationTarget
    val currentDestination by navigationManager.currentDestination.collectAsState()
    // Runs again every time the pending navigation target changes value. A target waits until the
    // start flow has reached a screen of the app (so a cold start from a notification is routed
    // after the dashboard), then it is consumed once.
    LaunchedEffect(pendingTarget, currentDestination) {
        val target = pendingTarget ?: return@LaunchedEffect
        val current = currentDestination ?: return@LaunchedEffect
        if (current in startFlowDestinations || current is Destination.Migration) return@LaunchedEffect
        val data = MainActivity.pendingNotificationData.value
        val studentId = data["student_id"]
        val groupId = data["group_id"]
        println("🔔 TypeSafeNavGraph: Consuming pending navigation $target")
        MainActivity.pendingNavigationTarget.value = null
        MainActivity.pendingNotificationData.value = emptyMap()
        navigationManager.navigateTo(
            when {
                target == "subscription" -> Destination.Subscription
                studentId != null -> Destination.StudentInfo(studentId)
                groupId != null -> Destination.GroupDetail(groupId)
                else -> Destination.Notifications
            }
        )
    }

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
        composable<Destination.Initialization> {
            InitializationScreen(
                authManager = authManager,
                userModeManager = userModeManager,
                onNavigateToLogin = { NavGraphLambda0(navigationManager, 0)() },
                onNavigateToModeSelection = { NavGraphLambda0(navigationManager, 1)() },
                onNavigateToMigration = { userId, email -> NavGraphLambda2(navigationManager, 0)(userId, email) },
                onNavigateToProfileCreation = { mode -> NavGraphLambda3(navigationManager, 0)(mode) },
                onNavigateToEducatorOnboarding = { NavGraphLambda0(navigationManager, 2)() },
                onNavigateToDashboard = { NavGraphLambda5(userModeManager, navigationManager, 0)() }
            )
        }
        composable<Destination.Login> {
            LoginScreen(authManager, NavigationAction(navigationManager, 0))
        }
        composable<Destination.ModeSelection> {
            ModeSelectionScreen(userModeManager, { NavGraphLambda0(navigationManager, 9)() })
        }
        composable<Destination.CreateEducatorProfile> {
            CreateProfileScreen(UserMode.EDUCATOR, authManager, { NavGraphLambda0(navigationManager, 26)() })
        }
        composable<Destination.CreateParentProfile> {
            CreateProfileScreen(UserMode.PARENT, authManager, {
                navigationManager.navigateTo(Destination.Initialization, Destination.CreateParentProfile)
            })
        }
        composable<Destination.EducatorOnboarding> {
            EducatorOnboardingFlow(
                authManager.getCurrentAuthUserId() ?: "",
                { NavGraphLambda0(navigationManager, 27)() },
                { NavGraphLambda0(navigationManager, 28)() }
            )
        }
    }
}

/**
 * The start flow's screens: a pending notification target is not opened over these.
 */
private val startFlowDestinations = setOf(
    Destination.Initialization, Destination.Login, Destination.ModeSelection,
    Destination.CreateEducatorProfile, Destination.CreateParentProfile, Destination.EducatorOnboarding
)
