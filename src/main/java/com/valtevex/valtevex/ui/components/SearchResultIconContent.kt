/*
 * Draws the leading icon for a search result: the result type picks a rounded Person or CoPresent
 * icon, drawn with 8dp padding in the theme's primary color.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CoPresent
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.SearchResult
import com.valtevex.valtevex.shared.model.SearchResultType

internal class SearchResultIconContent (val result: SearchResult) {
    @Composable
    operator fun invoke() {
        // Because this when is used as an expression, it must cover every SearchResultType, so a
        // new type needs a branch here before the code compiles.
        val icon = when (result.resultType) {
            SearchResultType.STUDENT -> Icons.Rounded.Person
            SearchResultType.MEMBER -> Icons.Rounded.CoPresent
        }
        // The null contentDescription means accessibility services skip this icon.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.padding(8.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
