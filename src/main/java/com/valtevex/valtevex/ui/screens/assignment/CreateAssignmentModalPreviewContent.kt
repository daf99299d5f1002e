/*
 * Renders the preview block of the assignment creation modal: a fixed header, the preview string
 * passed in by the caller, and an optional summary line built from the selection list that matches
 * the current target type. Only the list for targetType.value is read, so the other three lists do
 * not affect what is shown. The MutableState values are read during composition, so changing the
 * target type or the selection list being read recomposes this block. Each branch gives null for
 * an empty list, and a null summary hides both the divider and the summary text.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.TargetType
import com.valtevex.valtevex.shared.utils.QuranUtils
import com.valtevex.valtevex.ui.screens.submission.AyatSelection
import com.valtevex.valtevex.ui.screens.submission.JuzSelection
import com.valtevex.valtevex.ui.screens.submission.PageSelection
import com.valtevex.valtevex.ui.screens.submission.SurahSelection

/**
 * Content for displaying a preview of the current target selection before assignment creation
 */
@Composable
fun ColumnScope.CreateAssignmentModalPreviewContent(
    preview: String,
    targetType: MutableState<TargetType>,
    pageSelections: MutableState<List<PageSelection>>,
    ayatSelections: MutableState<List<AyatSelection>>,
    juzSelections: MutableState<List<JuzSelection>>,
    surahSelections: MutableState<List<SurahSelection>>,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {

        // Preview header
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // contentDescription is null, so accessibility services treat the eye icon as
            // decorative and rely on the header text beside it.
            Icon(
                imageVector = Icons.Default.Visibility,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            Text(
                text = "Preview Tugas",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontWeight = FontWeight.SemiBold,
            )
        }

        // Target preview text
        Text(
            text = preview,
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
        )

        // Additional context based on target type
        val additionalInfo: String? =
            when (targetType.value) {
                // The when has no else, so each TargetType value needs its own branch here. Page
                // selections are summarised as a count plus the juz span, which
                // QuranUtils.calculateJuzFromPage works out from the first and last pages.
                TargetType.PAGES -> {
                    val pages = pageSelections.value
                    if (pages.isNotEmpty()) {
                        // first() and last() follow list order, not the smallest and largest page
                        // numbers, so the juz span reflects the order in which the pages are
                        // stored.
                        val firstPage = pages.first().pageNumber
                        val lastPage = pages.last().pageNumber
                        val firstJuz = QuranUtils.calculateJuzFromPage(firstPage)
                        val lastJuz = QuranUtils.calculateJuzFromPage(lastPage)
                        buildString {
                            append("📚 ${pages.size} halaman dipilih")
                            // A single juz is shown on its own. For example, if the end pages map
                            // to juz 3 and 4, the suffix reads " • Juz 3-4"; if both map to juz 3,
                            // it reads " • Juz 3".
                            if (firstJuz == lastJuz) {
                                append(" • Juz $firstJuz")
                            } else {
                                append(" • Juz $firstJuz-$lastJuz")
                            }
                        }
                    } else {
                        null
                    }
                }

                // Only the number of ayat entries is reported; no surah or page context is
                // computed.
                TargetType.AYAT -> {
                    val ayat = ayatSelections.value
                    if (ayat.isNotEmpty()) {
                        "📖 ${ayat.size} ayat dipilih"
                    } else {
                        null
                    }
                }

                TargetType.JUZ -> {
                    val juzList = juzSelections.value
                    // The page total is an estimate built from juz numbers alone, hence the ±
                    // prefix in the text.
                    if (juzList.isNotEmpty()) {
                        // Approximate page count: juz 1 has 21 pages, juz 30 has 23, the rest 20
                        val totalPages =
                            juzList
                                .map { it.juzNumber }
                                .sorted()
                                .sumOf {
                                    // Trace: juz 1, 2 and 30 give 21 + 20 + 23 = 64, so the line
                                    // reads "📗 3 juz dipilih • ±64 halaman". Duplicate juz entries
                                    // are counted once per entry.
                                    when (it) {
                                        1 -> 21

                                        30 -> 23

                                        else -> 20
                                    }
                                }
                        "📗 ${juzList.size} juz dipilih • ±$totalPages halaman"
                    } else {
                        null
                    }
                }

                // The surah summary is the bare count, without the emoji prefix used by the other
                // branches.
                TargetType.SURAH -> {
                    val surah = surahSelections.value
                    if (surah.isNotEmpty()) {
                        "${surah.size} surah dipilih"
                    } else {
                        null
                    }
                }
            }

        // let runs only for a non-null summary, so an empty selection leaves just the header and
        // preview text.
        additionalInfo?.let { info ->
            HorizontalDivider(
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f),
            )
            Text(
                text = info,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f),
            )
        }
    }
}
