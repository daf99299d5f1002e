/*
 * Draws skeleton placeholders for the student detail screen while data loads: a profile card with
 * rounded bottom corners, a row of three equal pill shapes, then three empty cards.
 * StudentDetailLoadingState composes the other two functions and is the only one that takes a
 * modifier, applied to its outer column.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexPlaceholder

@Composable
fun StudentDetailLoadingState(modifier: Modifier) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        StudentProfileCardLoading()
        // The pill row and cards are spaced 16dp apart here, while the outer column adds no gap
        // below the profile card.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each placeholder has weight 1f, so the three share the row width equally after
                // two 8dp gaps; the 20dp corner radius is half the 40dp height, giving fully round
                // ends.
                repeat(3) {
                    ValtevexPlaceholder(
                        modifier = Modifier
                            .weight(1f)
                            .height(40.dp),
                        shape = RoundedCornerShape(20.dp),
                    )
                }
            }
            StudentTabContentLoading()
        }
    }
}

@Composable
fun StudentTabContentLoading() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The cards get empty content, so their look comes only from ValtevexCard's own defaults.
        ValtevexCard {
        }
        ValtevexCard {
        }
        ValtevexCard {
        }
    }
}

@Composable
fun StudentProfileCardLoading() {
    // Only the bottom corners are rounded at 40dp, leaving the top edge flat; the Surface has
    // empty content.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 40.dp, bottomStart = 40.dp),
    ) {
    }
}
