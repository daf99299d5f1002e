package com.valtevex.valtevex.ui.screens.schedule

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.ui.screens.group.GroupScheduleScreenLambda2
import com.valtevex.valtevex.ui.screens.student.AttendanceTabLambda0
import com.valtevex.valtevex.ui.screens.student.tabs.StudentActivityTabLambda13

@Composable
internal fun classroomScheduleScreenTopBarContent(
    classroom: Classroom?,
    onNavigateBack: () -> Unit,
    canEditSchedules: Boolean,
    viewMode: MutableState<ScheduleViewMode>,
    showAnalytics: MutableState<Boolean>,
    editingSchedule: MutableState<GroupSchedule?>,
    showScheduleEditor: MutableState<Boolean>
) {
  // Uses a fixed title while the classroom is null.
  val title: String = classroom?.name ?: "Jadwal Kelas"
  val role: ScheduleViewMode = viewMode.value
  // These are unkeyed, so each handler is built once and stays bound to the state objects passed
  // first.
  val onViewModeChange: (ScheduleViewMode) -> Unit = remember { StudentActivityTabLambda13(21, viewMode) }
  val onAnalyticsClick: () -> Unit = remember { AttendanceTabLambda0(26, showAnalytics) }
  // Rebuilt when canEditSchedules changes, so the editor handler always uses the current
  // permission.
  val onOpenScheduleEditor: () -> Unit = remember(canEditSchedules) {
    GroupScheduleScreenLambda2(canEditSchedules, editingSchedule, showScheduleEditor, 1)
  }
  ScheduleScreenTopBar(title, role, onViewModeChange, onNavigateBack,
      onAnalyticsClick, onOpenScheduleEditor, canEditSchedules)
}
