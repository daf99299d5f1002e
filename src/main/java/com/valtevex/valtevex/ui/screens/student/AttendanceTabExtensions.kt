/*
 * Renders two student attendance cards, one grouped by weekday and one by session time label, from
 * the pattern JSON on an AttendanceLog. Each card shows the shared placeholder while loading or
 * when the log is null. Otherwise it reads every entry of a JSON object into present, total and
 * rate values and draws one row per entry. Each row pairs a colour-coded progress bar with counts.
 * Below the rows, the lowest and highest rates give a one-line insight sentence. Parsing runs
 * inside composition on each recomposition, and progress is printed to stdout.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceByTimeLabel
import com.valtevex.valtevex.shared.model.AttendanceLog
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexCardPlaceholder
import com.valtevex.valtevex.ui.theme.getLightColors
import kotlinx.serialization.json.JsonObject

/**
 * DAY PATTERN CARD
 * Shows attendance rate by day of week (Monday-Sunday)
 */
@Composable
fun DayPatternCard(
    attendanceLog: AttendanceLog?,
    isLoading: Boolean
) {
    // A log that is still loading and a missing log both end here before any card chrome is drawn,
    // and this card reuses the time-of-day card's placeholder.
    if (isLoading || attendanceLog == null) {
        TimeOfDayPatternCardPlaceholder()
        return
    }

    // Day patterns as stored in the database
    val dayPatterns = attendanceLog.dayPatterns
    // Only the presence of day_patterns is checked here, so an empty JSON object still counts as
    // data and takes the parsing branch, where it yields zero rows.
    val hasData = dayPatterns != null
    
    ValtevexCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Header
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.Rounded.CalendarMonth,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Text(
                    text = "Pola Hari",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold
                )
            }

            HorizontalDivider()

            // If the pattern element is not a JSON object, the let block returns an empty list.
            // Any exception during parsing is caught and also yields an empty list, so the branch
            // below always has a list to render.
            if (hasData) {
                // Parse day_patterns JSON into (day, (present, total), rate) triples
                val dayList = dayPatterns?.let { jsonElement ->
                    try {
                        println("🔍 Parsing day_patterns from database...")
                        
                        // dayPatterns is already JsonElement (JsonObject)
                        val jsonObject = jsonElement as? JsonObject ?: return@let emptyList()
                        
                        // Rows follow the iteration order of the JSON object's keys. Entries whose
                        // value is not itself an object are dropped by mapNotNull rather than
                        // shown as zero.
                        val parsed = jsonObject.mapNotNull { (dayName, dayElement) ->
                            val dayObj = dayElement as? JsonObject ?: return@mapNotNull null
                            
                            // The count comes from the element's text form. A missing key, or any
                            // text that does not parse as an Int (a decimal such as 4.0 included),
                            // becomes 0.
                            val present = dayObj["present"]?.toString()?.toIntOrNull() ?: 0
                            val total = dayObj["total"]?.toString()?.toIntOrNull() ?: 0
                            // The rate is read as given and never recomputed from present and
                            // total, so the row's percentage and its present/total pair can
                            // disagree.
                            val rate = dayObj["rate"]?.toString()?.toDoubleOrNull() ?: 0.0
                            
                            println("   - Parsed: $dayName -> present=$present, total=$total, rate=$rate")
                            
                            // The triple is (raw key, (present, total), rate). The raw key is kept
                            // so the insight below can translate the lowest and highest day names
                            // itself.
                            Triple(dayName, Pair(present, total), rate)
                        }
                        
                        parsed
                    } catch (e: Exception) {
                        // A failure drops every day, not just the bad entry, because the whole
                        // mapNotNull result is replaced by an empty list.
                        println("⚠️ Failed to parse day_patterns: ${e.message}")
                        e.printStackTrace()
                        emptyList()
                    }
                } ?: emptyList()

                // These prints go to stdout on every recomposition, since this parsing is not
                // remembered.
                println("🔍 DayPatternCard: Showing ${dayList.size} days (from database)")
                dayList.forEach { (day, data, rate) ->
                    println("   - $day: ${data.first}/${data.second} (${rate.toInt()}%)")
                }

                // Day rows (always show full data, even categories with 0 sessions)
                dayList.forEach { (day, stats, rate) ->
                    // Translate day name
                    val dayNameTranslation = when (day.lowercase()) {
                        "monday" -> "Senin"
                        "tuesday" -> "Selasa"
                        "wednesday" -> "Rabu"
                        "thursday" -> "Kamis"
                        "friday" -> "Jumat"
                        "saturday" -> "Sabtu"
                        "sunday" -> "Minggu"
                        else -> day.capitalize()
                    }
                    
                    // The rate is truncated before display and colouring, so 89.9 shows as 89% and
                    // falls into the below-90 colour band.
                    DayPatternRow(
                        dayName = dayNameTranslation,
                        present = stats.first,
                        total = stats.second,
                        rate = rate.toInt()
                    )
                }

                // Insight
                Spacer(Modifier.height(4.dp))
                // minByOrNull and maxByOrNull return the first entry with the extreme rate. When
                // all rates are equal, both may be the same day.
                val lowestDay = dayList.minByOrNull { it.third }
                val highestDay = dayList.maxByOrNull { it.third }
                
                // Both are null only when the parsed list is empty. In that case this card shows
                // no insight and no fallback text, only the header and divider.
                if (lowestDay != null && highestDay != null) {
                    // Example: Friday at 62.5 and Monday at 90.0 give a difference of 27.5. That
                    // picks the first branch, and the sentence shows 62% and 90% after truncation.
                    val difference = highestDay.third - lowestDay.third
                    val insightText = when {
                        // The thresholds are strict. A difference of exactly 20 falls to the
                        // "slightly lower" sentence, and exactly 10 falls to the "consistent"
                        // sentence.
                        difference > 20 -> {
                            val lowest = when (lowestDay.first.lowercase()) {
                                "monday" -> "Senin"
                                "tuesday" -> "Selasa"
                                "wednesday" -> "Rabu"
                                "thursday" -> "Kamis"
                                "friday" -> "Jumat"
                                "saturday" -> "Sabtu"
                                "sunday" -> "Minggu"
                                else -> lowestDay.first.capitalize()
                            }
                            val highest = when (highestDay.first.lowercase()) {
                                "monday" -> "Senin"
                                "tuesday" -> "Selasa"
                                "wednesday" -> "Rabu"
                                "thursday" -> "Kamis"
                                "friday" -> "Jumat"
                                "saturday" -> "Sabtu"
                                "sunday" -> "Minggu"
                                else -> highestDay.first.capitalize()
                            }
                            "📊 Kehadiran hari $lowest (${lowestDay.third.toInt()}%) lebih rendah dibanding hari $highest (${highestDay.third.toInt()}%)."
                        }
                        // Example: 78 and 90 differ by 12, so this sentence is used. The day names
                        // are translated the same way as in the rows, and unknown keys have their
                        // first letter capitalised.
                        difference > 10 -> {
                            val lowest = when (lowestDay.first.lowercase()) {
                                "monday" -> "Senin"
                                "tuesday" -> "Selasa"
                                "wednesday" -> "Rabu"
                                "thursday" -> "Kamis"
                                "friday" -> "Jumat"
                                "saturday" -> "Sabtu"
                                "sunday" -> "Minggu"
                                else -> lowestDay.first.capitalize()
                            }
                            val highest = when (highestDay.first.lowercase()) {
                                "monday" -> "Senin"
                                "tuesday" -> "Selasa"
                                "wednesday" -> "Rabu"
                                "thursday" -> "Kamis"
                                "friday" -> "Jumat"
                                "saturday" -> "Sabtu"
                                "sunday" -> "Minggu"
                                else -> highestDay.first.capitalize()
                            }
                            "📊 Kehadiran hari $lowest sedikit lebih rendah (${lowestDay.third.toInt()}%) dibanding hari $highest (${highestDay.third.toInt()}%)."
                        }
                        else -> {
                            "📊 Kehadiran cukup konsisten di semua hari (${lowestDay.third.toInt()}% - ${highestDay.third.toInt()}%)."
                        }
                    }
                    
                    Text(
                        text = insightText,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            } else {
                // This branch runs only when day_patterns is null. A present but unparseable value
                // takes the branch above instead.
                println("⚠️ DayPatternCard: No day pattern data")
                Text(
                    text = "📊 Data kehadiran per hari belum tersedia untuk periode ini.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}

/**
 * One weekday row: a weighted name on the left and, on the right, a fixed-width bar, a
 * present/total count and a percentage. The fixed widths keep the columns aligned across rows.
 */
@Composable
fun DayPatternRow(
    dayName: String,
    present: Int,
    total: Int,
    rate: Int
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = dayName,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Medium,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.weight(1f)
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Progress bar
            val progressValue = remember(rate) {
                { rate / 100f }
            }
            // Bands: 90 and above uses primary, 75–89 uses tertiary, and anything lower (negative
            // values included) uses error. The percentage text below repeats the same bands.
            val progressColor = when {
                rate >= 90 -> MaterialTheme.colorScheme.primary
                rate >= 75 -> MaterialTheme.colorScheme.tertiary
                else -> MaterialTheme.colorScheme.error
            }

            // Progress is passed as a lambda remembered per rate, so 85 becomes 0.85. The lambda
            // is only recreated when the rate changes.
            LinearProgressIndicator(
                progress = progressValue,
                modifier = Modifier
                    .width(80.dp)
                    .height(8.dp),
                color = progressColor,
                trackColor = MaterialTheme.colorScheme.surfaceVariant,
            )

            // Present/Total
            Text(
                text = "$present/$total",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.width(40.dp)
            )

            // The percentage shares the bar's colour bands so that both always agree for a given
            // rate.
            Text(
                text = "$rate%",
                style = MaterialTheme.typography.bodyMedium,
                color = when {
                    rate >= 90 -> MaterialTheme.colorScheme.primary
                    rate >= 75 -> MaterialTheme.colorScheme.tertiary
                    else -> MaterialTheme.colorScheme.error
                },
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.width(45.dp)
            )
        }
    }
}

/**
 * TIME OF DAY PATTERN CARD
 * Shows attendance rate by time label
 */
@Composable
fun TimeOfDayPatternCard(
    attendanceLog: AttendanceLog?,
    timeBreakdown: List<AttendanceByTimeLabel>,
    isLoading: Boolean
) {
    // The same early exit as the day card: loading or a null log shows only the placeholder.
    if (isLoading || attendanceLog == null) {
        TimeOfDayPatternCardPlaceholder()
        return
    }

    // Session patterns as stored in the database
    val sessionPatterns = attendanceLog.sessionPatterns
    // The card has data if the RPC breakdown is non-empty or session_patterns exists. Either
    // source alone is enough to reach the parsing branch.
    val hasData = timeBreakdown.isNotEmpty() || sessionPatterns != null
    
    ValtevexCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Header
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.Rounded.Schedule,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Text(
                    text = "Pola Waktu Sesi",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold
                )
            }

            HorizontalDivider()

            // The source is chosen by nullness alone. When session_patterns is non-null, its parse
            // result is used even if it comes back empty after a failure, and timeBreakdown is
            // used only when session_patterns is null.
            if (hasData) {
                // Parse session_patterns JSON into AttendanceByTimeLabel entries, else use the RPC breakdown
                val timeList = sessionPatterns?.let { jsonElement ->
                    try {
                        println("🔍 Parsing session_patterns from database...")
                        
                        // sessionPatterns is already JsonElement (JsonObject)
                        val jsonObject = jsonElement as? JsonObject ?: return@let emptyList()
                        
                        // Each key becomes the time label shown verbatim, with no translation. As
                        // with days, non-object values are skipped and order follows the JSON
                        // object.
                        val parsed = jsonObject.mapNotNull { (timeLabel, sessionElement) ->
                            val sessionObj = sessionElement as? JsonObject ?: return@mapNotNull null
                            
                            val present = sessionObj["present"]?.toString()?.toIntOrNull() ?: 0
                            val total = sessionObj["total"]?.toString()?.toIntOrNull() ?: 0
                            val rate = sessionObj["rate"]?.toString()?.toDoubleOrNull() ?: 0.0
                            
                            println("   - Parsed: $timeLabel -> present=$present, total=$total, rate=$rate")
                            
                            // Absent sessions are derived rather than read. Example: total 10 and
                            // present 7 give 3.
                            AttendanceByTimeLabel(
                                timeLabel = timeLabel,
                                totalSessions = total,
                                presentSessions = present,
                                absentSessions = total - present,
                                attendanceRate = rate
                            )
                        }
                        
                        parsed
                    } catch (e: Exception) {
                        // As with days, one bad entry empties the whole list. Because the result
                        // is a non-null empty list, this card then shows the "not yet available"
                        // fallback.
                        println("⚠️ Failed to parse session_patterns: ${e.message}")
                        e.printStackTrace()
                        emptyList()
                    }
                } ?: timeBreakdown

                // The source label reflects only whether session_patterns was non-null, so it can
                // say "database" even when parsing failed.
                println("🔍 TimeOfDayPatternCard: Showing ${timeList.size} time sessions (from ${if (sessionPatterns != null) "database" else "RPC"})")
                timeList.forEach { time ->
                    println("   - ${time.timeLabel}: ${time.presentSessions}/${time.totalSessions} (${time.attendanceRate.toInt()}%)")
                }

                // Time rows (always show, even if 0 sessions)
                timeList.forEach { time ->
                    TimeSessionRow(
                        label = time.timeLabel,
                        present = time.presentSessions,
                        total = time.totalSessions,
                        rate = time.attendanceRate.toInt()
                    )
                }

                // Insight
                Spacer(Modifier.height(4.dp))
                // Ties resolve to the first matching entry in list order. A single session yields
                // the same entry for both lowest and highest.
                val lowestTime = timeList.minByOrNull { it.attendanceRate }
                val highestTime = timeList.maxByOrNull { it.attendanceRate }
                
                if (lowestTime != null && highestTime != null) {
                    val difference = highestTime.attendanceRate - lowestTime.attendanceRate
                    val insightText = when {
                        // A spread wider than 20 points takes priority. Otherwise the absolute
                        // level of the lowest session decides between the next two sentences.
                        difference > 20 -> {
                            "📊 Kehadiran sesi ${lowestTime.timeLabel} (${lowestTime.attendanceRate.toInt()}%) lebih rendah dibanding sesi ${highestTime.timeLabel} (${highestTime.attendanceRate.toInt()}%)."
                        }
                        // Example: rates 65 and 80 differ by 15, which is not above 20. Since 65
                        // is below 70, this sentence reports 65% along with that session's total
                        // session count.
                        lowestTime.attendanceRate < 70 -> {
                            "📊 Kehadiran sesi ${lowestTime.timeLabel} tercatat ${lowestTime.attendanceRate.toInt()}% dari total ${lowestTime.totalSessions} sesi."
                        }
                        else -> {
                            "📊 Kehadiran relatif merata di semua waktu sesi (${lowestTime.attendanceRate.toInt()}% - ${highestTime.attendanceRate.toInt()}%)."
                        }
                    }
                    
                    Text(
                        text = insightText,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                } else {
                    // This is reached when the chosen list is empty, for instance an empty
                    // session_patterns object or a failed parse, even though hasData was true.
                    Text(
                        text = "📊 Data kehadiran per waktu sesi belum tersedia.",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            } else {
                // This is reached only when the breakdown list is empty and session_patterns is
                // null.
                println("⚠️ TimeOfDayPatternCard: No time breakdown data")
                Text(
                    text = "📊 Data kehadiran per waktu sesi belum tersedia untuk periode ini.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}

/**
 * A full-width skeleton card used by both pattern cards, so they show the same placeholder while
 * loading or when there is no log.
 */
@Composable
fun TimeOfDayPatternCardPlaceholder() {
    ValtevexCardPlaceholder(Modifier.fillMaxWidth(), 24.dp) {
    }
}

/**
 * One time-session row. The percentage comes before the parenthesised count, the reverse of the
 * weekday row, and only the bar is colour-coded.
 */
@Composable
fun TimeSessionRow(
    label: String,
    present: Int,
    total: Int,
    rate: Int
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Medium,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.weight(1f)
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Progress bar
            val progressValue = remember(rate) {
                { rate / 100f }
            }
            // The same thresholds as the weekday row, but the top and bottom bands use the
            // attendance-type light content colours, and primary is used for the 75–89 band.
            val progressColor = when {
                rate >= 90 -> AttendanceType.PRESENT.getLightColors().contentColor
                rate >= 75 -> MaterialTheme.colorScheme.primary
                else -> AttendanceType.UNEXCUSED.getLightColors().contentColor
            }

            // Progress uses the same remembered lambda pattern, mapping the integer rate to a 0–1
            // fraction by dividing by 100.
            LinearProgressIndicator(
                progress = progressValue,
                modifier = Modifier
                    .width(80.dp)
                    .height(8.dp),
                color = progressColor,
                trackColor = MaterialTheme.colorScheme.surfaceVariant,
            )

            // Percentage
            Text(
                text = "$rate%",
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.width(40.dp)
            )

            // Present/Total
            Text(
                text = "($present/$total)",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
