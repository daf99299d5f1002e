/*
 * Each instance is a no-argument callback that applies one fixed update to a shared Compose state,
 * chosen by the classId given at construction. The update either resets the value to null, sets a
 * Boolean or an AttendanceType, flips a Boolean, moves a Semester back or forward, or adds or
 * subtracts one from a number.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.ui.screens.classroom.models.Semester

internal class JoinGroupModalLambda0(
    private val classId: Int,
    private val state: MutableState<Any?>
) : () -> Unit {
    /**
     * Branches that read the current value cast it first, so a state holding another type, or
     * null, throws ClassCastException. Any classId above 28 falls to else and sets true.
     */
    override fun invoke() {
        when (classId) {
            0 -> state.value = null
            1 -> state.value = false
            2 -> state.value = AttendanceType.SICK_LEAVE
            3 -> state.value = AttendanceType.PERSONAL_LEAVE
            4 -> state.value = false
            5 -> state.value = null
            6 -> state.value = true
            7 -> state.value = null
            8 -> state.value = null
            // A flip turns true into false and false into true.
            9 -> state.value = !(state.value as Boolean)
            10 -> state.value = null
            11 -> state.value = null
            12 -> state.value = (state.value as Semester).previous()
            13 -> state.value = (state.value as Semester).next()
            // Integer steps have no bounds here: 3 becomes 2, and 0 becomes -1.
            14 -> state.value = (state.value as Number).toInt() - 1
            15 -> state.value = (state.value as Number).toInt() + 1
            16 -> state.value = false
            17 -> state.value = false
            18 -> state.value = true
            19 -> state.value = true
            20 -> state.value = (state.value as Semester).previous()
            21 -> state.value = (state.value as Semester).next()
            22 -> state.value = (state.value as Number).toInt() - 1
            23 -> state.value = (state.value as Number).toInt() + 1
            24 -> state.value = false
            25 -> state.value = false
            26 -> state.value = false
            27 -> state.value = true
            28 -> state.value = true
            else -> state.value = true
        }
    }
}
