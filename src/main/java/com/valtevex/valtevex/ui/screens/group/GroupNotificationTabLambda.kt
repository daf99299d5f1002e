/*
 * Packs the absence request list, an enabled flag, a selection callback and a modifier into a
 * composable function object. Invoking it draws AbsenceRequestsTab with those values.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest

class GroupNotificationTabLambda(
    private val items: List<AbsencePermissionRequest>,
    private val enabled: Boolean,
    private val onSelect: (AbsencePermissionRequest?) -> Unit,
    private val modifier: Modifier
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The onSelect parameter is nullable, so AbsenceRequestsTab can call it with null as well
        // as with a request.
        AbsenceRequestsTab(
            items,
            enabled,
            onSelect,
            modifier
        )
    }
}
