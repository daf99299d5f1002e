/*
 * Adds the given absence requests to a lazy list as one full-width AbsenceRequestCard per item.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest

class GroupNotificationListLambda(
    private val items: List<AbsencePermissionRequest>,
    private val onSelect: (AbsencePermissionRequest) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Each card's click lambda captures its own request, so tapping the second card calls
        // onSelect with the second request. An empty list adds no items.
        scope.items(items) { request ->
            AbsenceRequestCard(
                request,
                { onSelect(request) },
                Modifier.fillMaxWidth()
            )
        }
    }
}
