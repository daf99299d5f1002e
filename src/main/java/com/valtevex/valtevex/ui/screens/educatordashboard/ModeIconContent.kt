/*
 * Composable content callable that draws a 24 dp icon tinted with the given color, for slots that
 * expect a composable lambda. Its accessibility description follows the current mode's display
 * name and falls back to "Profile" when no mode is set.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.UserMode

class ModeIconContent(
    val modeIcon: ImageVector,
    val modeColor: Color,
    val currentMode: State<UserMode?>
) : @Composable () -> Unit {
    /**
     * Reading currentMode.value during composition makes the icon recompose when that state
     * changes.
     */
    @Composable
    override fun invoke() {
        Icon(
            imageVector = modeIcon,
            contentDescription = currentMode.value?.displayName ?: "Profile",
            modifier = Modifier.size(24.dp),
            tint = modeColor
        )
    }
}
