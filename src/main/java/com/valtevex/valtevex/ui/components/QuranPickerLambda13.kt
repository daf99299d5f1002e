/*
 * Restarts QuranPagePicker with every argument it was created with, taking the composer from the
 * first argument. The first flags word gets bit 0 set through updateChangedFlags, while changed1
 * passes through unchanged, so the re-run gets the same juz, surah and page values and the same
 * three change handlers.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Original file: QuranPicker.kt
/* synthetic */ class QuranPickerLambda13(
    private val juz: Int,
    private val surah: Int,
    private val page: Int,
    private val onJuzValueChange: (Int) -> Unit,
    private val onSurahValueChange: (Int) -> Unit,
    private val onPageValueChange: (Int) -> Unit,
    private val modifier: Modifier,
    private val changed: Int,
    private val changed1: Int,
) : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        QuranPagePicker(
            juz,
            surah,
            page,
            onJuzValueChange,
            onSurahValueChange,
            onPageValueChange,
            modifier,
            (p1 as Composer),
            updateChangedFlags(changed or 1),
            changed1,
        )
        return kotlin.Unit
    }
}
