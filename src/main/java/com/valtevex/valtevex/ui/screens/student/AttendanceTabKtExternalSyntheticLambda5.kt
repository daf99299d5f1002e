/*
 * Keeps every argument of AttendanceTab so Compose can re-run that screen with the same values
 * when it restarts; invoke passes them back in their original order, followed by the composer and
 * two flag words.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.shared.model.AttendanceLog

class AttendanceTabKtExternalSyntheticLambda5(
    val attendanceLog: AttendanceLog,
    val isLoading: Boolean,
    val month: Int,
    val year: Int,
    val onDateChange: Function2<Any?, Any?, Any?>,
    val items: List<Any?>,
    val selectedLog: AttendanceLog,
    val onFirstAction: Function0<Any?>,
    val showDetails: Boolean,
    val onSecondAction: Function0<Any?>,
    val modifier: Modifier,
    val changed: Int,
    val defaults: Int
) : (Composer, Int) -> Unit {

    // Restarts AttendanceTab with the captured arguments
    override fun invoke(composer: Composer, ignored: Int) {
        // Only the changed word gets the low force bit; defaults, which marks the optional
        // parameters that took their default values, is normalised without it.
        val flags = updateChangedFlags(changed or 1)
        val defaultFlags = updateChangedFlags(defaults)
        AttendanceTabKt.AttendanceTab(
            attendanceLog, isLoading, month, year, onDateChange, items, selectedLog, onFirstAction, showDetails,
            onSecondAction, modifier, composer, flags, defaultFlags
        )
    }
}
