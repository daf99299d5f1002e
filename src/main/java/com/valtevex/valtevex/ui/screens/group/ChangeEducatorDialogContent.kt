/*
 * Lays out the whole educator-change dialog in three parts: a fixed header with a title and close
 * button, a scrolling list, and a fixed footer with cancel and save buttons. The list holds the
 * classroom summary, the current educator and one selectable card per eligible member. Selection
 * lives in the caller-owned selectedMember state: member cards write it, the save button reads it,
 * and this function never clears it. Saving hands the chosen member to onConfirm and then closes
 * through onDismiss.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexCloseButton

@Composable
internal fun ChangeEducatorDialogContent(
    classroom: Classroom,
    eligibleMembers: List<Member>,
    onDismiss: () -> Unit,
    selectedMember: MutableState<Member?>,
    onConfirm: (Member) -> Unit
) {
    // The middle list takes weight(1f), so the header and footer keep their natural height. Only
    // the list scrolls when there are many members.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Ganti Guru Kelas"
            )
            // Closing from the header only calls onDismiss; selectedMember keeps whatever was last
            // chosen.
            ValtevexCloseButton(onDismiss)
        }

        // Content
        LazyColumn(
            modifier =
                Modifier.weight(1f) // Use remaining space
                    .fillMaxWidth(),
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Classroom Info Section
            item {
                ChangeEducatorDialogClassroomCard(classroom)
            }

            // Current Educator Section
            item {
                ChangeEducatorDialogCurrentEducator(
                    classroom = classroom,
                    eligibleMembers = eligibleMembers
                )
            }

            // Eligible members to choose from
            items(eligibleMembers) { member ->
                ChangeEducatorDialogItems(member, selectedMember)
            }
        }

        // Footer with buttons
        Row(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            ValtevexButton(
                text = "Batal",
                style = ValtevexButtonStyle.TERTIARY,
                modifier = Modifier.weight(1f),
                onClick = onDismiss
            )

            // Save is enabled only when a member is chosen and that member's
            // educatorProfile.educatorId differs from the classroom's current educatorId. Picking
            // the current educator leaves it disabled. So does picking a member without a profile
            // in a classroom with no educator, because null equals null.
            ValtevexButton(
                text = "Simpan",
                modifier = Modifier.weight(1f),
                onClick = {
                    selectedMember.value?.let {
                        // onConfirm runs before onDismiss, so the callback gets the member while
                        // the dialog is still open. With nothing selected, the click does nothing.
                        onConfirm(it)
                        onDismiss()
                    }
                },
                enabled =
                    selectedMember.value != null &&
                        selectedMember.value?.educatorProfile?.educatorId !=
                        classroom.educator?.educatorId
            )
        }
    }
}
