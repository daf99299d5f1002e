/*
 * Supplies small pieces for a student search bottom sheet: a school icon, two clear-filter icons,
 * a clear-all label and two kinds of loading skeleton. The icons are all fixed at 16dp. One
 * skeleton hands off to StudentItemPlaceholder for lazy-list items, while the other lays out its
 * own row for ColumnScope slots.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material.icons.rounded.School
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

// Static composable content used by GroupStudentsSearchBottomSheet.
object ComposableSingletonsGroupStudentsSearchBottomSheet {
    val schoolIcon: @Composable () -> Unit = {
        Icon(Icons.Rounded.School, contentDescription = null, modifier = Modifier.size(16.dp))
    }

    /**
     * Unlike schoolIcon, this icon carries a spoken description, so screen readers announce it.
     */
    val clearFilterIcon: @Composable () -> Unit = {
        Icon(Icons.Rounded.Clear, contentDescription = "Hapus filter", modifier = Modifier.size(16.dp))
    }

    /**
     * Draws the same icon with the same description as clearFilterIcon, but it is a separate
     * value, so editing one leaves the other unchanged.
     */
    val clearOtherFilterIcon: @Composable () -> Unit = {
        Icon(Icons.Rounded.Clear, contentDescription = "Hapus filter", modifier = Modifier.size(16.dp))
    }

    val clearAllLabel: @Composable RowScope.() -> Unit = {
        Text("Hapus Semua")
    }

    /**
     * The Int item index is ignored, so every item in the lazy list shows an identical
     * placeholder.
     */
    val studentItemPlaceholder: @Composable LazyItemScope.(Int) -> Unit = {
        StudentItemPlaceholder()
    }

    /**
     * Worked width on a 360dp parent: 32dp of padding, the 20dp leading block, the 12dp spacer and
     * the 60dp trailing block leave 360 - 124 = 236dp for the weighted column.
     */
    val studentRowPlaceholder: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Sized only by this modifier, so the leading placeholder takes a 20dp by 20dp area.
            ValtevexTextPlaceholder(modifier = Modifier.size(20.dp))
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                // The fractions apply to the column's weighted width. With 236dp, 0.6 gives
                // 141.6dp here and 0.4 gives 94.4dp below, so the second line is always shorter.
                ValtevexTextPlaceholder(modifier = Modifier.fillMaxWidth(0.6f).height(20.dp))
                Spacer(Modifier.height(4.dp))
                ValtevexTextPlaceholder(modifier = Modifier.fillMaxWidth(0.4f).height(16.dp))
            }
            // There is no spacer before this block; it sits flush against the weighted column at
            // the row's end edge.
            ValtevexTextPlaceholder(modifier = Modifier.width(60.dp).height(24.dp))
        }
    }
}
