/*
 * Renders one row of a picker list, where classId decides whether items[index] is read as a page
 * number or as a SurahPageInfo. Callers must pass items whose element type matches classId, or the
 * cast throws ClassCastException.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.Composable

@Composable
internal fun SurahPickerItemContent(
    classId: Int,
    items: List<Any>,
    index: Int,
    selectedSurahPageNumber: Int,
    onSurahPageSelected: (Any) -> Unit
) {
    // Classes 1, 2 and every value other than 0 render the same page-number row; only 0 renders a
    // surah row.
    when (classId) {
        1 -> {
            val pg = items[index] as Int
            val selected = pg == selectedSurahPageNumber
            PickerItem(
                text = pg.toString(),
                selected = selected,
                onClick = { onSurahPageSelected(pg) }
            )
        }

        2 -> {
            val pg = items[index] as Int
            val selected = pg == selectedSurahPageNumber
            PickerItem(
                text = pg.toString(),
                selected = selected,
                onClick = { onSurahPageSelected(pg) }
            )
        }

        0 -> {
            val item = items[index] as SurahPageInfo
            // A surah is marked selected when its starting page matches, e.g. startingPage 50 with
            // selectedSurahPageNumber 50.
            val selected = item.startingPage == selectedSurahPageNumber
            // The callback receives the whole SurahPageInfo here, while the other branches pass an
            // Int.
            SurahItem(
                surah = item,
                isSelected = selected,
                onClick = {
                    onSurahPageSelected(item)
                }
            )
        }

        else -> {
            val pg = items[index] as Int
            val selected = pg == selectedSurahPageNumber
            PickerItem(
                text = pg.toString(),
                selected = selected,
                onClick = { onSurahPageSelected(pg) }
            )
        }
    }
}
