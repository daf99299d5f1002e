/*
 * Chooses one of eight composables by classId and renders it with the stored text: id 0 shows
 * EmptySearchResults, ids 1 to 6 show components from other screens, and any other id falls
 * through to PriorityBadge.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.Composable
import com.valtevex.valtevex.ui.components.premium.PremiumBenefitItem
import com.valtevex.valtevex.ui.screens.classroom.components.reading.ErrorCard
import com.valtevex.valtevex.ui.screens.reading.components.ChecklistItem
import com.valtevex.valtevex.ui.screens.reading.components.DurationItem
import com.valtevex.valtevex.ui.screens.student.reading.ErrorStateDisplay
import com.valtevex.valtevex.ui.screens.support.PriorityBadge
import com.valtevex.valtevex.ui.screens.support.StatusBadge

public class DashboardSearchBarSyntheticLambda2(private val text: String, private val classId: Int) {
    @Composable
    public operator fun invoke() {
        // There is no range check, so negative ids and ids above 6 all render PriorityBadge.
        when (this.classId) {
            0 -> EmptySearchResults(this.text)
            1 -> PremiumBenefitItem(this.text)
            2 -> ErrorCard(this.text)
            3 -> DurationItem(this.text)
            4 -> ChecklistItem(this.text)
            5 -> ErrorStateDisplay(this.text)
            6 -> StatusBadge(this.text)
            else -> PriorityBadge(this.text)
        }
    }
}
