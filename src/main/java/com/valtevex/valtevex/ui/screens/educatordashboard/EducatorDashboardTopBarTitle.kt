/*
 * Builds the top bar's title: a tappable round avatar for the current user mode, beside a greeting
 * and the user's name. The mode arrives as a Compose State and is read during composition, so a
 * mode change recomposes the avatar with that mode's icon and colour from the ui.util extensions.
 * While the mode is null, the avatar falls back to a generic account icon tinted onSurface.
 * Tapping the avatar calls the profile callback, and the name is shortened to fit one line.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.ui.util.color
import com.valtevex.valtevex.ui.util.icon

class EducatorDashboardTopBarTitle(
    private val currentMode: State<UserMode?>,
    private val onNavigateToProfile: () -> Unit,
    private val userName: String,
) {

        @Composable
        operator fun invoke() {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The icon and colour fallbacks always apply together, because both hinge on the
                // same null value. Reading currentMode.value here subscribes this Row to mode
                // changes.
                val currentIcon = currentMode.value?.icon ?: Icons.Rounded.AccountCircle
                val currentColor = currentMode.value?.color ?: MaterialTheme.colorScheme.onSurface

                // The backdrop is the icon colour at 12% opacity, so the circle matches the icon
                // in every mode, including the null fallback.
                Surface(
                    modifier = Modifier.size(44.dp),
                    shape = CircleShape,
                    color = currentColor.copy(alpha = 0.12f)
                ) {
                    // fillMaxSize makes the whole 44 dp circle the tap target for profile
                    // navigation.
                    IconButton(
                        onClick = onNavigateToProfile,
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // A 28 dp icon inside the 44 dp circle leaves an 8 dp margin on each side.
                        Icon(
                            imageVector = currentIcon,
                            contentDescription = "Educator Profile",
                            tint = currentColor,
                            modifier = Modifier.size(28.dp)
                        )
                    }
                }
                Column(
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "Assalamualaikum",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // Names longer than 18 characters keep their first 17 plus "...", giving 20
                    // characters. For example, a 25-character name becomes 17 letters and an
                    // ellipsis, while an 18-character name is shown whole.
                    val truncatedName = if (userName.length > 18) userName.take(17) + "..." else userName
                    // maxLines = 1 still cuts the text if even the shortened name is too wide for
                    // the bar.
                    Text(
                        text = truncatedName,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
}
