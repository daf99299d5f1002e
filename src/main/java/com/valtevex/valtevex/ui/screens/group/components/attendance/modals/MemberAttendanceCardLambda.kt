/*
 * Holds every argument of one MemberAttendanceCard call and replays that call when invoked with a
 * Composer, so the card can be recomposed later from the same values.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.modals

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Re-invokes MemberAttendanceCard with the arguments captured at the original call.
internal class MemberAttendanceCardLambda(
    private val name: String,
    private val progress: Float,
    private val present: Int,
    private val absent: Int,
    private val rank: Int?,
    private val highlighted: Boolean,
    private val compact: Boolean,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val changed: Int,
    private val defaults: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The incoming int p2 is ignored. The stored changed flags get their lowest bit set before
        // going through updateChangedFlags, while defaults pass through unchanged.
        MemberAttendanceCard(
            name,
            progress,
            present,
            absent,
            rank,
            highlighted,
            compact,
            onClick,
            modifier,
            p1,
            updateChangedFlags(changed or 0x1),
            defaults,
        )
    }
}
