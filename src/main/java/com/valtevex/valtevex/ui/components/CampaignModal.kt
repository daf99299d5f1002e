/*
 * Builds a campaign dialog from one ValtevexCampaign value and reports user choices through two
 * callbacks. The caller owns visibility: the dialog stays up until the caller stops composing it,
 * which it can do from onDismiss or onActionClick.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import coil3.compose.AsyncImage
import com.valtevex.valtevex.shared.model.ValtevexCampaign

/**
 * In-app campaign pop-up: image, title, description and a call-to-action. The action opens the
 * campaign's ctaLink (when it has one) and then reports the click through onActionClick.
 */
@Composable
fun CampaignModal(
    campaign: ValtevexCampaign,
    onDismiss: () -> Unit,
    onActionClick: () -> Unit
) {
    // Read during composition, because the click lambda below cannot read composition locals
    // itself.
    val uriHandler = LocalUriHandler.current
    // A back press or an outside tap goes to the same onDismiss as the close button.
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(28.dp), color = MaterialTheme.colorScheme.surface) {
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // An empty or whitespace-only image link skips the image, so the title becomes the
                // first item.
                if (campaign.imageLink.isNotBlank()) {
                    AsyncImage(
                        model = campaign.imageLink,
                        contentDescription = campaign.title,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 240.dp)
                            .clip(RoundedCornerShape(16.dp))
                    )
                }
                Text(campaign.title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                Text(campaign.description, style = MaterialTheme.typography.bodyMedium)
                // A null ctaText falls back to the fixed label. Any exception from openUri is
                // caught and dropped by runCatching, so onActionClick still runs even when no app
                // can open the link.
                ValtevexPrimaryButton(
                    text = campaign.ctaText ?: "Lihat",
                    onClick = {
                        campaign.ctaLink?.let { runCatching { uriHandler.openUri(it) } }
                        onActionClick()
                    },
                    modifier = Modifier.fillMaxWidth()
                )
                // Closes through the same callback as a back press.
                TextButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) { Text("Tutup") }
            }
        }
    }
}
