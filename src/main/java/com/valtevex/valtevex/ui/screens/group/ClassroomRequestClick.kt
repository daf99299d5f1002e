/*
 * Zero-argument click handler that passes a classroom join request's requestId to the approve or
 * reject callback it wraps.
 */
package com.valtevex.valtevex.ui.screens.group

import com.valtevex.valtevex.shared.model.ClassroomJoinRequest

internal class ClassroomRequestClick(
    private val onAction: (String) -> Unit,
    private val request: ClassroomJoinRequest,
) : () -> Unit {
    override fun invoke() {
        onAction(request.requestId)
    }
}
