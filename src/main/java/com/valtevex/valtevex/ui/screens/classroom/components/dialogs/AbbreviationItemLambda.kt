/*
 * Wraps a composable that shows one bold letter in an object the Compose runtime can call
 * directly, and uses the change flags to decide whether to redraw it or skip it.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

// Draws the letter of an abbreviation centered in a box that fills its container.
class AbbreviationItemLambda(val letter: String) : Function2<Composer, Int, Unit> {
    private val content: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
          // Style and color are read from MaterialTheme each time content runs, so a theme change
          // shows up on the next recomposition.
          Text(
            letter,
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontWeight = FontWeight.Bold
          )
        }
    }

    /**
     * The opt-in is needed because shouldExecute is marked as internal Compose API.
     */
    @OptIn(InternalComposeApi::class)
    override operator fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2, the caller reports no change. For example,
        // changed = 2 lets the composer skip, while 0 or 1 runs content with flags 0.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          // A composable lambda is a (Composer, Int) function at runtime.
          @Suppress("UNCHECKED_CAST")
          (content as (Composer, Int) -> Unit)(composer, 0)
        } else {
          // Keeps the Box and Text emitted earlier without running content again.
          composer.skipToGroupEnd()
        }
    }
}
