/*
 * Turns a fixed variant number into a constant write to a shared boolean state. Most variants
 * write true or false, 27 and 28 write null, and any unlisted number writes true.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.runtime.MutableState

// One class serves several UI callbacks; the variant picks which value is written to the state.
class SubmissionFormStateSetter(
    private val variant: Int,
    private val state: MutableState<in Boolean?>,
) : () -> Unit {

    /**
     * Because the state is declared as in Boolean?, a MutableState<Boolean?> or a wider type is
     * accepted, but a non-null MutableState<Boolean> is not.
     */
    override fun invoke() {
        when (variant) {
            0 -> state.value = false
            1 -> state.value = false
            2 -> state.value = true
            3 -> state.value = false
            4 -> state.value = false
            5 -> state.value = true
            6 -> state.value = true
            7 -> state.value = false
            8 -> state.value = false
            9 -> state.value = false
            10 -> state.value = true
            11 -> state.value = false
            12 -> state.value = true
            13 -> state.value = false
            14 -> state.value = true
            15 -> state.value = true
            16 -> state.value = false
            17 -> state.value = false
            18 -> state.value = false
            // Variant 19 is the only one that also logs before it writes false.
            19 -> {
                println("\u274C Dialog dismissed")
                state.value = false
            }
            20 -> state.value = true
            21 -> state.value = true
            22 -> state.value = false
            23 -> state.value = true
            24 -> state.value = false
            25 -> state.value = true
            26 -> state.value = false
            // Writing null is possible only because the target type admits Boolean?.
            27 -> state.value = null
            28 -> state.value = null
            else -> state.value = true
        }
    }
}
