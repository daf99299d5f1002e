package com.valtevex.valtevex.ui.screens.group.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import com.valtevex.valtevex.ui.components.ValtevexTopAppBar

/**
 * Top bar of a detail screen: back button, one-line [title] and trailing [actions].
 */
@Composable
fun DetailScreenHeader(
    title: String,
    onBackClick: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {}
) {
    ValtevexTopAppBar(
        title = { Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        onNavigationClick = onBackClick,
        actions = actions
    )
}
