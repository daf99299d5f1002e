package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.ui.components.premium.PremiumGateBlurOverlay
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.group.TeamThresholdSettingsScreen6
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

/**
 * All arguments except onUpgradeClick are passed by position, unchanged, to
 * TeamThresholdSettingsScreen6, and its order must be kept. The same MutableState objects are
 * handed on, so writes made there are seen by the caller. The gate checks ADVANCED_ANALYTICS.
 */
internal fun LeaderboardPremiumContent(
    onUpgradeClick: Function0<Unit>,
    attendanceRepository: AttendanceRepository,
    classroomId: String,
    onNavigateToStudent: Function1<String, Unit>,
    onDismiss: Function0<Unit>,
    trendLeaderboard: MutableState<Any?>,
    isLoadingLeaderboard: MutableState<Boolean>,
    isLoadingMoreLeaderboard: MutableState<Boolean>,
    hasMoreLeaderboard: MutableState<Boolean>,
    totalLeaderboardStudents: MutableState<Int>,
    selectedPeriod: MutableState<Period>,
    selectedSemester: MutableState<Any?>,
    selectedYear: MutableState<Any?>
): @Composable LazyItemScope.() -> Unit = {
    PremiumGateBlurOverlay(
        feature = PremiumFeature.ADVANCED_ANALYTICS,
        onLockedClick = onUpgradeClick,
        title = "Peringkat Kehadiran",
        content = TeamThresholdSettingsScreen6(
            attendanceRepository,
            classroomId,
            onNavigateToStudent,
            onDismiss,
            trendLeaderboard,
            isLoadingLeaderboard,
            isLoadingMoreLeaderboard,
            hasMoreLeaderboard,
            totalLeaderboardStudents,
            selectedPeriod,
            selectedSemester,
            selectedYear
        )
    )
}
