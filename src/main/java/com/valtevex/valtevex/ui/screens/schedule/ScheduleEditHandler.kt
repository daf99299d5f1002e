package com.valtevex.valtevex.ui.screens.schedule

/**
 * One class serves two edit handlers. The variant picks which past-attendance state allows
 * editing, and a locked past schedule blocks both.
 */
internal class ScheduleEditHandler(
    public val `$isPastWithAttendance`: Boolean,
    public val `$isPastScheduleLocked`: Boolean,
    public val `$onEdit`: () -> Unit,
    public val variant: Int
) : Function0<Unit> {
  public override fun invoke() {
    // Variant 0 requires both flags cleared; any other variant requires the first flag set and the second cleared.
    when (variant) {
      0 -> if (!this.`$isPastWithAttendance`) {
        if (!this.`$isPastScheduleLocked`) {
          this.`$onEdit`.invoke()
        }
      }

      else -> if (this.`$isPastWithAttendance` && !this.`$isPastScheduleLocked`) {
        this.`$onEdit`.invoke()
      }
    }
  }
}
