/*
 * Draws a fixed-size skeleton of the group detail screen, built only from ValtevexPlaceholder
 * shapes and holding no state.
 */
package com.valtevex.valtevex.ui.screens.group.components.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexPlaceholder

/**
 * Placeholder of the group detail screen while the group loads: header avatar and name, the tab
 * row and three content cards.
 */
@Composable
fun GroupDetailLoadingState(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so the 20dp padding is applied inside whatever size the
    // caller gives.
    Column(
        modifier = modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ValtevexPlaceholder(modifier = Modifier.size(100.dp), shape = CircleShape)
        // A name bar 60% of the width, centred under the avatar circle.
        ValtevexPlaceholder(modifier = Modifier.fillMaxWidth(0.6f).height(28.dp), shape = RoundedCornerShape(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // weight(1f) splits the row evenly, so the three tab shapes share the width left after
            // two 8dp gaps.
            repeat(3) {
                ValtevexPlaceholder(modifier = Modifier.weight(1f).height(40.dp), shape = RoundedCornerShape(20.dp))
            }
        }
        repeat(3) {
            ValtevexPlaceholder(modifier = Modifier.fillMaxWidth().height(120.dp), shape = RoundedCornerShape(16.dp))
        }
    }
}
