/*
 * Renders the body of a page picker dialog: a title row with a close button, a segmented control
 * for choosing a tab, and the picker for the selected tab below it. Shared state lives in
 * MutableState holders and callbacks that the caller passes in. This class reads and writes those
 * holders during composition. Both pickers report the chosen page through onPageNumberChanged and
 * also set selectedSurahPageNumberDelegate, so the surah highlight follows the chosen page.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.repository.QuranRepository

import kotlinx.coroutines.CoroutineScope

/**
 * Properties ending in Delegate are state holders that this content both reads and writes. The
 * plain Int and Map properties are fixed for the lifetime of one instance.
 */
class QuranPagePickerDialogContent(
    val coroutineScope: CoroutineScope,
    val quranRepository: QuranRepository,
    val selectedPageNumber: Int,
    val isPresentedDelegate: MutableState<Boolean>,
    val selectedTabDelegate: MutableState<PickerTab>,
    val surahListDelegate: MutableState<List<SurahPageInfo>>,
    val isSurahLoadingDelegate: MutableState<Boolean>,
    val surahStartingPages: Map<Int, Int>,
    val selectedSurahPageNumberDelegate: MutableState<Int>,
    val selectedJuz: Int,
    val selectedPageOrder: Int,
    val onJuzChanged: (Int) -> Unit,
    val onPageOrderChanged: (Int) -> Unit,
    val onPageNumberChanged: (Int) -> Unit
) {
    /**
     * Because invoke is an operator, an instance can be called like a function with a ColumnScope,
     * as in content(scope).
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Height is capped at 500dp, so a long picker list cannot grow the dialog beyond that.
        Column(
            modifier = Modifier.padding(20.dp).heightIn(max = 500.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Pilih Halaman",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
                // The lambda is remembered without keys, so it keeps the first isPresentedDelegate
                // it captured. Setting that holder to false is the only way this content closes
                // the dialog.
                ValtevexCloseButton(remember<() -> Unit> { { isPresentedDelegate.value = false } })
            }
            // Labels follow PickerTab declaration order, so a label's index matches the tab's
            // ordinal. The segmented control and the when below both rely on this.
            val tabLabels = PickerTab.entries.map { it.title }
            // Switching tabs may trigger loading of the surah list
            val onTabSelected = remember(coroutineScope, quranRepository, selectedPageNumber) {
                // The remember keys are the coroutine scope, the repository and the selected page,
                // so the lambda is rebuilt only when one of those changes.
                SurahLoadLambda(
                    selectedTabDelegate,
                    coroutineScope,
                    surahListDelegate,
                    isSurahLoadingDelegate,
                    surahStartingPages,
                    quranRepository,
                    selectedPageNumber,
                    selectedSurahPageNumberDelegate
                )
            }
            ValtevexSegmentedControl(
                items = tabLabels,
                selectedIndex = selectedTabDelegate.value.ordinal,
                onSelect = onTabSelected,
                modifier = Modifier.fillMaxWidth()
            )
            Box {
                // Ordinal 0 shows the juz picker and ordinal 1 shows the surah picker. Any higher
                // ordinal throws NoWhenBranchMatchedException.
                when (selectedTabDelegate.value.ordinal) {
                    0 -> {
                        // The surah list is read when the lambda runs, not when it is created, so
                        // the highlight lookup always uses the latest loaded list.
                        val onJuzPageSelected = remember(onPageNumberChanged) {
                            { pageNumber: Int ->
                                onPageNumberChanged(pageNumber)
                                // Highlights the surah containing the page, assuming the list is
                                // in ascending startingPage order. With starts 1, 2, 50, page 49
                                // picks 2. On an empty list or no match, the previous highlight
                                // stays.
                                selectedSurahPageNumberDelegate.value = surahListDelegate.value
                                    .lastOrNull { it.startingPage <= pageNumber }?.startingPage
                                    ?: selectedSurahPageNumberDelegate.value
                            }
                        }
                        // Juz and page-order changes go straight to the caller's callbacks. Page
                        // picks go through onJuzPageSelected so the surah highlight updates as
                        // well.
                        JuzPagePickerContent(
                            selectedJuz,
                            selectedPageOrder,
                            selectedPageNumber,
                            onJuzChanged,
                            onPageOrderChanged,
                            onJuzPageSelected
                        )
                    }
                    1 -> {
                        // The tapped surah's starting page is both highlighted and sent to the
                        // caller as the chosen page.
                        val onSurahSelected = remember(onPageNumberChanged) {
                            { pageNumber: Int ->
                                selectedSurahPageNumberDelegate.value = pageNumber
                                onPageNumberChanged(pageNumber)
                            }
                        }
                        // Reading .value here subscribes this composition to the list, loading and
                        // highlight holders, so the picker recomposes when any of them changes.
                        SurahPickerContent(
                            surahListDelegate.value,
                            isSurahLoadingDelegate.value,
                            selectedSurahPageNumberDelegate.value,
                            onSurahSelected
                        )
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
