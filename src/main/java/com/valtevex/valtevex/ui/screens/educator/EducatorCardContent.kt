/*
 * Draws one of three educator cards from a fixed item list. The render field picks the card: 0 is
 * education, 1 is teaching experience, and any other value is achievements.
 */
package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.valtevex.valtevex.shared.model.EducationItem

class EducatorCardContent(
    val changedBits: Int,
    val render: Int,
    val items: List<EducationItem>,
    val onAction: (List<EducationItem>) -> Unit,
    val flag: Boolean
) : Function2<Composer, Int, Unit> {
    /**
     * The changed argument is ignored. Each card instead gets the stored changedBits with its
     * lowest bit set, passed through updateChangedFlags.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (render) {
            0 -> EducationCard(items, flag, onAction, composer, updateChangedFlags(changedBits or 1))
            1 -> TeachingExperienceCard(items, flag, onAction, composer, updateChangedFlags(changedBits or 1))
            else -> AchievementsCard(items, flag, onAction, composer, updateChangedFlags(changedBits or 1))
        }
    }
}
