/*
 * Acts as one of four callbacks, chosen by classId, over a captured list. Branch 0 fills a
 * LazyListScope with one row per entry, each row's content a SurahPickerItems; the other branches
 * take a new value, put it at index in a copy of the list and hand the copy to function. The
 * three-argument constructor always sets classId 0.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.valtevex.valtevex.shared.model.EducationItem

// Original file: QuranPicker.kt
@Suppress("UNCHECKED_CAST")
/* synthetic */ class QuranPickerLambda1(
    private val index: Int,
    private val classId: Int,
    private val list: List<*>,
    private val function: Function1<*, *>,
) : Function1<Any?, Any> {
    constructor(list: List<*>, index: Int, function: Function1<*, *>) : this(index, 0, list, function)

    override fun invoke(p1: Any?): Any {
        when (classId) {
            0 -> {
                val lazyListScope = p1 as LazyListScope
                // Surahs are keyed by their number.
                val keyFunction = { surah: Any? -> (surah as SurahPageInfo).surahNumber }
                // Two entries with the same surahNumber would share a key, which a lazy list
                // rejects at runtime; an entry that is not a SurahPageInfo fails the cast.
                lazyListScope.items(
                    list.size,
                    { i: Int -> keyFunction(list[i]) },
                    SurahPickerItemAccessor(list, 0),
                    composableLambdaInstance(802480018, true, SurahPickerItems(index, 0, list, function))
                        .asComposable<@Composable LazyItemScope.(Int) -> Unit>(),
                )
                return Unit
            }
            1 -> {
                val value = p1 as String
                // Copying leaves the captured list untouched, so the caller sees the change only
                // through function; an index outside the list throws.
                val updated = list.toMutableList()
                updated[index] = value
                (function as Function1<Any?, Any?>).invoke(updated)
                return Unit
            }
            2 -> {
                val item = p1 as EducationItem
                val updated = list.toMutableList()
                updated[index] = item
                (function as Function1<Any?, Any?>).invoke(updated)
                return Unit
            }
            else -> {
                val value = p1 as String
                val updated = list.toMutableList()
                updated[index] = value
                (function as Function1<Any?, Any?>).invoke(updated)
                return Unit
            }
        }
    }
}
