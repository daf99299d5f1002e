/*
 * Turns a click into a call that passes the captured item's activityId to onActivitySelected;
 * every classId value, including ones other than 0 and 1, reaches that same call.
 */
package com.valtevex.valtevex.ui.screens.student.tabs

import com.valtevex.valtevex.shared.model.StudentActivityItem

class ActivityItemClickAction(private val onActivitySelected: (String) -> Unit, private val item: StudentActivityItem, private val classId: Int) : () -> Unit {

    override fun invoke(): Unit = when (classId) {
        0 -> onActivitySelected(item.activityId)
        1 -> onActivitySelected(item.activityId)
        else -> onActivitySelected(item.activityId)
    }
}
