/*
 * Replays a call to one of two composables that take the same label, value, icon and modifier
 * arguments: classId 0 calls BiodataField, and any other value calls StatsChip. Both branches
 * ignore invoke's changed argument. Instead they set bit 0 of the stored flags, which forces the
 * call to run rather than skip, and pass the result through updateChangedFlags.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.valtevex.valtevex.ui.screens.reading.components.StatsChip

// classId 0 recomposes BiodataField, any other value recomposes StatsChip
internal class StudentInfoScreenLambda9(
  private val text1: String,
  private val text2: String,
  private val icon: ImageVector,
  private val modifier: Modifier,
  private val `$changed`: Int,
  private val classId: Int,
) : Function2<Composer, Int, Unit> {
  public override fun invoke(composer: Composer, changed: Int) {
    when (classId) {
      0 -> {
        BiodataField(label = text1
            , value = text2
            , icon = icon
            , modifier = modifier
            , `$composer` = composer
            , `$changed` = updateChangedFlags(`$changed` or 0b0001))
      }
      else -> {
        StatsChip(label = text1
            , value = text2
            , icon = icon
            , modifier = modifier
            , `$composer` = composer
            , `$changed` = updateChangedFlags(`$changed` or 0b0001))
      }
    }
  }
}
