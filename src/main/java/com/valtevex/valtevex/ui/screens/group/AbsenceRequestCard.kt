package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest

/**
 * A member's absence request as a card: who, which kind, the session and date, the reason, and a
 * button that opens the request (onReview).
 */
@Composable
fun AbsenceRequestCard(
    request: AbsencePermissionRequest,
    onReview: () -> Unit,
    modifier: Modifier = Modifier
) {
    Card(modifier = modifier.fillMaxWidth()) {
        AbsenceRequestCardContent(request, onReview)(this)
    }
}
