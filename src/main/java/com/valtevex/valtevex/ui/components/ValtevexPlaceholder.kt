/*
 * Draws loading skeletons. shimmerEffect is the shared pulsing fill, and ValtevexPlaceholder
 * applies it to a box, which the text, circle and list-row placeholders build on by fixing sizes
 * and shapes. ValtevexCardPlaceholder only supplies the card frame into which callers place these
 * blocks. Each pulse runs on its own infinite transition, so separate blocks are not synchronized.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified

/**
 * Loading-skeleton background: a surfaceVariant fill that slowly pulses.
 */
@Composable
fun Modifier.shimmerEffect(shape: Shape = RoundedCornerShape(12.dp)): Modifier {
    // Remembered at each call site, so every modified element runs its own endless animation while
    // it is composed.
    val transition = rememberInfiniteTransition(label = "shimmer")
    // Alpha goes from 0.4 to 1 in 900ms and then reverses, so one full pulse takes 1.8 seconds.
    val alpha by transition.animateFloat(
        initialValue = 0.4f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(900), RepeatMode.Reverse),
        label = "shimmerAlpha"
    )
    // alpha is applied before background, so the whole fill fades, together with anything the
    // element draws inside it.
    return this
        .alpha(alpha)
        .background(MaterialTheme.colorScheme.surfaceVariant, shape)
}

/** Skeleton block of the caller's size and shape. */
@Composable
fun ValtevexPlaceholder(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(8.dp),
    cornerRadius: Dp? = null
) {
    // cornerRadius, when given, rounds the block in place of shape.
    Box(modifier = modifier.shimmerEffect(cornerRadius?.let { RoundedCornerShape(it) } ?: shape))
}

/** Skeleton of one text line; [width] unspecified leaves the width to [modifier]. */
@Composable
fun ValtevexTextPlaceholder(
    width: Dp = Dp.Unspecified,
    height: Dp = 16.dp,
    modifier: Modifier = Modifier
) {
    // A specified width is set explicitly, otherwise the caller's modifier decides the width. The
    // height is always set, 16dp by default.
    ValtevexPlaceholder(
        modifier = modifier
            .then(if (width.isSpecified) Modifier.width(width) else Modifier)
            .height(height),
        shape = RoundedCornerShape(4.dp)
    )
}

/** Round skeleton, e.g. for an avatar. */
@Composable
fun ValtevexCircularPlaceholder(size: Dp) {
    // The block is a square of [size] clipped to a circle by CircleShape.
    ValtevexPlaceholder(modifier = Modifier.size(size), shape = CircleShape)
}

/** Skeleton of a list row: an optional avatar, a title line and an optional subtitle line. */
@Composable
fun ValtevexListItemPlaceholder(
    modifier: Modifier = Modifier,
    showLeadingAvatar: Boolean = true,
    hasSubtitle: Boolean = true
) {
    // The row fills the width with 8dp of vertical padding, and the avatar and text column are
    // 12dp apart.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        if (showLeadingAvatar) {
            // A 40dp circle in place of an avatar.
            ValtevexCircularPlaceholder(40.dp)
        }
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Fixed widths of 160dp for the title line and 100dp for the subtitle line, rather
            // than measured text.
            ValtevexTextPlaceholder(width = 160.dp, height = 16.dp)
            if (hasSubtitle) {
                ValtevexTextPlaceholder(width = 100.dp, height = 12.dp)
            }
        }
    }
}

/** Card frame holding skeleton [content]. */
@Composable
fun ValtevexCardPlaceholder(
    modifier: Modifier = Modifier,
    cardCornerRadius: Dp = 16.dp,
    content: @Composable ColumnScope.() -> Unit
) {
    // The container is set to surface, so the card frame stays solid while the skeleton blocks
    // inside it pulse.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(cardCornerRadius),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        // The 16dp inner padding is applied before the caller's content column.
        Column(modifier = Modifier.padding(16.dp), content = content)
    }
}
