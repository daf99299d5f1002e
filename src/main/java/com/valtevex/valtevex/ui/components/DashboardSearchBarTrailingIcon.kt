/*
 * Shows a collapse button while the search bar is expanded and a plain search icon otherwise, so
 * the trailing icon is clickable only in the expanded state.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.material3.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
public fun DashboardSearchBarTrailingIcon(
    expanded: MutableState<Boolean>,
    onActiveChange: Function1<Boolean, Unit>,
    collapseIcon: @Composable () -> Unit
) {
    if (expanded.value) {
        // Collapses the search bar and reports the inactive state
        val onClick = remember(onActiveChange) {
            DashboardSearchBarActionLambda(onActiveChange, expanded, 0)
        }
        IconButton(onClick = onClick, content = collapseIcon)
    } else {
        // The icon has no click handler here, and "Search" is its content description.
        Icon(Icons.Rounded.Search, "Search")
    }
}
