/*
 * Lays out the group detail screen as one vertically scrolling column: a hero header with two
 * count stats, a segmented tab bar, the animated content of the selected tab, and then whichever
 * attendance sheets or modals are switched on. Data flows in from the caller's properties and the
 * view model's uiState, and user actions flow back out through the caller's callbacks or view
 * model calls. Which tab is shown and which way it slides depend on both selectedTabIndex and
 * previousTabIndex.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.ui.components.ValtevexHeroHeaderStat
import com.valtevex.valtevex.ui.screens.group.GroupDetailUiState
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import com.valtevex.valtevex.ui.screens.group.components.sections.GroupTab
import com.valtevex.valtevex.ui.screens.migration.SingleArgumentLambda
import androidx.compose.ui.graphics.vector.ImageVector
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * Holds every input as a constructor property so invoke can draw the screen content inside a Box.
 * Tab selection and the visibility of the sheet and modals live outside this class: it reads them
 * as flags and reports changes through the paired callbacks.
 */
class GroupDetailContentBoxLambda(
    val uiState: GroupDetailUiState,
    val onShowStudentsSearch: () -> Unit,
    val onNavigateToGroupClassrooms: () -> Unit,
    val visibleTabs: List<GroupTab>,
    val selectedTabIndex: Int,
    val viewModel: GroupDetailViewModel,
    val previousTabIndex: Int,
    val isAdmin: Boolean,
    val showTodayAttendanceBottomSheet: Boolean,
    val onShowTodayAttendanceBottomSheetChange: (Boolean) -> Unit,
    val group: Group,
    val authManager: AuthManager,
    val showGroupEducatorsModal: Boolean,
    val onShowGroupEducatorsModalChange: (Boolean) -> Unit,
    val groupId: String,
    val onNavigateToTargetSettings: () -> Unit,
    val onNavigateToStudent: (String, String) -> Unit,
    val onNavigateToClassroom: (String) -> Unit
) {
    /**
     * The opt-in covers the kotlin.time Clock call used to work out today's date for the absence
     * request modal.
     */
    @OptIn(ExperimentalTime::class)
    @Composable
    operator fun invoke(scope: BoxScope) {
        // Scrolling is applied before fillMaxSize, so the column can grow taller than the screen
        // and be scrolled through.
        androidx.compose.foundation.layout.Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // While isLoadingCounts is true, both stats show "..." in place of a number. After
            // loading, a membersCount of 12 is shown as "12 Siswa" and a classroomsCount of 3 as
            // "3 Ruang". Tapping a stat calls its callback.
            val stats = listOf<ValtevexHeroHeaderStat>(
                ValtevexHeroHeaderStat(
                    icon = Icons.Rounded.Search,
                    label = "Aktif",
                    value = if (uiState.isLoadingCounts) "..." else "${uiState.membersCount} Siswa",
                    onClick = { onShowStudentsSearch() }
                ),
                ValtevexHeroHeaderStat(
                    icon = Icons.Rounded.School,
                    label = "Kelas",
                    value = if (uiState.isLoadingCounts) "..." else "${uiState.classroomsCount} Ruang",
                    onClick = { onNavigateToGroupClassrooms() }
                )
            )
            // The header background fades vertically from the theme's tertiaryContainer colour to
            // its surface colour, and the group and stats are drawn inside it.
            com.valtevex.valtevex.ui.components.ValtevexHeroHeader(
                brush = androidx.compose.ui.graphics.Brush.verticalGradient(
                    colors = listOf(
                        MaterialTheme.colorScheme.tertiaryContainer,
                        MaterialTheme.colorScheme.surface
                    )
                )
            ) {
                GroupDetailHeaderContent(group, stats)
            }
            // Each tab's label and icon come from SingleArgumentLambda and are cast to String and
            // ImageVector, and each tab's colour comes from the tab itself. A tap only calls
            // viewModel.setSelectedTab, and the highlighted segment changes once the caller passes
            // in a new selectedTabIndex.
            com.valtevex.valtevex.ui.components.ValtevexSegmentedControl(
                items = visibleTabs.map { SingleArgumentLambda(7)(it) as String },
                selectedIndex = selectedTabIndex,
                onSelect = { index -> viewModel.setSelectedTab(index) },
                icons = visibleTabs.map { SingleArgumentLambda(8)(it) as ImageVector },
                itemColors = visibleTabs.map { it.color },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
            )
            // The animation runs whenever selectedTabIndex changes. It compares the new index with
            // previousTabIndex to choose a direction, and each frame's tab index is handed to
            // GroupDetailTabContent.
            androidx.compose.animation.AnimatedContent(
                targetState = selectedTabIndex,
                // Slide direction follows the order of the tabs
                transitionSpec = {
                    if (targetState > previousTabIndex) {
                        // Moving forward, for example from tab 1 to tab 3: the new tab slides in
                        // from the right at an offset of +width, and the old one slides out to the
                        // left at -width.
                        slideInHorizontally { width -> width } togetherWith slideOutHorizontally { width -> -width }
                    } else {
                        // Moving backward, and also when the target equals previousTabIndex: the
                        // new tab enters from the left and the old one leaves to the right.
                        slideInHorizontally { width -> -width } togetherWith slideOutHorizontally { width -> width }
                    }
                },
                label = "GroupTabContentAnimation"
            ) { tabIndex ->
                GroupDetailTabContent(
                    visibleTabs,
                    viewModel,
                    groupId,
                    group,
                    onNavigateToTargetSettings,
                    onNavigateToStudent,
                    onNavigateToClassroom
                )(this, tabIndex)
            }
            // The 80 dp spacer leaves empty room at the end of the scrolled content.
            androidx.compose.foundation.layout.Spacer(Modifier.height(80.dp))
            // The current member is read from the view model's uiState, not from the uiState
            // property. Without a member, the attendance sheet is skipped entirely.
            val member = viewModel.uiState.currentMember
            if (member != null) {
                // The sheet is only composed for members whose attendance is required, or for
                // admins. Whether it is open is still decided by showTodayAttendanceBottomSheet.
                if (member.attendanceRequired || isAdmin) {
                    TodayAttendanceBottomSheet(
                        showTodayAttendanceBottomSheet,
                        { onShowTodayAttendanceBottomSheetChange(false) },
                        group.groupId,
                        member,
                        isAdmin,
                        { schedule ->
                            viewModel.checkIn(authManager.getCurrentAuthUserId() ?: "", member, group.groupId, schedule)
                        },
                        { scheduleId ->
                            onShowTodayAttendanceBottomSheetChange(false)
                            // The sheet is closed first, and then the schedule is looked up by id
                            // among the active schedules. If no schedule matches, no absence modal
                            // opens.
                            viewModel.uiState.activeSchedules.find { it.scheduleId == scheduleId }
                                ?.let { viewModel.openAbsenceRequestModal(it) }
                        },
                        viewModel::getTodaySchedules,
                        viewModel::getMemberScheduleAttendance,
                        viewModel::getScheduleAttendances,
                        viewModel.attendanceRefreshTrigger,
                        Modifier
                    )
                }
            }
            // The modal needs both the open flag and a current member id. The !! on the next lines
            // depends on this same check, and a missing auth user id is passed as an empty string.
            if (viewModel.showSelfCheckInModal && viewModel.uiState.currentMemberId != null) {
                SelfCheckInModal(
                    group.groupId,
                    viewModel.uiState.currentMemberId!!,
                    authManager.getCurrentAuthUserId() ?: "",
                    viewModel.scheduleAttendance,
                    viewModel.uiState.activeSchedules,
                    viewModel.selectedScheduleForCheckIn,
                    { viewModel.closeSelfCheckInModal() },
                    { result, onDone -> viewModel.submitSelfCheckIn(result, onDone) },
                    Modifier
                )
            }
            // Both the open flag and a selected schedule are required, and the member id check
            // inside adds a third condition before the modal is shown.
            if (viewModel.showAbsenceRequestModal && viewModel.selectedScheduleForAbsence != null) {
                if (viewModel.uiState.currentMemberId != null) {
                    val mId = viewModel.uiState.currentMemberId!!
                    val schedule = viewModel.selectedScheduleForAbsence!!
                    // Today's date is worked out in the device's default time zone each time this
                    // block recomposes.
                    val today = Clock.System.now()
                        .toLocalDateTime(TimeZone.currentSystemDefault())
                        .date
                    AbsencePermissionRequestModal(
                        group.groupId,
                        mId,
                        schedule,
                        today,
                        onDismiss = { viewModel.closeAbsenceRequestModal() },
                        onSubmit = { request -> viewModel.submitAbsenceRequest(request) }
                    )
                }
            }
            if (showGroupEducatorsModal) {
                // Keyed on Unit, the effect runs loadMemberData(true) once each time the modal
                // enters composition. Closing the modal and opening it again reloads the data.
                LaunchedEffect(Unit) {
                    viewModel.loadMemberData(true)
                }
                // Members and the loading flag are read during recomposition, so the modal
                // receives updated values as the view model's state changes.
                val members = viewModel.uiState.groupMembers
                val uuid = authManager.getCurrentAuthUserId() ?: ""
                val loading = viewModel.uiState.isLoading
                AdminAttendanceManagementModal(
                    group.groupId,
                    members,
                    uuid,
                    loading,
                    { onShowGroupEducatorsModalChange(false) },
                    viewModel::getActiveSchedulesForDay,
                    viewModel::updateAttendance,
                    viewModel::getAttendanceByScheduleAndDate,
                    viewModel::createAttendance
                )
            }
        }
    }
}
