/*
 * Holds a tab's title, with an optional icon and badge count.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

data class ValtevexTab(
    val title: String,
    val icon: ImageVector? = null,
    val badgeCount: Int? = null
)
