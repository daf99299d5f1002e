/*
 * Holds reusable composable lambdas: a Row-scoped label with a settings icon, and two small
 * warning icons of the same size. Each is stored as a value rather than declared as a function, so
 * callers can pass it directly wherever a composable lambda is expected.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.cards.warnings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EventBusy
import androidx.compose.material.icons.rounded.MenuBook
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * RowScope receiver, so this can only be called inside a Row. The icon has no content description,
 * so the text beside it is what screen readers announce. The newline in the label breaks it onto
 * two lines.
 */
internal val thresholdSettingsButtonContent: @Composable RowScope.() -> Unit = {
                Icon(
                    Icons.Rounded.Settings,
                    null,
                    Modifier.size(18.dp)
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    "Atur\nBatas",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelMedium
                )
            }

/**
 * This icon lambda has no receiver, so it fits any composable slot. Its tint comes from the
 * theme's error color, so it follows the active color scheme.
 */
internal val attendanceWarningIcon = @Composable {
            // Padding comes before size in the chain, so the 20dp glyph sits inside a 36dp box
            // with 8dp on every side.
            Icon(
                Icons.Rounded.EventBusy, null,
                Modifier
                    .padding(8.dp)
                    .size(20.dp),
                tint = MaterialTheme.colorScheme.error
            )
        }

/**
 * This icon has the same 36dp footprint as the attendance icon, so the two line up. It differs
 * only in its glyph and in using the theme's tertiary color.
 */
internal val submissionWarningIcon = @Composable {
            Icon(
                Icons.Rounded.MenuBook, null, Modifier
                    .padding(8.dp)
                    .size(20.dp), tint = MaterialTheme.colorScheme.tertiary
            )
        }
