/*
 * Applies one fixed change, chosen by id, to a shared MutableState. Most ids set true, false or
 * null. A few step a Semester, step a number or flip a boolean, and these need the state to
 * already hold that type.
 */
package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.ui.screens.classroom.models.Semester

class EducatorStateAction(
    val id: Int,
    val state: MutableState<Any?>
) : Function0<Unit> {
    override fun invoke() {
        // Ids of 29 and above, and negative ids, fall to the else branch and set false.
        when (id) {
            0 -> state.value = false
            // Ids 1 and 2 throw ClassCastException unless the state holds a Semester.
            1 -> state.value = (state.value as Semester).previous()
            2 -> state.value = (state.value as Semester).next()
            // The number is truncated to Int first, so 5 becomes 4 and 2.7 becomes 1.
            3 -> state.value = (state.value as Number).toInt() - 1
            4 -> state.value = (state.value as Number).toInt() + 1
            5 -> state.value = true
            6 -> state.value = false
            7 -> state.value = null
            8 -> state.value = true
            9 -> state.value = false
            10 -> state.value = null
            11 -> state.value = !(state.value as Boolean)
            12 -> state.value = false
            13 -> state.value = true
            14 -> state.value = true
            15 -> state.value = false
            16 -> state.value = true
            17 -> state.value = false
            18 -> state.value = false
            19 -> state.value = false
            20 -> state.value = true
            21 -> state.value = true
            22 -> state.value = false
            23 -> state.value = false
            24 -> state.value = true
            25 -> state.value = false
            26 -> state.value = true
            27 -> state.value = false
            28 -> state.value = true
            else -> state.value = false
        }
    }
}
