/*
 * Draws an admin's card for one classroom join request, with a header naming the classroom and
 * group and a row holding reject and approve buttons. Both buttons share the caller's isProcessing
 * state. A tap sets the flag to true and launches an AdminClassroomJoinRequestAction in the given
 * coroutine scope. That action later either clears the flag on failure or calls onRefresh on
 * success. While the flag is true, both buttons receive enabled false and loading true.
 */
package com.valtevex.valtevex.ui.screens.notifications.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.School
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.ui.components.ValtevexFlatButton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * isProcessing belongs to the caller and is written both here and by the launched action, so they
 * all act on one state object.
 */
class AdminClassroomJoinRequestCardContent(
    private val request: ClassroomJoinRequest,
    private val userId: String,
    private val coroutineScope: CoroutineScope,
    private val classroomRepository: ClassroomRepository,
    private val onRefresh: () -> Unit,
    private val isProcessing: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column {
            Column(
                modifier = Modifier.padding(20.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        Icons.Rounded.School,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    // weight(1f) gives the text column the row width that remains after the 24dp
                    // icon and spacing.
                    Column(modifier = Modifier.weight(1f)) {
                        // A null classroom falls back to the fixed label Kelas.
                        val name = request.classroom?.name ?: "Kelas"
                        Text(
                            text = name,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleSmall
                        )
                        // When there is no group, the subtitle is just the fixed prefix ending in
                        // its trailing space.
                        val groupName = request.group?.groupName ?: ""
                        Text(
                            text = "Ingin bergabung ke grup ".plus(groupName),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
            HorizontalDivider()
            // Only the bottom corners are clipped, by 28dp, so the buttons' backgrounds and
            // ripples are cut to that curve.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(bottomEnd = 28.dp, bottomStart = 28.dp))
            ) {
                // remember keeps the same lambda across recompositions until one of these keys
                // changes, and isProcessing is captured rather than used as a key.
                val rejectClick = remember(userId, coroutineScope, classroomRepository, request, onRefresh) {
                    {
                        // The flag is set before launching, so the next recomposition turns both
                        // buttons off without waiting for the repository call.
                        isProcessing.value = true
                        coroutineScope.launch(
                            block = AdminClassroomJoinRequestAction(
                                classroomRepository, request, userId, isProcessing, onRefresh, approve = false
                            )
                        )
                        // launch returns a Job, and ending with Unit makes the lambda a () -> Unit
                        // click handler.
                        Unit
                    }
                }
                // Arguments follow the same order as the approve call below, whose locals name the
                // fifth and sixth enabled and isLoading.
                ValtevexFlatButton(
                    "Tolak",
                    rejectClick,
                    Modifier.weight(1f),
                    Icons.Rounded.Close,
                    !isProcessing.value,
                    isProcessing.value,
                    MaterialTheme.colorScheme.error
                )
                // Reading isProcessing.value during composition subscribes this scope, so each
                // change to the flag recomposes both buttons.
                val primary = MaterialTheme.colorScheme.primary
                val checkIconVector = Icons.Rounded.Check
                val enabled = !isProcessing.value
                val isLoading = isProcessing.value
                // This matches rejectClick except that the action is built with approve = true.
                val approveClick = remember(userId, coroutineScope, classroomRepository, request, onRefresh) {
                    {
                        isProcessing.value = true
                        coroutineScope.launch(
                            block = AdminClassroomJoinRequestAction(
                                classroomRepository, request, userId, isProcessing, onRefresh, approve = true
                            )
                        )
                        Unit
                    }
                }
                ValtevexFlatButton("Setujui", approveClick, Modifier.weight(1f), checkIconVector, enabled, isLoading, primary)
            }
        }
    }
}
