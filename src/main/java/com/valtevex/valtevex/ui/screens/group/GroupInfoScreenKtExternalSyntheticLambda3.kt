package com.valtevex.valtevex.ui.screens.group

import com.valtevex.valtevex.shared.model.GroupSchedule

// The constructor used decides the body: 0 closes the member sheet and forwards the value,
// 1 hides via the callback and opens the absence request for the schedule.
class GroupInfoScreenKtExternalSyntheticLambda3 : Function1<Any?, Unit> {
    val classId: Int
    val model: GroupDetailViewModel
    val callback: Function1<Any?, *>

    /**
     * (model, callback) gives 0, and (callback, model) gives 1.
     */
    constructor(model: GroupDetailViewModel, callback: Function1<Any?, *>) {
        classId = 0
        this.model = model
        this.callback = callback
    }

    constructor(callback: Function1<Any?, *>, model: GroupDetailViewModel) {
        classId = 1
        this.callback = callback
        this.model = model
    }

    override fun invoke(value: Any?) {
        when (classId) {
            0 -> {
                model.updateInfoMemberState(null, null, false, null)
                callback.invoke(value)
            }
            else -> {
                // Throws ClassCastException if the value is not a GroupSchedule.
                val schedule = value as GroupSchedule
                // Hides through the callback before the absence request opens.
                callback.invoke(false)
                model.openAbsenceRequestModal(schedule)
            }
        }
    }
}
