/*
 * Draws an ErrorDetail's subcategory as a single bold titleMedium line. Like ErrorDetailBody, the
 * class holds the detail and is invoked as a composable function.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.reading

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.valtevex.valtevex.domain.model.ErrorDetail

class ErrorDetailSubcategoryText(
    private val errorDetail: ErrorDetail,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = errorDetail.subcategory,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
    }
}
