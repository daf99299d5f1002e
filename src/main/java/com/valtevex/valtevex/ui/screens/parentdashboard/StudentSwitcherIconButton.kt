/*
 * Draws the parent's student switcher: a small round button that opens a dropdown of linked
 * students, with an add entry at the end. The open state lives here. Every menu action closes the
 * menu first and then calls one of the caller's callbacks: select, remove or add. Whether adding
 * opens the add flow or the subscription screen is decided here from isPremium and how many
 * students are linked.
 */
package com.valtevex.valtevex.ui.screens.parentdashboard

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.ParentStudent

/**
 * Round button with the selected student's initial that opens the list of linked students. A tap
 * selects a student; a long press or the trailing close icon hands the student to
 * onStudentLongClick (removal is confirmed by the caller). Adding a further student is a premium
 * feature: a non-premium parent with students already linked is sent to the subscription screen.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun StudentSwitcherIconButton(
    selectedStudent: ParentStudent?,
    students: List<ParentStudent>,
    onStudentSelected: (ParentStudent) -> Unit,
    onAddClick: () -> Unit,
    onStudentLongClick: (ParentStudent) -> Unit,
    isPremium: Boolean,
    onNavigateToSubscription: () -> Unit
) {
    // The only local state. Each action below sets it to false before calling back, so the menu is
    // already closed if the callback navigates or opens a dialog.
    var expanded by remember { mutableStateOf(false) }

    // The Box anchors the DropdownMenu to the round button, so the menu opens from it.
    Box {
        // The 40dp circle gives the button its size and background, and the IconButton inside
        // handles the tap.
        Surface(
            modifier = Modifier.size(40.dp),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.primaryContainer
        ) {
            // A tap only opens the menu; nothing is selected until a student is chosen.
            IconButton(onClick = { expanded = true }) {
                // Shows the uppercased first character of the name. A null student shows "?", and
                // an empty displayName shows nothing, since take(1) of "" is "".
                Text(
                    text = (selectedStudent?.displayName ?: "?").take(1).uppercase(),
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // Tapping outside or pressing back closes the menu without selecting anything.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // One item per linked student, in list order. On the text area, the Column's
            // combinedClickable handles taps and is the only place a long press works; taps
            // elsewhere on the row go to the item's onClick. Both paths select the same student.
            // With an empty list, only the divider and the add entry appear.
            students.forEach { student ->
                DropdownMenuItem(
                    text = {
                        Column(
                            modifier = Modifier.combinedClickable(
                                onClick = {
                                    expanded = false
                                    onStudentSelected(student)
                                },
                                onLongClick = {
                                    expanded = false
                                    onStudentLongClick(student)
                                }
                            )
                        ) {
                            // The current student is found by comparing studentId, not the whole
                            // object, so a refreshed copy of the same student still shows bold.
                            Text(
                                text = student.displayName,
                                fontWeight = if (student.studentId == selectedStudent?.studentId) FontWeight.Bold else FontWeight.Normal,
                                style = MaterialTheme.typography.bodyMedium
                            )
                            // The classroom line appears only when classroomName is not null.
                            student.classroomName?.let {
                                Text(
                                    text = it,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    },
                    onClick = {
                        expanded = false
                        onStudentSelected(student)
                    },
                    trailingIcon = {
                        IconButton(
                            onClick = {
                                expanded = false
                                onStudentLongClick(student)
                            },
                            content = ComposableSingletonsStudentSwitcherKt.removeStudentIcon
                        )
                    }
                )
            }
            // Separates the student entries from the add entry.
            HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
            // Gate for adding a student. If the parent is premium, or has no students yet,
            // onAddClick runs. Otherwise onNavigateToSubscription runs: for example, isPremium
            // false with one linked student goes to the subscription screen, while the same parent
            // with no students can add one.
            DropdownMenuItem(
                text = ComposableSingletonsStudentSwitcherKt.addStudentItem,
                onClick = {
                    expanded = false
                    if (isPremium || students.isEmpty()) onAddClick() else onNavigateToSubscription()
                }
            )
        }
    }
}
