/*
 * Wraps the educator-change dialog body in a card using the theme background colour, and passes
 * every argument unchanged to ChangeEducatorDialogContent.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.ui.components.ValtevexCard

@Composable
internal fun ChangeEducatorDialogCard(
    classroom: Classroom,
    eligibleMembers: List<Member>,
    onDismiss: () -> Unit,
    selectedMember: MutableState<Member?>,
    onConfirm: (Member) -> Unit
) {
    // fillMaxHeight(0.8f) takes 80% of the incoming maximum height (e.g. 640 dp of an 800 dp
    // window). This gives the content's weighted list a bounded height to scroll within.
    ValtevexCard(
        modifier = Modifier.fillMaxHeight(0.8f),
        colors =
            CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background)
    ) {
        ChangeEducatorDialogContent(
            classroom = classroom,
            eligibleMembers = eligibleMembers,
            onDismiss = onDismiss,
            selectedMember = selectedMember,
            onConfirm = onConfirm
        )
    }
}
