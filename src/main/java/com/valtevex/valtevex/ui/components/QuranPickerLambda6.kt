/*
 * Restart callback that holds the arguments of one of two composables in shared fields and replays
 * them with the composer given as the first argument. The first constructor sets classId 0,
 * storing juz, surah and page in the three number fields and the three change handlers in
 * firstArgument, secondArgument and callback. The second sets classId 1, storing three counts, the
 * title, the items list and the click handler.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.valtevex.valtevex.ui.screens.classroom.components.reading.UnifiedStudentNeedingAttentionItem

// Original file: QuranPicker.kt
@Suppress("UNCHECKED_CAST")
/* synthetic */ class QuranPickerLambda6 private constructor(
    private val classId: Int,
    private val firstNumber: Int,
    private val secondNumber: Int,
    private val thirdNumber: Int,
    private val firstArgument: Any?,
    private val secondArgument: Any?,
    private val callback: Function<*>,
    private val changed: Int,
) : Function2<Any?, Any?, Any> {
    /**
     * Kotlin picks this constructor over the other one by its first parameter type: Int here,
     * String there.
     */
    constructor(
        juz: Int,
        surah: Int,
        page: Int,
        onJuzValueChange: Function1<*, *>,
        onSurahValueChange: Function1<*, *>,
        onPageValueChange: Function1<*, *>,
        changed: Int,
    ) : this(
        0,
        juz,
        surah,
        page,
        onJuzValueChange,
        onSurahValueChange,
        onPageValueChange,
        changed,
    )

    constructor(
        title: String,
        firstCount: Int,
        secondCount: Int,
        thirdCount: Int,
        items: List<*>,
        onClick: Function0<*>,
        changed: Int,
    ) : this(
        1,
        firstCount,
        secondCount,
        thirdCount,
        title,
        items,
        onClick,
        changed,
    )

    override fun invoke(p1: Any?, p2: Any?): Any {
        when (classId) {
            0 -> {
                // firstArgument is the juz handler, secondArgument the surah handler and callback
                // the page handler, cast back to (Int) -> Unit in that order.
                JuzPagePickerContent(
                    firstNumber,
                    secondNumber,
                    thirdNumber,
                    (firstArgument as (Int) -> Unit),
                    (secondArgument as (Int) -> Unit),
                    (callback as (Int) -> Unit),
                    (p1 as Composer),
                    updateChangedFlags(changed or 1),
                )
                return kotlin.Unit
            }
            else -> {
                // Any classId but 0 lands here; the private constructor is reachable only through
                // the two public ones, so in practice that means classId 1.
                UnifiedStudentNeedingAttentionItem(
                    (firstArgument as String),
                    firstNumber,
                    secondNumber,
                    thirdNumber,
                    // The element type is fixed by the callee; List<Nothing> fits any List parameter.
                    (secondArgument as List<Nothing>),
                    (callback as () -> Unit),
                    (p1 as Composer),
                    updateChangedFlags(changed or 1),
                )
                return kotlin.Unit
            }
        }
    }
}
