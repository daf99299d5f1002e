package com.valtevex.valtevex.navigation

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One bottom navigation entry: the screen it opens and its selected and unselected icons.
 */
data class BottomNavItem @JvmOverloads constructor(
    val screen: `Screen$Profile`,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector,
    val hasNews: Boolean = false,
    val badgeCount: Int? = null,
)
