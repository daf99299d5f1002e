/*
 * Shows an indeterminate circular spinner centred across the full width of a lazy-list item.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun LazyItemScope.GroupChatLoadingIndicator() {
    // The Box fills the width, so Alignment.Center puts the spinner in the horizontal middle of
    // the row.
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
