/*
 * Supplies the cells of a lazy grid for one of two fixed number ranges: classId 0 adds one cell
 * per number from 1 through 30, and any other classId adds one cell per number from 1 through 604.
 * Each cell's content is a SurahPickerItems built from value, the range list and function, wrapped
 * as a composable item lambda that the grid calls once per index it shows.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Original file: QuranPicker.kt
@Suppress("UNCHECKED_CAST")
/* synthetic */ class JuzPageGridItems(
    private val value: Int,
    private val classId: Int,
    private val function: Function1<*, *>,
) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        // Only 0 picks the short range; every other classId, not just 1, takes the else branch.
        when (classId) {
            0 -> {
                val lazyGridScope = p1 as LazyGridScope
                val juzList = (1..30).toList()
                // Each number is its own key.
                lazyGridScope.items(
                    juzList.size,
                    SurahPickerItemAccessor(juzList, 3) as (Int) -> Any,
                    null,
                    SurahPickerItemAccessor(juzList, 4),
                    composableLambdaInstance(-1117249557, true, SurahPickerItems(value, 1, juzList, function))
                        .asComposable<@Composable LazyGridItemScope.(Int) -> Unit>(),
                )
                return Unit
            }
            else -> {
                val lazyGridScope = p1 as LazyGridScope
                val pageList = (1..604).toList()
                // The arguments are count, key, span (null keeps the default single cell), content
                // type and item content; the count is the list size, so every index the grid asks
                // for is inside the list.
                lazyGridScope.items(
                    pageList.size,
                    SurahPickerItemAccessor(pageList, 7) as (Int) -> Any,
                    null,
                    SurahPickerItemAccessor(pageList, 8),
                    composableLambdaInstance(-1117249557, true, SurahPickerItems(value, 3, pageList, function))
                        .asComposable<@Composable LazyGridItemScope.(Int) -> Unit>(),
                )
                return Unit
            }
        }
    }
}
