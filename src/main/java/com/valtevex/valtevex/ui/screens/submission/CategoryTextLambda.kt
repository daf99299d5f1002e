/*
 * Composes the text label for one SubmissionType as one of three variants chosen by `$id`. Id 1
 * styles the name with labelMedium, and every other id shows it with the default Text style.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.valtevex.valtevex.shared.model.SubmissionType

class CategoryTextLambda(
    val `$id`: Int,
    val `$category`: SubmissionType,
) : @Composable () -> Unit {
    // `$id` selects which of the merged category label lambdas runs
    @Composable
    public override fun invoke() {
        // Example: `$id` 0 takes the outer else, `$id` 1 reaches the labelMedium branch, and `$id`
        // 2 fails both checks and lands on the first plain Text.
        if (`$id` != 0) {
            if (`$id` != 1) {
                // Every branch maps ZIYADAH and MUROJAAH to the same strings as
                // CategoryDropdownLabel, so the names shown in the menu match the button.
                val text: String =
                    when (`$category`) {
                        SubmissionType.ZIYADAH -> "Ziyadah"
                        SubmissionType.MUROJAAH -> "Murojaah"
                    }
                Text(text)
            } else {
                val text: String =
                    when (`$category`) {
                        SubmissionType.ZIYADAH -> "Ziyadah"
                        SubmissionType.MUROJAAH -> "Murojaah"
                    }
                Text(text = text, style = MaterialTheme.typography.labelMedium)
            }
        } else {
            val text: String =
                when (`$category`) {
                    SubmissionType.ZIYADAH -> "Ziyadah"
                    SubmissionType.MUROJAAH -> "Murojaah"
                }
            Text(text)
        }
    }
}
