/*
 * Renders the body of one navigation destination per instance: the constructor's classId picks a
 * branch, and each call to invoke reads typed route arguments from the back-stack entry where
 * needed, builds callbacks mostly over the shared navigationManager, and passes them to one screen
 * composable. Callbacks are kept in the composer's remembered slots and rebuilt only when the
 * navigationManager instance changes or the slot is still empty, so recompositions hand the same
 * lambda objects to the screen. Slots are matched by position, so each branch must read them in
 * the same order on every composition. Branch 2 shows no screen and only launches a one-time
 * redirect to Login.
 */
package com.valtevex.valtevex.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.ui.screens.classroom.screens.settings.ReminderThresholdSettingsScreen
import com.valtevex.valtevex.ui.screens.educator.EducatorProfileScreen
import com.valtevex.valtevex.ui.screens.group.TeamThresholdSettingsScreen
import com.valtevex.valtevex.ui.screens.group.screens.GroupClassroomsScreen
import com.valtevex.valtevex.ui.screens.migration.MigrationScreen
import com.valtevex.valtevex.ui.screens.subscription.SubscriptionScreenPlatform
import com.valtevex.valtevex.ui.screens.support.AboutScreen
import com.valtevex.valtevex.ui.screens.support.FAQScreen
import com.valtevex.valtevex.ui.screens.support.FeedbackHistoryScreen
import com.valtevex.valtevex.ui.screens.support.FeedbackScreen
import kotlinx.coroutines.CoroutineScope

/**
 * Content of several navigation destinations in one class; [classId] selects
 * which screen `invoke(scope, entry, composer, changed)` renders.
 */
class NavGraphScreenLambda(
    private val navigationManager: NavigationManager,
    private val classId: Int,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Called by the navigation host each time the destination composes or recomposes; scope is not
     * used, entry supplies route arguments, and changed is forwarded only to the trace call.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ): Unit {
        // classId is fixed at construction, so a given instance always takes the same branch and
        // its remembered slots keep the same layout across recompositions.
        when (classId) {
            0 -> {
                if (isTraceInProgress()) {
                    // The trace section is opened only while a trace is being recorded, and the
                    // matching traceEventEnd at the end of the branch is guarded by the same
                    // check.
                    traceEventStart(-603903069, changed, -1, "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:274)")
                }
                // toRoute decodes the entry's arguments into the typed Destination.Migration
                // route, so userId and email come from whatever was passed when this destination
                // was navigated to.
                val route = entry.toRoute<Destination.Migration>()
                val userId = route.userId
                val email = route.email
                val navigationManager = navigationManager
                // changedInstance compares the navigationManager reference with the one stored on
                // the previous composition and records the current one, so a new manager instance
                // forces the callbacks below to be rebuilt.
                val changedInstance = composer.changedInstance(navigationManager)
                // rememberedValue returns the next remembered slot in order; on the first
                // composition it is Composer.Empty, which is what the check below relies on.
                val remembered = composer.rememberedValue()
                // The lambda is rebuilt and stored when the manager changed or nothing was stored
                // yet; otherwise the stored lambda is reused, so MigrationScreen sees a stable
                // callback object. Despite its name, this callback only goes back one screen.
                val registerGroup = if (changedInstance or (remembered === Composer.Companion.Empty)) {
                    val value = { navigationManager.goBack() }
                    composer.updateRememberedValue(value)
                    value
                } else remembered
                // The remembered slot is typed Any?, so the stored lambda is cast back; the slot
                // always holds a lambda written by the branch above, which keeps the cast valid.
                @Suppress("UNCHECKED_CAST")
                val navigateToRegister = registerGroup as Function0<Unit>
                val changedInstance2 = composer.changedInstance(navigationManager)
                val remembered2 = composer.rememberedValue()
                // The second slot holds the Login callback; it calls navigate with
                // clearedBackStack set to true, so after migration the user cannot go back into
                // it.
                val loginGroup = if (changedInstance2 or (remembered2 === Composer.Companion.Empty)) {
                    val value = {
                        navigationManager.navigate(
                            destination = Destination.Login,
                            clearedBackStack = true
                        )
                    }
                    composer.updateRememberedValue(value)
                    value
                } else remembered2
                @Suppress("UNCHECKED_CAST")
                val navigateToLogin = loginGroup as Function0<Unit>
                // The two trailing nulls are passed for parameters that MigrationScreen takes
                // after the callbacks, and 0 is passed as its changed flags.
                MigrationScreen(userId, email, navigateToRegister, navigateToLogin, null, null, composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            1 -> {
                if (isTraceInProgress()) {
                    traceEventStart(1097557658, changed, -1, "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:797)")
                }
                // Reads the classroom id and display name from the ReminderThreshold route; both
                // come straight from the navigation arguments with no cache lookup.
                val route = entry.toRoute<Destination.ReminderThreshold>()
                val classroomId = route.classroomId
                val classroomName = route.classroomName
                val navigationManager = navigationManager
                val changedInstance = composer.changedInstance(navigationManager)
                val remembered = composer.rememberedValue()
                // Same remember pattern as the other branches: a goBack callback is reused until
                // the navigationManager instance changes.
                val backGroup = if (changedInstance or (remembered === Composer.Companion.Empty)) {
                    val value = { navigationManager.goBack() }
                    composer.updateRememberedValue(value)
                    value
                } else remembered
                @Suppress("UNCHECKED_CAST")
                val navigateBack = backGroup as Function0<Unit>
                // The screen gets only the route values and the back callback, so any loading of
                // threshold data happens inside ReminderThresholdSettingsScreen.
                ReminderThresholdSettingsScreen(classroomId, classroomName, navigateBack, composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            2 -> {
                if (isTraceInProgress()) {
                    traceEventStart(-919878474, changed, -1, "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:1026)")
                }
                // Keying the effect on Unit means it starts once when this destination enters
                // composition and is not restarted by recompositions.
                val effectKey = Unit
                val navigationManager = navigationManager
                val changedInstance = composer.changedInstance(navigationManager)
                val remembered = composer.rememberedValue()
                val effectGroup = if (changedInstance or (remembered === Composer.Companion.Empty)) {
                    // The remembered block is a suspend lambda so it can be handed to
                    // LaunchedEffect; it is rebuilt only when the navigationManager instance
                    // changes.
                    val value: suspend CoroutineScope.() -> Unit = {
                        try {
                            // Navigates to Login and clears the back stack; any Exception thrown
                            // by navigate is caught and dropped, so the effect ends quietly and
                            // the destination shows nothing.
                            navigationManager.navigate(Destination.Login, clearedBackStack = true)
                        } catch (_: Exception) {
                        }
                    }
                    composer.updateRememberedValue(value)
                    value
                } else remembered
                @Suppress("UNCHECKED_CAST")
                val navigateToLogin = effectGroup as suspend CoroutineScope.() -> Unit
                // LaunchedEffect runs the block in a coroutine tied to this composition and
                // cancels it if the destination leaves composition before it finishes.
                LaunchedEffect(effectKey, navigateToLogin, composer, 6)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            3 -> {
                if (isTraceInProgress()) {
                    traceEventStart(632616634, changed, -1, "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:1180)")
                }
                // Reads groupId and groupName from the GroupThresholdSettings route for the team
                // threshold screen.
                val route = entry.toRoute<Destination.GroupThresholdSettings>()
                val groupId = route.groupId
                val groupName = route.groupName
                val navigationManager = navigationManager
                val changedInstance = composer.changedInstance(navigationManager)
                val remembered = composer.rememberedValue()
                val backGroup = if (changedInstance or (remembered === Composer.Companion.Empty)) {
                    val value = { navigationManager.goBack() }
                    composer.updateRememberedValue(value)
                    value
                } else remembered
                @Suppress("UNCHECKED_CAST")
                val navigateBack = backGroup as Function0<Unit>
                // This slot has no changedInstance check because its lambda captures nothing, so
                // one empty lambda stored on the first composition stays valid for good.
                val remembered2 = composer.rememberedValue()
                // Composer.Empty marks a slot never written; only then is the empty lambda created
                // and stored.
                val detailGroup = if (remembered2 === Composer.Companion.Empty) {
                    val value = { }
                    composer.updateRememberedValue(value)
                    value
                } else remembered2
                @Suppress("UNCHECKED_CAST")
                val navigateToDetail = detailGroup as Function0<Unit>
                // The detail callback passed here does nothing when invoked, so a detail action on
                // this screen has no navigation effect.
                TeamThresholdSettingsScreen(groupId, groupName, navigateBack, navigateToDetail, composer, 3072)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            4 -> {
                if (isTraceInProgress()) {
                    traceEventStart(-1126743237, changed, -1, "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:1201)")
                }
                val route = entry.toRoute<Destination.GroupClassroomsList>()
                val groupId = route.groupId
                // The group name is not in the route, so it is looked up in the shared cache under
                // the key built from groupId.
                val cacheKey = CacheKeys.group(groupId)
                // The cast expects the cached entry to be a Group or absent; a missing entry
                // yields null and the name falls back below.
                val cachedGroup = CacheManager.get(cacheKey) as Group?
                if (cachedGroup != null) {
                    // Logs to standard output only on a cache hit; a miss prints nothing.
                    println("\u2705 GroupCache: Retrieved group '${cachedGroup.groupName}' from cache")
                }
                val groupId2 = route.groupId
                // Takes the cached group's name when present; with no cached group this is null.
                val groupName = if (cachedGroup != null) cachedGroup.groupName else null
                // Example: a groupId with no cache entry gives a null name, so the screen title
                // becomes "Grup"; a cached group named "Math" gives "Math".
                val groupNameOrDefault = groupName ?: "Grup"
                val navigationManager = navigationManager
                val changedInstance = composer.changedInstance(navigationManager)
                val remembered = composer.rememberedValue()
                // Back callback for the classroom list, rebuilt only when the navigationManager
                // instance changes.
                val backGroup = if (changedInstance or (remembered === Composer.Companion.Empty)) {
                    val value = { navigationManager.goBack() }
                    composer.updateRememberedValue(value)
                    value
                } else remembered
                @Suppress("UNCHECKED_CAST")
                val navigateBack = backGroup as Function0<Unit>
                val changedInstance2 = composer.changedInstance(navigationManager)
                val remembered2 = composer.rememberedValue()
                // Second slot, checked separately against the same manager so both callbacks stay
                // in step with it.
                val detailGroup = if (changedInstance2 or (remembered2 === Composer.Companion.Empty)) {
                    // Takes a classroom id from the screen and opens ClassroomDetail for it
                    // without clearing the back stack, so back returns to this list.
                    val value = { classroomId: String -> navigationManager.navigate(Destination.ClassroomDetail(classroomId), clearedBackStack = false) }
                    composer.updateRememberedValue(value)
                    value
                } else remembered2
                @Suppress("UNCHECKED_CAST")
                val navigateToDetail = detailGroup as Function1<String, Unit>
                // groupId2 is read again from the same route object, so it equals groupId.
                GroupClassroomsScreen(groupId2, groupNameOrDefault, navigateBack, navigateToDetail, composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            5 -> {
                if (isTraceInProgress()) {
                    traceEventStart(-973108743, changed, -1, "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:594)")
                }
                val navigationManager = navigationManager
                val changedInstance = composer.changedInstance(navigationManager)
                val remembered = composer.rememberedValue()
                val backGroup = if (changedInstance or (remembered === Composer.Companion.Empty)) {
                    val value = { navigationManager.goBack() }
                    composer.updateRememberedValue(value)
                    value
                } else remembered
                @Suppress("UNCHECKED_CAST")
                val navigateBack = backGroup as Function0<Unit>
                // FAQ screen with a back callback; the null fills the parameter that follows it.
                FAQScreen(navigateBack, null, composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            6 -> {
                if (isTraceInProgress()) {
                    traceEventStart(1562498682, changed, -1, "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:608)")
                }
                val navigationManager = navigationManager
                val changedInstance = composer.changedInstance(navigationManager)
                val remembered = composer.rememberedValue()
                // First slot opens Feedback without clearing the back stack.
                val feedbackGroup = if (changedInstance or (remembered === Composer.Companion.Empty)) {
                    val value = { navigationManager.navigate(Destination.Feedback, clearedBackStack = false) }
                    composer.updateRememberedValue(value)
                    value
                } else remembered
                @Suppress("UNCHECKED_CAST")
                val navigateToFeedback = feedbackGroup as Function0<Unit>
                val changedInstance2 = composer.changedInstance(navigationManager)
                val remembered2 = composer.rememberedValue()
                // Second slot opens FeedbackHistory without clearing the back stack, so back
                // returns here.
                val historyGroup = if (changedInstance2 or (remembered2 === Composer.Companion.Empty)) {
                    val value = { navigationManager.navigate(Destination.FeedbackHistory, clearedBackStack = false) }
                    composer.updateRememberedValue(value)
                    value
                } else remembered2
                @Suppress("UNCHECKED_CAST")
                val navigateToHistory = historyGroup as Function0<Unit>
                // The two callbacks are passed in slot order; the null fills the parameter after
                // them.
                FeedbackScreen(navigateToFeedback, navigateToHistory, null, composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            7 -> {
                if (isTraceInProgress()) {
                    traceEventStart(-196861189, changed, -1, "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:626)")
                }
                val navigationManager = navigationManager
                val changedInstance = composer.changedInstance(navigationManager)
                val remembered = composer.rememberedValue()
                val backGroup = if (changedInstance or (remembered === Composer.Companion.Empty)) {
                    val value = { navigationManager.goBack() }
                    composer.updateRememberedValue(value)
                    value
                } else remembered
                @Suppress("UNCHECKED_CAST")
                val navigateBack = backGroup as Function0<Unit>
                // Feedback history only needs a back callback; the null fills the following
                // parameter.
                FeedbackHistoryScreen(navigateBack, null, composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            8 -> {
                if (isTraceInProgress()) {
                    traceEventStart(-1956221060, changed, -1, "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:640)")
                }
                val navigationManager = navigationManager
                val changedInstance = composer.changedInstance(navigationManager)
                val remembered = composer.rememberedValue()
                val backGroup = if (changedInstance or (remembered === Composer.Companion.Empty)) {
                    val value = { navigationManager.goBack() }
                    composer.updateRememberedValue(value)
                    value
                } else remembered
                @Suppress("UNCHECKED_CAST")
                val navigateBack = backGroup as Function0<Unit>
                // Only the back callback is supplied; the four nulls fill AboutScreen's other
                // parameters.
                AboutScreen(navigateBack, null, null, null, null, composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            9 -> {
                if (isTraceInProgress()) {
                    traceEventStart(579386365, changed, -1, "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:657)")
                }
                val navigationManager = navigationManager
                val changedInstance = composer.changedInstance(navigationManager)
                val remembered = composer.rememberedValue()
                val backGroup = if (changedInstance or (remembered === Composer.Companion.Empty)) {
                    val value = { navigationManager.goBack() }
                    composer.updateRememberedValue(value)
                    value
                } else remembered
                @Suppress("UNCHECKED_CAST")
                val navigateBack = backGroup as Function0<Unit>
                // The subscription screen receives just the back callback.
                SubscriptionScreenPlatform(navigateBack, composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            else -> {
                // Any classId outside 0 to 9, for example 10 or -1, lands in this branch and shows
                // the educator profile.
                if (isTraceInProgress()) {
                    traceEventStart(-1179973506, changed, -1, "com.valtevex.valtevex.navigation.TypeSafeNavGraph.<anonymous>.<anonymous>.<anonymous> (TypeSafeNavGraph.kt:670)")
                }
                val navigationManager = navigationManager
                val changedInstance = composer.changedInstance(navigationManager)
                val remembered = composer.rememberedValue()
                val backGroup = if (changedInstance or (remembered === Composer.Companion.Empty)) {
                    val value = { navigationManager.goBack() }
                    composer.updateRememberedValue(value)
                    value
                } else remembered
                @Suppress("UNCHECKED_CAST")
                val navigateBack = backGroup as Function0<Unit>
                // The nulls and false fill EducatorProfileScreen's other parameters, navigateBack
                // is the only callback supplied, and the trailing numbers are passed through as
                // its flag arguments.
                EducatorProfileScreen(null, false, null, navigateBack, null, composer, 0, 47)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
        // invoke has no result; every branch draws through the composer or launches an effect as a
        // side effect.
        return Unit
    }
}
