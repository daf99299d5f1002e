/*
 * Click handler that reports juz through onJuzChanged only when it differs from selectedJuz, so
 * tapping the current choice does nothing; all three classId branches run this same check.
 */
package com.valtevex.valtevex.ui.components

// Original file: QuranPicker.kt
/* synthetic */ class QuranPickerJuzPageClick(
    private val juz: Int,
    private val selectedJuz: Int,
    private val onJuzChanged: (Int) -> Unit,
    private val classId: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        when (classId) {
            0 -> {
                if (juz != selectedJuz) onJuzChanged.invoke(juz)
            }
            1 -> {
                if (juz != selectedJuz) onJuzChanged.invoke(juz)
            }
            else -> {
                if (juz != selectedJuz) onJuzChanged.invoke(juz)
            }
        }
        return Unit
    }
}
