package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.quran.Surah
import com.valtevex.valtevex.shared.repository.QuranRepository
import com.valtevex.valtevex.ui.screens.submission.SurahSelection
import org.koin.compose.koinInject

/**
 * The 114 surahs as selectable rows, like JuzSelectionView. A tap selects a surah or drops it;
 * every change reports the whole new list. Surah metadata comes from QuranRepository; a surah whose
 * fetch fails is left out. The metadata holds no page, so startingPage is 0.
 */
@Composable
fun SurahSelectionView(
    selection: List<SurahSelection>,
    onSelectionChange: (List<SurahSelection>) -> Unit,
) {
    val quranRepository = koinInject<QuranRepository>()
    val surahs = remember { mutableStateOf<List<Surah>>(emptyList()) }
    LaunchedEffect(Unit) {
        surahs.value = (1..114).mapNotNull { quranRepository.getSurahByNumber(it).getOrNull() }
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(surahs.value) { surah ->
            val selected = selection.any { it.surahNumber == surah.number }
            Card(
                onClick = {
                    onSelectionChange(
                        if (selected) {
                            selection.filter { it.surahNumber != surah.number }
                        } else {
                            selection + SurahSelection(surah.number, surah.name, surah.englishName, 0, surah.numberOfAyahs)
                        }
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = if (selected)
                        MaterialTheme.colorScheme.primaryContainer
                    else
                        MaterialTheme.colorScheme.surface
                )
            ) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Text(
                        text = "${surah.number}. ${surah.englishName}",
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.SemiBold
                    )
                    Text(text = "${surah.numberOfAyahs} ayat", style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
