/*
 * Renders the secondary lines of a search result: an optional subtitle above a row that pairs a
 * context-type icon with the context name. It implements the composable function type, so an
 * instance can be passed wherever a composable lambda is expected.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.School
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.ContextType
import com.valtevex.valtevex.shared.model.SearchResult

internal class SearchResultDetails(
    private val result: SearchResult,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // When resultSubtitle is null, no subtitle Text is emitted and the column holds only
            // the context row.
            result.resultSubtitle?.let { subtitle ->
                Text(
                    subtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // The when has no else branch, so a new ContextType value will not compile until
                // it is given an icon here. The icon has no content description because the
                // context name is shown as text right beside it.
                Icon(
                    imageVector = when (result.contextType) {
                        ContextType.CLASSROOM -> Icons.Rounded.School
                        ContextType.GROUP -> Icons.Rounded.Groups
                    },
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    result.contextName,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
