/*
 * Draws a skeleton for one attendance row, made of fixed-size placeholders around a weighted
 * middle column. The outer Row centers its children vertically, so the 36dp text block (18 + 4 +
 * 14) sits centered against the 48dp avatar, and the button cluster stays at the right edge.
 */
package com.valtevex.valtevex.ui.screens.attendance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexCircularPlaceholder
import com.valtevex.valtevex.ui.components.ValtevexPlaceholder
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

val `ClassroomAttendanceEditorModalPlaceholderLambda`: @Composable ColumnScope.() -> Unit = {
    /* Placeholder row: avatar, two text lines and four round buttons */
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ValtevexCircularPlaceholder(size = 48.dp)
        Spacer(modifier = androidx.compose.ui.Modifier.width(16.dp))
        // Weight 1f gives this column whatever width is left after the fixed parts. Those parts
        // take 296dp: 48 + 16 + 16 for the avatar and spacers, 184 for the buttons, and 32 of
        // padding.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            ValtevexTextPlaceholder(width = 140.dp, height = 18.dp)
            Spacer(modifier = androidx.compose.ui.Modifier.height(4.dp))
            ValtevexTextPlaceholder(width = 100.dp, height = 14.dp)
        }
        Spacer(modifier = androidx.compose.ui.Modifier.width(16.dp))
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Four 40dp buttons with three 8dp gaps span 4 × 40 + 3 × 8 = 184dp.
            repeat(times = 4) {
                // A 20dp corner radius on a 40dp square rounds it into a full circle.
                ValtevexPlaceholder(Modifier.size(40.dp), shape = RoundedCornerShape(20.dp))
            }
        }
    }
}
