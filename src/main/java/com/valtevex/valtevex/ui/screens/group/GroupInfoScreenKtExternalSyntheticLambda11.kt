package com.valtevex.valtevex.ui.screens.group

// The constructor used decides the body: 0 closes the dialog and reloads, 1 notifies first, then closes.
class GroupInfoScreenKtExternalSyntheticLambda11 : Function1<Any?, Unit> {
    val classId: Int
    val model: GroupDetailViewModel
    val callback: Function0<*>

    /**
     * The argument order picks the behaviour: (model, callback) gives 0, and (callback, model)
     * gives 1.
     */
    constructor(model: GroupDetailViewModel, callback: Function0<*>) {
        classId = 0
        this.model = model
        this.callback = callback
    }

    constructor(callback: Function0<*>, model: GroupDetailViewModel) {
        classId = 1
        this.callback = callback
        this.model = model
    }

    /**
     * The incoming value is ignored by both branches.
     */
    override fun invoke(value: Any?) {
        when (classId) {
            0 -> {
                // Clears the same fifth flag as case 1 of
                // GroupInfoAction. It reloads before notifying, so the
                // callback runs after the refresh is requested.
                model.updateInfoDialogState(null, null, null, null, false, null, null)
                model.refreshInfoData()
                callback.invoke()
            }
            else -> {
                // The reverse order: the callback runs before the fourth flag is cleared.
                callback.invoke()
                model.updateInfoDialogState(null, null, null, false, null, null, null)
            }
        }
    }
}
