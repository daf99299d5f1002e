package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.SubmissionType

/**
 * The 16.dp size matches the other icon helpers here. With a null description, screen readers skip
 * the icon.
 */
@Composable
private fun AssignmentTypeIcon(type: SubmissionType) {
    Icon(
        imageVector = type.icon(),
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
}
