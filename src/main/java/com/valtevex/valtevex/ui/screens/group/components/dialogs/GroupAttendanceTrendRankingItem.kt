/*
 * Renders one ranking section as a lazy list item behind the ADVANCED_ANALYTICS premium gate. The
 * item keeps the classroom list and loading flag as MutableState handed in by its owner, so
 * whoever writes those states also controls what the ranking shows. The variant selects the title
 * and the mode number passed to ClassroomRankingContent.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue

import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.ui.components.premium.PremiumGateBlurOverlay

/**
 * Lazy list item that shows a ranking section behind the premium gate;
 * [variant] selects which ranking is shown.
 */
class GroupAttendanceTrendRankingItem(
    private val onUpgradeClick: () -> Unit,
    private val classrooms: MutableState<List<com.valtevex.valtevex.shared.model.GroupClassroomAttendanceSummary>>,
    private val isLoadingClassrooms: MutableState<Boolean>,
    private val variant: Int,
) {
    /**
     * The extension receiver restricts calls to a LazyItemScope.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        val onUpgrade = onUpgradeClick
        // Only 0 is matched explicitly; every other value, for example 1 or -3, takes the else
        // branch.
        when (variant) {
            0 -> {
                PremiumGateBlurOverlay(
                    feature = PremiumFeature.ADVANCED_ANALYTICS,
                    onLockedClick = onUpgrade,
                    title = "Peringkat Per Kelas",
                ) {
                    // The states are read by delegation inside the overlay's content lambda rather
                    // than at the top of invoke, so they are read only when the overlay runs its
                    // content.
                    val list by classrooms
                    val isLoading by isLoadingClassrooms
                    ClassroomRankingContent(
                        classrooms = list,
                        isLoading = isLoading,
                        mode = 5,
                    )
                }
            }

            else -> {
                // Nonzero variants share this branch and differ from variant 0 only in title and
                // mode.
                PremiumGateBlurOverlay(
                    feature = PremiumFeature.ADVANCED_ANALYTICS,
                    onLockedClick = onUpgrade,
                    title = "Peringkat Siswa 50 Teratas",
                ) {
                    val list by classrooms
                    val isLoading by isLoadingClassrooms
                    ClassroomRankingContent(
                        classrooms = list,
                        isLoading = isLoading,
                        mode = 6,
                    )
                }
            }
        }
    }
}
