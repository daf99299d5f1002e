package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Picks a mushaf page three ways: by juz (1–30), by page order inside the juz, or by page number
 * (1–604). Each row steps its value by one within its bounds and reports the new value; keeping
 * the three in step is the caller's job.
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
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        QuranPagePickerRow("Juz", selectedJuz, 1..30, onJuzChange)
        QuranPagePickerRow("Halaman ke", selectedPageOrder, 1..juzPageCount(selectedJuz), onPageOrderChange)
        QuranPagePickerRow("Halaman", selectedPageNumber, 1..604, onPageNumberChange)
    }
}

/**
 * Pages in a juz of the 604-page mushaf: juz 1 has 21 (pages 1–21), juz 30 has 23 (582–604) and
 * every other juz 20.
 */
private fun juzPageCount(juz: Int): Int = when (juz) {
    1 -> 21
    30 -> 23
    else -> 20
}

@Composable
private fun QuranPagePickerRow(label: String, value: Int, range: IntRange, onChange: (Int) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(text = label, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
        ValtevexIconButton(
            icon = Icons.Rounded.ChevronLeft,
            onClick = { onChange(value - 1) },
            size = ValtevexButtonSize.SMALL,
            enabled = value > range.first,
            contentDescription = "$label sebelumnya"
        )
        Text(
            text = value.toString(),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        ValtevexIconButton(
            icon = Icons.Rounded.ChevronRight,
            onClick = { onChange(value + 1) },
            size = ValtevexButtonSize.SMALL,
            enabled = value < range.last,
            contentDescription = "$label berikutnya"
        )
    }
}
