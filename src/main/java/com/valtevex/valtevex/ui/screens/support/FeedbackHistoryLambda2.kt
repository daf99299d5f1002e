/*
 * Stores a label, a number and a color, so that SummaryItem or SeverityBadge can be called again
 * with a fresh Composer.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color

import com.valtevex.valtevex.ui.screens.classroom.components.cards.warnings.SeverityBadge

// classId 0 recomposes a summary item, any other value a severity badge.
class FeedbackHistoryLambda2 : Function2<Composer, Int, Unit> {
    /**
     * The chosen constructor sets classId: the (Int, String) parameter order gives 1 and draws a
     * SeverityBadge, while the (String, Int) order gives 0 and draws a SummaryItem.
     */
    constructor(value: Int, label: String, color: Long, changed: Int) {
        this.classId = 1
        this.value = value
        this.label = label
        this.color = color
        this.changed = changed
    }

    constructor(label: String, value: Int, color: Long, changed: Int) {
        this.classId = 0
        this.label = label
        this.value = value
        this.color = color
        this.changed = changed
    }

    val classId: Int
    val value: Int
    val label: String
    val color: Long
    val changed: Int

    override fun invoke(composer: Composer, scopeFlags: Int) {
        when (classId) {
            // The Long is reinterpreted bit for bit as a ULong and passed to Color, which reads it
            // as a packed color value.
            0 -> SummaryItem(label, value, Color(color.toULong()), composer, updateChangedFlags(changed or 1))
            else -> SeverityBadge(label, value, Color(color.toULong()), composer, updateChangedFlags(changed or 1))
        }
    }
}
