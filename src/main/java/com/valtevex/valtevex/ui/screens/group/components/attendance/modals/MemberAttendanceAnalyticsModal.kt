/*
 * Shows a bottom sheet with one month of a group's member attendance, with month navigation, an
 * error line and a lazy list. The sheet keeps the chosen year and month as remembered state, along
 * with the loaded analytics, leaderboard entries, paging offset, counts and loading flags. One
 * LaunchedEffect keyed on year and month hands all of these holders to launchMemberAttendanceLoad,
 * and the list content receives the same holders. While isLoading is true the list shows
 * placeholders. The internal composables below each draw one piece of such a sheet: overall card,
 * breakdown, member cards, leaderboard header, empty text and load-more button.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance.modals

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.GroupMemberAttendanceAnalytics
import com.valtevex.valtevex.shared.model.MemberAttendanceLeaderboard
import com.valtevex.valtevex.shared.model.MemberAttendanceLeaderboardEntry
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.components.getIndonesianMonthName
import com.valtevex.valtevex.ui.screens.migration.SingleArgumentLambda
import kotlin.math.roundToInt

/**
 * The group admin's view of the members' attendance in the group's sessions of a month: overall
 * analytics, the kinds of absence, the members needing attention and the members ranked by
 * attendance, 20 at a time. Tapping a member hands their id and name to [onMemberSelected].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MemberAttendanceAnalyticsModal(
    groupId: String,
    year: Int,
    month: Int,
    onDismiss: () -> Unit,
    getAnalytics: suspend (String, Int, Int) -> Result<GroupMemberAttendanceAnalytics>,
    getLeaderboard: suspend (String, Int, Int, Int, Int) -> Result<MemberAttendanceLeaderboard>,
    onMemberSelected: (String, String) -> Unit
) {
    // A coroutine scope tied to this composable's place in the composition; it is passed to the
    // list content, and anything launched in it is cancelled when the sheet leaves the
    // composition.
    val scope = rememberCoroutineScope()
    // remember without keys keeps these holders across recompositions, so year and month are only
    // starting values: later changes to those parameters do not move the sheet, and only the
    // chevrons change the selection.
    val selectedYear = remember { mutableStateOf(year) }
    val selectedMonth = remember { mutableStateOf(month) }
    val analytics = remember { mutableStateOf<GroupMemberAttendanceAnalytics?>(null) }
    val leaderboard = remember { mutableStateOf<List<MemberAttendanceLeaderboardEntry>>(emptyList()) }
    val showLeaderboardInfo = remember { mutableStateOf(false) }
    val hasMore = remember { mutableStateOf(false) }
    // Starts true so the first frame already shows placeholders rather than an empty list before
    // the first load runs.
    val isLoading = remember { mutableStateOf(true) }
    val isLoadingMore = remember { mutableStateOf(false) }
    val currentOffset = remember { mutableStateOf(0) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val totalLeaderboardCount = remember { mutableStateOf(0) }

    // Runs on first composition and again whenever the selected year or month changes. Compose
    // cancels a run still in progress before starting the new one, so tapping quickly through
    // several months leaves only the last month's load running.
    LaunchedEffect(selectedYear.value, selectedMonth.value) {
        // The loader gets the MutableState holders themselves, not their values. Several holders
        // share a type (isLoading, isLoadingMore and hasMore are all Boolean), so reordering these
        // positional arguments would still compile while passing one holder in place of another.
        launchMemberAttendanceLoad(
            true, getAnalytics, groupId, getLeaderboard, isLoading, currentOffset, leaderboard, isLoadingMore,
            errorMessage, selectedYear, selectedMonth, analytics, totalLeaderboardCount, hasMore
        )
    }

    // skipPartiallyExpanded = true makes the sheet open straight to full height instead of
    // stopping half open; dismissing it by swipe or scrim calls onDismiss.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = MaterialTheme.colorScheme.background
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A month back or forward; January steps back into December of the year before.
            ValtevexIconButton(icon = Icons.Rounded.ChevronLeft, onClick = {
                if (selectedMonth.value == 1) { selectedYear.value -= 1; selectedMonth.value = 12 } else selectedMonth.value -= 1
            })
            Text("${getIndonesianMonthName(selectedMonth.value)} ${selectedYear.value}", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            // Forward a month; December rolls over to January of the next year. Both values are
            // written in one click handler, so the effect above restarts for the new pair.
            ValtevexIconButton(icon = Icons.Rounded.ChevronRight, onClick = {
                if (selectedMonth.value == 12) { selectedYear.value += 1; selectedMonth.value = 1 } else selectedMonth.value += 1
            })
            ValtevexCloseButton(onClick = onDismiss)
        }
        // The error text sits above the list and does not replace it; it shows whenever
        // errorMessage holds a value, even while placeholders load.
        errorMessage.value?.let { Text(it, modifier = Modifier.padding(horizontal = 20.dp), color = MaterialTheme.colorScheme.error) }
        // Five placeholder rows while the month loads.
        val placeholders: LazyListScope.() -> Unit = { SingleArgumentLambda(13)(this) }
        // The content lambda is chosen from isLoading on every recomposition, so flipping that
        // flag swaps placeholders for the real list without recreating the sheet.
        LazyColumn(
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = if (isLoading.value) placeholders else {
                // Receives the coroutine scope and both loaders along with the state holders
                // shared with the effect above, so anything it starts reads and writes the same
                // analytics, leaderboard and paging state.
                MemberAttendanceListContent(
                    analytics, onMemberSelected, showLeaderboardInfo, leaderboard, hasMore, isLoadingMore, scope,
                    getAnalytics, groupId, getLeaderboard, isLoading, currentOffset, errorMessage, selectedYear,
                    selectedMonth, totalLeaderboardCount
                )
            }
        )
    }
}

/**
 * Plain section title text; it takes no state or parameters.
 */
@Composable
internal fun MemberAttendanceControls() {
    Text("Kehadiran Anggota", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
}

/** The month at a glance: the average rate over all members' sessions. */
@Composable
internal fun MemberAttendanceOverallAnalytics(analytics: GroupMemberAttendanceAnalytics) {
    ValtevexCard {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("Rata-rata Kehadiran", style = MaterialTheme.typography.labelLarge)
            // roundToInt rounds halves upward, so an average of 87.5 shows as 88%.
            Text("${analytics.averageAttendanceRate.roundToInt()}%", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
            // Members, sessions and present counts are shown as given, joined by bullets; nothing
            // is computed from them here.
            Text(
                "${analytics.totalMembers} anggota • ${analytics.totalSessions} sesi • ${analytics.totalPresent} hadir",
                style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

/** Sessions of the month by kind: present, sick, leave and unexcused. */
@Composable
internal fun MemberAttendanceBreakdown(analytics: GroupMemberAttendanceAnalytics) {
    ValtevexCard {
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            // Fixed order: present, sick, leave, unexcused. SpaceBetween spreads the four columns
            // across the card, each count above its label.
            listOf(
                "Hadir" to analytics.breakdown.present, "Sakit" to analytics.breakdown.sickLeave,
                "Izin" to analytics.breakdown.personalLeave, "Alpa" to analytics.breakdown.unexcused
            ).forEach { (label, count) ->
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("$count", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                    Text(label, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/** Members attending too few of their sessions; a tap opens the member. */
@Composable
internal fun MemberAttendanceNeedsAttention(analytics: GroupMemberAttendanceAnalytics, onMemberSelected: (String, String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Perlu Perhatian", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        // Each member gets a compact card with no rank or highlight. Absent is derived as sessions
        // minus present, so 10 sessions with 7 present shows 3 absent. An empty list leaves only
        // the heading.
        analytics.membersNeedingAttention.forEach { member ->
            MemberAttendanceCard(
                name = member.memberName,
                progress = member.attendanceRate,
                present = member.totalPresent,
                absent = member.totalSessions - member.totalPresent,
                rank = null,
                highlighted = false,
                compact = true,
                onClick = { onMemberSelected(member.memberId, member.memberName) }
            )
        }
    }
}

/** The ranking's header; its info button tells how members are ranked. */
@Composable
internal fun MemberAttendanceLeaderboard(showInfo: MutableState<Boolean>) {
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Peringkat Anggota", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            // The open or closed flag lives in a holder remembered by the caller, so the
            // explanation stays toggled across recompositions and month changes.
            ValtevexIconButton(icon = Icons.Rounded.Info, onClick = { showInfo.value = !showInfo.value })
        }
        if (showInfo.value) {
            Text("Diurutkan dari persentase kehadiran sesi pada bulan ini.", style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
internal fun MemberAttendanceEmptyLeaderboard() {
    Text("Belum ada data kehadiran anggota pada bulan ini", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/**
 * One member's month: their rank (top three highlighted), name, share of sessions attended as a
 * bar and percentage, and the sessions attended and missed. [compact] leaves out the bar.
 */
@Composable
internal fun MemberAttendanceCard(
    name: String,
    progress: Float,
    present: Int,
    absent: Int,
    rank: Int?,
    highlighted: Boolean,
    compact: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The whole card is the click target; the caller's modifier comes first and fillMaxWidth is
    // added after it.
    ValtevexCard(modifier = modifier.fillMaxWidth(), onClick = onClick) {
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // A null rank drops both the number and its spacer, so the name starts at the card's
            // padding.
            rank?.let {
                Text(
                    "$it",
                    modifier = Modifier.size(28.dp),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = if (highlighted) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(Modifier.width(8.dp))
            }
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(name, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                // progress is read as a percentage and divided by 100, so 75 fills three quarters
                // of the bar. The lambda form lets the indicator read the value when it draws.
                if (!compact) LinearProgressIndicator(progress = { progress / 100f }, modifier = Modifier.fillMaxWidth())
                Text("$present hadir • $absent tidak hadir", style = MaterialTheme.typography.bodySmall)
            }
            Spacer(Modifier.width(8.dp))
            // The same progress value as a whole percentage; for example, 66.7 rounds to 67%.
            Text("${progress.roundToInt()}%", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
internal fun MemberAttendanceLoadMoreItem(onClick: () -> Unit) {
    // A full-width text button; whatever loading happens comes from the onClick it is given.
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text("Muat lebih banyak") }
}
