package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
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
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.model.BalanceAnalysisData
import com.valtevex.valtevex.shared.model.ClassroomTrendAnalysis
import com.valtevex.valtevex.shared.model.PeriodData
import com.valtevex.valtevex.shared.model.PremiumFeature
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.premium.PremiumGateBlurOverlay
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester
import kotlinx.coroutines.launch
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
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        if (isLoading) {
            // Four blank 150dp cards hold the layout while the analysis loads.
            repeat(4) {
                ValtevexCard { Box(modifier = Modifier.fillMaxWidth().height(150.dp)) }
            }
        } else if (analysis != null) {
            // Semester filtering applies only when both the type is "semester" and a semester
            // number is given. Number 1 keeps months 1–6; any other number keeps months 7–12.
            val filteredPeriods = if (periodType == "semester" && semester != null) {
                val semesterRange = if (semester == 1) (1..6).toList() else (7..12).toList()
                analysis.periods.filter { it.month in semesterRange }
            } else analysis.periods

            val trendAnalysis = analysis.trendAnalysis

            // Recalculate balance for filtered periods
            val balanceData = if (filteredPeriods.isNotEmpty()) {
                val filteredZiyadah = filteredPeriods.sumOf { it.ziyadahPoints.toDouble() }.toFloat()
                val filteredMurojaah = filteredPeriods.sumOf { it.murojaahPoints.toDouble() }.toFloat()
                val total = filteredZiyadah + filteredMurojaah
                // A total of zero yields 0% for both sides instead of a division by zero. The
                // message then falls to "Belum ada data".
                val ziyadahPct = if (total > 0) (filteredZiyadah / total) * 100 else 0f
                val murojaahPct = if (total > 0) (filteredMurojaah / total) * 100 else 0f
                BalanceAnalysisData(
                    ziyadahPercentage = ziyadahPct,
                    murojaahPercentage = murojaahPct,
                    isBalanced = murojaahPct in 40f..60f,
                    message = if (total == 0f) "Belum ada data"
                    else if (murojaahPct < 40f) "Tingkatkan murojaah di seluruh kelas"
                    else if (murojaahPct > 60f) "Tingkatkan ziyadah di seluruh kelas"
                    else "Balance sudah baik"
                )
            } else analysis.balanceAnalysis

            // Semester 1 is compared with semester 2 of the year before, and semester 2 with
            // semester 1 of the same year. Any other period type gets an empty label.
            val comparisonLabel = if (periodType == "semester" && semester != null) {
                "Dibandingkan dengan ${if (semester == 1) "Semester 2 ${analysis.year - 1}" else "Semester 1 ${analysis.year}"}"
            } else if (periodType == "year") {
                "Dibandingkan dengan tahun ${analysis.year - 1}"
            } else ""

            // 1. Trend Summary
            PremiumGateBlurOverlay(PremiumFeature.ADVANCED_ANALYTICS, onUpgrade, title = "Analisis Performa") {
                TrendAnalysisSummary(trendAnalysis, comparisonLabel)
            }
            
            // 2. Attention Points
            if (analysis.alerts.isNotEmpty()) {
                PremiumGateBlurOverlay(PremiumFeature.ADVANCED_ANALYTICS, onUpgrade, title = "Perhatian Khusus") {
                    AlertsContent(analysis)
                }
            }
            
            // 3. Ziyadah vs Murojaah Balance
            PremiumGateBlurOverlay(PremiumFeature.ADVANCED_ANALYTICS, onUpgrade, title = "Keseimbangan Ziyadah vs Murojaah") {
                BalanceContent(balanceData)
            }
            
            // 4. Trend Graph
            PremiumGateBlurOverlay(PremiumFeature.ADVANCED_ANALYTICS, onUpgrade, title = "Grafik Trend Poin") {
                TrendGraphContent(analysis, periodType, semester)
            }
            
            // 5. Recommendations
            if (analysis.recommendations.isNotEmpty()) {
                PremiumGateBlurOverlay(PremiumFeature.ADVANCED_ANALYTICS, onUpgrade, title = "Rekomendasi") {
                    RecommendationsContent(analysis)
                }
            }
        } else {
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

@Composable
fun ClassroomRankingSection(
    rankings: List<com.valtevex.valtevex.shared.manager.StudentRanking>,
    isLoading: Boolean
) {
    ValtevexCard {
        classroomRankingItems(rankings, isLoading)
    }
}

@Composable
fun GroupPointTrendBottomSheet(
    classroomUUID: String,
    onDismiss: () -> Unit,
    onPeriodSelected: (com.valtevex.valtevex.shared.model.ClassroomTrendPeriod) -> Unit,
    onUpgrade: () -> Unit = {}
) {
    val repository: MemorizationRepository = koinInject()
    val subscriptionManager: SubscriptionManager = koinInject()
    val scope = rememberCoroutineScope()
    val currentYear = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).year
    // The sheet opens on semester 2 of the current year.
    val _initSem = Semester(currentYear, 2)

    var selectedPeriodType by remember { mutableStateOf(Period.SEMESTER) }
    var selectedSemester by remember { mutableStateOf(_initSem) }
    var selectedYear by remember { mutableStateOf(currentYear) }
    var selectedTrendMonth by remember { mutableStateOf<Int?>(null) }
    var isLoadingPeriod by remember { mutableStateOf(true) }
    var periodData by remember { mutableStateOf<PeriodData?>(null) }
    var yearlyTrendData by remember { mutableStateOf<List<PeriodData>?>(null) }
    var isLoadingYearly by remember { mutableStateOf(true) }
    var rankings by remember { mutableStateOf<List<com.valtevex.valtevex.shared.manager.StudentRanking>?>(null) }
    var isLoadingRankings by remember { mutableStateOf(true) }
    var showScoringScenarios by remember { mutableStateOf(false) }
    var isLoadingAnalysis by remember { mutableStateOf(true) }
    var trendAnalysis by remember { mutableStateOf<ClassroomTrendAnalysis?>(null) }

    // Durasi: bulan pertama & terakhir periode terpilih
    val monthRange = when (selectedPeriodType) {
        // Any semester number other than 1 maps to months 7–12, as in the filter of
        // TrendAnalysisContent.
        Period.SEMESTER -> if (selectedSemester.number == 1) 1 to 6 else 7 to 12
        Period.YEAR -> 1 to 12
    }
    val (firstMonth, lastMonth) = monthRange

    // TENTUKAN TAHUN OPERASIONAL YANG AKURAT
    val effectiveYear = when (selectedPeriodType) {
        // Both halves of a semester belong to the semester's own year, so no year shift is applied
        // for months 7–12.
        Period.SEMESTER -> selectedSemester.year // Gunakan tahun dari objek semester itu sendiri (jan-jun masuk tahun tsb, jul-des masuk tahun tsb)
        Period.YEAR -> selectedYear
    }

    // Keyed on the semester's year and number rather than the object. Only a real change of period
    // restarts the load.
    LaunchedEffect(selectedPeriodType, selectedSemester.year, selectedSemester.number, selectedYear) {
        isLoadingPeriod = true
        // Clears the highlighted month so a month picked in the previous period does not carry
        // over.
        selectedTrendMonth = null
        val year = if (selectedPeriodType == Period.SEMESTER) selectedSemester.year else selectedYear
        val months = if (selectedPeriodType == Period.SEMESTER) (if (selectedSemester.number == 1) 1..6 else 7..12) else 1..12
        periodData = repository.getClassroomPeriodSummary(classroomUUID, year, months.first, months.last)
        isLoadingPeriod = false
    }
    // Load data bulanan menggunakan range bulan yang benar
    LaunchedEffect(effectiveYear, monthRange) {
        isLoadingYearly = true
        yearlyTrendData = repository.getClassroomMonthlyPoints(classroomUUID, effectiveYear, monthRange.first, monthRange.second)
        isLoadingYearly = false
    }
    // Load peringkat & analisis tren
    LaunchedEffect(effectiveYear, monthRange) {
        isLoadingRankings = true
        isLoadingAnalysis = true
        rankings = repository.getClassroomRankings(classroomUUID, effectiveYear, monthRange.first, monthRange.second)
        isLoadingRankings = false
        trendAnalysis = repository.getClassroomTrendAnalysis(classroomUUID, effectiveYear, monthRange.first, monthRange.second)
        isLoadingAnalysis = false
    }

    // Skipping the partial state makes the sheet open fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss, sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = MaterialTheme.colorScheme.background
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            GroupPointTrendHeader(
                onDismiss = onDismiss,
                selectedPeriodType = selectedPeriodType,
                onPeriodTypeChange = { selectedPeriodType = it },
                currentYear = currentYear,
                initSemester = _initSem,
                selectedSemester = selectedSemester,
                onSemesterChange = { selectedSemester = it },
                selectedYear = selectedYear,
                onYearChange = { selectedYear = it },
                onRefresh = {
                    scope.launch {
                        // A refresh reloads only rankings and trend analysis, using the year and
                        // months of the composition that built this lambda. Period summary and
                        // monthly points are not refetched.
                        isLoadingRankings = true
                        isLoadingAnalysis = true
                        rankings = repository.getClassroomRankings(classroomUUID, effectiveYear, firstMonth, lastMonth)
                        isLoadingRankings = false
                        trendAnalysis = repository.getClassroomTrendAnalysis(classroomUUID, effectiveYear, firstMonth, lastMonth)
                        isLoadingAnalysis = false
                    }
                }
            )
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // 1. CARD AKTIF 1: TREN POIN
                GroupPointTrendGraphCard(
                    trendData = yearlyTrendData ?: emptyList(),
                    isLoading = isLoadingYearly,
                    selectedPeriodType = selectedPeriodType,
                    selectedSemester = selectedSemester,
                    effectiveYear = effectiveYear,
                    firstMonth = firstMonth,
                    lastMonth = lastMonth,
                    selectedTrendMonth = selectedTrendMonth,
                    onMonthSelected = { sm ->
                        selectedTrendMonth = if (selectedTrendMonth == sm) null else sm
                    }
                )

                // 2. CARD AKTIF 2: PERBANDINGAN PERIODE
                GroupPointTrendComparisonCard(
                    periodData = periodData,
                    isLoading = isLoadingPeriod,
                    selectedPeriodType = selectedPeriodType,
                    selectedSemester = selectedSemester,
                    effectiveYear = effectiveYear,
                    onPeriodSelected = onPeriodSelected
                )

                // 3. CARD TERKUNCI 1: DISTRIBUSI ZIYADAH & MUROJAAH
                GroupPointDistributionCard(selectedPeriodType, onUpgrade = onUpgrade)
                
                // 4. CARD TERKUNCI 2: PERATURAN POIN (LEVEL & REWARD)
                GroupPointRulesCard(onUpgrade = onUpgrade)

                // 5. CARD TERKUNCI 3: INFO LATAR BELAKANG / CONTOH KERJA SISTEM
                GroupPointScoringScenariosCard(
                    expanded = showScoringScenarios,
                    onToggle = { showScoringScenarios = !showScoringScenarios }
                )

                // 6. PREMIUM: Trend Analysis & Ranking
                if (rankings?.isNotEmpty() != false) {
                    val sectionHeader = if (selectedPeriodType == Period.SEMESTER) "Peringkat Kelas (Semester)" else "Peringkat Kelas (Tahunan)"
                    
                    PremiumGateBlurOverlay(PremiumFeature.ADVANCED_ANALYTICS, onUpgrade, title = sectionHeader) {
                        // The loading state shows only before the first result. During a refresh
                        // the previous rankings stay visible because rankings is not reset to
                        // null.
                        ClassroomRankingSection(rankings = rankings ?: emptyList(), isLoading = isLoadingRankings && rankings == null)
                    }
                }
                // The period type is passed as the enum name in lower case, so SEMESTER becomes
                // "semester" and YEAR becomes "year". TrendAnalysisContent compares against
                // exactly these strings for month filtering and the comparison label, so renaming
                // an enum entry silently turns both off.
                TrendAnalysisContent(analysis = trendAnalysis, isLoading = isLoadingAnalysis, periodType = selectedPeriodType.name.lowercase(), semester = selectedSemester.number, onUpgrade = onUpgrade)
            }
        }
    }
}
