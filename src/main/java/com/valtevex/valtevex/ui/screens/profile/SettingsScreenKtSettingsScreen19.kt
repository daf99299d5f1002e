/*
 * Renders one of nineteen small UI pieces chosen by an integer, each bound to a single
 * MutableState captured at construction. The function class below is called with a Composer and
 * change flags like a composable lambda, and its invoke forwards to SharedStateContent, which
 * switches on classId. Most branches build an onClick handler from a number and the state,
 * remember it, and pass it with prepared content to a TextButton, Tab, FloatingActionButton or
 * ValtevexButton. The other branches only read state.value to draw text or a dropdown arrow. Each
 * branch casts state.value to its own type, so the state passed in must match the chosen branch.
 */
package com.valtevex.valtevex.ui.screens.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.ui.components.`ComposableSingletons$AssignmentActionSheetKt`
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.`QuranPickerKt$$ExternalSyntheticLambda11`
import com.valtevex.valtevex.ui.screens.assignment.`ComposableSingletons$CreateAssignmentModalKt`
import com.valtevex.valtevex.ui.screens.assignment.`ComposableSingletons$EditAssignmentModalKt`
import com.valtevex.valtevex.ui.screens.assignment.`EditAssignmentModalKt$$ExternalSyntheticLambda0`
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.`ComposableSingletons$ClassroomJoinGroupModalKt`
import com.valtevex.valtevex.ui.screens.classroom.screens.settings.`ComposableSingletons$ReminderThresholdSettingsScreenKt`
import com.valtevex.valtevex.ui.screens.educator.`EducatorProfileScreenKt$$ExternalSyntheticLambda12`
import com.valtevex.valtevex.ui.screens.educatordashboard.`ComposableSingletons$EducatorDashboardKt`
import com.valtevex.valtevex.ui.screens.group.`ComposableSingletons$GroupThresholdSettingsScreenKt`
import com.valtevex.valtevex.ui.screens.group.`CreateGroupModalKt$$ExternalSyntheticLambda0`
import com.valtevex.valtevex.ui.screens.group.`JoinGroupModalKt$JoinGroupModal$1$1$$ExternalSyntheticLambda0`
import com.valtevex.valtevex.ui.screens.group.screens.`ComposableSingletons$GroupClassroomsScreenKt`
import com.valtevex.valtevex.ui.screens.group.screens.`GroupDetailScreenKt$$ExternalSyntheticLambda1`
import com.valtevex.valtevex.ui.screens.group.settings.`ComposableSingletons$GroupTargetSettingsScreenKt`
import com.valtevex.valtevex.ui.screens.reading.components.`ComposableSingletons$ReadingSessionHistoryBottomSheetKt`
import com.valtevex.valtevex.ui.screens.schedule.`ComposableSingletons$ClassroomScheduleScreenKt`
import com.valtevex.valtevex.ui.screens.student.`AttendanceTabKt$$ExternalSyntheticLambda0`
import com.valtevex.valtevex.ui.screens.submission.`SubmissionFormScreenKt$$ExternalSyntheticLambda3`
import com.valtevex.valtevex.ui.screens.submission.components.`ComposableSingletons$SubmissionHistoryViewKt`

/**
 * Composable content shared by several screens, each driven by a single captured [MutableState].
 * [classId] selects which content is shown.
 */
class `SettingsScreenKt$SettingsScreen$19`(
    @JvmField val classId: Int,
    @JvmField val state: MutableState<*>,
) : (Composer, Int) -> Unit {

    /**
     * Each call rebuilds the content for the same classId and state. Both fields are fixed at
     * construction, so the branch shown never changes for this instance.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Wrapping the call in a composable lambda runs SharedStateContent inside the caller's
        // composer with the caller's changed flags, so its remembered values belong to the
        // caller's group.
        val content: @Composable () -> Unit = { SharedStateContent(classId, state) }
        // A composable lambda compiles to a (Composer, Int) -> Unit function
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}

/**
 * The unchecked casts are needed because state is MutableState<*>, and each branch reads its value
 * or its handler as its own concrete type.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun SharedStateContent(classId: Int, state: MutableState<*>) {
    // Only classId picks the branch. Any value other than 0 through 17, negatives included, falls
    // to the else branch. Casting state.value to the wrong type for the chosen branch throws
    // ClassCastException during composition.
    when (classId) {
        0 -> {
            // remember has no keys here, so the handler built from the first state seen at this
            // position is reused on every recomposition, even if a later call passes a different
            // state object.
            val onClick = remember { `AttendanceTabKt$$ExternalSyntheticLambda0`(9, state) }
            TextButton(
                onClick = onClick as () -> Unit,
                content = `ComposableSingletons$SettingsScreenKt`.`_lambda$_2095448711` as @Composable RowScope.() -> Unit,
            )
        }
        1 -> {
            val onClick = remember { `QuranPickerKt$$ExternalSyntheticLambda11`(3, state) }
            TextButton(
                onClick = onClick as () -> Unit,
                content = `ComposableSingletons$AssignmentActionSheetKt`.`_lambda$_555954311` as @Composable RowScope.() -> Unit,
            )
        }
        // state must hold a Set. Reading state.value subscribes this composition to the state, so
        // the count updates when the set changes. For example, a set of 3 gives a warning ending
        // in "menghapus 3 tugas ini?".
        2 -> {
            Text(
                "Tugas yang dihapus tidak dapat dikembalikan. Apakah Anda yakin ingin menghapus " +
                    (state.value as Set<*>).size + " tugas ini?",
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        3 -> {
            // Branches 3 and 4, and both tabs of branch 5, build handlers from this same
            // constructor and differ only in the number passed with the state.
            val onClick = remember { `EditAssignmentModalKt$$ExternalSyntheticLambda0`(14, state) }
            TextButton(
                onClick = onClick as () -> Unit,
                content = `ComposableSingletons$CreateAssignmentModalKt`.`_lambda$_669795924` as @Composable RowScope.() -> Unit,
            )
        }
        4 -> {
            val onClick = remember { `EditAssignmentModalKt$$ExternalSyntheticLambda0`(16, state) }
            TextButton(
                onClick = onClick as () -> Unit,
                content = `ComposableSingletons$EditAssignmentModalKt`.`_lambda$_999521166` as @Composable RowScope.() -> Unit,
            )
        }
        5 -> {
            // Tab selection compares the state value as an Int. A value of 0 selects the first
            // tab, 1 selects the second, and any other value, for example 2, leaves both
            // unselected. Any Number is accepted because toInt truncates, so 0.7 selects the first
            // tab.
            val firstSelected = (state.value as Number).toInt() == 0
            // Each tab gets its own remembered handler, built from a different number with the
            // same state.
            val onFirstClick = remember { `EditAssignmentModalKt$$ExternalSyntheticLambda0`(27, state) }
            Tab(
                selected = firstSelected,
                onClick = onFirstClick as () -> Unit,
                text = `ComposableSingletons$ClassroomJoinGroupModalKt`.`_lambda$_1470865478` as @Composable () -> Unit,
            )
            val secondSelected = (state.value as Number).toInt() == 1
            val onSecondClick = remember { `EditAssignmentModalKt$$ExternalSyntheticLambda0`(28, state) }
            Tab(
                selected = secondSelected,
                onClick = onSecondClick as () -> Unit,
                text = `ComposableSingletons$ClassroomJoinGroupModalKt`.`lambda$366882993` as @Composable () -> Unit,
            )
        }
        6 -> {
            // state must hold a Boolean. It only decides which way the arrow points, and nothing
            // in this branch changes it.
            ExposedDropdownMenuDefaults.TrailingIcon(expanded = state.value as Boolean)
        }
        7 -> {
            // The handler is remembered once per position, like the other button branches, and is
            // paired with the content taken from
            // ComposableSingletons$ReminderThresholdSettingsScreenKt.
            val onClick = remember { `EducatorProfileScreenKt$$ExternalSyntheticLambda12`(25, state) }
            TextButton(
                onClick = onClick as () -> Unit,
                content = `ComposableSingletons$ReminderThresholdSettingsScreenKt`.`_lambda$_539024403` as @Composable RowScope.() -> Unit,
            )
        }
        8 -> {
            // The container color is read from the current theme on each composition. The 16 dp
            // rounded shape is also rebuilt each time, because it is not remembered.
            val containerColor = MaterialTheme.colorScheme.primary
            val shape = RoundedCornerShape(16.dp)
            val onClick = remember { `CreateGroupModalKt$$ExternalSyntheticLambda0`(9, state) }
            FloatingActionButton(
                onClick = onClick as () -> Unit,
                shape = shape,
                containerColor = containerColor,
                content = `ComposableSingletons$EducatorDashboardKt`.`lambda$566309938` as @Composable () -> Unit,
            )
        }
        9 -> {
            val onClick = remember { `JoinGroupModalKt$JoinGroupModal$1$1$$ExternalSyntheticLambda0`(1, state) }
            TextButton(
                onClick = onClick as () -> Unit,
                content = `ComposableSingletons$GroupThresholdSettingsScreenKt`.`lambda$772690129` as @Composable RowScope.() -> Unit,
            )
        }
        10 -> {
            // Branches 10, 11 and 12 build their handlers from the same constructor and are told
            // apart only by the number passed with the state.
            val onClick = remember { `GroupDetailScreenKt$$ExternalSyntheticLambda1`(18, state) }
            TextButton(
                onClick = onClick as () -> Unit,
                content = `ComposableSingletons$GroupClassroomsScreenKt`.`lambda$466021240` as @Composable RowScope.() -> Unit,
            )
        }
        11 -> {
            // Unlike the other button branches, this one uses ValtevexButton with the fixed label
            // "Batal" in the tertiary style, rather than prepared content.
            val style = ValtevexButtonStyle.TERTIARY
            val onClick = remember { `GroupDetailScreenKt$$ExternalSyntheticLambda1`(19, state) }
            ValtevexButton(
                text = "Batal",
                onClick = onClick as () -> Unit,
                style = style,
            )
        }
        12 -> {
            val onClick = remember { `GroupDetailScreenKt$$ExternalSyntheticLambda1`(25, state) }
            TextButton(
                onClick = onClick as () -> Unit,
                content = `ComposableSingletons$GroupTargetSettingsScreenKt`.`_lambda$_1673375079` as @Composable RowScope.() -> Unit,
            )
        }
        13 -> {
            // Branches 0, 13 and 14 share this handler constructor, and only the number passed
            // with the state differs between them.
            val onClick = remember { `AttendanceTabKt$$ExternalSyntheticLambda0`(22, state) }
            TextButton(
                onClick = onClick as () -> Unit,
                content = `ComposableSingletons$ReadingSessionHistoryBottomSheetKt`.`_lambda$_366138735` as @Composable RowScope.() -> Unit,
            )
        }
        14 -> {
            val onClick = remember { `AttendanceTabKt$$ExternalSyntheticLambda0`(25, state) }
            TextButton(
                onClick = onClick as () -> Unit,
                content = `ComposableSingletons$ClassroomScheduleScreenKt`.`lambda$1900239172` as @Composable RowScope.() -> Unit,
            )
        }
        15 -> {
            // The cast allows a null schedule. String concatenation then puts "null" in the text
            // where the time label would go.
            val schedule = state.value as ClassroomSchedule?
            Text("Jadwal " + schedule?.timeLabel + " akan dihapus permanen.")
        }
        16 -> {
            // This draws the same arrow as branch 6 and has the same rule: state must hold a
            // Boolean.
            ExposedDropdownMenuDefaults.TrailingIcon(expanded = state.value as Boolean)
        }
        17 -> {
            // The last numbered branch follows the same remembered-handler and TextButton pattern,
            // using content from ComposableSingletons$SubmissionHistoryViewKt.
            val onClick = remember { `SubmissionFormScreenKt$$ExternalSyntheticLambda3`(28, state) }
            TextButton(
                onClick = onClick as () -> Unit,
                content = `ComposableSingletons$SubmissionHistoryViewKt`.`lambda$1966972945` as @Composable RowScope.() -> Unit,
            )
        }
        else -> {
            // state must hold a String. Its length is shown against a fixed 8, so "abc" renders
            // "3/8 karakter", and an empty string renders "0/8 karakter".
            Text("" + (state.value as String).length + "/8 karakter")
        }
    }
}
