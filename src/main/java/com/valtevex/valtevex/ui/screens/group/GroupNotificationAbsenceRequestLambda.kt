/*
 * Wraps one absence request, its click handler and its modifier as a composable function object.
 * Invoking it draws an AbsenceRequestCard with exactly those three values.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest

class GroupNotificationAbsenceRequestLambda(
    private val request: AbsencePermissionRequest,
    private val onClick: () -> Unit,
    private val modifier: Modifier
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        AbsenceRequestCard(
            request,
            onClick,
            modifier
        )
    }
}
