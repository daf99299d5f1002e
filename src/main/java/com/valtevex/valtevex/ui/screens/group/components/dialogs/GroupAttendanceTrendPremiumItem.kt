/*
 * Renders one attendance pattern section as a lazy list item, gated by
 * PremiumFeature.ADVANCED_ANALYTICS. The caller builds the item with an upgrade callback, a
 * ClassroomAttendanceBreakdown and a variant number, then invokes it inside a LazyItemScope. The
 * variant selects both the overlay title and the index passed to AttendanceTrendPremiumContent.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.ui.components.premium.PremiumGateBlurOverlay

/**
 * Lazy list item that shows an attendance pattern section behind the premium gate;
 * [variant] selects which section is shown.
 */
class GroupAttendanceTrendPremiumItem(
    private val onUpgradeClick: () -> Unit,
    private val data: ClassroomAttendanceBreakdown,
    private val variant: Int,
) {
    /**
     * Being an operator extension on LazyItemScope, this can only be called where such a receiver
     * is in scope, such as inside a lazy list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        val onUpgrade = onUpgradeClick
        // Variants 0 and 1 share one title, and 2 shares the other title with the fallback; only
        // the content index differs.
        when (variant) {
            0 -> {
                PremiumGateBlurOverlay(
                    feature = PremiumFeature.ADVANCED_ANALYTICS,
                    onLockedClick = onUpgrade,
                    title = "Pola Kehadiran per Sesi",
                ) { AttendanceTrendPremiumContent(data, 0) }
            }
            1 -> {
                PremiumGateBlurOverlay(
                    feature = PremiumFeature.ADVANCED_ANALYTICS,
                    onLockedClick = onUpgrade,
                    title = "Pola Kehadiran per Sesi",
                ) { AttendanceTrendPremiumContent(data, 1) }
            }
            2 -> {
                PremiumGateBlurOverlay(
                    feature = PremiumFeature.ADVANCED_ANALYTICS,
                    onLockedClick = onUpgrade,
                    title = "Pola Kehadiran Per Hari",
                ) { AttendanceTrendPremiumContent(data, 2) }
            }
            else -> {
                // Any variant outside 0 to 2, such as -1 or 7, lands here and renders index 3, so
                // no variant value is rejected.
                PremiumGateBlurOverlay(
                    feature = PremiumFeature.ADVANCED_ANALYTICS,
                    onLockedClick = onUpgrade,
                    title = "Pola Kehadiran Per Hari",
                ) { AttendanceTrendPremiumContent(data, 3) }
            }
        }
    }
}
