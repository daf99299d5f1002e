/*
 * Adapts an incoming pair of values for a two-argument callback and then resets the shared
 * MutableState to false; classId decides how the pair is cast and in which order the reset and the
 * callback happen.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.runtime.MutableState

class AttendanceTabKtExternalSyntheticLambda3(
    val callback: Function2<Any?, Any?, Any?>,
    val state: MutableState<Any?>,
    val classId: Int
) : (Any?, Any?) -> Unit {

    // classId selects which of the merged lambda bodies runs
    override fun invoke(first: Any?, second: Any?) {
        when (classId) {
            0 -> {
                val firstValue = first as Int
                val secondValue = second as Int
                // The two Ints are handed over in reverse order, second before first.
                callback.invoke(secondValue, firstValue)
                state.value = false
            }
            1 -> {
                val studentId = first as String
                val classroomId = second as String
                println("\uD83D\uDCCD Navigation: Student detail - studentId=" + studentId + ", classroomId=" + classroomId)
                // The state is reset before the callback runs here, whereas branch 0 resets it
                // after.
                state.value = false
                callback.invoke(studentId, classroomId)
            }
            else -> {
                val firstText = first as String
                second as String
                state.value = false
                // In this branch the callback always receives null as its second argument.
                callback.invoke(firstText, null)
            }
        }
    }
}
