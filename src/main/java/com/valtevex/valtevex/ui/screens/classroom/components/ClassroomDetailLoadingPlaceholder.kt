/*
 * Draws a static skeleton of a classroom detail screen to show while its data loads. A gradient
 * box holds one centered column: a round icon block, a name bar, a pill-shaped block, then a row
 * of two stat columns, each built from the same placeholder shapes.
 */
package com.valtevex.valtevex.ui.screens.classroom.components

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
 * Takes no parameters and holds no state, so every call draws the same fixed-size layout.
 */
@Composable
fun ClassroomDetailLoadingPlaceholder() {
    // The box fills the width but wraps its height. Because background comes before padding in the
    // chain, the gradient also covers the 24dp padding. It runs from secondaryContainer at the top
    // to surface at the bottom.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        MaterialTheme.colorScheme.secondaryContainer,
                        MaterialTheme.colorScheme.surface
                    )
                )
            )
            .padding(24.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The 100dp top padding adds to the box's 24dp, so the icon starts 124dp below the top
        // edge. The 16dp spacing separates each child.
        Column(
            modifier = Modifier
                .padding(top = 100.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Icon Placeholder
            ValtevexPlaceholder(
                modifier = Modifier.size(100.dp),
                shape = CircleShape
            )

            // Classroom Name
            ValtevexTextPlaceholder(width = 160.dp, height = 28.dp)

            // An 80 by 28dp block with 12dp corner radius, which reads as a pill under the name
            // bar.
            ValtevexPlaceholder(
                modifier = Modifier.width(80.dp).height(28.dp),
                shape = RoundedCornerShape(12.dp)
            )

            // Stats Row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // SpaceEvenly splits the row's leftover width into three equal gaps around the two
                // columns. Each column stacks its shapes 4dp apart.
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ValtevexPlaceholder(modifier = Modifier.size(20.dp), shape = CircleShape)
                    ValtevexTextPlaceholder(width = 70.dp, height = 20.dp)
                    ValtevexTextPlaceholder(width = 40.dp, height = 12.dp)
                }

                // Same pattern as the first column, but with wider bars (90 and 50dp against 70
                // and 40dp), so the two stats differ in width.
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ValtevexPlaceholder(modifier = Modifier.size(20.dp), shape = CircleShape)
                    ValtevexTextPlaceholder(width = 90.dp, height = 20.dp)
                    ValtevexTextPlaceholder(width = 50.dp, height = 12.dp)
                }
            }
        }
    }
}
