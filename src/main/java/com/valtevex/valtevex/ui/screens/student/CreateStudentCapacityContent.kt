/*
 * Renders a capacity status panel for a classroom when students are being added: it reads the
 * limit flag, the student count, the capacity and a tier string from shared MutableState holders,
 * and from them picks an icon, colours, a message and a "count/max" label. When the limit flag is
 * set, it adds a divider and, for the FREE, PREMIUM and PERSONAL tiers, a "create new class"
 * button that closes the current dialog before starting classroom creation. The caller owns and
 * updates the state holders, and the panel redraws from them on each composition.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonSize
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle

/**
 * Holds no state of its own. Every value comes from MutableState objects the caller owns, so
 * writes to them recompose Content. onCreateNewClassroom is nullable, and when it is null no
 * action button is shown for any tier.
 */
class CreateStudentCapacityContent(
    private val onCreateNewClassroom: (() -> Unit)?,
    private val onDismiss: () -> Unit,
    private val isAtLimit: MutableState<Boolean>,
    private val currentStudentCount: MutableState<Int>,
    private val maxStudentsPerClass: MutableState<Int>,
    private val tierMode: MutableState<String?>,
) {
    /**
     * Must be called inside a Column, because it is declared on ColumnScope. It emits one
     * full-width Column with a status row, plus a tier-specific action area when at the limit.
     */
    @Composable
    fun ColumnScope.Content() {
        // The state values are read here, inside the composable, so that each change in them
        // triggers recomposition. The limit flag is taken as given and is not derived from count
        // and max.
        val atLimit = isAtLimit.value
        val count = currentStudentCount.value
        val max = maxStudentsPerClass.value
        val tier = tierMode.value
        // Near the limit once the class holds at least 80% of its capacity
        val nearLimit = count >= max * 0.8

        // Spacing between the status row, divider and button is 8.dp, with 12.dp padding all
        // round.
        Column(
            modifier              = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalArrangement   = Arrangement.spacedBy(8.dp),
            horizontalAlignment   = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon is decorative (contentDescription is null), because the adjacent
                    // text carries the same status.
                    Icon(
                        imageVector = when {
                            // Each when block tests atLimit before nearLimit, so the limit state
                            // wins when both hold.
                            atLimit -> Icons.Rounded.Warning
                            // For example, with max 35 the threshold is 28.0, so a count of 28
                            // shows the trending icon.
                            nearLimit -> Icons.AutoMirrored.Rounded.TrendingUp
                            else -> Icons.Rounded.CheckCircle
                        },
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = when {
                            atLimit -> MaterialTheme.colorScheme.error
                            nearLimit -> MaterialTheme.colorScheme.tertiary
                            else -> MaterialTheme.colorScheme.primary
                        },
                    )
                    Text(
                        text = when {
                            // The at-limit messages state a fixed figure of 35 rather than using
                            // max. The PERSONAL tier is told to move the class into a group to
                            // raise the limit, and other tiers are told to create a new class.
                            atLimit -> if (tier == "PERSONAL")
                                "Kelas sudah mencapai batas maksimal. Masukkan kelas ke grup untuk meningkatkan batas menjadi 35 siswa/kelas."
                            else "Kelas sudah mencapai batas maksimal 35 siswa. Buat kelas baru untuk menambah siswa."

                            // Shown only when atLimit is false.
                            nearLimit -> "Mendekati batas kapasitas kelas."
                            else -> "Masih ada ruang untuk ${max - count} siswa lagi."
                        },
                        color = when {
                            atLimit -> MaterialTheme.colorScheme.onErrorContainer
                            // The near-limit and normal cases use the same colour, so only the
                            // icon and the label colour distinguish them.
                            nearLimit -> MaterialTheme.colorScheme.onSecondaryContainer.copy(alpha = 0.8f)
                            else -> MaterialTheme.colorScheme.onSecondaryContainer.copy(alpha = 0.8f)
                        },
                        style = MaterialTheme.typography.bodySmall,
                    )
                }

                // Right-aligned counter, for example "28/35 siswa", coloured by the same three-way
                // status as the icon.
                Text(
                    text = "$count/$max siswa",
                    color = when {
                        atLimit -> MaterialTheme.colorScheme.error
                        nearLimit -> MaterialTheme.colorScheme.tertiary
                        else -> MaterialTheme.colorScheme.onSecondaryContainer
                    },
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelMedium,
                )
            }

            // The action area exists only when the flag is set. A null tier or an unlisted tier
            // string matches no branch, so only the divider is shown.
            if (atLimit) {
                Divider(modifier = Modifier.padding(vertical = 4.dp))

                when (tier) {
                    "FREE" -> {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // weight(1f) here is the RowScope weight, so the outlined button fills
                            // the row's width.
                            if (onCreateNewClassroom != null) {
                                ValtevexButton(
                                    text = "Buat Kelas Baru",
                                    onClick = { onDismiss(); onCreateNewClassroom() },
                                    modifier  = Modifier.weight(1f),
                                    style     = ValtevexButtonStyle.OUTLINED,
                                    size      = ValtevexButtonSize.SMALL,
                                )
                            }
                        }
                    }

                    "PREMIUM" -> {
                        // PREMIUM places a filled PRIMARY button directly in the column at full
                        // width, without a wrapping Row.
                        if (onCreateNewClassroom != null) {
                            ValtevexButton(
                                text = "Buat Kelas Baru",
                                onClick = { onDismiss(); onCreateNewClassroom() },
                                modifier  = Modifier.fillMaxWidth(),
                                style     = ValtevexButtonStyle.PRIMARY,
                                size      = ValtevexButtonSize.SMALL,
                            )
                        }
                    }

                    "PERSONAL" -> {
                        // PERSONAL uses the same outlined, row-weighted button as FREE, even
                        // though its at-limit message points to grouping the class.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            if (onCreateNewClassroom != null) {
                                ValtevexButton(
                                    text = "Buat Kelas Baru",
                                    onClick = { onDismiss(); onCreateNewClassroom() },
                                    modifier  = Modifier.weight(1f),
                                    style     = ValtevexButtonStyle.OUTLINED,
                                    size      = ValtevexButtonSize.SMALL,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
