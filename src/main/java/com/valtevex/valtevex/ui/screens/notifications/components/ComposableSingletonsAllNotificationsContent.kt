package com.valtevex.valtevex.ui.screens.notifications.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

// Static composable content used by AllNotificationsContent.
object ComposableSingletonsAllNotificationsContent {
    /** A 120dp placeholder card while notifications are loading; the item index is not used. */
    @JvmField
    val loadingPlaceholderItem: @Composable LazyItemScope.(Int) -> Unit = {
        ValtevexTextPlaceholder(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
        )
    }
}
