/*
 * Renders the 30 juz as tappable cards and turns each tap or score pick into a whole new selection
 * list for onJuzSelectionChanged. It keeps no state of its own, so the caller must pass that list
 * back as juzSelections before the change shows. Selection is keyed by juzNumber: a tap looks up
 * the juz's entry, then removes it if present or appends a new one with both scores at A. The two
 * score pickers rewrite only the matching entry through copy, and every other entry and the list
 * order stay as they were.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.screens.submission.AssessmentScore
import com.valtevex.valtevex.ui.screens.submission.JuzSelection
import com.valtevex.valtevex.ui.screens.submission.ScoreDropdownButton

/**
 * The 30 juz as selectable rows. A tap selects a juz (both scores start at A) or drops it; a
 * selected juz shows a check and its two score pickers. Every change reports the whole new list.
 */
@Composable
fun JuzSelectionView(
    juzSelections: List<JuzSelection>,
    onJuzSelectionChanged: (List<JuzSelection>) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The row count is fixed at 30 and index 0 is juz 1, so juzNumber runs from 1 to 30
        // whatever juzSelections holds.
        items(30) { index ->
            val juzNumber = index + 1
            // find returns the first entry with this number. Null means the juz is unselected, and
            // that choice drives the card colour, the check icon and the score row below.
            val selection = juzSelections.find { it.juzNumber == juzNumber }
            Card(
                onClick = {
                    onJuzSelectionChanged(
                        if (selection != null) {
                            // Deselecting keeps only entries with a different number, so every
                            // entry for this juz is dropped at once.
                            juzSelections.filter { it.juzNumber != juzNumber }
                        } else {
                            // The new entry goes at the end, so the list follows tap order rather
                            // than juz order: tapping juz 5 and then juz 2 yields [5, 2].
                            juzSelections + JuzSelection(juzNumber, "Juz $juzNumber", AssessmentScore.A, AssessmentScore.A)
                        }
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = if (selection != null)
                        MaterialTheme.colorScheme.primaryContainer
                    else
                        MaterialTheme.colorScheme.surface
                )
            ) {
                Column(
                    modifier = Modifier.padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Juz $juzNumber",
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = FontWeight.SemiBold
                        )
                        // The check icon appears only when an entry for this juz exists.
                        if (selection != null) {
                            juzSelectedCheckIcon()
                        }
                    }
                    // The score pickers exist only for a selected juz, so no score can be set for
                    // a juz that is missing from the list.
                    if (selection != null) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text("Kelancaran", style = MaterialTheme.typography.bodySmall)
                            // Kelancaran edits memorizingScore and Bacaan edits recitingScore.
                            // Each maps over the full list and copies only the entry with this
                            // juzNumber, so the other score of that entry is kept.
                            ScoreDropdownButton(
                                value = selection.memorizingScore,
                                onValueChanged = { score ->
                                    onJuzSelectionChanged(juzSelections.map { if (it.juzNumber == juzNumber) it.copy(memorizingScore = score) else it })
                                }
                            )
                            Text("Bacaan", style = MaterialTheme.typography.bodySmall)
                            ScoreDropdownButton(
                                value = selection.recitingScore,
                                onValueChanged = { score ->
                                    onJuzSelectionChanged(juzSelections.map { if (it.juzNumber == juzNumber) it.copy(recitingScore = score) else it })
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
