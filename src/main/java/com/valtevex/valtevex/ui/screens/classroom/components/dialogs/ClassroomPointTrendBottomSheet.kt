/*
 * Builds the classroom point-trend bottom sheet and the parts it shows.
 * ClassroomPointTrendBottomSheet works out the current semester from the system clock and keeps
 * the chosen period, semester and year as remembered state. It reloads the trend from the view
 * model whenever one of those changes, and hands the states plus the collected view-model state to
 * the sheet body. TrendAnalysisContent turns a loaded ClassroomTrendAnalysis into a stack of
 * cards, each behind a premium gate for advanced analytics. It shows skeleton cards while loading
 * and an empty message when there is no analysis. TrendLeaderboardSection wraps the leaderboard in
 * a card and shows an info sheet while its own flag is set.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.TrendingUp
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.BalanceAnalysisData
import com.valtevex.valtevex.shared.model.ClassroomTrendAnalysis
import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.shared.model.TrendLeaderboardEntry
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder
import com.valtevex.valtevex.ui.components.premium.PremiumGateBlurOverlay
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.AlertsCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.BalanceCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.RecommendationsCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.TrendChartCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.TrendPerformanceCard
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel
import kotlin.time.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.koin.compose.koinInject

/**
 * Shows a 40dp square badge holding the abbreviation beside a column with a title and subtitle.
 * The row is top-aligned, so a subtitle that wraps over several lines grows downward while the
 * badge stays level with the title.
 */
@Composable
fun AbbreviationItem(
    abbreviation: String,
    title: String,
    subtitle: String
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Abbreviation badge
        Surface(
            modifier = Modifier.size(40.dp),
            shape = RoundedCornerShape(8.dp),
            color = MaterialTheme.colorScheme.primaryContainer
        ) {
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = abbreviation,
                    style = MaterialTheme.typography.labelLarge,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )
            }
        }

        // weight(1f) gives the text column all the width left after the badge and the 16dp gap, so
        // long text wraps instead of widening the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

/**
 * Owns the period, semester and year selection and triggers loading. Rendering is left to the
 * sheet body it hosts.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClassroomPointTrendBottomSheet(
    classroomId: String,
    model: ClassroomDetailViewModel,
    onDismiss: () -> Unit,
    onAction: () -> Unit = {}
) {
    val subscriptionManager: SubscriptionManager = koinInject()

    // Read again on every recomposition in the device's default time zone. Only the remembered
    // states below keep the values from the first composition.
    val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    val currentYear = now.year
    // The starting semester follows the current date: number 1 from January to June, number 2 otherwise.
    val currentSemesterNumber = if (now.monthNumber <= 6) 1 else 2
    // For example, a clock reading in month 9 gives Semester(year, 2), while month 6 still gives
    // number 1.
    val currentSemester = Semester(currentYear, currentSemesterNumber)

    // The sheet opens on the semester view of the current semester. remember keeps the choices
    // across recompositions, but they reset once the sheet leaves composition.
    val selectedPeriod = remember { mutableStateOf(Period.SEMESTER) }
    val selectedSemester = remember { mutableStateOf(currentSemester) }
    val selectedYear = remember { mutableStateOf(currentYear) }

    val uiState = model.uiState.collectAsState()

    // The keys are the semester's year and number rather than the Semester object, so a new
    // Semester with equal values does not restart the effect. Any change to a key cancels the
    // running load and starts a new one. Changing selectedYear while in semester mode also
    // restarts it and reloads the same semester.
    LaunchedEffect(selectedPeriod.value, selectedSemester.value.year, selectedSemester.value.number, selectedYear.value) {
        if (selectedPeriod.value == Period.SEMESTER) {
            // Semester mode passes the selected semester's year and number. Year mode, below,
            // passes null as the number, which is the only thing separating a whole-year request
            // from a semester request.
            model.loadClassroomTrend(selectedSemester.value.year, classroomId, selectedSemester.value.number)
        } else {
            model.loadClassroomTrend(selectedYear.value, classroomId, null)
        }
    }

    // skipPartiallyExpanded = true opens the sheet straight to full height, with no half-height
    // stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = MaterialTheme.colorScheme.background
    ) {
        // The body gets the MutableState holders themselves rather than their values, so writes
        // made through them change the LaunchedEffect keys above. onAction is forwarded as the
        // upgrade click. The returned value is invoked with the sheet's ColumnScope receiver.
        ClassroomPointTrendBottomSheetContent(
            onDismiss = onDismiss,
            selectedPeriod = selectedPeriod,
            currentSemester = currentSemester,
            selectedSemester = selectedSemester,
            currentYear = currentYear,
            selectedYear = selectedYear,
            uiState = uiState,
            viewModel = model,
            classroomId = classroomId,
            onUpgradeClick = onAction
        )(this)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LeaderboardInfoSheet(onDismiss: () -> Unit) {
    // This sheet uses the surface colour, while the main trend sheet uses background. It closes
    // only through onDismiss.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = MaterialTheme.colorScheme.surface
    ) {
    }
}

/**
 * A skeleton with the same shape as a leaderboard row: a 24dp icon block, two text bars 120dp and
 * 180dp wide, and a 50dp points block.
 */
@Composable
fun LeaderboardItemPlaceholder() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon placeholder
        ValtevexTextPlaceholder(24.dp, 24.dp)

        // Student Info placeholder
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            ValtevexTextPlaceholder(120.dp, 16.dp)
            ValtevexTextPlaceholder(180.dp, 12.dp)
        }

        // Points placeholder
        ValtevexTextPlaceholder(50.dp, 20.dp)
    }
}

/**
 * Checks three cases in order. Loading wins even when an analysis is present, then a non-null
 * analysis, otherwise the empty state. It emits its children without a container of its own, so
 * the caller's layout stacks them.
 */
@Composable
fun TrendAnalysisContent(
    analysis: ClassroomTrendAnalysis?,
    isLoading: Boolean,
    periodType: String,
    periodNumber: Int?,
    leaderboard: List<TrendLeaderboardEntry>,
    isLeaderboardLoading: Boolean,
    isMoreLeaderboardLoading: Boolean,
    hasMoreLeaderboard: Boolean,
    totalStudents: Int,
    onLoadMoreLeaderboard: () -> Unit,
    onUpgradeClick: () -> Unit
) {
    if (isLoading) {
        // Four blank 120dp cards stand in for the real cards while loading.
        repeat(4) {
            ValtevexCard {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(120.dp)
                )
            }
        }
    } else if (analysis != null) {
        // Compute balance analysis from period data
        val computedBalanceAnalysis = if (analysis.periods.isNotEmpty()) {
            // When periods exist, balance is recomputed from them and analysis.balanceAnalysis is
            // ignored. Points are summed as Double and then narrowed to Float.
            val totalZiyadah = analysis.periods.sumOf { it.ziyadahPoints.toDouble() }.toFloat()
            val totalMurojaah = analysis.periods.sumOf { it.murojaahPoints.toDouble() }.toFloat()
            val total = totalZiyadah + totalMurojaah
            // Both percentages are shares of the combined total, guarded against dividing by zero.
            // For example, 30 ziyadah and 70 murojaah points give 30% and 70%, so the result is
            // not balanced and the message comes from the murojaahPercent > 60 branch.
            val ziyadahPercent = if (total > 0) (totalZiyadah / total) * 100 else 0f
            val murojaahPercent = if (total > 0) (totalMurojaah / total) * 100 else 0f
            // The range is inclusive, so exactly 40% or 60% counts as balanced. With a zero total,
            // both percentages are 0 and isBalanced is false. The message then comes from the
            // total check, because it is tested before the percentage branches.
            val isBalanced = murojaahPercent in 40f..60f
            val message = when {
                total == 0f -> "Belum ada data"
                murojaahPercent < 40f -> "Tingkatkan murojaah"
                murojaahPercent > 60f -> "Tingkatkan ziyadah"
                else -> "Balance sudah baik"
            }
            BalanceAnalysisData(
                ziyadahPercentage = ziyadahPercent,
                murojaahPercentage = murojaahPercent,
                isBalanced = isBalanced,
                recommendation = message
            )
        } else {
            // With no periods to sum, the balance supplied in the analysis is used unchanged.
            analysis.balanceAnalysis
        }

        // Names the previous period. Semester 1 of year Y compares with semester 2 of Y-1, any
        // other semester number compares with semester 1 of Y, and year mode compares with Y-1.
        // Any other periodType, or semester mode with a null number, gives an empty string. The
        // periodType checks are exact, case-sensitive string matches.
        val comparisonText = when {
            periodType == "semester" && periodNumber != null -> {
                val compareToYear = analysis.year
                val compareToSemester = if (periodNumber == 1) "Semester 2 ${compareToYear - 1}" else "Semester 1 $compareToYear"
                "Dibandingkan dengan $compareToSemester"
            }
            periodType == "year" -> {
                "Dibandingkan dengan tahun ${analysis.year - 1}"
            }
            else -> ""
        }

        // Every card is gated on the same ADVANCED_ANALYTICS feature and the same onUpgradeClick.
        // The title labels the card while it is locked.
        PremiumGateBlurOverlay(
            feature = PremiumFeature.ADVANCED_ANALYTICS,
            onLockedClick = onUpgradeClick,
            title = "Performa Kelas"
        ) {
            TrendPerformanceCard(analysis.trendAnalysis, comparisonText)
        }

        // The alerts card, and the recommendations card below, are left out entirely when their
        // lists are empty. The performance, balance, chart and leaderboard cards always appear.
        if (analysis.alerts.isNotEmpty()) {
            PremiumGateBlurOverlay(
                feature = PremiumFeature.ADVANCED_ANALYTICS,
                onLockedClick = onUpgradeClick,
                title = "Perhatian Khusus"
            ) {
                AlertsCard(analysis.alerts)
            }
        }

        PremiumGateBlurOverlay(
            feature = PremiumFeature.ADVANCED_ANALYTICS,
            onLockedClick = onUpgradeClick,
            title = "Keseimbangan Ziyadah vs Murojaah"
        ) {
            BalanceCard(computedBalanceAnalysis)
        }

        PremiumGateBlurOverlay(
            feature = PremiumFeature.ADVANCED_ANALYTICS,
            onLockedClick = onUpgradeClick,
            title = "Grafik Trend Poin"
        ) {
            TrendChartCard(analysis, periodType, periodNumber)
        }

        if (analysis.recommendations.isNotEmpty()) {
            PremiumGateBlurOverlay(
                feature = PremiumFeature.ADVANCED_ANALYTICS,
                onLockedClick = onUpgradeClick,
                title = "Rekomendasi"
            ) {
                RecommendationsCard(analysis.recommendations)
            }
        }

        PremiumGateBlurOverlay(
            feature = PremiumFeature.ADVANCED_ANALYTICS,
            onLockedClick = onUpgradeClick,
            title = "Papan Peringkat"
        ) {
            // Arguments are passed by position, so their order must follow
            // TrendLeaderboardSection's parameter list.
            TrendLeaderboardSection(leaderboard, isLeaderboardLoading, isMoreLeaderboardLoading, hasMoreLeaderboard, totalStudents, onLoadMoreLeaderboard)
        }

        Spacer(modifier = Modifier.height(32.dp))
    } else {
        // Reached only when not loading and the analysis is null.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(32.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Icon(
                    imageVector = Icons.Rounded.TrendingUp,
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Text(
                    text = "Belum ada data",
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}

/**
 * Shows the leaderboard in a card. It also owns the flag that controls the leaderboard info sheet.
 */
@Composable
fun TrendLeaderboardSection(
    leaderboard: List<TrendLeaderboardEntry>,
    isLoading: Boolean,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    totalStudents: Int,
    onLoadMore: () -> Unit
) {
    // The flag is local to this section, so each section instance has its own info-sheet state.
    val showInfoSheet = remember { mutableStateOf(false) }

    ValtevexCard {
        // The content gets the MutableState itself, so a write to it recomposes this function and
        // shows or hides the sheet below.
        TrendLeaderboardSectionContent(
            isLoading = isLoading,
            leaderboard = leaderboard,
            hasMore = hasMore,
            isLoadingMore = isLoadingMore,
            totalStudents = totalStudents,
            onLoadMore = onLoadMore,
            showInfoSheet = showInfoSheet
        )
    }

    // Info Bottom Sheet
    if (showInfoSheet.value) {
        // The sheet is composed only while the flag is true. Dismissing it resets the flag, which
        // removes it from composition.
        LeaderboardInfoSheet(
            onDismiss = { showInfoSheet.value = false }
        )
    }
}
