/*
 * Draws the profile header row: a round avatar placeholder, a name with a mode badge that fills
 * the middle, and a trailing chevron. The row only reads the three state holders it is given and
 * never writes to the MutableState parameters. It therefore recomposes whenever the mode, the
 * signed-in user info or the educator profile changes. No click handler is attached to the row
 * here.
 */
package com.valtevex.valtevex.ui.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.auth.AuthUserInfo
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.model.UserMode

@Composable
fun SettingsProfileRowContent(
    currentMode: State<UserMode?>,
    userInfo: MutableState<AuthUserInfo?>,
    profile: MutableState<EducatorProfileSimple?>,
) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .padding(20.dp),
    horizontalArrangement = Arrangement.spacedBy(16.dp),
    verticalAlignment = Alignment.CenterVertically
) {
    // Clipping a 64 dp square to CircleShape makes the avatar round. The emoji inside is a fixed
    // placeholder and is not taken from the user or profile data.
    Surface(
        modifier = Modifier
            .size(64.dp)
            .clip(CircleShape),
        color = MaterialTheme.colorScheme.primaryContainer,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = "👤",
                style = MaterialTheme.typography.headlineMedium,
            )
        }
    }

    // weight(1f) gives this column all the width left after the avatar, the 24 dp chevron and the
    // two 16 dp gaps. This keeps the chevron pinned to the row's end.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        val mode = currentMode.value
        // The name fallback depends on the mode. Educator tries the auth full name, then the
        // profile full name, then shows "Loading..." while neither has arrived. Parent tries the
        // auth full name, then the part of the email before "@" (the whole email if it has no
        // "@"), then "User". A null or any other mode shows "User".
        val displayName = when (mode) {
            UserMode.EDUCATOR -> {
                userInfo.value?.fullName ?: profile.value?.fullName ?: "Loading..."
            }
            UserMode.PARENT -> {
                userInfo.value?.fullName 
                    ?: userInfo.value?.email?.substringBefore("@") 
                    ?: "User"
            }
            else -> "User"
        }

        Text(
            text = displayName,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold
        )

        // While the mode is still null the badge is left out, so only the name shows.
        if (mode != null) {
            // RoundedCornerShape(100) sets a 100 percent corner size, which turns the badge into a
            // pill.
            Surface(
                shape = RoundedCornerShape(100),
                color = MaterialTheme.colorScheme.secondaryContainer
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The only other mode, PARENT, is labelled "Parent".
                    Text(
                        text = if (mode == UserMode.EDUCATOR) "Educator" else "Parent",
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.Medium,
                        color = MaterialTheme.colorScheme.onSecondaryContainer
                    )
                }
            }
        }
    }

    // The chevron only hints that the row leads somewhere, since this composable adds no tap
    // handling. Screen readers announce its content description.
    Icon(
        imageVector = Icons.Rounded.ChevronRight,
        contentDescription = "Lihat profil",
        modifier = Modifier.size(24.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
