/*
 * Renders the body of a group-attendance card inside the caller's column. It shows a header with a
 * fixed tag chip, a status chip and the start time, then the group name, an optional schedule
 * label, a start–end range, and an action area that depends on the card's state. No state is held
 * here. The caller computes `isPast`, `hasStarted`, `isCheckingIn` and the times, and
 * recomposition with new values is what moves the card between states. Both callbacks are handed
 * straight to buttons. `isPast` outranks `hasStarted` everywhere it is tested.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonSize
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.TodayAgendaItem
import kotlinx.datetime.LocalTime

/**
 * Stateless composable whose output is fully determined by its parameters. Tapping a button only
 * invokes `onCheckIn` or `onAbsenceRequest`, and any visible change must come from the caller
 * passing new flags.
 */
@Composable
internal fun ColumnScope.GroupAttendanceActionCardContent(
    attendance: TodayAgendaItem.GroupAttendance,
    onAbsenceRequest: () -> Unit,
    onCheckIn: () -> Unit,
    startTime: LocalTime,
    endTime: LocalTime,
    isPast: Boolean,
    hasStarted: Boolean,
    isCheckingIn: Boolean,
) {
    // Outer column pads the whole card by 16dp and puts 12dp between each section: header, group
    // name, optional schedule label, time range and actions.
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // `SpaceBetween` pushes the chip column to the left edge and the start-time column to the
        // right edge, whatever the width of either.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Surface(
                    shape = RoundedCornerShape(100),
                    color = MaterialTheme.colorScheme.errorContainer,
                ) {
                    Text(
                        text = "Absensi Grup",
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                        color = MaterialTheme.colorScheme.onErrorContainer,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                // `isPast` is checked first, so `isPast = true` with `hasStarted = true` still
                // yields "Lewat". The state "Aktif" needs `isPast = false` and `hasStarted =
                // true`. Both flags false gives "Akan".
                val statusLabel = if (isPast) "Lewat" else if (hasStarted) "Aktif" else "Akan"
                val statusColor = if (isPast) MaterialTheme.colorScheme.error else if (hasStarted)
                    MaterialTheme.colorScheme.tertiary
                else MaterialTheme.colorScheme.secondary
                // Container and text colors repeat the same precedence inline, pairing each
                // container with its matching "on" color: error, then tertiary, then secondary.
                Surface(
                    shape = RoundedCornerShape(100),
                    color = if (isPast) MaterialTheme.colorScheme.errorContainer else if (hasStarted)
                        MaterialTheme.colorScheme.tertiaryContainer
                    else MaterialTheme.colorScheme.secondaryContainer,
                ) {
                    Text(
                        text = statusLabel,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                        color = if (isPast) MaterialTheme.colorScheme.onErrorContainer else if (hasStarted)
                            MaterialTheme.colorScheme.onTertiaryContainer
                        else MaterialTheme.colorScheme.onSecondaryContainer,
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End,
            ) {
                // Builds a zero-padded HH:mm string by hand. For example, hour 9 and minute 5
                // become "09:05". Values that already have two digits, such as 14 and 30, pass
                // through `padStart` unchanged as "14:30".
                Text(
                    text = "${startTime.hour.toString().padStart(
                        length = 2,
                        padChar = '0',
                    )}:${startTime.minute.toString().padStart(
                        length = 2,
                        padChar = '0',
                    )}",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = "Mulai",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Rounded.Groups,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.secondary,
            )
            // The group name is limited to a single line, so a long name does not push the rows
            // below it down.
            Text(
                text = attendance.groupName,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        // `timeLabel` may be null. In that case the whole schedule row is skipped rather than
        // shown empty, and the 12dp spacing closes up around it.
        val timeLabel = attendance.schedule.timeLabel
        if (timeLabel != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons.Rounded.Schedule,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    text = timeLabel,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // The range row is always shown and is built from the `startTime`/`endTime` parameters,
        // not from `schedule`. For example, 7:30 and 9:00 render as "07:30 - 09:00". No check is
        // made that the end comes after the start.
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Rounded.Schedule,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                text = "${startTime.hour.toString().padStart(
                    length = 2,
                    padChar = '0',
                )}:${startTime.minute.toString().padStart(
                    length = 2,
                    padChar = '0',
                )} - ${endTime.hour.toString().padStart(
                    length = 2,
                    padChar = '0',
                )}:${endTime.minute.toString().padStart(
                    length = 2,
                    padChar = '0',
                )}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // Selects one of three action layouts. If past, there is a single late-absence button. If
        // not yet started, there is a single absence button. If started and not past, there is
        // check-in plus absence. Every absence button calls the same `onAbsenceRequest`, so the
        // callback itself does not tell the caller which variant was tapped.
        if (isPast) {
            ValtevexButton(
                text = "Ajukan Izin Terlambat",
                onClick = onAbsenceRequest,
                modifier = Modifier.fillMaxWidth(),
                style = ValtevexButtonStyle.TERTIARY,
                size = ValtevexButtonSize.SMALL,
            )
        } else {
            if (!hasStarted) {
                ValtevexButton(
                    text = "Ajukan Izin",
                    onClick = onAbsenceRequest,
                    modifier = Modifier.fillMaxWidth(),
                    style = ValtevexButtonStyle.TERTIARY,
                    size = ValtevexButtonSize.SMALL,
                )
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Width is split by weight 1 : 0.4 after the 8dp gap, giving check-in about
                    // 71% and the absence button about 29%. While `isCheckingIn` is true, this
                    // button is disabled, shows loading and switches to "Menyimpan...", so
                    // repeated taps cannot call `onCheckIn` again.
                    ValtevexButton(
                        text = if (isCheckingIn) "Menyimpan..." else "Check-in",
                        onClick = onCheckIn,
                        modifier = Modifier.weight(1f),
                        style = ValtevexButtonStyle.PRIMARY,
                        size = ValtevexButtonSize.SMALL,
                        enabled = !isCheckingIn,
                        isLoading = isCheckingIn,
                    )
                    // The absence button is also disabled during a check-in, so an absence request
                    // cannot be started while a check-in is still in progress.
                    ValtevexButton(
                        text = "Izin",
                        onClick = onAbsenceRequest,
                        modifier = Modifier.weight(0.4f),
                        style = ValtevexButtonStyle.TERTIARY,
                        size = ValtevexButtonSize.SMALL,
                        enabled = !isCheckingIn,
                    )
                }
            }
        }
    }
}
