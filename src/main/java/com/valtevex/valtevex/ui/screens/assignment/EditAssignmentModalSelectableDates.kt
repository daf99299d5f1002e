/*
 * Limits the date picker to days whose UTC millis are at or after tomorrowMillis.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.material3.SelectableDates

internal class EditAssignmentModalSelectableDates(
    private val tomorrowMillis: Long,
) : SelectableDates {
    override fun isSelectableDate(utcTimeMillis: Long): Boolean {
        return utcTimeMillis >= tomorrowMillis
    }
}
