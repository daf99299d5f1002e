/*
 * Chooses between the Apple logo and the empty chats view by classId, passing both the same theme
 * flag and modifier.
 */
package com.valtevex.valtevex.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.ui.screens.chat.EmptyChatsState

internal class LogoOrEmptyStateContent @JvmOverloads constructor(
    private val isDarkTheme: Boolean,
    private val modifier: Modifier,
    private val classId: Int = 1,
) {
    @Composable
    operator fun invoke() {
        // Only 0 shows the Apple logo; the default of 1 and any other value show EmptyChatsState.
        when (classId) {
            0 -> AppleLogo(modifier, isDarkTheme)

            else -> EmptyChatsState(isDarkTheme, modifier)
        }
    }
}
