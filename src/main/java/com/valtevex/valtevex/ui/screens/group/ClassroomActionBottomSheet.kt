/*
 * Opens a Material 3 modal bottom sheet for one classroom, with rounded top corners on the theme's
 * surface color; any dismissal of the sheet calls onDismiss.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClassroomActionBottomSheet(
    classroom: Classroom,
    canManage: Boolean,
    onDismiss: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onOpen: () -> Unit,
    onShare: () -> Unit
) {
    // With skipPartiallyExpanded false the sheet may rest half open before it is fully expanded,
    // and the state survives recomposition.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)

    // Only the top corners are rounded, by 28 dp, so the bottom edge sits flush with the screen.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = 28.dp,
            topEnd = 28.dp,
            bottomStart = 0.dp,
            bottomEnd = 0.dp
        ),
        containerColor = MaterialTheme.colorScheme.surface
    ) {
    }
}
