/*
 * Wraps a Material Card so callers get one full-width, rounded card whether or not it is tappable.
 * Both branches pass the same corner radius, colors, elevation, border and content through to
 * Card.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Full-width Material [Card] with rounded corners. When [onClick] is set, the card is clickable
 * and its modifier is clipped to the same rounded shape.
 */
@Composable
fun ValtevexCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    elevation: CardElevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    cornerRadius: Dp = 24.dp,
    colors: CardColors = CardDefaults.cardColors(
        containerColor = MaterialTheme.colorScheme.surface
    ),
    border: BorderStroke? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // A null onClick picks the non-clickable Card overload, so the card adds no click handling or
    // click semantics.
    if (onClick != null) {
        // The caller's modifier is clipped to the card's own rounded shape before fillMaxWidth, so
        // drawing stays inside the same corners that shape gives the card.
        Card(
            onClick = onClick,
            modifier = modifier
                .clip(RoundedCornerShape(cornerRadius))
                .fillMaxWidth(),
            shape = RoundedCornerShape(cornerRadius),
            colors = colors,
            elevation = elevation,
            border = border,
            content = { content() },
        )
    } else {
        // The caller's modifier gets only fillMaxWidth here, with no clip.
        Card(
            modifier = modifier.fillMaxWidth(),
            shape = RoundedCornerShape(cornerRadius),
            colors = colors,
            elevation = elevation,
            border = border,
            content = { content() },
        )
    }
}
