package com.valtevex.valtevex.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/** Shared text styles; only the top bar title is used so far (chat list and user account bars). */
object ValtevexTextStyles {
    object Navigation {
        val TopAppBarTitle = TextStyle(fontWeight = FontWeight.Bold)
    }
}
