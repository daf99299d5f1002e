/*
 * Maps a group tab to its own color, as a plain function object.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.ui.graphics.Color
import com.valtevex.valtevex.ui.screens.group.components.sections.GroupTab

internal object GroupTabColor : (GroupTab) -> Color {
    override fun invoke(tab: GroupTab): Color = tab.color
}
