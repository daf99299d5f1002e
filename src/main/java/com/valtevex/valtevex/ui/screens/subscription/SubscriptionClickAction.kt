/*
 * Zero-argument click handler whose classId picks one of two behaviours around a shared
 * MutableState: id 0 passes a product's plan id to a callback, and any other id sets the state to
 * true.
 */
package com.valtevex.valtevex.ui.screens.subscription

import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.model.DonationProduct
import com.valtevex.valtevex.ui.screens.group.GroupDetailUiState

class SubscriptionClickAction(private val flag: Boolean, private val target: Any, private val state: MutableState<Any?>, private val classId: Int) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                val onSubscribe = target as (String) -> Unit
                // A true flag skips the callback entirely; otherwise a null state.value throws at
                // the !! below.
                if (!flag) {
                    println("💳 Subscribe to: ${(state.value as DonationProduct?)!!.basePlanId}")
                    onSubscribe((state.value as DonationProduct?)!!.basePlanId)
                }
            }

            else -> {
                val uiState = target as GroupDetailUiState
                println("🔘 FAB Clicked: Setting showGroupEducatorsModal = true")
                println("   Current isAdmin = $flag")
                println("   Current members count = ${uiState.groupMembers.size}")
                state.value = true
            }
        }
    }
}
