/*
 * Restart callback that re-runs one of two ErrorDetailItem functions with the captured
 * subcategory, count and click handler.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

private class ErrorDetailItemContent(
  private val subcategory: String,
  private val count: Int,
  private val onClick: () -> Unit,
  private val dirty: Int,
  private val variant: Int,
) : Function2<Composer, Int, Unit> {
  public override operator fun invoke(composer: Composer, changed: Int) {
    // Variant 0 restarts the student card item, any other value the classroom narrative item
    when (variant) {
      // The changed argument is unused. The captured dirty flags, with the low bit set, are passed
      // on instead.
      0 -> ErrorDetailItem(subcategory, count, onClick, composer, updateChangedFlags(dirty or 1))
      else -> com.valtevex.valtevex.ui.screens.classroom.components.reading.ErrorDetailItem(
          subcategory, count, onClick, composer, updateChangedFlags(dirty or 1))
    }
  }
}
