/*
 * Builds the educator dashboard's top app bar by passing ValtevexTopAppBar a title from
 * EducatorDashboardTopBarTitle and actions from EducatorDashboardTopBarActions. The constructor
 * only stores the mode state, user name, subscription manager, badge count and navigation
 * callbacks. Each call to invoke builds new title and action objects from those values and invokes
 * them inside the bar's slots. The navigation slot is left empty, and the bar uses the theme's
 * background colour.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.ui.components.ValtevexTopAppBar
import androidx.compose.material3.MaterialTheme

class EducatorDashboardTopBar(
    private val currentMode: State<UserMode?>,
    private val onNavigateToProfile: () -> Unit,
    private val userName: String,
    private val subscriptionManager: SubscriptionManager,
    private val onNavigateToNotifications: () -> Unit,
    private val notificationBadgeCount: Int,
    private val onNavigateToSubscription: () -> Unit,
) {

        /**
         * This is composable, so it only runs from composition. The title and actions objects are
         * rebuilt on each recomposition rather than kept between them.
         */
        @Composable operator fun invoke() {
            ValtevexTopAppBar(
                navigationIcon = {},
                title = {
                    EducatorDashboardTopBarTitle(
                        currentMode = currentMode,
                        onNavigateToProfile = onNavigateToProfile,
                        userName = userName
                    )()
                },
                actions = {
                    // The actions content is a RowScope extension, so it is invoked inside this scope
                    with(
                        EducatorDashboardTopBarActions(
                            subscriptionManager = subscriptionManager,
                            onNavigateToNotifications = onNavigateToNotifications,
                            notificationBadgeCount = notificationBadgeCount,
                            onNavigateToSubscription = onNavigateToSubscription
                        )
                    ) { invoke() }
                },
                containerColor = MaterialTheme.colorScheme.background
            )
        }
}
