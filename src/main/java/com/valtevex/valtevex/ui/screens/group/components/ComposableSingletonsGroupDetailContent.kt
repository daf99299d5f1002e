/*
 * Builds a compact "Grup" badge, a 16dp group icon beside a semibold label, and wraps it once as a
 * ComposableLambda exposed to Java as a static field. The badge's width follows its content plus
 * 12dp of horizontal padding, with 6dp above and below.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Static composable content used by GroupDetailContent.
object `ComposableSingletons$GroupDetailContentKt` {
    private val groupBadge: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative (null description); the label next to it carries the meaning
            // for screen readers.
            Icon(
                Icons.Rounded.Groups,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.onTertiaryContainer
            )
            // The icon and label both read onTertiaryContainer from the theme when composed, so
            // they change color together.
            Text(
                "Grup",
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }

    /**
     * Declared after groupBadge on purpose, since properties initialize in order and an earlier
     * position would wrap a null value.
     */
    @JvmField
    val groupBadgeLambda: ComposableLambda = composableLambdaInstance(-175707205, false, groupBadge)
}
