/*
 * Keeps every argument of one ScheduleOptionButton call, plus its changed flags, so the same call
 * can be run again through invoke.
 */
package com.valtevex.valtevex.ui.screens.schedule

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal class ClassroomScheduleScreenLambda4(
    public val `$text`: String,
    public val `$description`: String,
    public val `$visuals`: ImageVector,
    public val `$isSelected`: Boolean,
    public val `$accentColor`: Color,
    public val `$modifier`: Modifier,
    public val `$enabled`: Boolean,
    public val `$onClick`: () -> Unit,
    public val `$changed`: Int
) : Function2<Composer, Int, Unit> {
  /**
   * The force parameter is ignored, and the stored flags get their lowest bit set and pass through
   * updateChangedFlags before the call.
   */
  public override fun invoke(`$composer`: Composer, force: Int) {
    ScheduleOptionButton(this.`$text`, this.`$description`, this.`$visuals`, this.`$isSelected`, this.`$accentColor`,
        this.`$modifier`, this.`$enabled`, this.`$onClick`, `$composer`, updateChangedFlags(this.`$changed` or 1)
    )
  }
}
