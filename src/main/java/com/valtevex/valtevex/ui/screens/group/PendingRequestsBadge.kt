/*
 * Draws a small centred count label for pending member join requests, filling whatever container
 * holds it.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

@Composable
internal fun PendingRequestsBadge(
    pendingMemberRequests: Int
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Counts above 9 are capped, so 12 shows "9+" while 7 shows "7", keeping the label short.
        Text(
            text = if (pendingMemberRequests > 9) "9+" else pendingMemberRequests.toString(),
            color = MaterialTheme.colorScheme.onError,
            fontSize = 10.sp,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
