/*
 * Draws the body of one reading-session card from the values passed in, with no state of its own.
 * An optional photo strip sits on top, and a padded row sits below it. On the left of that row are
 * a history icon, a styled one-sentence summary and the session date. On the right are a chevron
 * and a delete button. Taps on photos and on the delete button go back to the caller through
 * `onPhotoClick` and `onDelete`, while `isSelected` and `isDeleting` only change how the card
 * looks.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.History
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import com.valtevex.valtevex.ui.components.ChevronRight
import com.valtevex.valtevex.shared.model.StudentPhoto
import com.valtevex.valtevex.ui.components.InstagramStylePhotoDisplay
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonSize
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle

/**
 * `errorCount` decides which ending the summary gets, and `isDeleting` is passed straight to the
 * button's `loading` flag.
 */
@Composable
fun ColumnScope.SessionCardContent(
    session: ReadingGuidanceSession,
    errorCount: Int,
    photos: List<StudentPhoto>,
    isSelected: Boolean,
    onDelete: () -> Unit,
    onPhotoClick: (StudentPhoto) -> Unit,
    isDeleting: Boolean
) {
    Column(modifier = Modifier.fillMaxWidth(), 
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Instagram style photo display
        if (photos.isNotEmpty()) {
            // Only added when there is at least one photo, so a session with no photos starts
            // directly with the padded text block.
            InstagramStylePhotoDisplay(photos = photos, onPhotoClick = onPhotoClick)
        }

        // The padding calls add up to 20dp on the top, 8dp on the bottom and 20dp on the left and
        // right, so the photos above stay full width while the text is inset.
        androidx.compose.foundation.layout.Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp)
                .padding(bottom = 8.dp)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // `SpaceBetween` pushes the icon-and-text group to the left edge and the
            // chevron-and-button column to the right edge.
            androidx.compose.foundation.layout.Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The weight lets this group take all the width the right-hand column does not
                // need, so long summaries wrap instead of pushing the delete button off the card.
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The tint is the primary colour when `isSelected` is true and the secondary
                    // colour otherwise.
                    Icon(
                        imageVector = Icons.Rounded.History,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondary
                    )
                    androidx.compose.foundation.layout.Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The summary is built as one annotated string so that the bold and
                        // coloured parts can sit inline within a single `Text`.
                        val text = buildAnnotatedString {
                            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                                append("Sesi ${formatSessionDate(session)}")
                            }
                            // The page range is added only when both ends are non-null. For
                            // example, with `startPage` 4 and `endPage` 9 this adds " pada Halaman
                            // 4-9", and if either end is null the range is left out entirely.
                            if (session.startPage != null && session.endPage != null) {
                                append(" pada ")
                                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                                    append("Halaman ${session.startPage}-${session.endPage}")
                                }
                            }
                            // Any count above zero takes this branch, so a count of 3 gives ".
                            // Terdapat 3 kesalahan" in bold in the error colour. A count of zero
                            // or less falls to the `else` branch.
                            if (errorCount > 0) {
                                append(". Terdapat ")
                                withStyle(style = SpanStyle(color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.Bold)) {
                                    append("${errorCount} kesalahan")
                                }
                            } else {
                                // This ending is shown in bold in the tertiary colour, so it looks
                                // different from the error ending.
                                append(". ")
                                withStyle(style = SpanStyle(color = MaterialTheme.colorScheme.tertiary, fontWeight = FontWeight.Bold)) {
                                    append("Sempurna")
                                }
                            }
                        }
                        Text(
                            text = text,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                        // The same `formatSessionDate` result already used in the summary is shown
                        // again here as its own semibold line.
                        Text(
                            text = formatSessionDate(session),
                            style = MaterialTheme.typography.bodySmall,
                            fontWeight = FontWeight.SemiBold,
                            color = MaterialTheme.colorScheme.secondary
                        )
                    }
                }
                androidx.compose.foundation.layout.Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.End
                ) {
                    ChevronRight(
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // The delete label is fixed text, and clicks are forwarded unchanged to
                    // `onDelete`.
                    ValtevexButton(
                        text = "Hapus",
                        onClick = onDelete,
                        style = ValtevexButtonStyle.TEXT_DANGER,
                        size = ValtevexButtonSize.SMALL,
                        loading = isDeleting
                    )
                }
            }
        }
    }
}
