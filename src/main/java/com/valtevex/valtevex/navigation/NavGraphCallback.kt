/*
 * Runs one fixed no-argument navigation action per instance, chosen by classId at construction.
 * Most branches either go back through navigateBack or call navigateTo with a destination, and
 * some also pass a second destination. Branch 5 does not navigate. Instead it writes a new random
 * value into the manager's _dashboardRefreshTrigger, so anything watching that value sees a
 * change. A few branches print a log line first, and every call returns Unit.
 */
package com.valtevex.valtevex.navigation

import kotlin.random.Random

// Shared no-argument navigation callback; classId selects which action runs.
internal class NavGraphCallback(
    private val manager: NavigationManager,
    private val classId: Int
) : () -> Any? {
    /**
     * Many ids share behaviour. Ids 3, 4, 6 to 8, 10, 11, 14 to 16 and 19 to 25 all go back. Ids
     * 12 and 13 open Subscription, 17 and 18 go to Initialization, and 27 and 28 open
     * ClassroomsGroups. Any id below 0 or above 28 opens Profile.
     */
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                manager.navigateTo(Destination.Login, Destination.Initialization)
            }
            1 -> {
                manager.navigateTo(Destination.ModeSelection, Destination.Initialization)
            }
            2 -> {
                println("🎓 Init: Navigating to educator onboarding flow")
                manager.navigateTo(Destination.EducatorOnboarding, Destination.Initialization)
            }
            3 -> {
                manager.navigateBack()
            }
            4 -> {
                manager.navigateBack()
            }
            5 -> {
                // The old value is read only for the log line below.
                val old = manager._dashboardRefreshTrigger.value
                // A random Long makes a repeat of the old value very unlikely, about one chance in
                // 2^64. If the holder skips writes of an equal value, a repeat would fail to
                // notify observers.
                val newVal = Random.nextLong()
                // The backing property is written directly from outside NavigationManager, so it
                // has to stay visible to this class.
                manager._dashboardRefreshTrigger.value = newVal
                println("🔄 NavigationManager: Dashboard refresh triggered - old: $old, new: $newVal")
            }
            6 -> {
                manager.navigateBack()
            }
            7 -> {
                manager.navigateBack()
            }
            8 -> {
                manager.navigateBack()
            }
            9 -> {
                // Navigates to Initialization with ModeSelection as the second destination, the
                // reverse of the pairing in branch 1.
                manager.navigateTo(Destination.Initialization, Destination.ModeSelection)
            }
            10 -> {
                manager.navigateBack()
            }
            11 -> {
                manager.navigateBack()
            }
            12 -> {
                manager.navigateTo(Destination.Subscription)
            }
            13 -> {
                manager.navigateTo(Destination.Subscription)
            }
            14 -> {
                manager.navigateBack()
            }
            15 -> {
                manager.navigateBack()
            }
            16 -> {
                manager.navigateBack()
            }
            17 -> {
                // Branches 17 and 18 pass Initialization as both arguments.
                manager.navigateTo(Destination.Initialization, Destination.Initialization)
            }
            18 -> {
                manager.navigateTo(Destination.Initialization, Destination.Initialization)
            }
            19 -> {
                manager.navigateBack()
            }
            20 -> {
                manager.navigateBack()
            }
            21 -> {
                manager.navigateBack()
            }
            22 -> {
                manager.navigateBack()
            }
            23 -> {
                manager.navigateBack()
            }
            24 -> {
                manager.navigateBack()
            }
            25 -> {
                manager.navigateBack()
            }
            26 -> {
                println("✅ Educator profile created, navigating to Initialization")
                // Pairs Initialization with CreateEducatorProfile, the screen that branch 0 of
                // NavGraphArgCallback opens for EDUCATOR.
                manager.navigateTo(Destination.Initialization, Destination.CreateEducatorProfile)
            }
            27 -> {
                manager.navigateTo(Destination.ClassroomsGroups)
            }
            28 -> {
                manager.navigateTo(Destination.ClassroomsGroups)
            }
            else -> {
                // Because the else branch catches every unlisted id, a mistyped classId opens
                // Profile instead of failing.
                manager.navigateTo(Destination.Profile)
            }
        }
        return Unit
    }
}
