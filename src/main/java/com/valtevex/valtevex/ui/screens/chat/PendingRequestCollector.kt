package com.valtevex.valtevex.ui.screens.chat

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.AbsencePermissionStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps [groups] in sync with each emission.
 * For kind 1 it keeps only pending absence requests and, when their count grows,
 * logs any request whose ID was not present in the previous value.
 */

private class PendingRequestCollector(
    private val kind: Int,
    private val groups: MutableState<List<Any>>
) : FlowCollector<List<Any>> {
    suspend override fun emit(value: List<Any>) {
        if (kind == 0) {
            groups.value = value
        } else {
            val newPending = (value as List<AbsencePermissionRequest>).filter { r ->
                r.status == AbsencePermissionStatus.PENDING
            }
            val previous = (groups.value as List<AbsencePermissionRequest>)
            // Log each truly new request
            if (newPending.size > previous.size) {
                // Only growth logs: swapping one pending request for another at the same count
                // logs nothing.
                newPending
                    .filter { r -> previous.none { p -> p.requestId == r.requestId } }
                    .forEach { r ->
                        println("🔔 New absence request: ${r.requestId}")
                    }
            }
            // Requests that leave PENDING drop out here and are not compared next time.
            groups.value = newPending
        }
    }
}
