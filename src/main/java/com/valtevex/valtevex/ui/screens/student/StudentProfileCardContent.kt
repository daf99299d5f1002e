/*
 * Renders the body of a student's profile card: a circular avatar with the name's initial, the
 * full name in bold, then a set of header stats that the caller supplies. Because it extends
 * ColumnScope, it can only be called inside a Column, which stacks these three children
 * vertically.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.StudentDetailData
import com.valtevex.valtevex.ui.components.ValtevexHeroHeaderStat
import com.valtevex.valtevex.ui.components.ValtevexHeroHeaderStats

import java.util.Locale

@Composable
internal fun ColumnScope.StudentProfileCardContent(
    student: StudentDetailData,
    stats: List<ValtevexHeroHeaderStat>,
) {
  // A fixed 100 dp circle filled with the primary color; the initial is centred and drawn in the
  // matching onPrimary color so it contrasts with the fill.
  Box(
      modifier = Modifier.size(100.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primary),
      contentAlignment = Alignment.Center,
  ) {
    // Avatar shows the upper-cased first letter of the name, "?" when the name is empty
    Text(
        text = student.name.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "?",
        color = MaterialTheme.colorScheme.onPrimary,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.displayLarge,
    )
  }
  Text(
      text = student.name,
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.headlineSmall,
  )
  // The stats sit below the name with 8 dp of top spacing, and the list is passed unchanged to
  // ValtevexHeroHeaderStats, even when it is empty.
  ValtevexHeroHeaderStats(
      stats = stats,
      modifier = Modifier.padding(top = 8.dp),
  )
}
