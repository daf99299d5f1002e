package com.valtevex.valtevex.ui.screens.group.components.attendance.modals

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.ui.components.ValtevexListItemPlaceholder

// Static composable content used by MemberAttendanceAnalyticsModal.
object ComposableSingletonsMemberAttendanceAnalyticsModal {
    /** A member row placeholder while the analytics load; the item index is not used. */
    @JvmField
    val memberRowPlaceholder: @Composable LazyItemScope.(Int) -> Unit = {
        ValtevexListItemPlaceholder(Modifier, true, true)
    }
}
