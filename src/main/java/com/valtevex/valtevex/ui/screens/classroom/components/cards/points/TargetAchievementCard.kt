/*
 * Renders a card that shows how many students in a class reached a points target. It turns the
 * achieved and total counts into a whole-number percentage, maps that percentage to a colour and a
 * status message, and shows either loading placeholders or the full summary. The single percentage
 * value drives the large number, the progress bar, the icon and title tint, and the status text,
 * so the 80 and 50 thresholds must stay in step between the colour choice and the message choice.
 * When canEdit is true, the target-settings callback is wired twice: once on the card itself and
 * once on an inline button.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.cards.points

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowForward
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

/**
 * TargetAchievementCard - Displays target achievement percentage
 * 
 * Features:
 * - Progress indicator
 * - Visual percentage display
 * - Student achievement count
 * - Target points display
 * - Edit button
 * - Color-coded achievement levels
 * - Loading state placeholders
 */
@Composable
fun TargetAchievementCard(
    studentsAchieved: Int,
    totalStudents: Int,
    targetPoints: Int,
    canEdit: Boolean,
    onNavigateToTargetSettings: () -> Unit,
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {
    // The percentage is truncated by toInt rather than rounded. For example, 2 of 3 students gives
    // 66.66 and shows 66, while 1 of 200 gives 0.5 and shows 0. The guard on totalStudents avoids
    // dividing by zero, so an empty class reads as 0 and falls into the lowest band.
    val percentage = if (totalStudents > 0) {
        ((studentsAchieved.toFloat() / totalStudents) * 100).toInt()
    } else 0

    // The branches are checked top-down and the first match wins: 80 or more uses secondary, 50 to
    // 79 uses tertiary, and anything lower uses the error colour. That lower band includes the
    // empty-class 0. The status text at the bottom repeats these thresholds, so both places must
    // change together.
    val achievementColor = when {
        percentage >= 80 -> MaterialTheme.colorScheme.secondary
        percentage >= 50 -> MaterialTheme.colorScheme.tertiary
        else -> MaterialTheme.colorScheme.error
    }

    // An editor opens the target settings from the card.
    ValtevexCard(
        modifier = modifier.fillMaxWidth(),
        onClick = if (canEdit) onNavigateToTargetSettings else null
    ) {
        // While loading, the counts and target are not displayed, though the percentage and colour
        // above are still computed. The placeholders keep the same 20dp padding as the loaded
        // layout, so the card's inner inset does not change when data arrives.
        if (isLoading) {
            // Placeholder Content
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                ValtevexTextPlaceholder(width = 200.dp, height = 20.dp) // Section header
                ValtevexTextPlaceholder(width = 280.dp, height = 56.dp) // Progress bar
                ValtevexTextPlaceholder(width = 150.dp, height = 40.dp) // Stats text
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Section Title with Target Points
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon and heading share achievementColor, so the header switches to the
                    // error colour whenever the truncated percentage is below 50.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.EmojiEvents,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = achievementColor
                        )
                        Text(
                            "Pencapaian Target",
                            color = achievementColor,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleSmall
                        )
                    }

                    // Target Points Chip
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = MaterialTheme.colorScheme.primaryContainer
                    ) {
                        // targetPoints is interpolated as given, with no formatting, so a value of
                        // 0 shows as a zero target.
                        Text(
                            text = "Target: $targetPoints poin",
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                            color = MaterialTheme.colorScheme.onPrimaryContainer,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.labelMedium
                        )
                    }
                }

                // Main Achievement Display
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Percentage Display (Large)
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // A single Text holds two styled spans, which puts the 48sp number and the
                        // 24sp percent sign on one line of text. The lineHeight is pinned to the
                        // larger span's 48sp so the line is not sized from the smaller text style.
                        Text(
                            text = buildAnnotatedString {
                                withStyle(SpanStyle(
                                    color = achievementColor,
                                    fontSize = 48.sp,
                                    fontWeight = FontWeight.Bold
                                )) {
                                    append("$percentage")
                                }
                                withStyle(SpanStyle(
                                    color = achievementColor,
                                    fontSize = 24.sp,
                                    fontWeight = FontWeight.SemiBold
                                )) {
                                    append("%")
                                }
                            },
                            lineHeight = 48.sp
                        )

                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            Icon(
                                imageVector = Icons.Rounded.CheckCircle,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = achievementColor
                            )
                            // This line shows the raw counts, not the percentage, so the loss from
                            // truncation is visible here. For 1 of 200, this line reads 1 while
                            // the large number reads 0.
                            Text(
                                text = "$studentsAchieved dari $totalStudents siswa",
                                color = MaterialTheme.colorScheme.onSurface,
                                fontWeight = FontWeight.Medium,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }

                        Text(
                            "mencapai target bulan ini",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }

                    // Edit Button (if authorized)
                    if (canEdit) {
                        // The button appears only when canEdit is true. Its onClick is the same
                        // onNavigateToTargetSettings callback that the card receives, so both lead
                        // to the same place.
                        TextButton(
                            onClick = onNavigateToTargetSettings,
                            colors = ButtonDefaults.textButtonColors(
                                contentColor = MaterialTheme.colorScheme.onSecondaryContainer
                            ),
                            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)
                        ) {
                            // The content description is null because the text beside the icon
                            // already names the action; the newline splits the label in two lines.
                            Icon(
                                imageVector = Icons.Rounded.Settings,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp)
                            )
                            // The Spacer sets the gap between the icon and the label to 8dp,
                            // inside the button's reduced padding of 8dp horizontal and 4dp
                            // vertical.
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = "Atur\nTarget",
                                style = MaterialTheme.typography.labelMedium,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                }

                // Progress bar and status text
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Progress is passed as a lambda and derived from the truncated integer, so
                    // the bar matches the printed number exactly. For example, 66 fills 0.66 of
                    // the track.
                    LinearProgressIndicator(
                        progress = { percentage / 100f },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(8.dp),
                        color = achievementColor,
                        trackColor = MaterialTheme.colorScheme.surfaceVariant
                    )

                    // Achievement Status Text
                    Text(
                        text = when {
                            // The message bands mirror the colour thresholds, with one extra
                            // split: any percentage from 1 to 49 gets the third message, while
                            // exactly 0 gets the last one. Because of truncation, a class where 1
                            // of 200 students achieved the target lands on the last message.
                            percentage >= 80 -> "\uD83C\uDF89 Luar biasa! Mayoritas siswa mencapai target"
                            percentage >= 50 -> "\uD83D\uDCAA Bagus! Setengah siswa sudah mencapai target"
                            percentage > 0 -> "\uD83D\uDCC8 Terus semangat! Masih ada yang perlu ditingkatkan"
                            else -> "\u26A0\uFE0F Perlu perhatian khusus untuk meningkatkan pencapaian"
                        },
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}
