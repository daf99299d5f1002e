/*
 * Renders the selected category's display name as medium-weight labelLarge text.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.valtevex.valtevex.shared.model.SubmissionType

class CategoryDropdownLabel(
    val `$selectedCategory`: SubmissionType,
) : @Composable () -> Unit {
    @Composable
    public override fun invoke() {
        // This when has no else branch, so it must cover every SubmissionType, and adding a new
        // type stops compilation until it gets a label here.
        val text: String =
            when (`$selectedCategory`) {
                SubmissionType.ZIYADAH -> "Ziyadah"
                SubmissionType.MUROJAAH -> "Murojaah"
            }
        Text(
            text = text,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
