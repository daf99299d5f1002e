/*
 * Shows a group's point trends in a modal bottom sheet for a chosen semester or year.
 * GroupPointTrendBottomSheet holds the period selection and derives a month range and an operating
 * year from it. A LaunchedEffect keyed on those two values loads, one after another, the trend
 * analysis, the classroom summaries and the top performers into state. That state, with setters
 * for the selection, is handed to GroupPointTrendBottomSheetContent. TrendAnalysisContent draws
 * the analysis cards behind premium blur gates, and the ranking helpers draw rows or a spinner.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import com.valtevex.valtevex.shared.model.GroupClassroomSummary
import com.valtevex.valtevex.shared.model.GroupTopPerformer
import com.valtevex.valtevex.shared.model.StudentRanking
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.AlertsCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.BalanceCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.RecommendationsCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.TrendChartCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.TrendPerformanceCard
import com.valtevex.valtevex.ui.screens.group.components.cards.points.GroupClassroomsCard
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.BalanceAnalysisData
import com.valtevex.valtevex.shared.model.ClassroomTrendAnalysis
import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.premium.PremiumGateBlurOverlay
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import org.koin.compose.koinInject

/**
 * Premium Trend Analysis Content
 */
@Composable
fun TrendAnalysisContent(
    analysis: ClassroomTrendAnalysis?,
    isLoading: Boolean,
    periodType: String?,
    semester: Int?,
    onUpgrade: () -> Unit
) {
    // Three exclusive branches: skeleton cards while loading, the analysis cards when data exists,
    // and an empty-state message otherwise.
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        if (isLoading) {
            // Four blank 150dp-high cards stand in for the content while it loads.
            repeat(4) {
                ValtevexCard { Box(modifier = Modifier.fillMaxWidth().height(150.dp)) }
            }
        } else if (analysis != null) {
            // Semester 1 keeps months 1–6 and any other semester number keeps 7–12; a year period
            // or a null semester keeps every period. For example, with semester = 2, a period with
            // month 9 stays and month 3 is dropped.
            val filteredPeriods = if (periodType == "semester" && semester != null) {
                val semesterRange = if (semester == 1) (1..6).toList() else (7..12).toList()
                analysis.periods.filter { it.month in semesterRange }
            } else analysis.periods

            // This is taken unfiltered from the analysis, so the performance card does not follow
            // the month filter that the balance uses.
            val trendAnalysis = analysis.trendAnalysis

            // Recalculate balance for filtered periods
            val balanceData = if (filteredPeriods.isNotEmpty()) {
                // Points are summed as Double and then narrowed to Float. For example, ziyadah 30
                // and murojaah 70 give total 100 and murojaahPct 70, which is above 60, so
                // isBalanced is false and the advice is to raise ziyadah. A total of 0 gives 0%
                // for both and "Belum ada data", because that check comes first.
                val filteredZiyadah = filteredPeriods.sumOf { it.ziyadahPoints.toDouble() }.toFloat()
                val filteredMurojaah = filteredPeriods.sumOf { it.murojaahPoints.toDouble() }.toFloat()
                val total = filteredZiyadah + filteredMurojaah
                val ziyadahPct = if (total > 0) (filteredZiyadah / total) * 100 else 0f
                val murojaahPct = if (total > 0) (filteredMurojaah / total) * 100 else 0f
                // If no period survives the filter, the balance from the analysis itself is used
                // instead.
                BalanceAnalysisData(
                    ziyadahPercentage = ziyadahPct,
                    murojaahPercentage = murojaahPct,
                    isBalanced = murojaahPct in 40f..60f,
                    recommendation = if (total == 0f) "Belum ada data"
                    else if (murojaahPct < 40f) "Tingkatkan murojaah di seluruh kelas"
                    else if (murojaahPct > 60f) "Tingkatkan ziyadah di seluruh kelas"
                    else "Balance sudah baik"
                )
            } else analysis.balanceAnalysis

            // Semester 1 of year Y is compared with semester 2 of Y−1, and semester 2 with
            // semester 1 of Y. For example, 2024 semester 1 gives "Semester 2 2023". A year period
            // compares with Y−1, and anything else gives an empty label.
            val comparisonLabel = if (periodType == "semester" && semester != null) {
                "Dibandingkan dengan ${if (semester == 1) "Semester 2 ${analysis.year - 1}" else "Semester 1 ${analysis.year}"}"
            } else if (periodType == "year") {
                "Dibandingkan dengan tahun ${analysis.year - 1}"
            } else ""

            // 1. Trend Summary
            PremiumGateBlurOverlay(PremiumFeature.ADVANCED_ANALYTICS, onUpgrade, title = "Analisis Performa") {
                // Each card is wrapped in the same ADVANCED_ANALYTICS gate with its own title, and
                // onUpgrade is passed through to it.
                TrendPerformanceCard(trendAnalysis, comparisonLabel)
            }
            
            // 2. Attention Points
            if (analysis.alerts.isNotEmpty()) {
                // The gate and the card are skipped entirely when there are no alerts.
                PremiumGateBlurOverlay(PremiumFeature.ADVANCED_ANALYTICS, onUpgrade, title = "Perhatian Khusus") {
                    AlertsCard(analysis.alerts)
                }
            }
            
            // 3. Ziyadah vs Murojaah Balance
            PremiumGateBlurOverlay(PremiumFeature.ADVANCED_ANALYTICS, onUpgrade, title = "Keseimbangan Ziyadah vs Murojaah") {
                BalanceCard(balanceData)
            }
            
            // 4. Trend Graph
            PremiumGateBlurOverlay(PremiumFeature.ADVANCED_ANALYTICS, onUpgrade, title = "Grafik Trend Poin") {
                // The chart gets the whole analysis, not the filtered periods, along with the
                // semester. A null period type is passed as an empty string.
                TrendChartCard(analysis, periodType ?: "", semester)
            }
            
            // 5. Recommendations
            if (analysis.recommendations.isNotEmpty()) {
                PremiumGateBlurOverlay(PremiumFeature.ADVANCED_ANALYTICS, onUpgrade, title = "Rekomendasi") {
                    RecommendationsCard(analysis.recommendations)
                }
            }
        } else {
            // Reached only when loading has finished and the analysis is still null.
            Box(
                modifier = Modifier.fillMaxWidth().padding(32.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(Icons.AutoMirrored.Rounded.TrendingUp, null, Modifier.size(64.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
                    Text("Belum ada data", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyLarge)
                }
            }
        }
    }
}

/**
 * classroomRankingItems is a ColumnScope extension, so it is called inside the card's content,
 * which supplies that scope.
 */
@Composable
fun ClassroomRankingSection(
    rankings: List<StudentRanking>,
    isLoading: Boolean
) {
    ValtevexCard {
        classroomRankingItems(rankings, isLoading)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupPointTrendBottomSheet(
    groupId: String,
    onDismiss: () -> Unit,
    onNavigateToMobile: (String) -> Unit,
    onUpgrade: () -> Unit = {}
) {
    // The repository is resolved from Koin.
    val repository: MemorizationRepository = koinInject()
    // The scope is not used here and is passed down to the content.
    val scope = rememberCoroutineScope()
    // This is recomputed on every recomposition in the system time zone; currentYear and _initSem
    // come from it.
    val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    val currentYear = now.year
    // The sheet opens on the current semester: number 1 from January to June, number 2 otherwise.
    val _initSem = Semester(currentYear, if (now.monthNumber <= 6) 1 else 2)

    // Selection state starts on the current semester and year, and both loading flags start true
    // so spinners show before the first load.
    var selectedPeriodType by remember { mutableStateOf(Period.SEMESTER) }
    var selectedSemester by remember { mutableStateOf(_initSem) }
    var selectedYear by remember { mutableStateOf(currentYear) }
    var isLoadingAnalysis by remember { mutableStateOf(true) }
    var trendAnalysis by remember { mutableStateOf<ClassroomTrendAnalysis?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var classrooms by remember { mutableStateOf<List<GroupClassroomSummary>>(emptyList()) }
    var isLoadingClassrooms by remember { mutableStateOf(true) }
    // These are kept as MutableState holders rather than delegated, so the loader and the content
    // can write to them directly.
    val topPerformers = remember { mutableStateOf<List<GroupTopPerformer>>(emptyList()) }
    val isLoadingPerformers = remember { mutableStateOf(true) }
    val hasMoreData = remember { mutableStateOf(true) }
    val isLoadingMore = remember { mutableStateOf(false) }
    val lastRank = remember { mutableStateOf<Int?>(null) }

    // Durasi: bulan pertama & terakhir periode terpilih
    val monthRange = when (selectedPeriodType) {
        // Semester 1 maps to months 1–6, any other semester number to 7–12, and a non-semester
        // period to 1–12. The Pair compares by value, so it only restarts the effect when the
        // range really changes.
        Period.SEMESTER -> if (selectedSemester.number == 1) 1 to 6 else 7 to 12
        else -> 1 to 12
    }

    // TENTUKAN TAHUN OPERASIONAL YANG AKURAT
    val effectiveYear = when (selectedPeriodType) {
        // Both halves of a semester belong to the semester's own year.
        Period.SEMESTER -> selectedSemester.year
        else -> selectedYear
    }

    // Load analisis tren, peringkat kelas & siswa for the selected period.
    LaunchedEffect(effectiveYear, monthRange) {
        // The analysis is fetched first. On failure, the previous trendAnalysis is kept and only
        // the error message is set.
        isLoadingAnalysis = true
        val isSemester = selectedPeriodType == Period.SEMESTER
        repository.getGroupTrendAnalysis(groupId, effectiveYear, if (isSemester) "semester" else "year", if (isSemester) selectedSemester.number else null)
            .onSuccess { trendAnalysis = it; error = null }
            .onFailure { error = it.message }
        isLoadingAnalysis = false
        // Classrooms load only after the analysis call returns. A failure clears the list, so
        // stale classrooms are not shown.
        isLoadingClassrooms = true
        repository.getGroupClassroomsSummaryRange(groupId, effectiveYear, monthRange.first, monthRange.second)
            .onSuccess { classrooms = it }
            .onFailure { classrooms = emptyList() }
        isLoadingClassrooms = false
        // Performers load last and are written through the shared state holders. isLoadingMore is
        // not passed here and stays with the content.
        TrendPerformersLoader(
            repository, groupId, effectiveYear, monthRange,
            isLoadingPerformers, topPerformers, lastRank, hasMoreData
        ).loadInitial()
    }

    // Skipping the partial state makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss, sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = MaterialTheme.colorScheme.background
    ) {
        // Selection setters only change state here. The resulting new monthRange or effectiveYear
        // is what triggers reloading.
        GroupPointTrendBottomSheetContent(
            selectedPeriod = selectedPeriodType,
            onPeriodChange = { selectedPeriodType = it },
            currentSemester = _initSem,
            selectedSemester = selectedSemester,
            onSemesterChange = { selectedSemester = it },
            currentYear = currentYear,
            selectedYear = selectedYear,
            onYearChange = { selectedYear = it },
            onUpgradeClick = onUpgrade,
            trendAnalysis = trendAnalysis,
            isLoading = isLoadingAnalysis,
            error = error,
            onDismiss = onDismiss,
            classrooms = classrooms,
            isLoadingClassrooms = isLoadingClassrooms,
            scope = scope,
            repository = repository,
            groupId = groupId,
            dataYear = effectiveYear,
            monthRange = monthRange,
            topPerformers = topPerformers,
            isLoadingPerformers = isLoadingPerformers,
            onNavigateToStudent = onNavigateToMobile,
            hasMoreData = hasMoreData,
            isLoadingMore = isLoadingMore,
            lastRank = lastRank
        )
    }
}

/** Classroom ranking of the trend sheet, with a spinner while it loads. */
@Composable
internal fun ClassroomRankingContent(classrooms: List<GroupClassroomSummary>, isLoadingClassrooms: Boolean) {
    // The card shows either a spinner or the classrooms card, never both.
    ValtevexCard {
        if (isLoadingClassrooms) {
            // align is a ColumnScope modifier, so it centres the spinner horizontally inside the
            // card's column.
            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally).padding(20.dp))
        } else {
            GroupClassroomsCard(classrooms = classrooms)
        }
    }
}

/** One row per ranking: its rank among the students and its points. */
@Composable
internal fun ColumnScope.classroomRankingItems(rankings: List<StudentRanking>, isLoading: Boolean) {
    // The early return means no ranking rows are drawn while loading.
    if (isLoading) {
        CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally).padding(20.dp))
        return
    }
    // An empty list draws nothing. Points are truncated by toInt, so 12.9 is shown as 12.
    rankings.forEach { ranking ->
        Text(
            text = "#${ranking.rank} dari ${ranking.totalStudents} • ${ranking.points.toInt()} poin",
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp)
        )
    }
}
