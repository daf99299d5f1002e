/*
 * Wraps the app's full-width primary button for PDF sharing. Two busy flags set its label, icon
 * and spinner, while whether it can be pressed comes only from isEnabled.
 */
package com.valtevex.valtevex.ui.components.share

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PictureAsPdf
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle

internal class PdfShareButton(
    private val isSharing: Boolean,
    private val isDataLoading: Boolean,
    private val onShare: () -> kotlin.Unit,
    private val isEnabled: Boolean,
) {
    @Composable
    operator fun invoke() {
        // isSharing is checked first, so when both flags are true the PDF-creation label wins.
        // Either flag hides the icon and turns on the loading state.
        ValtevexButton(text = if (isSharing) {
    "Membuat PDF..."
  } else if (isDataLoading) {
    "Memuat data..."
  } else {
    "Bagikan sebagai PDF"
  }, onClick = onShare, modifier = Modifier.fillMaxWidth(), style = ValtevexButtonStyle.PRIMARY, icon = if (isSharing || isDataLoading) null else Icons.Rounded.PictureAsPdf, enabled = isEnabled, isLoading = isSharing || isDataLoading, fullWidth = true)
    }
}
