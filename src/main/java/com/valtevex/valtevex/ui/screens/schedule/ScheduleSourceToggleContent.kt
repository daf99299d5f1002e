/*
 * Renders the schedule source toggle section as a lazy list item, passing through the
 * team-schedule flag, saving flag and toggle handler, with "Grup" substituted when groupName is
 * null.
 */
package com.valtevex.valtevex.ui.screens.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ScheduleSourceToggleContent(
    private val isUsingTeamSchedule: Boolean,
    private val groupName: String?,
    private val isSavingToggle: Boolean,
    private val onToggleSource: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ScheduleSourceToggleSection(
            isUsingTeamSchedule,
            groupName ?: "Grup",
            isSavingToggle,
            onToggleSource
        )
    }
}
