/*
 * Draws a loading skeleton for a student detail header: a full-width box with a vertical gradient
 * from primaryContainer to surface, holding a centered column of placeholder shapes. From top to
 * bottom, the column shows a 100dp circle, a text bar, a chip-shaped bar with 12dp corners, and a
 * row of two stat columns. Each stat column is a small circle over two text bars. Every size is a
 * fixed dp value, so the skeleton ignores data and reacts to screen width only by filling it.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexPlaceholder
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

/**
 * Background is applied before padding, so the gradient covers the whole box including its 24dp
 * inset, while the children start inside that inset.
 */
internal val StudentDetailCardPlaceholder: @Composable () -> Unit = {
    Box(
        Modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(
                        MaterialTheme.colorScheme.primaryContainer,
                        MaterialTheme.colorScheme.surface
                    )
                )
            )
            .padding(24.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The 100dp top padding adds to the box's 24dp, so the avatar circle begins 124dp below
        // the box top. spacedBy puts 16dp between each of the four children.
        Column(
            Modifier
                .padding(top = 100.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Avatar placeholder
            ValtevexPlaceholder(Modifier.size(100.dp), CircleShape)

            // Title placeholder
            ValtevexTextPlaceholder(180.dp, 28.dp)

            // Chip placeholder
            ValtevexPlaceholder(Modifier.width(100.dp).height(28.dp), RoundedCornerShape(12.dp))

            // Stats row placeholder
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // SpaceEvenly leaves equal gaps before, between and after the two stat columns.
                // Each column stacks its three shapes 4dp apart, centered.
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ValtevexPlaceholder(Modifier.size(20.dp), CircleShape)
                    ValtevexTextPlaceholder(60.dp, 20.dp)
                    ValtevexTextPlaceholder(50.dp, 12.dp)
                }
                // This column repeats the first column's shape stack, with first bar values of 80
                // and 40 instead of 60 and 50.
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ValtevexPlaceholder(Modifier.size(20.dp), CircleShape)
                    ValtevexTextPlaceholder(80.dp, 20.dp)
                    ValtevexTextPlaceholder(40.dp, 12.dp)
                }
            }
        }
    }
}
