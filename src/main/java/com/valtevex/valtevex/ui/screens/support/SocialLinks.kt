/*
 * Renders a centered contact section: a heading above one row of three tappable social items, each
 * opening a fixed URI through the caller's UriHandler. No state is held here, so the caller
 * decides how opened URIs are handled.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CameraAlt
import androidx.compose.material.icons.rounded.Email
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun SocialLinks(uriHandler: UriHandler) {
    // Fills the width with 16 dp vertical padding; 12 dp spacing separates the heading from the
    // row of items.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            "Hubungi & Ikuti Kami", 
            color = MaterialTheme.colorScheme.primary, 
            fontWeight = FontWeight.SemiBold, 
            style = MaterialTheme.typography.titleSmall
        )
        
        // SpaceEvenly splits leftover width into equal gaps before, between and after the three
        // items.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each item gets an icon, a label and a click lambda that only calls openUri.
            SocialMediaItem(
                Icons.Rounded.CameraAlt,
                "Instagram",
                { uriHandler.openUri("https://www.instagram.com/example.account/") }
            )
            // The mailto query prefills the message subject and body for whichever app handles the
            // URI.
            SocialMediaItem(
                Icons.Rounded.Email,
                "Email",
                { uriHandler.openUri("mailto:contact@mail.example?subject=Hubungi Kami&body=Halo," )}
            )
            SocialMediaItem(
                Icons.Rounded.Language,
                "Website",
                { uriHandler.openUri("https://www.site.example") }
            )
        }
    }
}
