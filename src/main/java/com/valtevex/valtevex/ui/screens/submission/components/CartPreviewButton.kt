/*
 * Draws a compact tappable summary of a submission cart: a book icon with a small count badge, the
 * points total with an arrow showing the expanded state, and an optional error-coloured count of
 * wrong items. The composable holds no state of its own. The caller supplies every value and
 * handles onClick, and the arrow only mirrors the expanded flag it is given.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.MenuBook
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * itemCount and wrongCount only control whether their labels appear, and only when they are above
 * zero; zero or negative values hide those labels instead of showing a number.
 */
@Composable
fun CartPreviewButton(
    itemCount : Int,
    points    : Float,
    expanded  : Boolean,
    wrongCount : Int,
    onClick   : () -> Unit,
) {
    // Single clickable row — everything inside is part of the same button.
    Row(
        modifier              = Modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment     = Alignment.CenterVertically,
    ) {
        // Book icon with optional item count badge
        Box(contentAlignment = Alignment.TopStart) {
            Icon(
                Icons.AutoMirrored.Rounded.MenuBook,
                contentDescription = null,
                modifier           = Modifier.size(18.dp),
                tint               = MaterialTheme.colorScheme.onTertiaryContainer
            )
            if (itemCount > 0) {
                // The badge is a 14 dp circle shifted 10 dp right and 2 dp up from the top-left of
                // the 18 dp icon, so it sits over the icon's upper-right corner and sticks out
                // slightly past it.
                Surface(
                    modifier = Modifier.size(14.dp).offset(10.dp, (-2).dp),
                    shape    = CircleShape,
                    color    = MaterialTheme.colorScheme.tertiary
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        // The full count is printed at 8 sp with no cap, so a value like 120 still
                        // has to fit inside the 14 dp circle.
                        Text(
                            itemCount.toString(),
                            style = MaterialTheme.typography.labelSmall.copy(fontSize = 8.sp),
                            color = MaterialTheme.colorScheme.onTertiary
                        )
                    }
                }
            }
        }

        Column(
            verticalArrangement   = Arrangement.Top,
            horizontalAlignment   = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment     = Alignment.Top,
            ) {
                // toInt truncates toward zero, so 12.9 points shows as "+12 poin".
                Text(
                    "+${points.toInt()} poin",
                    fontWeight = FontWeight.Bold,
                    style      = MaterialTheme.typography.labelLarge,
                    color      = MaterialTheme.colorScheme.onTertiaryContainer
                )
                // The arrow points down while expanded is true and up while it is false.
                Icon(
                    imageVector        = if (expanded) Icons.Rounded.KeyboardArrowDown else Icons.Rounded.KeyboardArrowUp,
                    contentDescription = null,
                    modifier           = Modifier.size(14.dp),
                    tint               = MaterialTheme.colorScheme.onTertiaryContainer
                )
            }
            // The error line appears only when wrongCount is positive, so otherwise the column is
            // just the points row.
            if (wrongCount > 0) {
                Text(
                    "$wrongCount salah",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.error
                )
            }
        }
    }
}
