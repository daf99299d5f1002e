/*
 * Shows an error detail's subcategory as bold titleMedium text when invoked from composable code.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.valtevex.valtevex.domain.model.ErrorDetail

private class ErrorDetailSubcategoryText(
  private val errorDetail: ErrorDetail,
) {
  @Composable
  operator fun invoke() {
    Text(
      text = errorDetail.subcategory,
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.titleMedium,
    )
  }
}
