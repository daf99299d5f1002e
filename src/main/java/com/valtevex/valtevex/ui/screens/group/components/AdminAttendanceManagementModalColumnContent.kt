/*
 * Builds the body of an attendance dialog for a single member, using Compose state objects
 * supplied by the caller, and reads and writes those objects directly. It shows a header with a
 * close button, selectable status cards, a note field, an optional error card and a cancel/save
 * button row. Both the close and cancel actions set the selected member to null. Saving first
 * checks that a status is chosen, then marks the dialog as submitting. It then looks for an
 * existing record for this member on the selected day and calls either the update callback or the
 * check-in callback.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Note
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexTextField
import kotlinx.coroutines.CoroutineScope

/**
 * The class holds no state of its own; every value that changes lives in the MutableState
 * parameters, so the caller sees each edit at once and recomposition follows from reads inside
 * Content.
 */
class AdminAttendanceManagementModalColumnContent(
    private val selectedSchedule: MutableState<GroupSchedule?>,
    private val selectedMember: MutableState<Member?>,
    private val selectedType: MutableState<AttendanceType?>,
    private val footnote: MutableState<String>,
    private val errorMessage: MutableState<String?>,
    private val isSubmitting: MutableState<Boolean>,
    private val memberAttendances: MutableState<List<MemberAttendance>>,
    private val selectedDate: MutableState<String?>,
    private val member: Member,
    private val attendance: MemberAttendance?,
    private val groupId: String,
    private val currentUserId: String,
    private val onCheckIn: (String, AttendanceType?) -> Unit,
    private val onUpdateAttendance: (
        attendance: MemberAttendance,
        attendanceType: AttendanceType,
        footnote: String?
    ) -> Unit,
    private val coroutineScope: CoroutineScope,
) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = member.displayName,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                    )
                    // The schedule line appears only while a schedule is selected, and reading the
                    // state here makes the header update when it changes.
                    selectedSchedule.value?.let { schedule ->
                        Text(
                            text = "Jadwal: ${schedule.timeLabel}",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.primary,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
                ValtevexCloseButton(onClose = { selectedMember.value = null })
            }

            Text(
                text = "Status Kehadiran",
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Medium,
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // One card is shown per enum entry, in declaration order. Selection is exclusive
                // because a single state value holds it, and tapping the selected card again
                // leaves it selected.
                AttendanceType.entries.forEach { type ->
                    val isSelected = selectedType.value == type
                    AttendanceTypeCard(
                        type = type,
                        isSelected = isSelected,
                        onClick = { selectedType.value = type },
                    )
                }
            }

            ValtevexTextField(
                value = footnote.value,
                onValueChange = { footnote.value = it },
                label = "Catatan (Opsional)",
                placeholder = "Tambahkan catatan",
                leadingIcon = Icons.Default.Note,
                minLines = 2,
                maxLines = 3,
            )

            // The error card appears only while the message is non-null. The save handler clears
            // the message at the start of every tap, so an old error disappears on the next
            // attempt.
            errorMessage.value?.let { message ->
                Card(
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.errorContainer,
                    ),
                ) {
                    Text(
                        text = message,
                        color = MaterialTheme.colorScheme.onErrorContainer,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(12.dp),
                    )
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The cancel button shares the submitting flag with save, so the dialog cannot be
                // dismissed this way while a save is running.
                OutlinedButton(
                    onClick = { selectedMember.value = null },
                    modifier = Modifier.weight(1f),
                    enabled = !isSubmitting.value,
                    shape = RoundedCornerShape(24.dp),
                ) {
                    Text(
                        "Batal",
                        style = MaterialTheme.typography.labelLarge,
                        fontWeight = FontWeight.SemiBold,
                    )
                }

                ValtevexButton(
                    text = if (isSubmitting.value) "Menyimpan..." else "Simpan",
                    onClick = {
                        errorMessage.value = null
                        val type = selectedType.value
                        if (type == null) {
                            errorMessage.value = "Pilih status kehadiran"
                        } else {
                            // The flag is set before either callback runs, which disables both
                            // buttons so repeated taps cannot send a second request. This handler
                            // never sets it back to false.
                            isSubmitting.value = true
                            val currentAttendance = memberAttendances.value.find {
                                // Matching uses only the first ten characters of the stored date.
                                // A stored value of 19 characters is trimmed to 10 and must equal
                                // selectedDate exactly. A null attendanceDate gives null, which
                                // matches only when selectedDate is also null.
                                it.memberId == member.memberId && it.attendanceDate?.take(10) == selectedDate.value
                            }
                            // An existing record for the day is updated with the new type and
                            // note. Otherwise a check-in is sent with the current user's id and
                            // the chosen type.
                            if (currentAttendance != null) {
                                onUpdateAttendance(
                                    currentAttendance,
                                    type,
                                    footnote.value.takeIf { it.isNotBlank() }
                                )
                            } else {
                                // A new record takes the chosen status.
                                onCheckIn(
                                    currentUserId,
                                    type
                                )
                            }
                        }
                    },
                    modifier = Modifier.weight(1f),
                    icon = Icons.Default.Save,
                    enabled = !isSubmitting.value,
                )
            }
        }
    }
}
