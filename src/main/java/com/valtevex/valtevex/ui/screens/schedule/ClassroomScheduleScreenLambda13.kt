/*
 * Holds the arguments for one of two composables and replays that call when invoked. The private
 * constructor takes both argument sets together, and each public constructor fixes the variant and
 * fills only its own fields, leaving the others null or false. invoke dispatches on the variant
 * and sets the lowest bit of the stored changed flags before updateChangedFlags converts them for
 * the call.
 */
package com.valtevex.valtevex.ui.screens.schedule

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.ui.screens.group.components.ScheduleAttendanceItem

// Recomposes either the schedule list (variant 0) or a single attendance item (variant 1).
internal class ClassroomScheduleScreenLambda13 private constructor(
    public val variant: Int,
    public val `$schedules`: List<GroupSchedule>?,
    public val `$hasScheduleOverrides`: Boolean,
    public val `$isUsingTeamSchedule`: Boolean,
    public val `$currentScheduleId`: String?,
    public val `$showHeader`: Boolean,
    public val `$isScheduleOverridesExpanded`: Boolean,
    public val `$scheduleContent`: Function1<String, Unit>?,
    public val `$onScheduleSelected`: Function2<String, Boolean, Unit>?,
    public val `$onResetToClassroom`: Function1<String, Unit>?,
    public val `$onTeamScheduleToggle`: Function0<Unit>?,
    public val `$schedule`: GroupSchedule?,
    public val `$attendance`: MemberAttendance?,
    public val `$request`: AbsencePermissionRequest?,
    public val `$firstFlag`: Boolean,
    public val `$secondFlag`: Boolean,
    public val `$thirdFlag`: Boolean,
    public val `$fourthFlag`: Boolean,
    public val `$onFirstAction`: Function0<Unit>?,
    public val `$onSecondAction`: Function0<Unit>?,
    public val `$modifier`: Modifier?,
    public val `$changed`: Int
) : Function2<Composer, Int, Unit> {

  /**
   * Sets variant 1: the list fields stay null or false, and the attendance item's schedule, flags,
   * actions and modifier are stored, with attendance and request allowed to be null.
   */
  public constructor(
      `$schedule`: GroupSchedule,
      `$attendance`: MemberAttendance?,
      `$request`: AbsencePermissionRequest?,
      `$firstFlag`: Boolean,
      `$secondFlag`: Boolean,
      `$thirdFlag`: Boolean,
      `$fourthFlag`: Boolean,
      `$onFirstAction`: Function0<Unit>,
      `$onSecondAction`: Function0<Unit>,
      `$modifier`: Modifier,
      `$changed`: Int
  ) : this(
      1, null, false, false, null, false, false, null, null, null, null,
      `$schedule`, `$attendance`, `$request`, `$firstFlag`, `$secondFlag`, `$thirdFlag`, `$fourthFlag`,
      `$onFirstAction`, `$onSecondAction`, `$modifier`, `$changed`
  )

  /**
   * Sets variant 0: the attendance fields stay null or false, and every list argument is stored.
   */
  public constructor(
      `$schedules`: List<GroupSchedule>,
      `$hasScheduleOverrides`: Boolean,
      `$isUsingTeamSchedule`: Boolean,
      `$currentScheduleId`: String?,
      `$showHeader`: Boolean,
      `$isScheduleOverridesExpanded`: Boolean,
      `$scheduleContent`: Function1<String, Unit>,
      `$onScheduleSelected`: Function2<String, Boolean, Unit>,
      `$onResetToClassroom`: Function1<String, Unit>,
      `$onTeamScheduleToggle`: Function0<Unit>,
      `$changed`: Int
  ) : this(
      0, `$schedules`, `$hasScheduleOverrides`, `$isUsingTeamSchedule`, `$currentScheduleId`, `$showHeader`,
      `$isScheduleOverridesExpanded`, `$scheduleContent`, `$onScheduleSelected`, `$onResetToClassroom`,
      `$onTeamScheduleToggle`, null, null, null, false, false, false, false, null, null, null, `$changed`
  )

  /**
   * The force parameter is not read, so every replay uses the stored changed value.
   */
  public override fun invoke(`$composer`: Composer, force: Int) {
    // Any variant other than 0 falls to the attendance item, and the public constructors set only
    // 0 or 1.
    when (variant) {
      // These non-null assertions hold because the variant-0 constructor requires each of these
      // arguments as non-null, and the variant-1 constructor does the same for the attendance
      // branch.
      0 -> ScheduleListView(
          this.`$schedules`!!, this.`$hasScheduleOverrides`, this.`$isUsingTeamSchedule`, this.`$currentScheduleId`,
          this.`$showHeader`, this.`$isScheduleOverridesExpanded`, this.`$scheduleContent`!!,
          this.`$onScheduleSelected`!!, this.`$onResetToClassroom`!!, this.`$onTeamScheduleToggle`!!, `$composer`,
          updateChangedFlags(this.`$changed` or 1)
      )

      else -> ScheduleAttendanceItem(
          this.`$schedule`!!, this.`$attendance`, this.`$request`, this.`$firstFlag`, this.`$secondFlag`,
          this.`$thirdFlag`, this.`$fourthFlag`, this.`$onFirstAction`!!, this.`$onSecondAction`!!,
          this.`$modifier`!!, `$composer`, updateChangedFlags(this.`$changed` or 1)
      )
    }
  }
}
