/*
 * Wraps one of several card composables in a Function2<Composer, Int, Unit> that can be stored and
 * called again later with a fresh Composer. The constructor captures the list, the caller's
 * changed flags and classId, and invoke chooses the card from classId on every call.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.valtevex.valtevex.ui.components.schedule.ConflictWarningCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.AlertsCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.RecommendationsCard
import com.valtevex.valtevex.ui.screens.group.components.attendance.modals.DayPatternsCard
import com.valtevex.valtevex.ui.screens.group.components.attendance.modals.SessionPatternsCard
import com.valtevex.valtevex.ui.screens.group.components.dialogs.TrendSummaryCard

// Compose implementation classes - each instance represents a composable lambda
// These adapt top-level composable functions to lambda expressions
// classId selects which list card is recomposed.
class FeedbackHistoryLambda0 : Function2<Composer, Int, Unit> {
    /**
     * All three fields are fixed at construction, so an instance always redraws the same card with
     * the same list.
     */
    constructor(items: List<*>, changed: Int, classId: Int) {
        this.classId = classId
        this.items = items
        this.changed = changed
    }

    val classId: Int
    val items: List<*>
    val changed: Int

    override fun invoke(composer: Composer, scopeFlags: Int) {
        // Ids 2 and 3 both lead to RecommendationsCard, and 4 and 5 both lead to AlertsCard; any
        // id outside 0 to 7, such as 8 or -1, falls through to TrendSummaryCard.
        when (classId) {
            // changed or 1 sets bit 0, which Compose treats as forcing the card to run rather than
            // skip; updateChangedFlags then adjusts the flags for this call.
            0 -> FeedbackSummaryCard(items, composer, updateChangedFlags(changed or 1))
            1 -> ConflictWarningCard(items, composer, updateChangedFlags(changed or 1))
            2 -> RecommendationsCard(items, composer, updateChangedFlags(changed or 1))
            3 -> RecommendationsCard(items, composer, updateChangedFlags(changed or 1))
            4 -> AlertsCard(items, composer, updateChangedFlags(changed or 1))
            5 -> AlertsCard(items, composer, updateChangedFlags(changed or 1))
            6 -> SessionPatternsCard(items, composer, updateChangedFlags(changed or 1))
            7 -> DayPatternsCard(items, composer, updateChangedFlags(changed or 1))
            else -> TrendSummaryCard(items, composer, updateChangedFlags(changed or 1))
        }
    }
}
