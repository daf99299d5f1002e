/*
 * Draws a classroom's monthly points tab from the view model's UI state: it collects `uiState`,
 * reloads the points overview whenever the classroom or the selected month and year change, and
 * shows the month picker and info dialogs while their state flags are set. Below a header it
 * stacks a target card, an error card when needed, several narrative summary cards, a leaderboard
 * with a load-more button, and a trend button. Data flows one way, from state into the widgets.
 * User actions call view-model methods that change state and trigger recomposition, and navigation
 * goes out through the caller's callbacks.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.LeaderboardItem
import com.valtevex.valtevex.ui.components.MonthYearPickerDialog
import com.valtevex.valtevex.ui.components.PointSystemInfoDialog
import com.valtevex.valtevex.ui.components.TabHeader
import com.valtevex.valtevex.ui.components.getIndonesianMonthName
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.TargetAchievementCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.ZiyadahKelasNarrativeCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.MurojaahKelasNarrativeCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.KualitasKelasNarrativeCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.KonsistensiKelasNarrativeCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.KeseimbanganKelasNarrativeCard
import com.valtevex.valtevex.ui.screens.classroom.components.cards.points.SiswaButuhPerhatianNarrativeCard
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime

/**
 * `canEdit` only decides whether the target card lets the user open target settings.
 * `onPremiumRequired` defaults to a no-op and is wired only to the picker's upgrade action, so
 * callers that omit it get a picker whose upgrade tap does nothing.
 */
@Composable
fun ClassroomPointsSection(
    model: ClassroomDetailViewModel,
    canEdit: Boolean,
    onNavigateToTargetSettings: () -> Unit,
    onNavigateToStudent: (String) -> Unit,
    onPremiumRequired: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // `collectAsState` recomposes this function on every new state emission. All values below come
    // from that one snapshot, so a single render is never a mix of old and new state.
    val state by model.uiState.collectAsState()
    // The subscription manager is resolved through Koin during composition. `isPremium()` is
    // called fresh on each recomposition, so a change in subscription shows up the next time the
    // picker is drawn.
    val subscriptionManager = org.koin.compose.koinInject<com.valtevex.valtevex.shared.manager.SubscriptionManager>()
    
    // Get current dynamic year and month
    val currentYear = remember { kotlin.time.Clock.System.now().toLocalDateTime(kotlinx.datetime.TimeZone.currentSystemDefault()).year }
    // `remember` with no keys evaluates these only once while this composable stays in the tree,
    // so they keep the month at first display even if the calendar month rolls over.
    // `month.number` is 1-based, giving 1 to 12 for January to December.
    val currentMonth = remember { kotlin.time.Clock.System.now().toLocalDateTime(kotlinx.datetime.TimeZone.currentSystemDefault()).month.number }

    // The effect restarts, cancelling any running load, whenever one of its three keys changes.
    // For example, picking April after March changes `selectedMonth` and triggers a fresh load. If
    // the classroom is still null on the first run, nothing loads until `classroomId` appears and
    // changes the key.
    LaunchedEffect(state.classroom?.classroomId, state.selectedYear, state.selectedMonth) {
        // A null classroom skips loading entirely, so no overview request is made without an id.
        state.classroom?.classroomId?.let { classroomId ->
            // Breakdown, target achievement and leaderboard all load in loadPointsOverview.
            model.loadPointsOverview(classroomId)
        }
    }

    // The picker stays on screen only while `showMonthPicker` is true, so closing it relies on the
    // view model clearing that flag. Selecting a month is ignored while the classroom is null.
    // Non-premium users are offered 2 months and premium users `Int.MAX_VALUE`, which in practice
    // means no limit.
    if (state.showMonthPicker) {
        MonthYearPickerDialog(
            selectedYear = state.selectedYear,
            selectedMonth = state.selectedMonth,
            currentYear = currentYear,
            currentMonth = currentMonth,
            onDismiss = { model.hideMonthPicker() },
            onMonthYearSelected = { y, m -> state.classroom?.let { model.selectMonthYear(y, m, it.classroomId) } },
            isPremium = subscriptionManager.isPremium(),
            availableMonthsCount = if (subscriptionManager.isPremium()) Int.MAX_VALUE else 2,
            onUpgradeClick = onPremiumRequired
        )
    }

    // Same flag-driven pattern as the picker: the dialog is visible only while `showInfoDialog` is
    // true, and dismissal goes through `hideInfoDialog`.
    if (state.showInfoDialog) {
        PointSystemInfoDialog(
            onDismiss = { model.hideInfoDialog() }
        )
    }

    // Every section shares 20dp side padding and 16dp vertical gaps. `modifier` from the caller is
    // applied first, so outer sizing comes from the parent.
    Column(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The title combines the Indonesian month name with the year, for example month 3 and year
        // 2025 give that month's name followed by " 2025". Tapping it opens the month picker, and
        // the info icon opens the point-system dialog.
        TabHeader(
            title = "${getIndonesianMonthName(state.selectedMonth)} ${state.selectedYear}",
            subtitle = "Poin Hafalan",
            onTitleClick = { model.showMonthPicker() },
            onInfoClick = { model.showInfoDialog() }
        )

        // ==== TARGET ACHIEVEMENT ====
        TargetAchievementCard(
            studentsAchieved = state.studentsAchievedTarget,
            totalStudents = state.totalActiveStudents,
            targetPoints = state.targetPoints,
            canEdit = canEdit,
            onNavigateToTargetSettings = onNavigateToTargetSettings,
            isLoading = state.isLoadingPoints
        )

        // ==== ERROR MESSAGE ====
        if (state.pointsError != null && !state.isLoadingPoints) {
            // The error card appears only when an error exists and loading has finished, so it is
            // hidden while a reload is in progress.
            ValtevexCard(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.errorContainer
                )
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is decorative, and the error text next to it carries the meaning,
                    // hence the null content description.
                    Icon(
                        imageVector = Icons.Rounded.Error,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.error
                    )
                    Text(
                        text = state.pointsError ?: "Terjadi kesalahan",
                        color = MaterialTheme.colorScheme.onErrorContainer,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }

        // ==== NARRATIVE CARDS ====
        
        
        // Ziyadah Section
        ZiyadahKelasNarrativeCard(
            totalPages = state.classroomBreakdown?.ziyadah?.totalPages ?: 0,
            totalPoints = state.classroomBreakdown?.ziyadah?.totalPoints ?: 0f,
            averagePerStudent = state.classroomBreakdown?.ziyadah?.averagePerStudent ?: 0f,
            topStudentName = state.classroomBreakdown?.ziyadah?.topStudentName,
            topStudentPages = state.classroomBreakdown?.ziyadah?.topStudentPages ?: 0,
            isLoading = state.isLoadingPoints
        )
        
        // Murojaah Section
        MurojaahKelasNarrativeCard(
            totalPages = state.classroomBreakdown?.murojaah?.totalPages ?: 0,
            totalJuz = state.classroomBreakdown?.murojaah?.totalJuz ?: 0,
            totalPoints = state.classroomBreakdown?.murojaah?.totalPoints ?: 0f,
            averagePerStudent = state.classroomBreakdown?.murojaah?.averagePerStudent ?: 0f,
            consistentStudents = state.classroomBreakdown?.murojaah?.consistentStudents ?: 0,
            totalStudents = state.classroomBreakdown?.murojaah?.totalStudents ?: 0,
            isLoading = state.isLoadingPoints
        )
        
        // Kualitas Section
        KualitasKelasNarrativeCard(
            averageQuality = state.classroomBreakdown?.quality?.averageQuality ?: 0f,
            gradeDistribution = state.classroomBreakdown?.quality?.gradeDistribution ?: emptyMap(),
            topQualityStudent = state.classroomBreakdown?.quality?.topQualityStudent,
            isLoading = state.isLoadingPoints
        )
        
        // Konsistensi Section
        KonsistensiKelasNarrativeCard(
            consistentStudents = state.classroomBreakdown?.consistency?.consistentStudents ?: 0,
            needsMotivation = state.classroomBreakdown?.consistency?.needsMotivation ?: 0,
            totalStudents = state.classroomBreakdown?.consistency?.totalStudents ?: 0,
            averageActiveWeeks = state.classroomBreakdown?.consistency?.averageActiveWeeks ?: 0f,
            mostConsistentStudent = state.classroomBreakdown?.consistency?.mostConsistentStudent,
            isLoading = state.isLoadingPoints
        )
        
        // Keseimbangan Section
        KeseimbanganKelasNarrativeCard(
            balancedStudents = state.classroomBreakdown?.balance?.balancedStudents ?: 0,
            needsBalance = state.classroomBreakdown?.balance?.needsBalance ?: 0,
            totalStudents = state.classroomBreakdown?.balance?.totalStudents ?: 0,
            averageRatio = state.classroomBreakdown?.balance?.averageRatio ?: 0f,
            bestBalancedStudent = state.classroomBreakdown?.balance?.bestBalancedStudent,
            isLoading = state.isLoadingPoints
        )
        
        // Siswa Butuh Perhatian Section
        SiswaButuhPerhatianNarrativeCard(
            students = state.studentsNeedingAttention,
            onStudentClick = { student -> onNavigateToStudent(student.studentId) },
            isLoading = state.isLoadingPoints
        )

        // ==== POINTS LEADERBOARD ====
        ValtevexCard {
            // Vertical padding sits on the column, while horizontal padding is applied per row, so
            // leaderboard items can span the card's full width.
            Column(
                modifier = Modifier.padding(vertical = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Rounded.EmojiEvents,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Text(
                        text = "Papan Peringkat",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                    )
                    // The weighted spacer takes up whatever width is left after the icon and the
                    // title.
                    Spacer(modifier = Modifier.weight(1f))
                }
                
                // With no performers, the empty-state message appears only once loading is done,
                // so a loading list shows an empty card rather than "no data".
                if (state.topPerformers.isNotEmpty()) {
                    state.topPerformers.forEach { leader ->
                        // Build description from both components
                        val parts = mutableListOf<String>()
                        // A part is added when either points or count is positive, so a student
                        // with recorded ziyadah but zero points still shows "Ziyadah: 0 poin".
                        if (leader.ziyadahPoints > 0 || leader.ziyadahCount > 0) {
                            parts.add("Ziyadah: ${leader.ziyadahPoints} poin")
                        }
                        // Same rule for murojaah: a positive count alone is enough to list it,
                        // even at zero points.
                        if (leader.murojaahPoints > 0 || leader.murojaahCount > 0) {
                            parts.add("Murojaah: ${leader.murojaahPoints} poin")
                        }
                        
                        // Example: ziyadahPoints 12 and murojaahPoints 5 give "Ziyadah: 12 poin •
                        // Murojaah: 5 poin". With no parts and 0 total points the text is "Belum
                        // ada hafalan". With no parts but non-zero points the result is empty,
                        // which becomes a null subtitle below.
                        val description = if (parts.isNotEmpty()) {
                            parts.joinToString(" • ")
                        } else if (leader.points == 0) {
                            "Belum ada hafalan"
                        } else {
                            ""
                        }
                        
                        // `value` is the raw total and `suffix` adds the unit, so 17 points
                        // displays as "17" followed by " poin". The item click reuses the same
                        // navigation callback as the attention card.
                        LeaderboardItem(
                            rank = leader.rank,
                            name = leader.studentName,
                            id = leader.studentId,
                            value = "${leader.points}",
                            suffix = " poin",
                            subtitle = description.ifEmpty { null },
                            onClick = onNavigateToStudent
                        )
                    }
                    
                    // "Lihat Semua" button
                    if (state.hasMorePointsLeaderboard || state.isLoadingMorePointsLeaderboard) {
                        // The gap separates the last leaderboard row from the load-more button.
                        Spacer(modifier = Modifier.height(8.dp))
                        // The button stays visible while more entries exist or a page is loading.
                        // During a load its label becomes "Memuat..." and it is disabled, so
                        // repeated taps cannot start overlapping `loadMorePointsLeaderboard`
                        // calls. Otherwise the label shows the total student count from state.
                        com.valtevex.valtevex.ui.components.ValtevexTextButton(
                            text = if (state.isLoadingMorePointsLeaderboard) "Memuat..." 
                                   else "Lihat Semua (${state.totalPointsLeaderboardStudents} siswa)",
                            onClick = { state.classroom?.let { model.loadMorePointsLeaderboard(it.classroomId) } },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp),
                            icon = Icons.Rounded.KeyboardArrowDown,
                            enabled = !state.isLoadingMorePointsLeaderboard
                        )
                    }
                } else if (!state.isLoadingPoints) {
                    // The 32dp padding gives the empty-state message room inside the card.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(32.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "Belum ada data peringkat",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
        
        // === TREND GRAPHS ENTRY POINT ===
        com.valtevex.valtevex.ui.components.ValtevexButton(
            text = "Tren Semester & Tahunan",
            onClick = { model.showTrendDialog() },
            modifier = Modifier.fillMaxWidth(),
            icon = Icons.AutoMirrored.Rounded.TrendingUp
        )
        // The 60dp trailing space keeps the trend button from sitting flush against the bottom
        // edge.
        Spacer(modifier = Modifier.height(60.dp))
    }
}
