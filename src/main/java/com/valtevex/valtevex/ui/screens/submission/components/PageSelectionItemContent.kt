/*
 * Draws one page entry of a page-selection list and reports score edits back to the caller. The
 * header row shows a checkbox (or a green check when a Ziyadah page is completed), the page title
 * with status and error badges, a juz line, an optional first-ayah line, and a star for the
 * current page. When the page is selected and editable, a second row shows two score selectors
 * side by side. The composable keeps no state: every flag and score comes in as a parameter, and
 * changes go out only through onScoreChanged, which always receives both scores.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.screens.submission.AssessmentScore

/**
 * Declared on ColumnScope, so it can only be called inside a Column-like scope. Almost every size,
 * style and colour choice branches on isCurrentPage. The two completion flags together decide
 * between the checkbox and the check icon. The memorizing score is passed first and the reciting
 * score second to onScoreChanged.
 */
@Composable
fun ColumnScope.Content(
    isCurrentPage: Boolean,
    isSelected: Boolean,
    disableEditor: Boolean,
    hideScoreSelector: Boolean,
    isCompleted: Boolean,
    isZiyadahCategory: Boolean,
    juzNumber: Int,
    pageOrder: Int,
    firstAyahText: String?,
    pageNumber: Int,
    errorCount: Int,
    memorizingScore: AssessmentScore,
    onScoreChanged: (memorizingScore: AssessmentScore, recitingScore: AssessmentScore) -> Unit,
    recitingScore: AssessmentScore
) {

    // Theme colours and typography are read once here and reused by every Text and Surface below.
    val colorScheme = MaterialTheme.colorScheme
    val typo = MaterialTheme.typography

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ){

        // The header padding is 16dp for the current page and 12dp otherwise. The score row
        // applies the same horizontal values so its selectors line up under the header content.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(if (isCurrentPage) 16.dp else 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Checkbox or Completed Indicator
            if (isCompleted && isZiyadahCategory) {
                // Show completed icon for Ziyadah category
                Icon(
                    imageVector = Icons.Default.CheckCircle,
                    contentDescription = "Sudah selesai",
                    modifier = Modifier.size(24.dp),
                    tint = Color(0xFF4CAF50)
                )
            } else {
                // Reached whenever the page is not both completed and Ziyadah; for example, a
                // completed non-Ziyadah page still gets a checkbox. With onCheckedChange null the
                // checkbox only displays isSelected and does not react to taps, so toggling must
                // happen in the caller. disableEditor greys it out.
                Checkbox(
                    checked = isSelected,
                    onCheckedChange = null,
                    enabled = !disableEditor,
                    colors = CheckboxDefaults.colors(
                        checkedColor = if (isCurrentPage)
                            MaterialTheme.colorScheme.primary
                        else
                            MaterialTheme.colorScheme.secondary
                    )
                )
            }

            // weight(1f) gives this column all width left over by the checkbox and the star, which
            // is what lets the ayah line be cut off instead of pushing the star out.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Shows pageNumber, while the line under it shows pageOrder. With pageNumber
                    // 22, juzNumber 2 and pageOrder 2 the rows read "Halaman 22" and "Juz 2 -
                    // Halaman 2".
                    Text(
                        text = "Halaman $pageNumber",
                        style = if (isCurrentPage)
                            typo.titleMedium
                        else
                            typo.bodyLarge,
                        fontWeight = if (isCurrentPage)
                            FontWeight.Bold
                        else
                            FontWeight.Medium,
                        color = if (isCurrentPage)
                            colorScheme.onPrimaryContainer
                        else
                            colorScheme.onSurface
                    )

                    // Current Badge
                    if (isCurrentPage && !isCompleted && !isZiyadahCategory) {
                        // Needs the current page, not completed, and not Ziyadah. A current
                        // Ziyadah page therefore shows no "Saat Ini" badge, only the star.
                        Surface(
                            shape = RoundedCornerShape(8.dp),
                            color = colorScheme.primary
                        ) {
                            Text(
                                text = "Saat Ini",
                                style = typo.labelSmall,
                                fontWeight = FontWeight.Bold,
                                color = colorScheme.onPrimary,
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
                            )
                        }
                    }

                    // Completed Badge for Ziyadah
                    if (isCompleted && isZiyadahCategory) {
                        // Uses the same condition as the check icon, so the two appear together.
                        // Because this badge needs isZiyadahCategory and the current badge needs
                        // its negation, the two can never both show.
                        Surface(
                            shape = RoundedCornerShape(8.dp),
                            color = Color(0xFF4CAF50)
                        ) {
                            Text(
                                text = "Sudah Disetor",
                                style = typo.labelSmall,
                                fontWeight = FontWeight.Bold,
                                color = Color.White,
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
                            )
                        }
                    }

                    // Error Count Badge
                    if (errorCount > 0) {
                        // Hidden for zero or negative counts; a positive count is printed as is,
                        // for example "3".
                        Surface(
                            shape = RoundedCornerShape(8.dp),
                            color = colorScheme.errorContainer
                        ) {
                            Text(
                                text = "$errorCount",
                                style = typo.labelSmall,
                                fontWeight = FontWeight.Bold,
                                color = colorScheme.onErrorContainer,
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
                            )
                        }
                    }
                }

                // On the current page the text uses onPrimaryContainer at 80% alpha, matching the
                // title's colour family.
                Text(
                    text = "Juz $juzNumber - Halaman $pageOrder",
                    style = typo.bodySmall,
                    color = if (isCurrentPage)
                        colorScheme.onPrimaryContainer.copy(alpha = 0.8f)
                    else
                        colorScheme.onSurfaceVariant,
                )
                // The ayah line is left out entirely when firstAyahText is null, which makes the
                // entry one line shorter.
                if (firstAyahText != null) {
                    // Kept to a single line and ended with an ellipsis when it does not fit in the
                    // weighted column.
                    Text(
                        text = firstAyahText,
                        style = typo.bodySmall,
                        color = if (isCurrentPage)
                            colorScheme.onPrimaryContainer.copy(alpha = 0.7f)
                        else
                            colorScheme.onSurfaceVariant.copy(alpha = 0.8f),
                        fontWeight = FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }

            // Star for current page
            if (isCurrentPage) {
                // Shown for every current page, whatever the completion or category flags are.
                Icon(
                    imageVector = Icons.Default.Star,
                    contentDescription = "Halaman saat ini",
                    modifier = Modifier.size(20.dp),
                    tint = colorScheme.primary
                )
            }
        }

        // Score Selectors (shown when page is selected, editor enabled and selector not hidden)
        if (isSelected && !disableEditor && !hideScoreSelector) {
            // Shown only when the page is selected, the editor is enabled, and the selector is not
            // hidden. If any one of these fails, neither selector is composed and no score
            // callbacks can fire.
            Spacer(modifier = Modifier.height(8.dp))
            // The bottom padding (12dp or 8dp) takes over from the header's bottom padding, so the
            // selected entry does not end flush with its border.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = if (isCurrentPage) 16.dp else 12.dp
                    )
                    .padding(bottom = if (isCurrentPage) 12.dp else 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both selector columns use weight(1f), so they split the row's width evenly.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "Kelancaran",
                        style = typo.labelSmall,
                        color = colorScheme.onSurfaceVariant
                    )
                    // Wraps the single-score callback so the caller gets the full pair. The other
                    // score is the recitingScore from this composition: changing Kelancaran to x
                    // while Bacaan is y calls onScoreChanged(x, y).
                    ScoreSelector(
                        score = memorizingScore,
                        onScoreChanged = { onScoreChanged(it, recitingScore) },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "Bacaan",
                        style = typo.labelSmall,
                        color = colorScheme.onSurfaceVariant
                    )
                    // Mirror of the Kelancaran selector. A new reciting value r is sent as
                    // onScoreChanged(memorizingScore, r), so the memorizing score is passed
                    // through unchanged.
                    ScoreSelector(
                        score = recitingScore,
                        onScoreChanged = { onScoreChanged(memorizingScore, it) },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }

    }
}
