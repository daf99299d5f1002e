/*
 * Shows a group's memorization points for one month as a column of cards, all fed from values held
 * in GroupDetailViewModel. Changing the selected year or month calls loadPointsData with the
 * group's submission point target. The retry action forces a reload and marks a refresh, which is
 * cleared once the view model reports loading has ended. Remembered local state tracks the chosen
 * top performer, the trend card's expansion and detail loading, and which dialog or sheet is open.
 * The performer selection resets whenever the top-performers list changes. Missing breakdown
 * values fall back to zero, null or empty, so every narrative card still renders while loading or
 * after an error.
 */
package com.valtevex.valtevex.ui.screens.group.components.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupTopPerformer
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.TabHeader
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import com.valtevex.valtevex.ui.screens.group.components.cards.points.GroupClassroomsCard
import com.valtevex.valtevex.ui.screens.group.components.cards.points.GroupPointTrendCard
import com.valtevex.valtevex.ui.screens.group.components.cards.points.GroupStudentsNeedingAttentionCard
import com.valtevex.valtevex.ui.screens.group.components.cards.points.KeseimbanganGrupNarrativeCard
import com.valtevex.valtevex.ui.screens.group.components.cards.points.KonsistensiGrupNarrativeCard
import com.valtevex.valtevex.ui.screens.group.components.cards.points.KualitasGrupNarrativeCard
import com.valtevex.valtevex.ui.screens.group.components.cards.points.MurojaahGrupNarrativeCard
import com.valtevex.valtevex.ui.screens.group.components.cards.points.ZiyadahGrupNarrativeCard
import kotlinx.datetime.toLocalDateTime
import org.koin.compose.koinInject
import kotlin.time.ExperimentalTime

/**
 * The ExperimentalTime opt-in is needed because the date picker reads the current instant through
 * kotlin.time.Clock.
 */
@OptIn(ExperimentalTime::class)
@Composable
fun GroupStudentPointsSection(
    model: GroupDetailViewModel,
    groupId: String,
    group: Group?,
    role: String?,
    onTargetClick: () -> Unit,
    onPointTrendSelected: (String) -> Unit = {},
    onDismissPicker: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Both dependencies are resolved from Koin. The repository is only handed on to
    // GroupPointTrendCard, and the subscription manager only decides how many months the picker
    // offers.
    val repository: MemorizationRepository = koinInject()
    val subscriptionManager: SubscriptionManager = koinInject()
    // This scope belongs to the composition and is cancelled when the section leaves it. The trend
    // card receives it so it can launch its own work.
    val scope = androidx.compose.runtime.rememberCoroutineScope()

    // These locals are plain reads of view-model properties taken on each recomposition. The
    // effects below are keyed on some of them.
    val pointsBreakdown = model.pointsBreakdown
    val pointsTopPerformers = model.pointsTopPerformers
    val pointsClassrooms = model.pointsClassrooms
    val pointsStudentsNeedingAttention = model.pointsStudentsNeedingAttention
    val pointsAchievement = model.pointsAchievement
    val isLoadingPoints = model.isLoadingPoints
    val pointsError = model.pointsError
    val targetYear = model.selectedYear
    val targetMonth = model.selectedMonth
    // While group is null the target is 100. The load effect is keyed only on the period, so a
    // different target is used only at the next period change or retry.
    val submissionPointTarget = group?.submissionPointTarget ?: 100

    // The uppercase comparison accepts "admin" in any letter case. A null role never counts as
    // admin.
    val isAdmin = role?.uppercase() == "ADMIN"

    // These four states are passed to GroupPointTrendCard as MutableState objects, so that card
    // can both read and change them. Because they use remember, they survive recomposition but not
    // the composable leaving the tree.
    val selectedIndex = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(0) }
    val isExpanded = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val isDetailLoading = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(true) }
    val selectedPerformer = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<GroupTopPerformer?>(null) }

    // Reset the performer selection whenever the top performers change
    androidx.compose.runtime.LaunchedEffect(pointsTopPerformers) {
        // The effect restarts whenever pointsTopPerformers is no longer equal to its previous
        // value. It selects the first performer, or null for an empty list, and marks the detail
        // as loading again.
        selectedIndex.value = 0
        selectedPerformer.value = pointsTopPerformers.firstOrNull()
        isDetailLoading.value = true
    }

    // Each destructured pair gives this composition's value together with a setter that triggers
    // recomposition.
    val (showDatePicker, setShowDatePicker) = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val (showTooltip, setShowTooltip) = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val showDetail = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val (showTrendSheet, setShowTrendSheet) = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val (isRefreshing, setRefreshing) = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }

    // The effect runs on first composition and again whenever the year or month changes. Each run
    // moves the selection back to index 0 before reloading.
    androidx.compose.runtime.LaunchedEffect(targetYear, targetMonth) {
        selectedIndex.value = 0
        model.loadPointsData(targetPoints = submissionPointTarget)
    }
    
    // When loading stops, the refreshing flag is cleared. This also happens on first composition
    // if no load is in progress.
    androidx.compose.runtime.LaunchedEffect(isLoadingPoints) {
        if (!isLoadingPoints) setRefreshing(false)
    }

    // This is used by the error card's retry button, and it passes forceRefresh = true unlike the
    // period-driven load above.
    val onRefresh: () -> Unit = {
        setRefreshing(true)
        model.loadPointsData(targetPoints = submissionPointTarget, forceRefresh = true)
    }

    androidx.compose.runtime.LaunchedEffect(null) {
    }

    // The current month and year come from the device's default time zone. A selection updates the
    // period in the view model, and that change is what the period-keyed load effect reacts to.
    if (showDatePicker) {
        val now = kotlin.time.Clock.System.now().toLocalDateTime(kotlinx.datetime.TimeZone.currentSystemDefault())
        // Non-premium users get an availableMonthsCount of 2, while premium users get
        // Int.MAX_VALUE. onUpgradeClick is wired to onDismissPicker.
        com.valtevex.valtevex.ui.components.MonthYearPickerDialog(
            selectedMonth = targetMonth,
            selectedYear = targetYear,
            currentYear = now.year,
            currentMonth = now.monthNumber,
            onDismiss = { setShowDatePicker(false) },
            onMonthYearSelected = { y, m -> 
                model.updatePeriod(y, m) 
                setShowDatePicker(false)
            },
            isPremium = subscriptionManager.isPremium(),
            availableMonthsCount = if (subscriptionManager.isPremium()) Int.MAX_VALUE else 2,
            onUpgradeClick = onDismissPicker
        )
    }

    Column(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Maps the month number 1 to 12 to its Indonesian name for the header title. For example,
        // targetMonth 3 gives the title "Maret" followed by the year.
        val monthName = when(targetMonth) {
            1 -> "Januari"
            2 -> "Februari"
            3 -> "Maret"
            4 -> "April"
            5 -> "Mei"
            6 -> "Juni"
            7 -> "Juli"
            8 -> "Agustus"
            9 -> "September"
            10 -> "Oktober"
            11 -> "November"
            12 -> "Desember"
            else -> ""
        }

        // Tapping the title opens the month picker, and the info action opens the point-system
        // dialog further down.
        TabHeader(
            title = "$monthName $targetYear",
            subtitle = "Poin Hafalan Siswa",
            onTitleClick = { setShowDatePicker(true) },
            onInfoClick = { setShowTooltip(true) }
        )

        // The error card appears only when an error exists and no load is running. Pressing retry
        // therefore hides the card for as long as the reload is in progress.
        if (pointsError != null && !isLoadingPoints) {
            ValtevexCard(
                modifier = Modifier.fillMaxWidth(),
                colors = androidx.compose.material3.CardDefaults.cardColors(
                    containerColor = androidx.compose.material3.MaterialTheme.colorScheme.errorContainer
                )
            ) {
                androidx.compose.material3.Text(
                    text = pointsError.orEmpty(),
                )
                // Retry: a 20 dp refresh icon and "Coba Lagi"; the points load again.
                androidx.compose.material3.TextButton(onClick = onRefresh) {
                    androidx.compose.material3.Icon(Icons.Rounded.Refresh, null, Modifier.size(20.dp))
                    androidx.compose.foundation.layout.Spacer(Modifier.width(8.dp))
                    androidx.compose.material3.Text("Coba Lagi")
                }
            }
        }

        // === TARGET KOLEKTIF GRUP ===
        com.valtevex.valtevex.ui.screens.group.components.cards.points.GroupTargetAchievementCard(
            achievement = pointsAchievement,
            isAdmin = isAdmin,
            onUpdateTarget = onTargetClick,
            isLoading = isLoadingPoints
        )

        // === KARTU NARASI ===
        
        // 1. Ziyadah Grup Icon Card
        val zBreakdown = pointsBreakdown?.ziyadah
        // Every numeric argument falls back to 0 or 0f when the breakdown or the ziyadah part is
        // null. The name and classroom arguments stay nullable.
        ZiyadahGrupNarrativeCard(
            totalPages = zBreakdown?.totalPages ?: 0,
            totalPoints = zBreakdown?.totalPoints ?: 0f,
            averagePerStudent = zBreakdown?.averagePerStudent ?: 0f,
            topStudentName = zBreakdown?.topStudentName,
            topStudentPages = zBreakdown?.topStudentPages ?: 0,
            topStudentClassroom = zBreakdown?.topStudentClassroom,
            isLoading = isLoadingPoints
        )

        // 2. Murojaah Grup Icon Card
        val mBreakdown = pointsBreakdown?.murojaah
        // The murojaah card follows the same fallback rule, including zero for both the
        // consistent-student count and the total-student count.
        MurojaahGrupNarrativeCard(
            totalPages = mBreakdown?.totalPages ?: 0,
            totalJuz = mBreakdown?.totalJuz ?: 0,
            totalPoints = mBreakdown?.totalPoints ?: 0f,
            averagePerStudent = mBreakdown?.averagePerStudent ?: 0f,
            consistentStudents = mBreakdown?.consistentStudents ?: 0,
            totalStudents = mBreakdown?.totalStudents ?: 0,
            isLoading = isLoadingPoints
        )

        // 3. Kualitas Grup Icon Card
        val qBreakdown = pointsBreakdown?.quality
        // A missing quality breakdown produces an empty grade map rather than null.
        KualitasGrupNarrativeCard(
            averageQuality = qBreakdown?.averageQuality ?: 0f,
            gradeDistribution = qBreakdown?.gradeDistribution ?: emptyMap(),
            topQualityStudent = qBreakdown?.topQualityStudent,
            topQualityClassroom = qBreakdown?.topQualityClassroom,
            isLoading = isLoadingPoints
        )

        // 4. Konsistensi Grup Icon Card
        val cBreakdown = pointsBreakdown?.consistency
        // The consistency card takes its counts and average active weeks with zero fallbacks. Its
        // top student and classroom may be null.
        KonsistensiGrupNarrativeCard(
            consistentStudents = cBreakdown?.consistentStudents ?: 0,
            needsMotivation = cBreakdown?.needsMotivation ?: 0,
            totalStudents = cBreakdown?.totalStudents ?: 0,
            averageActiveWeeks = cBreakdown?.averageActiveWeeks ?: 0f,
            mostConsistentStudent = cBreakdown?.mostConsistentStudent,
            mostConsistentClassroom = cBreakdown?.mostConsistentClassroom,
            isLoading = isLoadingPoints
        )

        // 5. Keseimbangan Grup Icon Card
        val bBreakdown = pointsBreakdown?.balance
        // The balance card reads averageRatio with a 0f fallback, alongside the balanced and
        // needs-balance counts.
        KeseimbanganGrupNarrativeCard(
            balancedStudents = bBreakdown?.balancedStudents ?: 0,
            needsBalance = bBreakdown?.needsBalance ?: 0,
            totalStudents = bBreakdown?.totalStudents ?: 0,
            averageRatio = bBreakdown?.averageRatio ?: 0f,
            bestBalancedStudent = bBreakdown?.bestBalancedStudent,
            bestBalancedClassroom = bBreakdown?.bestBalancedClassroom,
            isLoading = isLoadingPoints
        )

        // === SISWA BUTUH PERHATIAN ===
        if (pointsStudentsNeedingAttention.isNotEmpty() || isLoadingPoints) {
            // The heading and card also appear while loading, even if the list is still empty at
            // that moment.
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                androidx.compose.material3.Icon(
                    Icons.Rounded.Warning,
                    null,
                    tint = androidx.compose.material3.MaterialTheme.colorScheme.error
                )
                androidx.compose.material3.Text(
                    "Siswa Butuh Perhatian",
                    style = androidx.compose.material3.MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
            }
            // Loading is forwarded to the card together with the current list.
            GroupStudentsNeedingAttentionCard(
                students = pointsStudentsNeedingAttention,
                onStudentClick = { },
                isLoading = isLoadingPoints
            )
        }

        // === RINCIAN KELAS ===
        if (pointsClassrooms.isNotEmpty() || isLoadingPoints) {
            // The classroom card, trend card, trend button and bottom spacer are only shown when
            // classrooms exist or a load is running.
            ValtevexCard {
                GroupClassroomsCard(
                    classrooms = pointsClassrooms
                )
            }

            ValtevexCard {
                // The trend card shares the performer selection, expansion, index and
                // detail-loading states created above, plus this section's period and scope. Its
                // report action goes to onPointTrendSelected.
                GroupPointTrendCard(
                    isLoading = isLoadingPoints,
                    scope = scope,
                    repository = repository,
                    groupId = groupId,
                    year = targetYear,
                    month = targetMonth,
                    selectedPerformer = selectedPerformer,
                    onReportClick = onPointTrendSelected,
                    isDetailLoading = isDetailLoading,
                    isExpanded = isExpanded,
                    selectedIndex = selectedIndex
                )
            }

            // The button only opens the semester and yearly trend sheet declared at the end of the
            // column.
            ValtevexButton(
                text = "Tren Semester & Tahunan",
                onClick = { setShowTrendSheet(true) },
                modifier = Modifier.fillMaxWidth(),
                icon = Icons.AutoMirrored.Rounded.TrendingUp
            )

            // This adds 100 dp of blank space at the end of the column, but only when the
            // classroom block is shown.
            androidx.compose.foundation.layout.Spacer(Modifier.height(100.dp))
        }

        // The point-system dialog is opened by the header's info action and closed through its own
        // dismiss callback.
        if (showTooltip) {
            com.valtevex.valtevex.ui.components.PointSystemInfoDialog(
                onDismiss = { setShowTooltip(false) }
            )
        }
        
        // The trend sheet receives the same groupId. Its navigation callback is the same
        // onPointTrendSelected used by the trend card's report click.
        if (showTrendSheet) {
            com.valtevex.valtevex.ui.screens.group.components.dialogs.GroupPointTrendBottomSheet(
                groupId = groupId,
                onDismiss = { setShowTrendSheet(false) },
                onNavigateToMobile = onPointTrendSelected
            )
        }
    }
}
