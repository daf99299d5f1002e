/*
 * A single callback class whose behaviour is chosen by classId. Ids 0 to 2 store the incoming
 * value in the shared state and then forward it. Id 3 builds a custom recurrence and clears a
 * flag, id 4 stores typed text and forwards a parsed time, and id 5 clears a flag and forwards a
 * classroom. Every other id fills a lazy list from a sorted copy of the list held in state.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.RecurrencePattern
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.StudentSelectionDialogSortComparator
import com.valtevex.valtevex.ui.screens.group.GroupNotificationContentLambda
import com.valtevex.valtevex.ui.screens.reading.ReadingEvaluationSortComparator
import com.valtevex.valtevex.ui.screens.submission.GroupedAyahsComparator
import com.valtevex.valtevex.ui.screens.transfer.SelectStudentsStepItemsLambda
import kotlinx.datetime.LocalTime

/**
 * The casts on value are checked, so a value of the wrong type throws ClassCastException; the
 * casts on state and function are unchecked generics.
 */
class DashboardSearchBarSyntheticLambda0(
    private val function: Function1<*, *>,
    private val state: MutableState<*>,
    private val classId: Int
) : Function1<Any?, Unit> {

    /**
     * Takes the same fields in a different parameter order, so call sites can pass the state
     * first.
     */
    constructor(state: MutableState<*>, function: Function1<*, *>, classId: Int) : this(function, state, classId)

    override fun invoke(value: Any?) {
        when (classId) {
            // Writes state before calling function, so code inside function that reads state
            // already sees the new value.
            0 -> {
                val boolValue = value as Boolean
                (state as MutableState<Boolean>).value = boolValue
                (function as Function1<Boolean, Unit>).invoke(boolValue)
            }

            // Follows the same steps as id 0.
            1 -> {
                val boolValue = value as Boolean
                (state as MutableState<Boolean>).value = boolValue
                (function as Function1<Boolean, Unit>).invoke(boolValue)
            }

            2 -> {
                // A null value throws here instead of clearing the nullable state.
                val intValue = value as Int
                (state as MutableState<Int?>).value = intValue
                (function as Function1<Int, Unit>).invoke(intValue)
            }

            // Forwards the custom pattern first and only then clears the flag, the reverse of the
            // order in ids 0 to 2.
            3 -> {
                (function as Function1<RecurrencePattern, Unit>).invoke(
                    RecurrencePattern.Companion.custom(value as List<Nothing>)
                )
                (state as MutableState<Boolean>).value = false
            }

            4 -> {
                // Stores the raw text even when it does not parse, so the field keeps exactly what
                // was typed.
                val strValue = value as String
                (state as MutableState<String>).value = strValue
                var time: LocalTime? = null
                if (strValue.isNotBlank()) {
                    time = parseDashboardSearchTime(strValue)
                }
                // function is called only on a successful parse: "830" forwards 08:30, while blank
                // text or "25" leaves function uncalled.
                if (time != null) {
                    (function as Function1<LocalTime?, Unit>).invoke(time)
                }
            }

            5 -> {
                // Clears the flag before handing over the classroom.
                val classroom = value as Classroom
                (state as MutableState<Boolean>).value = false
                (function as Function1<Classroom, Unit>).invoke(classroom)
            }

            6 -> {
                // Here value is the LazyListScope and state holds the list. sortedWith returns a
                // new list, so state itself stays unsorted.
                val scope = value as LazyListScope
                val list = state.value as List<Nothing>
                val sortedList = list.sortedWith(StudentSelectionDialogSortComparator())
                val size = sortedList.size

                val itemContent =
                    composableLambdaInstance(
                        802480018,
                        true,
                        GroupNotificationContentLambda(sortedList, 1, function)
                    ) as (@Composable LazyItemScope.(Int) -> Unit)

                // A null key makes items keyed by position, and the helper in the third slot fills
                // the content-type argument of items.
                scope.items(size, null, QuranPickerItemsLambda(sortedList, 16), itemContent)
            }

            // Follows the same steps as id 6 but uses a different comparator and different helper
            // arguments.
            7 -> {
                val scope = value as LazyListScope
                val list = state.value as List<Nothing>
                val sortedList =
                    list.sortedWith(ReadingEvaluationSortComparator())
                val size = sortedList.size

                val itemContent =
                    composableLambdaInstance(
                        802480018,
                        true,
                        GroupNotificationContentLambda(sortedList, 2, function)
                    ) as (@Composable LazyItemScope.(Int) -> Unit)

                scope.items(size, null, QuranPickerItemsLambda(sortedList, 26), itemContent)
            }

            else -> {
                // Every id above 7 follows id 6's steps, using GroupedAyahsComparator.
                val scope = value as LazyListScope
                val list = state.value as List<Nothing>
                val sortedList =
                    list.sortedWith(GroupedAyahsComparator(1))

                scope.items(
                    sortedList.size,
                    null,
                    SelectStudentsStepItemsLambda(sortedList, 4),
                    composableLambdaInstance(
                        802480018,
                        true,
                        GroupNotificationContentLambda(sortedList, 3, function)
                    ) as (@Composable LazyItemScope.(Int) -> Unit)
                )
            }
        }
    }

    /**
     * Accepts a bare hour, a three- or four-digit hhmm form, or h:mm and h.mm, and returns null
     * for anything out of range or unrecognised.
     */
    private fun parseDashboardSearchTime(input: String): LocalTime? {
        return try {
            // Trimming first keeps surrounding spaces from failing the digit check.
            val clean = input.trim()
            when {
                // If only digits + no separator, it might be a short form (e.g. "8" or "830")
                clean.all { it.isDigit() } -> {
                    // An empty string would pass the all check trivially and reach this branch,
                    // where toIntOrNull yields null.
                    if (clean.length <= 2) {
                        // "8" or "12" -> 08:00 or 12:00
                        clean.toIntOrNull()?.let { if (it in 0..23) LocalTime(it, 0) else null }
                    } else if (clean.length in 3..4) {
                        // "830" -> 08:30, "1230" -> 12:30
                        val h = if (clean.length == 3) clean.substring(0, 1).toIntOrNull() else clean.substring(0, 2).toIntOrNull()
                        // Minutes are always the last two digits: "1230" gives 12 and 30, while
                        // "960" gives 9 and 60, which the range check rejects.
                        val m = clean.substring(clean.length - 2).toIntOrNull()
                        if (h != null && m != null && h in 0..23 && m in 0..59) LocalTime(h, m) else null
                    } else null
                }
                // 8:30 or 08:30 or 8.30
                clean.contains(':') || clean.contains('.') -> {
                    // The colon wins when both separators appear: "8:30.5" splits into "8" and
                    // "30.5", and toIntOrNull rejects "30.5".
                    val separator = if (clean.contains(':')) ':' else '.'
                    val parts = clean.split(separator)
                    // Exactly two parts are required, so "8:30:00" returns null.
                    if (parts.size == 2) {
                        val h = parts[0].toIntOrNull()
                        val m = parts[1].toIntOrNull()
                        if (h != null && m != null && h in 0..23 && m in 0..59) LocalTime(h, m) else null
                    } else null
                }
                else -> null
            }
        } catch (e: Exception) {
            // Any exception is reported as null, the same result as unparsable input.
            null
        }
    }
}
