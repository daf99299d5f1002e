/*
 * Logs the requested month, then reloads the member attendance breakdown without passing year or
 * month.
 */
package com.valtevex.valtevex.ui.screens.group

internal fun GroupDetailViewModel.loadMyAttendanceGroupSection(year: Int, month: Int) {
    println(" MyAttendanceGroupSection: Loading data for ${year}-${month}")

        loadMemberAttendanceBreakdown()
}
