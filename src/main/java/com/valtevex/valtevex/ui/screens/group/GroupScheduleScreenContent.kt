/*
 * Chooses what the group schedule screen shows inside the scaffold's padding: a centred spinner,
 * an error with a retry action, or the schedules as a lazy list or a day timeline. It reads the
 * loading, error, schedule and view-mode states, so a change to any of them recomposes this
 * content. Edit and delete requests from list rows and timeline taps are passed only to the
 * MutableState holders handed in, which the enclosing screen owns.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.repository.ScheduleRepository
import com.valtevex.valtevex.ui.components.schedule.ScheduleTimelineView
import com.valtevex.valtevex.ui.components.schedule.toScheduleData
import com.valtevex.valtevex.ui.screens.schedule.ErrorState
import com.valtevex.valtevex.ui.screens.schedule.ScheduleViewMode
import kotlinx.coroutines.CoroutineScope

/**
 * Scaffold content of the group schedule screen: loading indicator, error state,
 * or the schedules shown as a list or a timeline.
 */
class GroupScheduleScreenContent(
    val coroutineScope: CoroutineScope,
    val scheduleRepository: ScheduleRepository,
    val groupId: String,
    val groupSchedules: State<List<GroupSchedule>>,
    val isAdmin: Boolean,
    val isLoading: State<Boolean>,
    val error: State<String?>,
    val viewMode: MutableState<ScheduleViewMode>,
    val editingSchedule: MutableState<GroupSchedule?>,
    val showScheduleEditor: MutableState<Boolean>,
    val scheduleToDelete: MutableState<GroupSchedule?>,
    val showDeleteConfirmation: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 20.dp),
            contentAlignment = Alignment.TopStart
        ) {
            when {
                // The spinner appears only while nothing has loaded yet; if schedules are already
                // present during a reload, the list stays on screen.
                isLoading.value && groupSchedules.value.isEmpty() -> {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
                // An error is shown unless a load is running with no schedules yet; for example,
                // loading with 3 cached schedules plus an error message shows the error state.
                error.value != null -> {
                    ErrorState(
                        message = error.value ?: "Unknown error",
                        onRetry = remember(coroutineScope, scheduleRepository, groupId) { RetryLoadAction(coroutineScope, scheduleRepository, groupId, 0) },
                        modifier = Modifier.align(Alignment.Center)
                    )
                }

                else -> {
                    when (viewMode.value) {
                        ScheduleViewMode.List -> {
                            LazyColumn(
                                verticalArrangement = Arrangement.spacedBy(16.dp),
                                content = remember(groupSchedules, isAdmin, coroutineScope, scheduleRepository, groupId) {
                                    GroupScheduleListBuilder(
                                        isAdmin = isAdmin,
                                        groupSchedules = groupSchedules,
                                        coroutineScope = coroutineScope,
                                        scheduleRepository = scheduleRepository,
                                        groupId = groupId,
                                        editingSchedule = editingSchedule,
                                        showScheduleEditor = showScheduleEditor,
                                        scheduleToDelete = scheduleToDelete,
                                        showDeleteConfirmation = showDeleteConfirmation
                                    )
                                }
                            )
                        }

                        ScheduleViewMode.Timeline -> {
                            // The chosen day lives only while the timeline branch stays in
                            // composition. It starts again at Monday after switching to the list
                            // view and back.
                            val selectedDay = remember { mutableStateOf(DayName.MONDAY) }
                            // The conversion is not remembered, so it runs again on every
                            // recomposition of this branch.
                            val timelineData = groupSchedules.value.map { it.toScheduleData() }
                            ScheduleTimelineView(
                                schedules = timelineData,
                                selectedDay = selectedDay.value,
                                onDaySelected = remember { { day: DayName -> selectedDay.value = day } },
                                onScheduleClick = remember(groupSchedules) { TimelineScheduleChangeAction(groupSchedules, editingSchedule, showScheduleEditor, 0) }
                            )
                        }
                    }
                }
            }
        }
    }
}
