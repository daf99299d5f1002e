/*
 * Holds a MutableState and a classId so one no-argument callback can write a fixed value into that
 * state; the value written depends only on classId and never on anything supplied at call time.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.runtime.MutableState

class AttendanceTabStateSetter(
    val classId: Int,
    val state: MutableState<Any?>
) : () -> Unit {

    // classId selects which of the merged lambda bodies runs
    override fun invoke() {
        // Ids 1 and 20 to 22 clear the state to null; ids 0, 2, 3, 5, 7, 8, 13 to 15, 26 and 27
        // set it to true; every other id, including any not listed, sets it to false.
        when (classId) {
            0 -> state.value = true
            1 -> state.value = null
            2 -> state.value = true
            3 -> state.value = true
            4 -> state.value = false
            5 -> {
                state.value = true
            }
            6 -> state.value = false
            7 -> state.value = true
            8 -> state.value = true
            9 -> state.value = false
            10 -> state.value = false
            11 -> state.value = false
            12 -> state.value = false
            13 -> state.value = true
            14 -> state.value = true
            15 -> state.value = true
            16 -> state.value = false
            17 -> state.value = false
            18 -> state.value = false
            19 -> state.value = false
            20 -> state.value = null
            21 -> state.value = null
            22 -> state.value = null
            23 -> state.value = false
            24 -> state.value = false
            25 -> state.value = false
            26 -> state.value = true
            27 -> state.value = true
            28 -> state.value = false
            else -> state.value = false
        }
    }
}
