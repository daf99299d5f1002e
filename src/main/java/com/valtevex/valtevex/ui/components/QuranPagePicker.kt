package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.valtevex.valtevex.shared.repository.QuranHelper
import com.valtevex.valtevex.shared.repository.QuranRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/** The two halves of the page picker dialog: juz and page grids, or the surah list. */
enum class PickerTab(val title: String) {
    JUZ("Juz"),
    SURAH("Surah")
}

/**
 * Shows the current juz and page; a tap opens the "Pilih Halaman" dialog, where a page is picked
 * from the juz and page grids or by the surah it starts. Each pick is reported at once; keeping
 * juz, page order and page number in step is the caller's job.
 */
@Composable
fun QuranPagePicker(
    selectedJuz: Int,
    selectedPageOrder: Int,
    selectedPageNumber: Int,
    onJuzChange: (Int) -> Unit,
    onPageOrderChange: (Int) -> Unit,
    onPageNumberChange: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    val quranRepository = koinInject<QuranRepository>()
    val coroutineScope = rememberCoroutineScope()
    val isPresented = remember { mutableStateOf(false) }
    val selectedTab = remember { mutableStateOf(PickerTab.JUZ) }
    val surahList = remember { mutableStateOf<List<SurahPageInfo>>(emptyList()) }
    val isSurahLoading = remember { mutableStateOf(false) }
    val selectedSurahPageNumber = remember { mutableStateOf(selectedPageNumber) }

    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable { isPresented.value = true }
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "Juz $selectedJuz • Hal $selectedPageNumber",
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.SemiBold
        )
        Icon(Icons.Rounded.ArrowDropDown, contentDescription = "Pilih Halaman")
    }

    if (isPresented.value) {
        Dialog(onDismissRequest = { isPresented.value = false }) {
            Surface(shape = RoundedCornerShape(24.dp), color = MaterialTheme.colorScheme.surface) {
                Column {
                    QuranPagePickerDialogContent(
                        coroutineScope, quranRepository, selectedPageNumber, isPresented, selectedTab, surahList,
                        isSurahLoading, QuranHelper.SURAH_START_PAGES, selectedSurahPageNumber, selectedJuz,
                        selectedPageOrder, onJuzChange, onPageOrderChange, onPageNumberChange
                    ).invoke(this)
                }
            }
        }
    }
}

/**
 * Tab switch of the picker dialog: selects the tab at the given index and, on the first switch to
 * the surah tab, loads the surah list in the background.
 */
class SurahLoadLambda(
    private val selectedTab: MutableState<PickerTab>,
    private val coroutineScope: CoroutineScope,
    private val surahList: MutableState<List<SurahPageInfo>>,
    private val isSurahLoading: MutableState<Boolean>,
    private val surahStartingPages: Map<Int, Int>,
    private val quranRepository: QuranRepository,
    private val selectedPageNumber: Int,
    private val selectedSurahPageNumber: MutableState<Int>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        selectedTab.value = PickerTab.entries[index]
        if (selectedTab.value == PickerTab.SURAH && surahList.value.isEmpty() && !isSurahLoading.value) {
            isSurahLoading.value = true
            coroutineScope.launch {
                loadSurahData(surahStartingPages, quranRepository, surahList, selectedPageNumber, selectedSurahPageNumber, isSurahLoading)
            }
        }
    }
}

/**
 * The juz tab: a grid of juz 1–30 and a grid of pages 1–604, the selected ones highlighted. A juz
 * is reported through [onJuzChanged] and a page through [onPageNumberChanged]; the page order
 * follows from them at the caller.
 */
@Composable
fun JuzPagePickerContent(
    selectedJuz: Int,
    selectedPageOrder: Int,
    selectedPageNumber: Int,
    onJuzChanged: (Int) -> Unit,
    onPageOrderChanged: (Int) -> Unit,
    onPageNumberChanged: (Int) -> Unit
) {
    val pageGridState = rememberLazyGridState()
    // Pages fill the grid in order, so page n is item n - 1.
    LaunchedEffect(selectedPageNumber) { pageGridState.scrollToItem(maxOf(0, selectedPageNumber - 1)) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Juz", style = MaterialTheme.typography.labelLarge)
        LazyVerticalGrid(columns = GridCells.Fixed(6), modifier = Modifier.fillMaxWidth().height(120.dp)) {
            JuzPageGridItems(selectedJuz, 0, onJuzChanged).invoke(this)
        }
        Text("Halaman ke $selectedPageOrder dari juz $selectedJuz", style = MaterialTheme.typography.labelLarge)
        LazyVerticalGrid(
            columns = GridCells.Fixed(6),
            state = pageGridState,
            modifier = Modifier.fillMaxWidth().height(200.dp)
        ) {
            JuzPageGridItems(selectedPageNumber, 1, onPageNumberChanged).invoke(this)
        }
    }
}

/**
 * The surah tab: every surah with its starting page, the one holding the selected page
 * highlighted and scrolled into view; picking one reports its starting page.
 */
@Composable
fun SurahPickerContent(
    surahList: List<SurahPageInfo>,
    isLoading: Boolean,
    selectedSurahPageNumber: Int,
    onSurahSelected: (Int) -> Unit
) {
    if (isLoading) {
        Box(modifier = Modifier.fillMaxWidth().height(200.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        return
    }
    val listState = rememberLazyListState()
    val selectedIndex = surahList.indexOfFirst { it.startingPage == selectedSurahPageNumber }
    LaunchedEffect(selectedIndex) { scrollJuzPageToItem(listState, selectedIndex, 1) }
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxWidth().height(360.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        QuranPickerLambda1(surahList, selectedSurahPageNumber, { surah: SurahPageInfo -> onSurahSelected(surah.startingPage) })
            .invoke(this)
    }
}

/** A juz or page number of the picker grids; the selected one is filled with the primary colour. */
@Composable
fun PickerItem(text: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Surface(
        onClick = onClick,
        modifier = modifier.padding(3.dp),
        shape = RoundedCornerShape(8.dp),
        color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant,
        contentColor = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant
    ) {
        Box(modifier = Modifier.padding(vertical = 8.dp), contentAlignment = Alignment.Center) {
            // The number's Text, in a restartable composable lambda of its own.
            val content = composableLambdaInstance(1463663030, true, QuranPickerPickerItem(selected, text)) as @Composable () -> Unit
            content()
        }
    }
}

/**
 * Item content of the picker's lazy lists: the item at the index the list passes, shown by
 * SurahPickerItemContent as kind [classId] with [selected] the selected surah page, juz or page.
 */
class SurahPickerItems(
    private val selected: Int,
    private val classId: Int,
    private val items: List<*>,
    private val onSelected: Function1<*, *>
) : (Any?, Any?, Composer, Int) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, index: Any?, composer: Composer, changed: Int): Any {
        val content: @Composable () -> Unit = {
            SurahPickerItemContent(classId, items as List<Any>, index as Int, selected, onSelected as (Any) -> Unit)
        }
        // A composable lambda runs as a (Composer, Int) function; 1 asks it to compose, not skip.
        (content as (Composer, Int) -> Unit).invoke(composer, 1)
        return Unit
    }
}

/**
 * This lambda as the composable function type its caller takes. A ComposableLambda is a function
 * of every arity, which an `as` cast, seeing a Function2 first, would refuse for other arities.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> ComposableLambda.asComposable(): T = this as T
