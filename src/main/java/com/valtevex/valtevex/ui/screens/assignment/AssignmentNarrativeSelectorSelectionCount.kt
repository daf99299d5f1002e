/*
 * Draws the inside of the selection chip: a padded row with a text label made of the count and a
 * unit word picked from the target type, followed by a small edit icon. It handles no clicks
 * itself; the surface wrapped around it in the target row does.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.TargetType

// Content of the selection chip: the count with its unit and an edit icon.
internal class AssignmentNarrativeSelectorSelectionCount(
    private val selectionCount: Int,
    private val targetType: TargetType
) {
   @Composable
   operator fun invoke() {
      Row(
         modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
         horizontalArrangement = Arrangement.spacedBy(6.dp),
         verticalAlignment = Alignment.CenterVertically
      ) {
         // This when has no else branch and covers every case, so adding a TargetType constant
         // fails to compile until it gets a unit word here.
         val unit: String = when (this@AssignmentNarrativeSelectorSelectionCount.targetType) {
            TargetType.AYAT -> "ayat"
            TargetType.PAGES -> "halaman"
            TargetType.JUZ -> "juz"
            TargetType.SURAH -> "surah"
         }
         // There is no plural form or range check: 3 with PAGES gives "3 halaman", and 0 with AYAT
         // gives "0 ayat".
         val label: String = "${this@AssignmentNarrativeSelectorSelectionCount.selectionCount} ${unit}"
         Text(
            label,
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            style = MaterialTheme.typography.labelMedium
         )
         Icon(
            Icons.Rounded.Edit,
            "Edit selections",
            Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.onSecondaryContainer
         )
      }
   }
}
