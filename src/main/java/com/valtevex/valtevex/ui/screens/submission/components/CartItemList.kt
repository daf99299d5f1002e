/*
 * Shows the pending submission cart as a capped, scrollable stack of cards, one per CartItem.
 * CartItemList loops over the items and hands each one to CartItemRow, wrapping onRemove so that
 * every row's close button reports its own item back to the caller. CartItemRow picks its colours
 * and labels from the item's category and entry type, builds a detail line from the matching data
 * variant, and shows two scores tinted through getScoreColor. No list state is kept here, so
 * removing an item takes effect only when the caller passes a new cartItems list.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.ui.components.ValtevexButtonSize
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.screens.submission.AssessmentScore
import com.valtevex.valtevex.ui.screens.submission.viewmodel.CartItem
import com.valtevex.valtevex.ui.screens.submission.viewmodel.CartItemData

/**
 * The caller owns the list and decides what removal means; this composable only draws the items
 * and forwards clicks.
 */
@Composable
fun CartItemList(
    cartItems: List<CartItem>,
    onRemove: (CartItem) -> Unit,
    modifier: Modifier = Modifier,
    maxHeight: Dp = 200.dp,
) {
    // heightIn(max) lets the column grow with its content up to maxHeight, 200.dp by default, and
    // verticalScroll handles anything taller. Because this is a plain Column and not a lazy list,
    // every row is composed even when it is scrolled out of view.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = modifier
            .heightIn(max = maxHeight)
            .verticalScroll(rememberScrollState()),
    ) {
        for (item in cartItems) {
            // A new lambda captures each loop item, so tapping the close button on the third card
            // calls onRemove with the third CartItem and not whichever item was last in the loop.
            CartItemRow(item = item, onRemove = { onRemove(item) })
        }
    }
}

@Composable
fun CartItemRow(item: CartItem, onRemove: () -> Unit) {
    val category = item.category
    val entryType = item.entryType
    val data = item.data

    // These when expressions have no else branch, so the compiler requires SubmissionType to have
    // exactly these two values; adding a third would stop these three colour choices from
    // compiling.
    val cardColor = when (category) {
        // Half alpha lets the card tint the surface behind it while keeping ZIYADAH and MUROJAAH
        // cards visually distinct.
        SubmissionType.ZIYADAH -> MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.5f)
        SubmissionType.MUROJAAH -> MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.5f)
    }

    val dotColor = when (category) {
        SubmissionType.ZIYADAH -> MaterialTheme.colorScheme.primary
        SubmissionType.MUROJAAH -> MaterialTheme.colorScheme.secondary
    }

    val textColor = when (category) {
        SubmissionType.ZIYADAH -> MaterialTheme.colorScheme.onPrimaryContainer
        SubmissionType.MUROJAAH -> MaterialTheme.colorScheme.onSecondaryContainer
    }

    Surface(
        shape = RoundedCornerShape(8.dp),
        color = cardColor,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Colored dot
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(dotColor),
                )

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    val categoryText = when (category) {
                        SubmissionType.ZIYADAH -> "Ziyadah"
                        SubmissionType.MUROJAAH -> "Murojaah"
                    }
                    // The user-facing labels are hard-coded here, while the entry type comes from
                    // entryType and not from the runtime class of data.
                    val entryText = when (entryType) {
                        SubmissionEntry.AYAT -> "Per Ayat"
                        SubmissionEntry.PAGE -> "Per Halaman"
                        SubmissionEntry.JUZ -> "Per Juz"
                    }
                    Text(
                        text = "$categoryText - $entryText",
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Medium,
                        color = textColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )

                    // Detail text
                    val detailText = buildString {
                        // The detail text is chosen by entryType, but it is appended only when
                        // data is the matching CartItemData variant. If they disagree, for example
                        // entryType PAGE with data of type Ayat, the detail Text renders with no
                        // content and the title still shows the PAGE label.
                        when (entryType) {
                            SubmissionEntry.AYAT -> {
                                if (data is CartItemData.Ayat) {
                                    append("Surah ${data.surah} - Ayat ${data.ayahNumberInSurah}")
                                }
                            }
                            SubmissionEntry.PAGE -> {
                                if (data is CartItemData.Page) {
                                    // The page line shows the juz, the page number, and then
                                    // pageOrder in parentheses, so one item can read "Juz 2 - Hal
                                    // 25 (Hal 4)".
                                    append("Juz ${data.juzNumber} - Hal ${data.pageNumber} (Hal ${data.pageOrder})")
                                }
                            }
                            SubmissionEntry.JUZ -> {
                                if (data is CartItemData.Juz) {
                                    append("Juz ${data.juzNumber}")
                                }
                            }
                        }
                    }

                    // This when has no else, so the compiler requires Ayat, Page and Juz to cover
                    // every CartItemData; all three variants expose the same pair of scores. The
                    // pair is destructured as reciting first and memorizing second.
                    val (recitingScore, memorizingScore) = when (data) {
                        is CartItemData.Ayat -> Pair(data.recitingScore, data.memorizingScore)
                        is CartItemData.Page -> Pair(data.recitingScore, data.memorizingScore)
                        is CartItemData.Juz -> Pair(data.recitingScore, data.memorizingScore)
                    }

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = detailText,
                            style = MaterialTheme.typography.labelSmall,
                            color = textColor.copy(alpha = 0.7f),
                        )
                        // The memorizing score is displayed first and the reciting score after the
                        // dot, which is the reverse of the destructuring order above. Both icon
                        // and number for a score take the same getScoreColor tint.
                        Icon(
                            imageVector = Icons.Rounded.Star,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = getScoreColor(memorizingScore),
                        )
                        // The label shows the score's value property as it stands. Only its colour
                        // depends on the score, through its ordinal.
                        Text(
                            text = memorizingScore.value,
                            style = MaterialTheme.typography.labelSmall,
                            fontWeight = FontWeight.Bold,
                            color = getScoreColor(memorizingScore),
                        )
                        Text(
                            text = "·",
                            style = MaterialTheme.typography.labelSmall,
                            color = textColor.copy(alpha = 0.5f),
                        )
                        Icon(
                            imageVector = Icons.Rounded.Star,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = getScoreColor(recitingScore),
                        )
                        Text(
                            text = recitingScore.value,
                            style = MaterialTheme.typography.labelSmall,
                            fontWeight = FontWeight.Bold,
                            color = getScoreColor(recitingScore),
                        )
                    }
                }
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // toInt() is applied to the earned points before display, so a fractional value
                // such as 12.9 would appear as "12 Poin".
                Text(
                    text = "${item.earnedPoints.toInt()} Poin",
                    style = MaterialTheme.typography.labelLarge,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.tertiary,
                )

                // onRemove was already bound to this item by CartItemList, so the button needs no
                // argument.
                ValtevexIconButton(
                    icon = Icons.Rounded.Close,
                    onClick = onRemove,
                    size = ValtevexButtonSize.SMALL,
                )
            }
        }
    }
}

/**
 * These four fixed colours do not come from MaterialTheme, so score tints stay the same whatever
 * the theme.
 */
private val scoreGreen: Color = Color(0xFF4CAF50)
private val scoreBlue: Color = Color(0xFF2196F3)
private val scoreOrange: Color = Color(0xFFFF9800)
private val scorePink: Color = Color(0xFFE91E63)

// Colors follow the declaration order of AssessmentScore
private fun getScoreColor(score: AssessmentScore): Color = when (score.ordinal) {
    // Ordinal 0 maps to green and 3 to pink. Any ordinal of 4 or more falls to the else branch and
    // throws NoWhenBranchMatchedException during composition.
    0 -> scoreGreen
    1 -> scoreBlue
    2 -> scoreOrange
    3 -> scorePink
    else -> throw NoWhenBranchMatchedException()
}
