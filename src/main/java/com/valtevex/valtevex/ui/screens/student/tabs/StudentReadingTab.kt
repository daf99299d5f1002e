/*
 * Shows a student's reading errors for one period. It collects the view model's reading state and
 * selected period, and a new load starts whenever the period changes. The body shows a spinner, an
 * error, an empty message, or two cards with the error total and a per-aspect breakdown. A tapped
 * subcategory is kept in local state, which opens ErrorDetailDialog until it is dismissed.
 */
package com.valtevex.valtevex.ui.screens.student.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.screens.classroom.components.reading.AspectErrorItemWithDetails
import com.valtevex.valtevex.ui.screens.classroom.components.reading.ErrorDetailDialog
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel

/**
 * Reading guidance tab: the student's reading errors of the selected month, per aspect, and where
 * the data comes from (live sessions and memorizations).
 */
@Composable
fun StudentReadingTab(model: StudentDetailViewModel) {
    val readingState by model.readingState.collectAsState()
    // The period is a pair of month (first) and year (second), as the load below shows.
    val selectedPeriod by model.selectedPeriod.collectAsState()
    // Kept only with remember, so an open dialog does not survive leaving the composition.
    var selectedSubcategory by remember { mutableStateOf<String?>(null) }

    // Loads the chosen period, or the current month when none is chosen yet.
    LaunchedEffect(selectedPeriod) {
        val now = java.time.LocalDate.now()
        // loadReadingData takes the year first and the month second, the reverse of the pair's
        // order. If no period is chosen during month 4, the call is loadReadingData(currentYear,
        // 4).
        model.loadReadingData(selectedPeriod?.second ?: now.year, selectedPeriod?.first ?: now.monthValue)
    }

    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        val analytics = readingState.analytics
        // Loading and error only replace the content when there are no analytics yet, so a reload
        // or a failed reload keeps the last data on screen.
        when {
            readingState.isLoading && analytics == null -> Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            // The fallback is needed because error is read again here and is not smart-cast to
            // non-null.
            readingState.error != null && analytics == null -> Text(
                readingState.error ?: "",
                color = MaterialTheme.colorScheme.error
            )
            // && binds tighter than ||, so the empty message appears when analytics is null, or
            // when there are no errors and no aspects. A zero total with some aspects still shows
            // the cards.
            analytics == null || analytics.totalErrors == 0 && analytics.aspectBreakdown.isEmpty() -> Text(
                "Belum ada data bimbingan bacaan",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            else -> {
                ValtevexCard(modifier = Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text("Total Kesalahan: ${analytics.totalErrors}", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                        // With no data sources, the summary card shows only the total.
                        analytics.dataSources?.let {
                            Text(
                                "${it.liveSessionsCount} sesi langsung • ${it.memorizationsCount} setoran",
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                }
                // Aspects are listed from most to fewest errors. The sort is stable, so equal
                // counts keep the map's order. Each row gets the overall total so it can show its
                // share, and the aspect name with its first letter capitalized.
                ValtevexCard(modifier = Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text("Kesalahan per Aspek", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                        // Each aspect opens into its subcategories; a subcategory opens its explanation.
                        analytics.aspectBreakdown.entries.sortedByDescending { it.value.count }.forEach { (aspect, data) ->
                            AspectErrorItemWithDetails(
                                aspect.replaceFirstChar { it.uppercase() }, data.count, analytics.totalErrors,
                                MaterialTheme.colorScheme.error, data.details
                            ) { selectedSubcategory = it }
                        }
                    }
                }
            }
        }
    }

    // The dialog sits outside the Column, so it shows whenever a subcategory is set, whichever
    // branch is visible. Dismissing it clears the state.
    selectedSubcategory?.let { ErrorDetailDialog(it) { selectedSubcategory = null } }
}
