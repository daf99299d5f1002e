/*
 * Shows the icon held as the second element of the selected triple at 16 dp and draws nothing when
 * no item is selected; the first and third elements are ignored.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import kotlin.Triple

@Composable
private fun TargetTypeIcon(selectedItem: Triple<*, ImageVector, *>?) {
    selectedItem?.second?.let {
        Icon(it, contentDescription = null, modifier = Modifier.size(16.dp))
    }
}
