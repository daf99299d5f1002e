/*
 * Draws a tab title with an optional count badge and uses the tab index to choose which pending
 * lists to count. Reading each state's value here ties the badge to the lists that the approve and
 * reject helpers replace, so the badge updates when those lists change.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Badge
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser

@Composable
fun GroupTabLabel(
    title: String,
    index: Int,
    pendingMemberJoinRequests: MutableState<List<GroupMemberJoinRequestWithUser>>,
    pendingClassroomJoinRequests: MutableState<List<ClassroomJoinRequest>>,
    pendingAbsenceRequests: MutableState<List<Any>>,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title)
        // Only indexes 0 and 1 get a badge; any other tab shows the title alone.
        when (index) {
            0 -> {
                // Combined member + classroom join requests
                val totalRequests = pendingMemberJoinRequests.value.size + pendingClassroomJoinRequests.value.size
                // For example, 2 member requests and 1 classroom request give a badge of 3; a sum
                // of 0 hides the badge rather than showing 0.
                if (totalRequests > 0) {
                    Badge {
                        Text(
                            totalRequests.toString(),
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }
            1 -> {
                // Pending absence requests
                if (pendingAbsenceRequests.value.isNotEmpty()) {
                    // The absence badge shows the list size, so the items are only counted, never
                    // read.
                    Badge {
                        Text(
                            pendingAbsenceRequests.value.size.toString(),
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }
        }
    }
}
