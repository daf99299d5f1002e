/*
 * Renders three cards of one person's attendance analytics: a per-session breakdown and a
 * per-day-of-week breakdown decoded from JSON objects, and a summary of absence counts. Both JSON
 * cards follow the same path. Each key of the top-level object becomes a row label, and its nested
 * object supplies present, total and rate. The parsed list then goes to a private row composable
 * that draws the counts, a percentage and an 80 dp progress bar. Rates arrive on a 0–100 scale and
 * are divided by 100 before reaching the rows, which treat them as fractions; the absence card
 * only formats counts it is given.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.DayPattern
import com.valtevex.valtevex.shared.model.SessionPattern
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.theme.OutlineVariant as BorderLight
import com.valtevex.valtevex.ui.theme.GreenPrimary as PrimaryGreen
import com.valtevex.valtevex.ui.theme.RedPrimary as StatusAbsent
import com.valtevex.valtevex.ui.theme.AmberPrimary as StatusWarning
import com.valtevex.valtevex.ui.theme.OnSurfaceVariant as TextSecondary

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Display user's session patterns
 * Shows attendance rate for each session type
 */
@Composable
fun MySessionPatternsCard(
    sessionPatterns: kotlinx.serialization.json.JsonElement?,
    showTitle: Boolean = true,
    modifier: Modifier = Modifier
) {
    // Parse session pattern data from the database JSON
    val sessions = if (sessionPatterns != null) {
        // Any exception while walking the JSON is caught, logged with its stack trace, and turned
        // into an empty list. The card then shows its empty-state text instead of failing
        // composition.
        try {
            // Diagnostic output goes to standard output through println, not to a logger.
            println("\uD83D\uDD0D MySessionPatternsCard: Parsing session_patterns from database...")
            // A root that is not a JSON object, such as an array or a primitive, casts to null,
            // and orEmpty below turns that into an empty list.
            val jsonObject = sessionPatterns as? JsonObject
            // Rows are built in the object's entry order, and each key is used verbatim as the row
            // label.
            jsonObject?.entries
                ?.mapNotNull { (sessionName, value) ->
                    val obj = value as? JsonObject
                    // Entries whose value is not a nested object are dropped by mapNotNull rather
                    // than shown with zeros.
                    if (obj != null) {
                        // Each field is read by printing the element and parsing the text. A bare
                        // JSON number like 12 prints as "12" and parses. A quoted string value
                        // keeps its quotes when printed, so it fails to parse and falls back to 0,
                        // as do a missing key and a non-integer such as 12.5.
                        val present = obj["present"]?.toString()?.toIntOrNull() ?: 0
                        val total = obj["total"]?.toString()?.toIntOrNull() ?: 0
                        // The rate is parsed on its own and not derived from present/total. So a
                        // rate of 80 with present=3 and total=5 is shown as 80% beside "3/5 days".
                        val rate = obj["rate"]?.toString()?.toDoubleOrNull() ?: 0.0
                        println("   - Parsed: $sessionName -> present=$present, total=$total, rate=$rate")

                        // SessionPattern keeps the rate as a Float on the same 0–100 scale it
                        // arrived in.
                        SessionPattern(
                            timeLabel = sessionName,
                            totalSessions = total,
                            presentSessions = present,
                            attendanceRate = rate.toFloat()
                        )
                    } else null
                }
                .orEmpty()
        } catch (e: Exception) {
            println("\u26A0\uFE0F Failed to parse session_patterns: ${e.message}")
            e.printStackTrace()
            emptyList()
        }
    } else {
        // A null input skips parsing entirely and also ends in the empty-state text.
        emptyList()
    }
    ValtevexCard(
        modifier = modifier,
        content = {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // With showTitle false the card shows only rows or the empty message, so a caller
                // can supply its own heading.
                if (showTitle) {
                    Text(
                        text = "Session Attendance",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                }

                if (sessions.isEmpty()) {
                    Text(
                        text = "No session patterns available",
                        style = MaterialTheme.typography.bodyMedium,
                        color = TextSecondary
                    )
                } else {
                    // The scale changes here: a stored rate of 85.5 becomes 0.855. A null rate
                    // becomes 0, which draws an empty bar and "0%".
                    sessions.forEach { sessionPattern ->
                        SessionPatternRow(
                            sessionName = sessionPattern.timeLabel,
                            present = sessionPattern.presentSessions,
                            total = sessionPattern.totalSessions,
                            rate = (sessionPattern.attendanceRate ?: 0f) / 100f
                        )
                    }
                }
            }
        }
    )
}

/**
 * Single row showing session attendance
 */
@Composable
private fun SessionPatternRow(
    sessionName: String,
    present: Int,
    total: Int,
    rate: Float
) {
    // SpaceBetween together with the weighted left column pushes the percentage and bar to the
    // right edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label column all the width left after the fixed-size right column
        // and the spacer, so long names wrap instead of squeezing the bar.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = sessionName,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Medium
            )
            // The unit reads "days" for session rows as well.
            Text(
                text = "$present/$total days",
                style = MaterialTheme.typography.bodySmall,
                color = TextSecondary
            )
        }

        Spacer(modifier = Modifier.width(12.dp))

        Column(
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // The percentage is truncated, not rounded: a rate of 0.855 gives 85.5, which toInt
            // turns into "85%". Session rows always use the primary green, whatever the rate.
            Text(
                text = "${(rate * 100).toInt()}%",
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Bold,
                color = PrimaryGreen
            )

            // Progress bar
            Box(
                modifier = Modifier
                    .width(80.dp)
                    .height(4.dp)
                    .background(
                        color = BorderLight,
                        shape = RoundedCornerShape(2.dp)
                    )
            ) {
                // The inner box fills the given fraction of the 80 dp track. A rate of 0.855
                // paints about 68 dp green over the BorderLight background.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(rate)
                        .height(4.dp)
                        .background(
                            color = PrimaryGreen,
                            shape = RoundedCornerShape(2.dp)
                        )
                )
            }
        }
    }
}

/**
 * Display day of week patterns for "YOU"
 * Shows which days of week user has best/worst attendance
 */
@Composable
fun MyDayPatternsCard(
    dayPatterns: kotlinx.serialization.json.JsonElement?,
    showTitle: Boolean = true,
    modifier: Modifier = Modifier
) {
    // Parse day pattern data from the database JSON
    val days = if (dayPatterns != null) {
        // Parsing mirrors MySessionPatternsCard: the same field names, the same fallbacks to 0,
        // and the same catch-all that returns an empty list.
        try {
            println("\uD83D\uDD0D MyDayPatternsCard: Parsing day_patterns from database...")
            val jsonObject = dayPatterns as? JsonObject
            jsonObject?.entries
                ?.mapNotNull { (dayName, value) ->
                    val obj = value as? JsonObject
                    if (obj != null) {
                        val present = obj["present"]?.toString()?.toIntOrNull() ?: 0
                        val total = obj["total"]?.toString()?.toIntOrNull() ?: 0
                        // Nothing here sorts the days, so they appear in the JSON's key order
                        // rather than in weekday order.
                        val rate = obj["rate"]?.toString()?.toDoubleOrNull() ?: 0.0
                        println("   - Parsed: $dayName -> present=$present, total=$total, rate=$rate")

                        // DayPattern also keeps the rate on its original 0–100 scale.
                        DayPattern(
                            dayName = dayName,
                            totalSessions = total,
                            presentSessions = present,
                            attendanceRate = rate.toFloat()
                        )
                    } else null
                }
                .orEmpty()
        } catch (e: Exception) {
            println("\u26A0\uFE0F Failed to parse day_patterns: ${e.message}")
            e.printStackTrace()
            emptyList()
        }
    } else {
        emptyList()
    }

    ValtevexCard(
        modifier = modifier,
        content = {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Same title toggle as the session card, with a day-specific heading.
                if (showTitle) {
                    Text(
                        text = "Day-of-Week Patterns",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                }

                // Both a null input and a failed parse land here, because each produces an empty
                // list.
                if (days.isEmpty()) {
                    Text(
                        text = "No day patterns available",
                        style = MaterialTheme.typography.bodyMedium,
                        color = TextSecondary
                    )
                } else {
                    // Same /100 conversion as for sessions; for example, a rate of 62.5 becomes
                    // 0.625.
                    days.forEach { dayPattern ->
                        DayPatternRow(
                            dayName = dayPattern.dayName,
                            present = dayPattern.presentSessions,
                            total = dayPattern.totalSessions,
                            rate = (dayPattern.attendanceRate ?: 0f) / 100f
                        )
                    }
                }
            }
        }
    )
}

/**
 * Single row showing day-of-week attendance
 */
@Composable
private fun DayPatternRow(
    dayName: String,
    present: Int,
    total: Int,
    rate: Float
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted label column keeps the right-hand percentage and bar at their natural
        // width, as in the session rows.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = dayName,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Medium
            )
            Text(
                text = "$present/$total days",
                style = MaterialTheme.typography.bodySmall,
                color = TextSecondary
            )
        }

        Spacer(modifier = Modifier.width(12.dp))

        Column(
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Unlike session rows, the colour follows thresholds. A rate of 0.75 and above is
            // green, 0.5 up to 0.75 is amber, and below 0.5 is red. For example, 0.625 shows "62%"
            // in amber.
            Text(
                text = "${(rate * 100).toInt()}%",
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Bold,
                color = if (rate >= 0.75f) PrimaryGreen else if (rate >= 0.5f) StatusWarning else StatusAbsent
            )

            // Progress bar
            Box(
                modifier = Modifier
                    .width(80.dp)
                    .height(4.dp)
                    .background(
                        color = BorderLight,
                        shape = RoundedCornerShape(2.dp)
                    )
            ) {
                // The bar repeats the same threshold expression, so the text and bar colours
                // change together. If the thresholds move, both expressions must be edited.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(rate)
                        .height(4.dp)
                        .background(
                            color = if (rate >= 0.75f) PrimaryGreen else if (rate >= 0.5f) StatusWarning else StatusAbsent,
                            shape = RoundedCornerShape(2.dp)
                        )
                )
            }
        }
    }
}

/**
 * Display absence counts for "YOU"
 */
@Composable
fun MyAbsencePatternsCard(
    absentCount: Int,
    lateCount: Int,
    excusedCount: Int,
    totalSessions: Int,
    showTitle: Boolean = true,
    modifier: Modifier = Modifier
) {
    // The counts are displayed as passed. Nothing here checks that they add up to totalSessions.
    ValtevexCard(
        modifier = modifier,
        content = {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                if (showTitle) {
                    Text(
                        text = "Absence Patterns",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                }

                // A zero total shows the placeholder even if the other counts are non-zero. A
                // negative total is not zero, so the counts are still listed.
                if (totalSessions == 0) {
                    Text(
                        text = "No absence data available",
                        style = MaterialTheme.typography.bodyMedium,
                        color = TextSecondary
                    )
                } else {
                    // Only the absent line is set against the total; the late and excused lines
                    // show raw counts with no percentage.
                    Text(
                        text = "Absent: $absentCount of $totalSessions sessions",
                        style = MaterialTheme.typography.bodySmall,
                        color = StatusAbsent
                    )
                    Text(
                        text = "Late: $lateCount",
                        style = MaterialTheme.typography.bodySmall,
                        color = StatusWarning
                    )
                    // Excused uses the secondary text colour, which sets it apart from red
                    // absences and amber lates.
                    Text(
                        text = "Excused: $excusedCount",
                        style = MaterialTheme.typography.bodySmall,
                        color = TextSecondary
                    )
                }
            }
        }
    )
}
