/*
 * Turns a no-argument click into a state update followed by a one-argument callback, with classId
 * choosing the branch. Branches clear a boolean flag, pass a set on as a list, step a Semester
 * back or forward, or move an Int counter down or up. Several classIds repeat the same work: 2 and
 * 6, 3 and 7, 4 and 8, and 5 with every other value. Each branch casts state and function
 * unchecked, so a classId paired with the wrong kinds of arguments throws ClassCastException on
 * invoke.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.ui.screens.student.models.Semester

/**
 * Each branch writes state before calling function, so the callback gets the new value.
 */
public class DashboardSearchBarActionLambda(
    private val function: Function1<*, *>,
    private val state: MutableState<*>,
    private val classId: Int
) : Function0<Unit> {
    /**
     * Only branch 1 leaves state untouched, since it reads the set without writing anything back.
     */
    public override fun invoke() {
        // Any classId outside 0 to 8 falls to the else branch and increments a counter.
        when (this.classId) {
            // DashboardSearchBarTrailingIcon uses this branch to collapse the bar, and false is
            // written and reported even when the flag is already false.
            0 -> {
                (this.state as MutableState<Boolean>).value = false
                (this.function as Function1<Boolean, Unit>).invoke(false)
            }
            // Passes a snapshot of the set as a list, in the set's iteration order.
            1 -> (this.function as Function1<List<Any?>, Unit>).invoke((this.state.value as Set<*>).toList())
            2 -> {
                val semesterState = this.state as MutableState<Semester>
                val current = semesterState.value
                // Steps back one semester. (Y,1) becomes (Y-1,2) and (Y,2) becomes (Y,1).
                semesterState.value = if (current.number == 1) Semester(current.year - 1, 2) else Semester(current.year, 1)
                (this.function as Function1<Semester, Unit>).invoke(semesterState.value)
            }
            3 -> {
                val semesterState = this.state as MutableState<Semester>
                val current = semesterState.value
                // Steps forward one semester. (Y,2) becomes (Y+1,1) and (Y,1) becomes (Y,2).
                semesterState.value = if (current.number == 2) Semester(current.year + 1, 1) else Semester(current.year, 2)
                (this.function as Function1<Semester, Unit>).invoke(semesterState.value)
            }
            4 -> {
                val counterState = this.state as MutableState<Int>
                // No bound is applied, so repeated presses keep decrementing past zero.
                counterState.value = counterState.value - 1
                (this.function as Function1<Int, Unit>).invoke(counterState.value)
            }
            5 -> {
                val counterState = this.state as MutableState<Int>
                counterState.value = counterState.value + 1
                (this.function as Function1<Int, Unit>).invoke(counterState.value)
            }
            6 -> {
                val semesterState = this.state as MutableState<Semester>
                val current = semesterState.value
                // Same step back as classId 2, so any number other than 1, even one outside 1 and
                // 2, yields (Y,1).
                semesterState.value = if (current.number == 1) Semester(current.year - 1, 2) else Semester(current.year, 1)
                (this.function as Function1<Semester, Unit>).invoke(semesterState.value)
            }
            7 -> {
                val semesterState = this.state as MutableState<Semester>
                val current = semesterState.value
                // Same step forward as classId 3, so any number other than 2 yields (Y,2).
                semesterState.value = if (current.number == 2) Semester(current.year + 1, 1) else Semester(current.year, 2)
                (this.function as Function1<Semester, Unit>).invoke(semesterState.value)
            }
            8 -> {
                val counterState = this.state as MutableState<Int>
                // Same unbounded decrement as classId 4, so a counter at 0 becomes -1 and -1 is
                // reported.
                counterState.value = counterState.value - 1
                (this.function as Function1<Int, Unit>).invoke(counterState.value)
            }
            else -> {
                val counterState = this.state as MutableState<Int>
                // No upper bound is applied, and at Int.MAX_VALUE the addition wraps to
                // Int.MIN_VALUE.
                counterState.value = counterState.value + 1
                (this.function as Function1<Int, Unit>).invoke(counterState.value)
            }
        }
    }
}
