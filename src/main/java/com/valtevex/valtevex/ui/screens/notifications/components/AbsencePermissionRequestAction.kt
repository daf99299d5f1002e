/*
 * Wraps one absence request as a no-argument function: invoking it first passes the request's
 * requestId to onRequestProcessed, then calls onRefresh.
 */
package com.valtevex.valtevex.ui.screens.notifications.components

import com.valtevex.valtevex.shared.model.AbsencePermissionRequest

internal class AbsencePermissionRequestAction(
    private val onRequestProcessed: (String) -> Unit,
    private val notification: AbsencePermissionRequest,
    private val onRefresh: () -> Unit
) : () -> Unit {

    override fun invoke() {
        val requestId = notification.requestId
        onRequestProcessed(requestId)
        onRefresh()
    }
}
