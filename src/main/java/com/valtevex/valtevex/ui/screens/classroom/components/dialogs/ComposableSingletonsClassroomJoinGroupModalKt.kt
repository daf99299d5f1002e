/*
 * Collects fixed composable lambdas: a close icon, Indonesian text labels, an empty slot, and a
 * small Admin badge. The badge is padded and styled with the theme's labelSmall type and
 * onPrimaryContainer color.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val joinGroupModalCloseIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Close"
    )
}

/**
 * Groups the class label and an empty placeholder under one object, so callers reach both through
 * its name.
 */
object ClassroomJoinGroupModalStudentSelectionLambdas {

    val classroomLabel: @Composable () -> Unit = {
        Text("Kelas")
    }

    val emptyContent: @Composable () -> Unit = {}
}

val joinGroupMyGroupsTabText: @Composable () -> Unit = {
    Text("Grup Saya")
}

val joinGroupInvitationCodeText: @Composable () -> Unit = {
    Text("Kode Undangan")
}

/**
 * Draws no background of its own, so how well the onPrimaryContainer text contrasts depends on the
 * surface it sits on.
 */
val joinGroupAdminBadge: @Composable () -> Unit = {
    Text(
        text = "Admin",
        modifier = Modifier.padding(
            horizontal = 6.dp,
            vertical = 2.dp
        ),
        color = MaterialTheme.colorScheme.onPrimaryContainer,
        style = MaterialTheme.typography.labelSmall
    )
}
