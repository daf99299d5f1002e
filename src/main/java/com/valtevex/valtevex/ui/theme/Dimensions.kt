package com.valtevex.valtevex.ui.theme

import androidx.compose.ui.unit.sp

/** Shared sizes; only the top bar title size is used so far (chat list and user account bars). */
object Dimensions {
    object TopBar {
        val TitleSize = 20.sp
    }
}
