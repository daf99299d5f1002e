/*
 * Draws a round checkbox whose look follows the caller's checked and enabled values, and does not
 * hold any state of its own. Three animated values are derived from those inputs: the fill color,
 * the border color and the checkmark scale. A circular Box draws them. A tap reports the inverted
 * checked value through onCheckedChange, and the caller must pass the new value back in for the
 * box to change.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * Round checkbox.
 *
 * - 24dp diameter circle with 2dp colored border.
 * - Filled with [checkedColor] and a check icon tinted [checkmarkColor] when [checked].
 * - Transparent fill when unchecked.
 * - 150ms animated background-color, border-color and checkmark scale (0 → 1) transitions.
 * - Accessibility: role [Role.Checkbox] and content description ("Checked"/"Unchecked").
 *
 * Size is fixed at 24dp.
 */
@Composable
fun ValtevexCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    checkedColor: Color = MaterialTheme.colorScheme.primary,
    uncheckedColor: Color = MaterialTheme.colorScheme.primary,
    checkmarkColor: Color = MaterialTheme.colorScheme.onPrimary,
    disabledColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
) {
    // The interaction source is remembered so clickable keeps the same instance across
    // recompositions. Together with indication = null below, no ripple or press highlight is
    // drawn.
    val interactionSource = remember { MutableInteractionSource() }

    val backgroundColor by animateColorAsState(
        targetValue = when {
            // The disabled state wins over checked. copy replaces the alpha rather than scaling
            // it, so the default disabledColor at alpha 0.38 becomes a fill at alpha 0.12.
            !enabled -> disabledColor.copy(alpha = 0.12f)
            checked -> checkedColor
            else -> Color.Transparent
        },
        animationSpec = tween(durationMillis = 150),
        label = "checkbox_background",
    )

    // The border color follows the same precedence as the fill, so an enabled, unchecked box shows
    // only its uncheckedColor ring.
    val borderColor by animateColorAsState(
        targetValue = when {
            !enabled -> disabledColor
            checked -> checkedColor
            else -> uncheckedColor
        },
        animationSpec = tween(durationMillis = 150),
        label = "checkbox_border",
    )

    // The scale depends only on checked, not on enabled, so a disabled checked box still shows its
    // checkmark at full size.
    val checkmarkScale by animateFloatAsState(
        targetValue = if (checked) 1f else 0f,
        animationSpec = tween(durationMillis = 150),
        label = "checkmark_scale",
    )

    // clip comes before background so the fill is painted as a circle. The 2dp border is drawn
    // after it, on top of the fill.
    Box(
        modifier = modifier
            .size(24.dp)
            .clip(CircleShape)
            .background(backgroundColor)
            .border(width = 2.dp, color = borderColor, shape = CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Checkbox,
                onClick = { onCheckedChange(!checked) },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is always composed. At scale 0 it draws nothing but keeps its 16dp slot, which
        // is centred with 4dp to spare on each side of the 24dp box. Its content description is
        // exposed in both states.
        Icon(
            imageVector = Icons.Rounded.Check,
            contentDescription = if (checked) "Checked" else "Unchecked",
            modifier = Modifier
                .size(16.dp)
                .scale(checkmarkScale),
            tint = checkmarkColor,
        )
    }
}
