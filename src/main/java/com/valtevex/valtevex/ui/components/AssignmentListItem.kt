/*
 * Renders one assignment as a tappable card: a header with the student and classroom plus a status
 * chip, then a sentence describing the task, a due-date line, an optional priority banner,
 * optional teacher notes and a tap hint. A single day count drives the status chip, the due-date
 * wording, its icon and its colours. The count comes from the first ten characters of the due
 * date, compared with today's local date. The private formatDueDate extension turns the same date
 * prefix into a short day, month and year text with Indonesian month abbreviations, falling back
 * to the raw prefix.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CalendarToday
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.TouchApp
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Assignment
import com.valtevex.valtevex.shared.model.AssignmentStatus
import com.valtevex.valtevex.shared.model.getDisplayTarget
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

@OptIn(ExperimentalTime::class)
@Composable
public fun AssignmentListItem(
  assignment: Assignment,
  onClick: () -> Unit,
  onItemClick: () -> Unit,
  onLongClick: () -> Unit,
  onDismiss: () -> Unit,
  modifier: Modifier = Modifier,
  onSelectionToggle: () -> Unit = {},
) {
  // Days left until the due date; 0 when the due date cannot be parsed
  val daysUntilDue =
      try {
          // The first ten characters must be an ISO yyyy-MM-dd date; a shorter string makes
          // substring throw and a malformed date makes parse throw, and both land in the catch.
          val date = LocalDate.parse(assignment.dueDate.substring(0, 10))
          // Today is taken in the device's current time zone, so the count is in calendar days,
          // not 24-hour spans; due two days after today gives 2 and due yesterday gives -1.
          val now =
              Clock.System.now()
                  .toLocalDateTime(TimeZone.currentSystemDefault()).date
          (date.toEpochDays() - now.toEpochDays()).toInt()
      } catch (_: Exception) {
          // A 0 here makes the card read as due today in both the chip and the due-date line.
          0
      }
  // Branch order matters: a COMPLETED status wins over any date, an OVERDUE status shows as late
  // even when the date is still ahead, and only then does the day count pick the chip; 2 days left
  // falls into the tertiary 'Segera Jatuh Tempo' case, 4 into the primary 'Aktif' case.
  val (statusColor, statusText) =
      when {
          assignment.status == AssignmentStatus.COMPLETED ->
              MaterialTheme.colorScheme.tertiary to "Selesai"
          assignment.status == AssignmentStatus.OVERDUE ->
              MaterialTheme.colorScheme.error to "Terlambat"
          daysUntilDue < 0 -> MaterialTheme.colorScheme.error to "Terlambat"
          daysUntilDue == 0 -> MaterialTheme.colorScheme.error to "Jatuh Tempo Hari Ini"
          daysUntilDue <= 3 -> MaterialTheme.colorScheme.tertiary to "Segera Jatuh Tempo"
          else -> MaterialTheme.colorScheme.primary to "Aktif"
      }
  // The click lambda is remembered with both callbacks as keys, so the card gets the same instance
  // across recompositions until one of them changes; it calls only onItemClick.
  ValtevexCard(
      modifier = modifier.fillMaxWidth(),
      onClick = remember(onSelectionToggle, onItemClick) { { onItemClick() } },
      colors =
          CardDefaults.cardColors(
              containerColor = MaterialTheme.colorScheme.surface,
          ),
  ) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
      Row(
          modifier = Modifier.fillMaxWidth(),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.SpaceBetween,
      ) {
        // Weight 1 lets the name block take the remaining width so the status chip on the right
        // keeps its natural size.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.weight(1f),
        ) {
          Column(
              verticalArrangement = Arrangement.spacedBy(4.dp),
          ) {
            // A null student name falls back to the fixed label 'Siswa'.
            Text(
                text = assignment.studentName?.toTitleCase() ?: "Siswa",
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall,
            )
            // The classroom row is left out entirely when the classroom name is null.
            assignment.classroomName?.let { classroomName ->
              Row(
                  horizontalArrangement = Arrangement.spacedBy(6.dp),
                  verticalAlignment = Alignment.CenterVertically,
              ) {
                androidx.compose.material3.Icon(
                    Icons.Rounded.School,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    text = classroomName,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
              }
            }
          }
        }
        // The chip reuses the status colour for its text and a 15% alpha tint of it for the
        // rounded background.
        Text(
            text = statusText,
            modifier =
                Modifier.background(statusColor.copy(alpha = 0.15f), RoundedCornerShape(8.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            color = statusColor,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelSmall,
        )
      }
      HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
      Column(
          modifier = Modifier.fillMaxWidth(),
          verticalArrangement = Arrangement.spacedBy(12.dp),
      ) {
        val studentName = assignment.studentName?.toTitleCase() ?: "Siswa"
        // Matches on the enum constant's name string; any type other than the two listed gets the
        // generic verb.
        val action =
            when (assignment.type.name) {
              "ZIYADAH" -> "perlu menghafal"
              "MUROJAAH" -> "perlu muroja'ah"
              else -> "perlu mengerjakan"
            }
        val targetText = assignment.getDisplayTarget()
        val baseText = "$studentName $action $targetText"
        // The quality target is a string and is appended only when it parses to a positive
        // integer: '80' adds a clause with 80%, while null, '0', '-5' or 'abc' leave the base
        // sentence unchanged.
        val descriptionText =
            assignment.qualityTarget?.let { q ->
              val qualityNum = q.toIntOrNull() ?: 0
              if (qualityNum > 0) "$baseText dengan target kualitas $qualityNum%" else baseText
            } ?: baseText
        Text(
            text = descriptionText,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.onSurface,
            style =
                MaterialTheme.typography.bodyLarge.copy(
                    lineHeight = MaterialTheme.typography.bodyLarge.lineHeight * 1.3f,
                ),
        )
        // Checks COMPLETED first, then the day count; the OVERDUE status is not consulted here, so
        // this text follows the date alone. For -3 it reads 'Terlambat 3 hari' by negating the
        // count, for 1 it uses the tomorrow wording, and for 5 it puts the formatted date before
        // the count.
        val dueDateText =
            if (assignment.status == AssignmentStatus.COMPLETED) {
              // completedAt is optional; without it the sentence ends after the completed phrase
              // with no date.
              val completedPart = assignment.completedAt?.let { " pada ${it.formatDueDate()}" } ?: ""
              "Selesai dikerjakan$completedPart"
            } else if (daysUntilDue < 0) {
              "Terlambat ${-daysUntilDue} hari (jatuh tempo ${assignment.dueDate.formatDueDate()})"
            } else if (daysUntilDue == 0) {
              "Jatuh tempo hari ini!"
            } else if (daysUntilDue == 1) {
              "Jatuh tempo besok (${assignment.dueDate.formatDueDate()})"
            } else if (daysUntilDue <= 3) {
              "Jatuh tempo $daysUntilDue hari lagi (${assignment.dueDate.formatDueDate()})"
            } else {
              "Jatuh tempo ${assignment.dueDate.formatDueDate()} ($daysUntilDue hari lagi)"
            }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
          // Icon and tint use the same thresholds as the text below: completed, late, within three
          // days including today, or later.
          androidx.compose.material3.Icon(
              when {
                assignment.status == AssignmentStatus.COMPLETED -> Icons.Rounded.CheckCircle
                daysUntilDue < 0 -> Icons.Rounded.Warning
                daysUntilDue <= 3 -> Icons.Rounded.Schedule
                else -> Icons.Rounded.CalendarToday
              },
              contentDescription = null,
              modifier = Modifier.size(16.dp),
              tint =
                  when {
                    assignment.status == AssignmentStatus.COMPLETED ->
                        MaterialTheme.colorScheme.tertiary
                    daysUntilDue < 0 -> MaterialTheme.colorScheme.error
                    daysUntilDue <= 3 -> MaterialTheme.colorScheme.tertiary
                    else -> MaterialTheme.colorScheme.primary
                  },
          )
          // The same colour rule as the icon tint, written out separately, so changing one
          // threshold means repeating it in the other when blocks.
          Text(
              text = dueDateText,
              color =
                  when {
                    assignment.status == AssignmentStatus.COMPLETED ->
                        MaterialTheme.colorScheme.tertiary
                    daysUntilDue < 0 -> MaterialTheme.colorScheme.error
                    daysUntilDue <= 3 -> MaterialTheme.colorScheme.tertiary
                    else -> MaterialTheme.colorScheme.primary
                  },
              fontWeight = FontWeight.Medium,
              style = MaterialTheme.typography.bodyMedium,
          )
        }
        // Priority is matched by its enum constant name; only HIGH and URGENT produce a banner,
        // and the empty-text check below guards the inner when's fallback.
        if (assignment.priority.name in listOf("HIGH", "URGENT")) {
          val priorityText =
              when (assignment.priority.name) {
                "URGENT" -> "Prioritas mendesak - segera dikerjakan!"
                "HIGH" -> "Prioritas tinggi - perlu perhatian khusus"
                else -> ""
              }
          if (priorityText.isNotEmpty()) {
            Row(
                modifier =
                    Modifier.fillMaxWidth()
                        .background(
                            color = MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.3f),
                            shape = RoundedCornerShape(8.dp),
                        )
                        .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
              Text(
                  text = priorityText,
                  color = MaterialTheme.colorScheme.error,
                  fontWeight = FontWeight.SemiBold,
                  style = MaterialTheme.typography.bodySmall,
              )
            }
          }
        }
        // Notes that are null, empty or only whitespace render nothing.
        assignment.additionalNotes?.let { additionalNotes ->
          if (additionalNotes.isNotBlank()) {
            Row(
                modifier =
                    Modifier.fillMaxWidth()
                        .background(
                            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f),
                            shape = RoundedCornerShape(8.dp),
                        )
                        .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
              androidx.compose.material3.Icon(
                  Icons.Rounded.Info,
                  contentDescription = null,
                  modifier = Modifier.size(16.dp),
                  tint = MaterialTheme.colorScheme.primary,
              )
              // Weight 1 makes the text column fill the width beside the icon so long notes wrap
              // instead of running past the card.
              Column(
                  verticalArrangement = Arrangement.spacedBy(4.dp),
                  modifier = Modifier.weight(1f),
              ) {
                Text(
                    text = "Catatan pengajar:",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelSmall,
                )
                Text(
                    text = additionalNotes,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodySmall,
                )
              }
            }
          }
        }
      }
      // Shown for every status, as a hint below the content.
      Row(
          modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.CenterVertically,
      ) {
        androidx.compose.material3.Icon(
            Icons.Rounded.TouchApp,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.6f),
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = "Tap untuk opsi",
            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.6f),
            style = MaterialTheme.typography.labelSmall,
        )
      }
    }
  }
}

/**
 * Formats an ISO date prefix as day, abbreviated Indonesian month and year, and returns the raw
 * prefix when parsing fails.
 */
private fun String.formatDueDate(): String {
  return try {
    // Uses the same first-ten-character parse as the day count, so a string that fails there also
    // fails here and falls to the catch.
    val date = LocalDate.parse(this.substring(0, 10))
    val months = listOf(
        "Jan",
        "Feb",
        "Mar",
        "Apr",
        "Mei",
        "Jun",
        "Jul",
        "Agu",
        "Sep",
        "Okt",
        "Nov",
        "Des",
    )
    // padStart(2) left-pads with a space, so day 7 becomes ' 7' while day 17 stays '17'.
    val day = date.dayOfMonth.toString().padStart(2)
    // monthNumber runs from 1 to 12, so subtracting one indexes the twelve-entry list from 0 to
    // 11; month 3 picks 'Mar'.
    val month = months[date.monthNumber - 1]
    "$day $month ${date.year}"
  } catch (_: Exception) {
    // take keeps a string shorter than 10 characters whole.
    this.take(10)
  }
}
