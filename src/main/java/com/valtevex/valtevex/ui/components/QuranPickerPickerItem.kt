/*
 * Composable body for a picker row's label: it shows text in the bodyMedium style, SemiBold when
 * isSelected and Normal otherwise, and lets Compose skip the work when nothing forces a
 * recomposition.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.font.FontWeight

// Original file: QuranPicker.kt
@OptIn(InternalComposeApi::class)
/* synthetic */ class QuranPickerPickerItem(
    private val isSelected: Boolean,
    private val text: String,
) : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        // The first test is true unless the two low bits of changed equal 2, and bit 0 is passed
        // as the force flag. So changed 2 gives false and 0, and the composer may skip, while
        // changed 0 or 3 gives true.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            // The start and end trace events are both gated on the same check, so they stay
            // paired.
            if (isTraceInProgress()) {
                traceEventStart(
                    1463663030,
                    changed,
                    -1,
                    "com.valtevex.valtevex.ui.components.PickerItem.<anonymous> (QuranPicker.kt:491)",
                )
            }
            // Composable calls run inside a composable lambda, called with this composer.
            val content: @Composable () -> Unit = {
                Text(
                    text = text,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                )
            }
            // 1: this group already decided to run, so the lambda composes rather than skips.
            (content as (Composer, Int) -> Unit).invoke(composer, 1)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping leaves the label composed on the last run in place.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
