/*
 * Picks the badge colors for each submission type from the current Material color scheme, so the
 * badges follow the active theme.
 */
package com.valtevex.valtevex.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.valtevex.valtevex.shared.model.SubmissionType

@Composable
fun SubmissionType.getColors(): MemorizationCategoryColors {
    val colorScheme = MaterialTheme.colorScheme

    // With no else branch, adding a SubmissionType stops this from compiling until it gets a pair.
    return when (this) {
        SubmissionType.ZIYADAH -> MemorizationCategoryColors(
            colorScheme.primary,
            colorScheme.onPrimary
        )
        SubmissionType.MUROJAAH -> MemorizationCategoryColors(
            colorScheme.secondary,
            colorScheme.onSecondary
        )
    }
}
