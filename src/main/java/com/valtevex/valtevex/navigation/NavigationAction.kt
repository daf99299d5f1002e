/*
 * Maps an integer code, fixed at construction, to one NavigationManager call each time the
 * callback runs. Several codes share a target: 3, 6 and 15 all open About; 4, 7 and 10 open
 * Subscription; 14 and 21 open FeedbackHistory. Codes 8, 11 and 18 through 24 go back, and so does
 * any code not listed, including negatives, so an unknown value still ends in a back step.
 */
package com.valtevex.valtevex.navigation

/**
 * Navigation callback whose target is chosen by [actionType].
 */
class NavigationAction(
    private val navigationManager: NavigationManager,
    private val actionType: Int
) : () -> Unit {
    override fun invoke() {
        when (actionType) {
            // Code 0 is one of two cases using the two-argument navigateTo; how the second
            // destination is applied is decided by NavigationManager.
            0 -> navigationManager.navigateTo(Destination.Initialization, Destination.Login)

            1 -> navigationManager.navigateTo(Destination.ChatList)

            2 -> navigationManager.navigateTo(Destination.Notifications)
            3 -> navigationManager.navigateTo(Destination.About)

            4 -> navigationManager.navigateTo(Destination.Subscription)
            5 -> navigationManager.navigateTo(Destination.Profile)

            6 -> navigationManager.navigateTo(Destination.About)
            7 -> navigationManager.navigateTo(Destination.Subscription)

            8 -> navigationManager.navigateBack()

            // Passes Login as both arguments, unlike code 0, which pairs Initialization with
            // Login.
            9 -> navigationManager.navigateTo(Destination.Login, Destination.Login)
            10 -> navigationManager.navigateTo(Destination.Subscription)
            11 -> navigationManager.navigateBack()

            12 -> navigationManager.navigateTo(Destination.FAQ)

            13 -> navigationManager.navigateTo(Destination.Feedback)

            14 -> navigationManager.navigateTo(Destination.FeedbackHistory)

            15 -> navigationManager.navigateTo(Destination.About)
            16 -> navigationManager.navigateTo(Destination.EducatorProfile)
            17 -> navigationManager.navigateTo(Destination.UserAccount)
            18 -> navigationManager.navigateBack()
            19 -> navigationManager.navigateBack()
            20 -> navigationManager.navigateBack()
            21 -> navigationManager.navigateTo(Destination.FeedbackHistory)
            22 -> navigationManager.navigateBack()
            23 -> navigationManager.navigateBack()
            24 -> navigationManager.navigateBack()

            else -> navigationManager.navigateBack() 
        }
    }
}
