/*
 * Maps an integer option code to one warnings-view change on the classroom detail view model, then
 * sets a caller-supplied boolean state to false. Codes 0 to 3 choose a warning filter, 4 to 7
 * choose a sort order, 8 turns grouped warnings off, and any other code turns them on.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.sections

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.WarningFilter
import com.valtevex.valtevex.shared.model.WarningSortBy
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel

/**
 * The code is fixed at construction, so each option needs its own instance, while all instances
 * may share one boolean state.
 */
internal class ClassroomWarningsSectionFilterCallback(
    private val model: ClassroomDetailViewModel,
    private val state: MutableState<Boolean>,
    private val classId: Int
) : () -> Unit {
    /**
     * Each branch updates the model first and then writes false; an out-of-range code such as 12
     * or -1 falls to else and enables grouping.
     */
    override fun invoke() {
        when (classId) {
            0 -> {
                model.updateWarningFilter(WarningFilter.ALL); state.value = false
            }

            1 -> {
                model.updateWarningFilter(WarningFilter.ATTENDANCE); state.value = false
            }

            2 -> {
                model.updateWarningFilter(WarningFilter.SUBMISSION); state.value = false
            }

            3 -> {
                model.updateWarningFilter(WarningFilter.CRITICAL); state.value = false
            }

            4 -> {
                model.updateWarningSortBy(WarningSortBy.DAYS_DESC); state.value = false
            }

            5 -> {
                model.updateWarningSortBy(
                    WarningSortBy.DAYS_ASC
                ); state.value = false
            }

            6 -> {
                model.updateWarningSortBy(
                    WarningSortBy.NAME_ASC
                ); state.value = false
            }

            7 -> {
                model.updateWarningSortBy(
                    WarningSortBy.SEVERITY_DESC
                ); state.value = false
            }

            8 -> {
                model.toggleGroupedWarnings(false); state.value = false
            }

            else -> {
                model.toggleGroupedWarnings(
                    true
                ); state.value = false
            }
        }
    }

}
