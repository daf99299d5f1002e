/*
 * Draws the body of one ErrorDetail as a column with 12.dp between sections. The description is
 * always shown. An example block, a right-aligned Arabic line and a tips block follow, each only
 * when its field is non-null. The class keeps the detail and draws it when invoked from composable
 * code.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.domain.model.ErrorDetail

private class ErrorDetailBody(
  private val errorDetail: ErrorDetail,
) {
  @Composable
  operator fun invoke() {
    // spacedBy adds space only between children that are actually emitted, so a missing optional
    // section leaves no gap.
    Column(
      verticalArrangement = Arrangement.spacedBy(12.dp),
      horizontalAlignment = Alignment.Start,
    ) {
      Text(
        text = errorDetail.description,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyMedium,
      )
      // A null example skips the whole labelled block, so the label never appears alone. An empty
      // string still draws both texts.
      errorDetail.example?.let { example ->
        Column(
          verticalArrangement = Arrangement.spacedBy(4.dp),
          horizontalAlignment = Alignment.Start,
        ) {
          Text(
            text = "Contoh:",
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelMedium,
          )
          Text(
            text = example,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
          )
        }
      }
      // fillMaxWidth lets TextAlign.End push the Arabic text to the end edge. Without it, the Text
      // would wrap its content and sit at the start under the column's Start alignment.
      errorDetail.arabicExample?.let { arabic ->
        Text(
          text = arabic,
          color = MaterialTheme.colorScheme.onSurface,
          style = MaterialTheme.typography.titleMedium,
          textAlign = TextAlign.End,
          modifier = Modifier.fillMaxWidth(),
        )
      }
      // Follows the example block's layout: a primary SemiBold label over body text with 4.dp
      // spacing, shown only when studentTips is non-null.
      errorDetail.studentTips?.let { tips ->
        Column(
          verticalArrangement = Arrangement.spacedBy(4.dp),
          horizontalAlignment = Alignment.Start,
        ) {
          Text(
            text = "Tips:",
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelMedium,
          )
          Text(
            text = tips,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
          )
        }
      }
    }
  }
}
