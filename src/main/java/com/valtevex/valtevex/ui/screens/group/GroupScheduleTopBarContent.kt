/*
 * Builds the composable lambda for the group schedule top bar: it reads the current view mode and
 * wires three click callbacks to shared MutableState holders before calling GroupScheduleTopBar.
 * The callbacks are cached in the composer's remembered slots so recompositions reuse them, and
 * only the add-schedule callback is rebuilt, when isAdmin changes.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.GroupSchedule

object GroupScheduleTopBarContent {

    operator fun invoke(
        onNavigateBack: () -> Unit,
        isAdmin: Boolean,
        viewModeState: MutableState<ScheduleViewMode>,
        showAnalyticsState: MutableState<Boolean>,
        editingScheduleState: MutableState<GroupSchedule?>,
        showScheduleEditorState: MutableState<Boolean>
        ): (Composer, Int) -> Unit =
        { composer, changedFlags ->
            // Skips the content when nothing it depends on has changed
            if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                val viewMode = viewModeState.value
                // Remembered slots are read in call order, so these three cached callbacks must
                // stay in this sequence.
                var rememberedViewModeChange = composer.rememberedValue()
                if (rememberedViewModeChange == Composer.Companion.Empty) {
                    rememberedViewModeChange = { mode: ScheduleViewMode -> viewModeState.value = mode }
                    composer.updateRememberedValue(rememberedViewModeChange)
                }
                val onViewModeChange = rememberedViewModeChange as (ScheduleViewMode) -> Unit
                var rememberedShowAnalytics = composer.rememberedValue()
                if (rememberedShowAnalytics == Composer.Companion.Empty) {
                    rememberedShowAnalytics = { showAnalyticsState.value = true }
                    composer.updateRememberedValue(rememberedShowAnalytics)
                }
                val onShowAnalytics = rememberedShowAnalytics as () -> Unit
                // changed stores isAdmin and reports whether it differs from the last run; for
                // example, going from false to true rebuilds the handler so the add action opens
                // the editor.
                val changed = composer.changed(isAdmin)
                var rememberedAddSchedule = composer.rememberedValue()
                if (changed || rememberedAddSchedule == Composer.Companion.Empty) {
                    rememberedAddSchedule = addScheduleAction(isAdmin, editingScheduleState, showScheduleEditorState)
                    composer.updateRememberedValue(rememberedAddSchedule)
                }
                val onAddSchedule = rememberedAddSchedule as () -> Unit
                GroupScheduleTopBar(viewMode, onViewModeChange, onNavigateBack, onShowAnalytics, onAddSchedule, isAdmin, composer, 24966)
            } else {
                // Skipping leaves the previously emitted top bar and its cached callbacks
                // untouched.
                composer.skipToGroupEnd()
            }
        }
}
