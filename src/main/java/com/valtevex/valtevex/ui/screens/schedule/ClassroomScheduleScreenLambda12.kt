/*
 * Fills a lazy column for the schedule list: an optional header, a view-only banner when overrides
 * exist, then either an empty-state item or one row per group schedule, and always a bottom spacer
 * at the end. The captured values are fixed when the object is built, so each new set of inputs
 * needs a new instance.
 */
package com.valtevex.valtevex.ui.screens.schedule

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.valtevex.valtevex.shared.model.GroupSchedule

internal class ClassroomScheduleScreenLambda12(
    public val `$showHeader`: Boolean,
    public val `$hasScheduleOverrides`: Boolean,
    public val `$schedules`: List<GroupSchedule>,
    public val `$currentScheduleId`: String?,
    public val `$isUsingTeamSchedule`: Boolean,
    public val `$onTeamScheduleToggle`: () -> Unit,
    public val `$isScheduleOverridesExpanded`: Boolean,
    public val `$scheduleContent`: (String, Boolean) -> Unit,
    public val `$onScheduleSelected`: (String) -> Unit,
    public val `$onResetToClassroom`: (String) -> Unit,
) : Function1<LazyListScope, Unit> {
  public override fun invoke(LazyColumn: LazyListScope) {
    if (this.`$showHeader`) {
      // No key or content type is given, so these items are told apart only by position.
      LazyColumn.item(null, null) { ScheduleListViewHeader(`$hasScheduleOverrides`,
          `$currentScheduleId`, `$isUsingTeamSchedule`,
          `$onTeamScheduleToggle`) }
    }

    if (this.`$hasScheduleOverrides`) {
      LazyColumn.item(null, null, ComposableSingletonsClassroomScheduleScreenKt.viewOnlyBannerItem)
    }

    // An empty list yields one empty-state item in place of rows, while the header, banner and
    // spacer do not depend on it.
    if (this.`$schedules`.isEmpty()) {
      LazyColumn.item(null, null, ComposableSingletonsClassroomScheduleScreenKt.emptyStateItem)
    } else {
      LazyColumn.items(this.`$schedules`) { schedule ->
        ScheduleListViewItem(schedule, `$isScheduleOverridesExpanded`, `$hasScheduleOverrides`,
            `$scheduleContent`, `$onScheduleSelected`, `$onResetToClassroom`)
      }
    }

    LazyColumn.item(null, null, ComposableSingletonsClassroomScheduleScreenKt.bottomSpacerItem)
  }
}
