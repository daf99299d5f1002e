package com.valtevex.valtevex.ui.screens.support

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.valtevex.valtevex.shared.model.AspectCategory
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.DonationOption
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequest
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.ParentStudent
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.StudentDetailData
import com.valtevex.valtevex.shared.model.StudentTeamInfo
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.TransferOptions
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.ui.screens.classroom.screens.settings.ReminderThresholdSettingsScreen
import com.valtevex.valtevex.ui.screens.group.components.attendance.modals.GroupMemberAttendanceTrendBottomSheet
import com.valtevex.valtevex.ui.screens.group.components.attendance.modals.OverviewCard
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.group.components.attendance.personal.TrendChartCard
import com.valtevex.valtevex.ui.screens.notifications.components.MyClassroomJoinRequestCard
import com.valtevex.valtevex.ui.screens.notifications.components.MyMemberJoinRequestCard
import com.valtevex.valtevex.ui.screens.parentdashboard.RemoveStudentConfirmationDialog
import com.valtevex.valtevex.ui.screens.profile.ModeSwitcherCard
import com.valtevex.valtevex.ui.screens.reading.components.ErrorDetailModal
import com.valtevex.valtevex.ui.screens.reading.components.ErrorTypeItem
import com.valtevex.valtevex.ui.screens.student.EditStudentProfileModal
import com.valtevex.valtevex.ui.screens.student.PatternCard
import com.valtevex.valtevex.ui.screens.student.StudentFilter
import com.valtevex.valtevex.ui.screens.student.StudentFilterDialog
import com.valtevex.valtevex.ui.screens.student.StudentProfileCard
import com.valtevex.valtevex.ui.screens.student.StudentSortDialog
import com.valtevex.valtevex.ui.screens.student.StudentSorter
import com.valtevex.valtevex.ui.screens.student.components.GroupInfoDialog
import com.valtevex.valtevex.ui.screens.student.components.JuzItem
import com.valtevex.valtevex.ui.screens.student.components.JuzListItem
import com.valtevex.valtevex.ui.screens.submission.CategoryDropdownButton
import com.valtevex.valtevex.ui.screens.submission.SubmissionFormScreen
import com.valtevex.valtevex.ui.screens.submission.components.StudentPointsButton
import com.valtevex.valtevex.ui.screens.submission.components.SubmissionQuranViewModal
import com.valtevex.valtevex.ui.screens.transfer.TransferOptionsSection

// Each lambda re-invokes one composable with three stored arguments (arg0, arg1, arg2),
// passing them on in the order that composable expects.
// List arguments are cast to List<Nothing> so they fit any element type the callee declares.
internal object ScreenDispatchLambda {
    /** Label: SocialMediaItem */
    val SocialMediaItemLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        SocialMediaItem(
            arg0 as ImageVector,
            arg1 as String,
            arg2 as () -> Unit
        )
    }

    /** Label: ReminderThresholdSettingsScreen */
    val ReminderThresholdSettingsScreenLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        ReminderThresholdSettingsScreen(
            arg1 as String,
            arg0 as String,
            arg2 as () -> Unit
        )
    }

    /** Label: EducationEditItem */
    val EducationEditItemLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        com.valtevex.valtevex.ui.screens.educator.EducationEditItem(
            arg0 as com.valtevex.valtevex.shared.model.EducationItem,
            arg1 as (com.valtevex.valtevex.shared.model.EducationItem) -> Unit,
            arg2 as () -> Unit
        )
    }

    /** Label: ClassroomScheduleCard */
    val ClassroomScheduleCardLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        com.valtevex.valtevex.ui.screens.educatordashboard.ClassroomScheduleCard(
            arg0 as com.valtevex.valtevex.ui.components.TodayAgendaItem.ClassroomSchedule,
            arg2 as () -> Unit,
            arg1 as () -> Unit
        )
    }

    /** Label: ClassroomListItem */
    val ClassroomListItemLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        com.valtevex.valtevex.ui.screens.group.ClassroomListItem(
            arg0 as com.valtevex.valtevex.shared.model.Classroom,
            arg2 as () -> Unit,
            arg1 as Modifier
        )
    }

    /** Label: JoinGroupModal */
    val JoinGroupModalLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        com.valtevex.valtevex.ui.screens.group.JoinGroupModal(
            arg0 as com.valtevex.valtevex.shared.auth.AuthManager,
            arg2 as () -> Unit,
            arg1 as () -> Unit
        )
    }

    /** Label: GroupMemberAttendanceTrendBottomSheet */
    val GroupMemberAttendanceTrendBottomSheetLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        GroupMemberAttendanceTrendBottomSheet(
            arg1 as String,
            arg2 as () -> Unit,
            arg0 as (Any?, Any?) -> Unit
        )
    }

    /** Label: OverviewCard */
    val OverviewCardLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        OverviewCard(
            arg1 as String,
            arg0 as String,
            arg2 as Modifier
        )
    }

    /** Label: TrendChartCard */
    val TrendChartCardLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        TrendChartCard(
            arg0 as List<Nothing>,
            arg1 as Period,
            arg2 as Modifier
        )
    }

    /** Label: MyMemberJoinRequestCard */
    val MyMemberJoinRequestCardLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        MyMemberJoinRequestCard(
            arg0 as GroupMemberJoinRequest,
            arg2 as () -> Unit,
            arg1 as Modifier
        )
    }

    /** Label: MyClassroomJoinRequestCard */
    val MyClassroomJoinRequestCardLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        MyClassroomJoinRequestCard(
            arg0 as ClassroomJoinRequest,
            arg2 as () -> Unit,
            arg1 as Modifier
        )
    }

    /** Label: RemoveStudentConfirmationDialog */
    val RemoveStudentConfirmationDialogLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        RemoveStudentConfirmationDialog(
            arg0 as ParentStudent,
            arg2 as () -> Unit,
            arg1 as () -> Unit
        )
    }

    /** Label: ModeSwitcherCard */
    val ModeSwitcherCardLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        ModeSwitcherCard(
            arg0 as UserMode,
            arg1 as (Any?) -> Unit,
            arg2 as Modifier
        )
    }

    /** Label: UserAccountScreen */
    val UserAccountScreenLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        com.valtevex.valtevex.ui.screens.profile.UserAccountScreen(
            arg0 as com.valtevex.valtevex.shared.auth.AuthManager,
            arg2 as () -> Unit,
            arg1 as Modifier
        )
    }

    /** Label: ErrorDetailModal */
    val ErrorDetailModalLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        ErrorDetailModal(
            arg0 as AspectCategory,
            arg1 as (Any?, Any?) -> Unit,
            arg2 as () -> Unit
        )
    }

    /** Label: ErrorTypeItem */
    val ErrorTypeItemLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        ErrorTypeItem(
            arg0 as AspectCategory,
            arg2 as () -> Unit,
            arg1 as Modifier
        )
    }

    /** Label: EditStudentProfileModal */
    val EditStudentProfileModalLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        EditStudentProfileModal(
            arg0 as StudentDetailData,
            arg2 as () -> Unit,
            arg1 as () -> Unit
        )
    }

    /** Label: PatternCard */
    val PatternCardLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        PatternCard(
            arg1 as String,
            arg0 as ImageVector,
            arg2 as List<Nothing>
        )
    }

    /** Label: StudentProfileCard */
    val StudentProfileCardLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        StudentProfileCard(
            arg0 as StudentDetailData,
            arg1 as (Any?) -> Unit,
            arg2 as Modifier
        )
    }

    /** Label: StudentFilterDialog */
    val StudentFilterDialogLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        StudentFilterDialog(
            arg0 as StudentFilter,
            arg1 as (Any?) -> Unit,
            arg2 as () -> Unit
        )
    }

    /** Label: StudentSortDialog */
    val StudentSortDialogLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        StudentSortDialog(
            arg0 as StudentSorter,
            arg1 as (Any?) -> Unit,
            arg2 as () -> Unit
        )
    }

    /** Label: JuzListItem */
    val JuzListItemLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        JuzListItem(
            arg0 as JuzItem,
            arg2 as () -> Unit,
            arg1 as Modifier
        )
    }

    /** Label: GroupInfoDialog */
    val GroupInfoDialogLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        GroupInfoDialog(
            arg0 as StudentTeamInfo,
            arg2 as () -> Unit,
            arg1 as Modifier
        )
    }

    /** Label: CategoryDropdownButton */
    val CategoryDropdownButtonLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        CategoryDropdownButton(
            arg0 as SubmissionType,
            arg1 as (Any?) -> Unit,
            arg2 as Modifier
        )
    }

    /** Label: SubmissionFormScreen */
    val SubmissionFormScreenLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        SubmissionFormScreen(
            arg0 as Student,
            arg2 as () -> Unit,
            arg1 as () -> Unit
        )
    }

    /** Label: StudentPointsButton */
    val StudentPointsButtonLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        StudentPointsButton(
            arg0 as Student,
            arg2 as () -> Unit,
            arg1 as Modifier
        )
    }

    /** Label: SubmissionQuranViewModal */
    val SubmissionQuranViewModalLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        SubmissionQuranViewModal(
            arg0 as Memorization,
            arg2 as () -> Unit,
            arg1 as Modifier
        )
    }

    /** Label: PaymentConfirmationDialog */
    val PaymentConfirmationDialogLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        PaymentConfirmationDialog(
            arg0 as DonationOption,
            arg1 as (Any?, Any?) -> Unit,
            arg2 as () -> Unit
        )
    }

    /** Label: FeedbackScreen */
    val FeedbackScreenLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        FeedbackScreen(
            arg2 as () -> Unit,
            arg0 as () -> Unit,
            arg1 as Modifier
        )
    }

    /** Label: TransferOptionsSection */
    val TransferOptionsSectionLambda: @Composable (Any?, Any?, Any?) -> Unit = { arg0, arg1, arg2 ->
        TransferOptionsSection(
            arg0 as TransferOptions,
            arg1 as (Any?) -> Unit,
            arg2 as Modifier
        )
    }
}
