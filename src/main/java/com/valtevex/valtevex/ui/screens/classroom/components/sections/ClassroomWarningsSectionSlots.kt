/*
 * Holds prebuilt composable lambdas for use as slot content: a FilterList icon, a skeleton row of
 * placeholder shapes, and single-Text labels. Each one is a value, so callers pass it straight
 * into a slot parameter instead of writing their own lambda.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.FilterList
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.ui.components.ValtevexPlaceholder
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

/**
 * With no size modifier, the icon takes Icon's default size, and its tint follows the theme's
 * primary color.
 */
val filterUrutkanIcon = @Composable {
    Icon(
        imageVector = Icons.Rounded.FilterList,
        contentDescription = "Filter & Urutkan",
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Because it is typed as a ColumnScope extension, it can only be invoked inside a Column. The row
 * fills the width, and the weight(1f) text column takes the width left after the 40 dp circle, the
 * 60 dp trailing pill and two 12 dp gaps.
 */
val placeholderRowContent: @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Circular placeholder
        ValtevexPlaceholder(
            modifier = Modifier.size(40.dp),
            shape = CircleShape
        )

        // Stacked text line placeholders
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The three lines shrink in height (18, 14 then 12 dp) with 8 dp between them, so the
            // stack is 18+14+12+8+8 = 60 dp tall.
            ValtevexTextPlaceholder(
                width = 150.dp,
                height = 18.dp
            )

            ValtevexTextPlaceholder(
                width = 200.dp,
                height = 14.dp
            )

            ValtevexTextPlaceholder(
                width = 100.dp,
                height = 12.dp
            )
        }

        // Trailing rounded placeholder
        ValtevexPlaceholder(
            modifier = Modifier.size(60.dp, 24.dp),
            shape = RoundedCornerShape(12.dp)
        )
    }
}

/**
 * Each label wraps one Text with a fixed string and the default style, so it fits any composable
 * label slot.
 */
val terlamaDuluLabel = @Composable { Text("Terlama Dulu") }
val semuaLabel = @Composable { Text("Semua") }

val tingkatKeparahanLabel = @Composable { Text("Tingkat Keparahan") }
val terbaruDuluLabel = @Composable { Text("Terbaru Dulu") }
val listLabel = @Composable { Text("List") }
val kehadiranLabel = @Composable { Text("Kehadiran") }
val namaAZLabel = @Composable { Text("Nama A-Z") }
val kritisLabel = @Composable { Text("Kritis") }
val setoranLabel = @Composable { Text("Setoran") }
val grupLabel = @Composable { Text("Grup") }
