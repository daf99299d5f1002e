/*
 * Renders the inside of the PDF share button in one of three states: a spinner with "Membuat
 * PDF..." while sharing, a spinner with "Memuat data..." while data loads, or the PDF icon with
 * "Bagikan sebagai PDF". Sharing takes precedence over loading.
 */
package com.valtevex.valtevex.ui.components.share

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PictureAsPdf
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * PDF button content composable.
 */
class GroupSharePdfButtonContent(
    private val isSharing: MutableState<Boolean>,
    private val isDataLoading: Boolean
) {
    /**
     * Declared on RowScope, so it must be called inside a Row, such as a Button's content lambda.
     */
    @Composable
    fun RowScope.Content() {
        // isSharing.value is read during composition, so this recomposes when GroupSharePdfAction
        // resets the state. isDataLoading is a plain Boolean and only changes when a new instance
        // is built.
        if (isSharing.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text("Membuat PDF...")
        } else if (isDataLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text("Memuat data...")
        } else {
            // The icon has no content description because the text beside it already labels the
            // button.
            Icon(Icons.Rounded.PictureAsPdf, contentDescription = null, modifier = Modifier.size(20.dp))
            Spacer(modifier = Modifier.width(8.dp))
            Text("Bagikan sebagai PDF")
        }
    }
}
