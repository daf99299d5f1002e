/*
 * Re-runs one of two surah row composables with the same info, selected flag and click handler,
 * using the composer passed as the first argument: classId 0 calls SurahItem and any other value
 * calls SurahSelectionItem.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.valtevex.valtevex.ui.screens.submission.components.SurahSelectionItem

// Original file: QuranPicker.kt
/* synthetic */ class QuranPickerLambda10(
    private val info: SurahPageInfo,
    private val selected: Boolean,
    private val onClick: Function0<Unit>,
    private val changed: Int,
    private val classId: Int,
) : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (classId) {
            0 -> {
                // The saved changed flags get bit 0 set before they are passed on; this is the
                // same bit that PickerItem tests with changed and 1.
                SurahItem(
                    info,
                    selected,
                    onClick,
                    (p1 as Composer),
                    updateChangedFlags(changed or 1),
                )
                return kotlin.Unit
            }
            else -> {
                SurahSelectionItem(
                    info,
                    selected,
                    onClick,
                    (p1 as Composer),
                    updateChangedFlags(changed or 1),
                )
                return kotlin.Unit
            }
        }
    }
}
