/*
 * Callback that updates two shared Compose states in one synchronous step, usually hiding one UI
 * flag and then showing or resetting another. Both states are typed Any?, so each branch decides
 * what the second state receives: true, an empty set, an empty string or null. Two branches read
 * the first state instead of clearing it, which means it must already hold the type they cast to.
 * Many ids behave the same way, so different callers can share one class while keeping distinct
 * ids.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.TodaySubmissionsSummary

// Usually closes the first state and then updates the second one; actionId selects the variant.
class DashboardStateAction(val first: MutableState<Any?>, val second: MutableState<Any?>, val actionId: Int) : () -> Unit {
    override fun invoke() {
        when (this.actionId) {
            // Ids 0, 10 to 13, 26 to 28 and any unmatched id all end with second set to true.
            0 -> {
                this.first.value = false
                this.second.value = true
            }
            // Ids 1 and 3 reset second to an empty set, as when a multi-selection is cleared on
            // close.
            1 -> {
                this.first.value = false
                this.second.value = emptySet<Any?>()
            }
            // Ids 2 and 4 reset second to an empty string.
            2 -> {
                this.first.value = false
                this.second.value = ""
            }
            3 -> {
                this.first.value = false
                this.second.value = emptySet<Any?>()
            }
            4 -> {
                this.first.value = false
                this.second.value = ""
            }
            // Ids 5 to 9 and 15 to 24 clear second to null after closing first.
            5 -> {
                this.first.value = false
                this.second.value = null
            }
            6 -> {
                this.first.value = false
                this.second.value = null
            }
            7 -> {
                this.first.value = false
                this.second.value = null
            }
            8 -> {
                this.first.value = false
                this.second.value = null
            }
            9 -> {
                this.first.value = false
                this.second.value = null
            }
            10 -> {
                this.first.value = false
                this.second.value = true
            }
            11 -> {
                this.first.value = false
                this.second.value = true
            }
            12 -> {
                this.first.value = false
                this.second.value = true
            }
            13 -> {
                this.first.value = false
                this.second.value = true
            }
            // Case 14 leaves first untouched. The cast requires first to hold a Boolean, so a null
            // or non-Boolean value makes invoke throw.
            14 -> {
                // Only resets the second state while the first one is off
                if (!(this.first.value as Boolean)) {
                    this.second.value = false
                }
            }
            15 -> {
                this.first.value = false
                this.second.value = null
            }
            16 -> {
                this.first.value = false
                this.second.value = null
            }
            17 -> {
                this.first.value = false
                this.second.value = null
            }
            18 -> {
                this.first.value = false
                this.second.value = null
            }
            19 -> {
                this.first.value = false
                this.second.value = null
            }
            20 -> {
                this.first.value = false
                this.second.value = null
            }
            21 -> {
                this.first.value = false
                this.second.value = null
            }
            22 -> {
                this.first.value = false
                this.second.value = null
            }
            23 -> {
                this.first.value = false
                this.second.value = null
            }
            24 -> {
                this.first.value = false
                this.second.value = null
            }
            25 -> {
                // Case 25 treats first as a TodaySubmissionsSummary rather than a flag and never
                // clears it. A null summary counts as 0, so second turns true only when at least
                // one unique student exists, for example 3 gives true while null or 0 leaves
                // second as it was.
                val todaySubmissionsSummary = this.first.value as TodaySubmissionsSummary?
                if ((todaySubmissionsSummary?.uniqueStudents ?: 0) > 0) {
                    this.second.value = true
                }
            }
            26 -> {
                this.first.value = false
                this.second.value = true
            }
            27 -> {
                this.first.value = false
                this.second.value = true
            }
            28 -> {
                this.first.value = false
                this.second.value = true
            }
            else -> {
                // Covers negative ids and ids above 28, behaving like case 0.
                this.first.value = false
                this.second.value = true
            }
        }
    }
}
