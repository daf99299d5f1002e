/*
 * Shows a small label pairing a short name for an AspectCategory with a count. The text uses
 * labelSmall style in the onSurfaceVariant color, padded 8dp horizontally and 4dp vertically.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AspectCategory

class ErrorCountLabel(
    private val category: AspectCategory,
    private val count: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val text: String
        // Each of the eight listed AspectCategory values maps to one short name. Any value without
        // a branch reaches the else case and throws NoWhenBranchMatchedException at runtime, so a
        // new category needs its own branch here.
        when (category) {
            AspectCategory.MAKHORIJUL_HURUF -> text = "Makhraj"
            AspectCategory.SIFATUL_HURUF -> text = "Sifat"
            AspectCategory.AHKAMUL_HURUF -> text = "Hukum Huruf"
            AspectCategory.AHKAMUL_MAD -> text = "Mad"
            AspectCategory.AHKAMUL_WAQAF -> text = "Waqaf"
            AspectCategory.TAMAMUL_HAROKAT -> text = "Harokat"
            AspectCategory.FASHOHAH -> text = "Fashohah"
            AspectCategory.GHARIBUL_QURAN -> text = "Gharib"
            else -> throw NoWhenBranchMatchedException()
        }
        // The count is printed as given, including zero. For example, AHKAMUL_MAD with a count of
        // 3 shows "Mad: 3".
        Text(
            text = "$text: $count",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
