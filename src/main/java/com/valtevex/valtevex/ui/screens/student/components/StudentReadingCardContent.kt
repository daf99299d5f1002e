/*
 * Restart callback that re-runs either StudentDataSourcesCard or StudentAspectBreakdownCard. Both
 * get the same captured analytics, teacher flag and modifier.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.model.StudentReadingAnalytics

private class StudentReadingCardContent(
    private val analytics: StudentReadingAnalytics,
    private val isTeacher: Boolean,
    private val modifier: Modifier,
    private val dirty: Int,
    private val variant: Int,
) : Function2<Composer, Int, Unit> {
  public override operator fun invoke(composer: Composer, changed: Int) {
    // Variant 0 restarts the data sources card, any other value the aspect breakdown card
    when (variant) {
      // Passes the captured dirty flags with the low bit set and ignores the incoming changed
      // value.
      0 -> StudentDataSourcesCard(analytics, isTeacher, modifier, composer,
          updateChangedFlags(dirty or 1))
      else -> StudentAspectBreakdownCard(analytics, isTeacher, modifier, composer,
          updateChangedFlags(dirty or 1))
    }
  }
}
