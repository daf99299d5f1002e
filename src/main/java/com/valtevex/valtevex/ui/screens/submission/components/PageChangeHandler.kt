/*
 * Reacts to a newly selected value. It writes the value to firstState, derives a page result
 * through QuranHelper, stores that in resultState and reports to onChange. Cases 0 and 3 use
 * secondState as the second argument of getPageNumber, and cases 1 and 4 use it as the first. Case
 * 2 and every other classId instead split the value into juz and page order. All three states are
 * passed in from outside, so the creator sees every write.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.repository.QuranHelper

// classId picks which of the merged selection handlers runs
internal class PageChangeHandler(
    private val onChange: (Int) -> Unit,
    private val firstState: MutableState<Int>,
    private val secondState: MutableState<Int>,
    private val resultState: MutableState<Int?>,
    private val classId: Int
) : (Int) -> Unit {
    /**
     * Every branch writes the raw value to firstState before calling QuranHelper.
     */
    override fun invoke(it: Int) {
        when (classId) {
            // The new value is the first argument of getPageNumber and secondState the second.
            // resultState and onChange both receive the same computed page.
            0 -> {
                firstState.value = it
                val page = QuranHelper.getPageNumber(it, secondState.value)
                resultState.value = page
                onChange(page)
            }
            // Same as case 0 with the arguments swapped, so secondState supplies the first
            // argument.
            1 -> {
                firstState.value = it
                val page = QuranHelper.getPageNumber(secondState.value, it)
                resultState.value = page
                onChange(page)
            }
            // Here the value is treated as a page. secondState is overwritten with its juz and
            // resultState gets the page order, while onChange receives the raw value rather than
            // anything computed.
            2 -> {
                firstState.value = it
                val (juz, pageOrder) = QuranHelper.getJuzAndPageOrder(it)
                secondState.value = juz
                resultState.value = pageOrder
                onChange(it)
            }
            // Does exactly what case 0 does.
            3 -> {
                firstState.value = it
                val page = QuranHelper.getPageNumber(it, secondState.value)
                resultState.value = page
                onChange(page)
            }
            // Does exactly what case 1 does.
            4 -> {
                firstState.value = it
                val page = QuranHelper.getPageNumber(secondState.value, it)
                resultState.value = page
                onChange(page)
            }
            else -> {
                // Any classId outside 0 to 4, such as -1 or 5, does what case 2 does.
                firstState.value = it
                val (juz, pageOrder) = QuranHelper.getJuzAndPageOrder(it)
                secondState.value = juz
                resultState.value = pageOrder
                onChange(it)
            }
        }
    }
}
