/*
 * Draws one heart icon centred in whatever space its parent gives it.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun FavoriteIcon() {
    // fillMaxSize claims all the room the parent allows, so the 36 dp icon lands in the middle of
    // that area.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // A null description makes screen readers skip the icon; the fixed tint ignores the theme.
        Icon(Icons.Rounded.Favorite, null, Modifier.size(36.dp), tint = Color(0xFFE91E63))
    }
}
