/*
 * Restart callback that Compose invokes with a Composer to re-run one of two
 * AspectErrorItemWithDetails_uDo3WH8 functions. It re-runs them with the title, counts, color,
 * subcategory map and click handler captured when the callback was built.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

private class AspectErrorItemContent(
  private val title: String,
  private val errorCount: Int,
  private val totalCount: Int,
  private val color: Long,
  private val subcategories: Map<String, Int>,
  private val onSubcategoryClick: (String) -> Unit,
  private val dirty: Int,
  private val variant: Int,
) : Function2<Composer, Int, Unit> {
  public override operator fun invoke(composer: Composer, changed: Int) {
    // Variant 0 restarts the student card item, any other value the classroom narrative item
    when (variant) {
      // The incoming changed value is ignored. The captured dirty flags, with the low bit set, go
      // through updateChangedFlags so that the rerun is forced rather than skipped.
      0 -> AspectErrorItemWithDetails_uDo3WH8(title, errorCount, totalCount, color, subcategories,
          onSubcategoryClick, composer, updateChangedFlags(dirty or 1))
      else -> com.valtevex.valtevex.ui.screens.classroom.components.reading.AspectErrorItemWithDetails_uDo3WH8(
          title, errorCount, totalCount, color, subcategories,
          onSubcategoryClick, composer, updateChangedFlags(dirty or 1))
    }
  }
}
