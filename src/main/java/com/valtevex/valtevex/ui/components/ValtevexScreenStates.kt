/*
 * Gives screens shared full-size states: a centered spinner while loading, a centered error
 * message, and a scrolling content column. Each one fills the available space with fillMaxSize, so
 * callers place them as a screen's whole body.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Full-screen loading state: a centered progress indicator. */
@Composable
fun ValtevexLoadingScreen(modifier: Modifier = Modifier) {
    // The indicator is indeterminate and only centers in whatever space the caller's modifier
    // allows.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/** Full-screen error state: the message centered in the error colour. */
@Composable
fun ValtevexErrorScreen(message: String, modifier: Modifier = Modifier) {
    // The padding comes after fillMaxSize, so a long message wraps 32dp away from each edge.
    Box(modifier = modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(text = message, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center)
    }
}

/** A vertically scrolling column with the screens' 20dp padding and 12dp spacing. */
@Composable
fun ValtevexScrollableColumn(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // fillMaxSize sets the scroll viewport, and the padding comes after verticalScroll, so the
    // 20dp padding scrolls with the content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = content
    )
}
