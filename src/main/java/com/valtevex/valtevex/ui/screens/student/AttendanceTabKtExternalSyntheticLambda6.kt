/*
 * Captures an attendance log and a loading flag so Compose can restart one of four card
 * composables; classId selects the card, and every branch passes the same two values with flags
 * built the same way.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.valtevex.valtevex.shared.model.AttendanceLog

class AttendanceTabKtExternalSyntheticLambda6(
    val attendanceLog: AttendanceLog,
    val isLoading: Boolean,
    val changed: Int,
    val classId: Int
) : (Composer, Int) -> Unit {

    // Restarts the card composable chosen by classId
    override fun invoke(composer: Composer, ignored: Int) {
        // Ids do not map one-to-one to cards: 0, 11, 12 and any other id reach AttendanceRateCard,
        // 1 and 2 reach DayPatternCard, 3 to 6 reach AttendanceDetailsCard, and 7 to 10 reach
        // AttendanceBreakdownCard.
        val id = classId
        when (id) {
            0 -> {
                // Each branch builds its own flags from changed with the low force bit set, so the
                // card re-runs instead of skipping.
                val flags = updateChangedFlags(changed or 1)
                AttendanceTabKt.AttendanceRateCard(attendanceLog, isLoading, composer, flags)
            }
            1 -> {
                val flags = updateChangedFlags(changed or 1)
                // DayPatternCard comes from AttendanceTabExtensionsKt rather than AttendanceTabKt,
                // but it takes the same parameter list as the other cards.
                AttendanceTabExtensionsKt.DayPatternCard(attendanceLog, isLoading, composer, flags)
            }
            2 -> {
                val flags = updateChangedFlags(changed or 1)
                AttendanceTabExtensionsKt.DayPatternCard(attendanceLog, isLoading, composer, flags)
            }
            3 -> {
                val flags = updateChangedFlags(changed or 1)
                AttendanceTabKt.AttendanceDetailsCard(attendanceLog, isLoading, composer, flags)
            }
            4 -> {
                val flags = updateChangedFlags(changed or 1)
                AttendanceTabKt.AttendanceDetailsCard(attendanceLog, isLoading, composer, flags)
            }
            5 -> {
                val flags = updateChangedFlags(changed or 1)
                AttendanceTabKt.AttendanceDetailsCard(attendanceLog, isLoading, composer, flags)
            }
            6 -> {
                val flags = updateChangedFlags(changed or 1)
                AttendanceTabKt.AttendanceDetailsCard(attendanceLog, isLoading, composer, flags)
            }
            7 -> {
                val flags = updateChangedFlags(changed or 1)
                // For example, with classId 9 and changed 4, the breakdown card gets the captured
                // log and loading flag, and 4 or 1 gives 5 before normalising.
                AttendanceTabKt.AttendanceBreakdownCard(attendanceLog, isLoading, composer, flags)
            }
            8 -> {
                val flags = updateChangedFlags(changed or 1)
                AttendanceTabKt.AttendanceBreakdownCard(attendanceLog, isLoading, composer, flags)
            }
            9 -> {
                val flags = updateChangedFlags(changed or 1)
                AttendanceTabKt.AttendanceBreakdownCard(attendanceLog, isLoading, composer, flags)
            }
            10 -> {
                val flags = updateChangedFlags(changed or 1)
                AttendanceTabKt.AttendanceBreakdownCard(attendanceLog, isLoading, composer, flags)
            }
            11 -> {
                val flags = updateChangedFlags(changed or 1)
                AttendanceTabKt.AttendanceRateCard(attendanceLog, isLoading, composer, flags)
            }
            12 -> {
                val flags = updateChangedFlags(changed or 1)
                AttendanceTabKt.AttendanceRateCard(attendanceLog, isLoading, composer, flags)
            }
            else -> {
                // The fallback covers every id outside 0 to 12, negatives included, so an
                // unexpected id renders the rate card instead of throwing.
                val flags = updateChangedFlags(changed or 1)
                AttendanceTabKt.AttendanceRateCard(attendanceLog, isLoading, composer, flags)
            }
        }
    }
}
