/*
 * Small state-writing callbacks, each choosing its action by classId against one captured
 * MutableState. Most branches set a Boolean state to true or false. Branch 13 subtracts one from
 * an Int, branches 14, 26 and 27 add one, branches 23 to 25 pick a ShareType, and branch 28 clears
 * the value to null. Branches 12, 17 and 18 print a log line before writing. The casts to a typed
 * MutableState are unchecked because of erasure, so a state of the wrong type is not caught at the
 * cast and only fails later, when its value is read back as another type.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.ui.components.share.ShareType

// Original file: QuranPicker.kt
@Suppress("UNCHECKED_CAST")
/* synthetic */ class QuranPickerLambda11(
    private val classId: Int,
    private val state: MutableState<*>,
) : Function0<Any> {
    override fun invoke(): Any {
        // Branches 0, 2, 5, 6, 8, 9, 17, 19 and 22 write true, as does the else branch, which
        // covers every classId above 28 or below 0; the remaining branches up to 12, plus 15, 16,
        // 18, 20 and 21, write false.
        when (classId) {
            0 -> {
                (state as (MutableState<Boolean>)).value = true
                return Unit
            }
            1 -> {
                (state as (MutableState<Boolean>)).value = false
                return Unit
            }
            2 -> {
                (state as (MutableState<Boolean>)).value = true
                return Unit
            }
            3 -> {
                (state as (MutableState<Boolean>)).value = false
                return Unit
            }
            4 -> {
                (state as (MutableState<Boolean>)).value = false
                return Unit
            }
            5 -> {
                (state as (MutableState<Boolean>)).value = true
                return Unit
            }
            6 -> {
                (state as (MutableState<Boolean>)).value = true
                return Unit
            }
            7 -> {
                (state as (MutableState<Boolean>)).value = false
                return Unit
            }
            8 -> {
                (state as (MutableState<Boolean>)).value = true
                return Unit
            }
            9 -> {
                (state as (MutableState<Boolean>)).value = true
                return Unit
            }
            10 -> {
                (state as (MutableState<Boolean>)).value = false
                return Unit
            }
            11 -> {
                (state as (MutableState<Boolean>)).value = false
                return Unit
            }
            12 -> {
                // Logs first, then writes false; the log line has no effect on the state.
                println("\uD83C\uDFAF MonthYearPickerDialog: Dialog dismissed")
                (state as (MutableState<Boolean>)).value = false
                return Unit
            }
            13 -> {
                val intState = (state as (MutableState<Int>))
                // Reads through the star-projected state and casts to Number, so a non-numeric
                // value throws ClassCastException; there is no lower bound, so 0 becomes -1.
                val current = (state.value)
                (intState).value = (current as Number).toInt() - 1
                return Unit
            }
            14 -> {
                val intState = (state as (MutableState<Int>))
                // Adds one with no upper bound: 5 becomes 6, and Int.MAX_VALUE wraps to
                // Int.MIN_VALUE.
                val current = (state.value)
                (intState).value = (current as Number).toInt() + 1
                return Unit
            }
            15 -> {
                (state as (MutableState<Boolean>)).value = false
                return Unit
            }
            16 -> {
                (state as (MutableState<Boolean>)).value = false
                return Unit
            }
            17 -> {
                println("\uD83D\uDD12 PremiumGateBlurOverlay: Lock clicked, showing upgrade dialog")
                (state as (MutableState<Boolean>)).value = true
                return Unit
            }
            18 -> {
                println("\uD83C\uDFAF PremiumGateBlurOverlay: Dialog dismissed")
                (state as (MutableState<Boolean>)).value = false
                return Unit
            }
            19 -> {
                (state as (MutableState<Boolean>)).value = true
                return Unit
            }
            20 -> {
                (state as (MutableState<Boolean>)).value = false
                return Unit
            }
            21 -> {
                (state as (MutableState<Boolean>)).value = false
                return Unit
            }
            22 -> {
                (state as (MutableState<Boolean>)).value = true
                return Unit
            }
            23 -> {
                // Branches 23 to 25 differ only in the ShareType written: NONE, KSID and PDF.
                val shareTypeState = (state as (MutableState<ShareType>))
                (shareTypeState).value = ShareType.NONE
                return Unit
            }
            24 -> {
                val shareTypeState = (state as (MutableState<ShareType>))
                (shareTypeState).value = ShareType.KSID
                return Unit
            }
            25 -> {
                val shareTypeState = (state as (MutableState<ShareType>))
                (shareTypeState).value = ShareType.PDF
                return Unit
            }
            26 -> {
                // Same increment as branch 14; branches 26 and 27 behave identically.
                val intState = (state as (MutableState<Int>))
                val current = (state.value)
                (intState).value = (current as Number).toInt() + 1
                return Unit
            }
            27 -> {
                val intState = (state as (MutableState<Int>))
                val current = (state.value)
                (intState).value = (current as Number).toInt() + 1
                return Unit
            }
            // This is the only branch that writes null, so the captured state must accept a
            // nullable value.
            28 -> {
                (state as (MutableState<Any?>)).value = null
                return Unit
            }
            else -> {
                (state as (MutableState<Boolean>)).value = true
                return Unit
            }
        }
    }
}
