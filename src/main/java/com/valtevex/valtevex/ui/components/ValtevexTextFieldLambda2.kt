/*
 * Draws the small composable bodies used inside several screens, one instance per call site, with
 * classId choosing which body runs. invoke receives the Composer and a changed-flags int and
 * decides whether to run or skip. It then reads the captured icon and isError according to the
 * branch: an icon tinted by isError, an optional back button, a text button bound to a group view
 * model action, or a ValtevexCard wrapping one of three nested content lambdas. Every branch
 * brackets its work with optional tracing and closes each group it opens.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.graphics.vector.ImageVector

import com.valtevex.valtevex.di.BillingModuleKtExternalSyntheticOutline1
import com.valtevex.valtevex.shared.model.AttendanceSemester
import com.valtevex.valtevex.shared.model.AttendanceYear
import com.valtevex.valtevex.shared.model.StudentPointsSemester
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import com.valtevex.valtevex.ui.screens.group.GroupInfoAction
import com.valtevex.valtevex.ui.screens.group.GroupInfoScreen22Lambda2
import com.valtevex.valtevex.ui.screens.student.StudentAttendanceTrendAttendanceSemesterLambda
import com.valtevex.valtevex.ui.screens.student.StudentAttendanceTrendAttendanceYearlyLambda
import com.valtevex.valtevex.ui.screens.student.tabs.points.views.SemesterViewLambda

import io.ktor.http.`FileContentTypeKt$$ExternalSyntheticOutline0`

/** Composable lambda bodies of several screens, selected by [classId]. */
class ValtevexTextFieldLambda2 : Function2<Any?, Any?, Any> {
    /**
     * Chooses the branch in invoke; 0 through 4 have their own branches, and any other value,
     * negative ones included, takes the last branch.
     */
    val classId: Int
    /**
     * Holds a different type per branch: ImageVector (0), nullable Function0 (1),
     * GroupDetailViewModel (2), AttendanceSemester (3), AttendanceYear (4) and
     * StudentPointsSemester (any other classId); a value of another type makes the cast in invoke
     * throw, and null gets through only in branch 1.
     */
    val icon: Any?
    val isError: Boolean

    /**
     * Both constructors store the same three fields and differ only in parameter order, so either
     * order builds the same instance.
     */
    constructor(icon: Any?, isError: Boolean, classId: Int) {
        this.classId = classId
        this.icon = icon
        this.isError = isError
    }

    /**
     * p1 must be the Composer and p2 a Number carrying the changed flags; the result is always
     * Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (classId) {
            0 -> {
                val composer = p1 as Composer
                val intValue = (p2 as Number).toInt()
                // Runs the body unless the low two flag bits equal 2 and the composer allows
                // skipping; for example, flags 2 give 2 and 3 = 2, so a skip is possible, while
                // flags 3 give 3, which forces execution.
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    // Start and end of tracing sit behind the same check, so they stay paired.
                    if (isTraceInProgress()) {
                        traceEventStart(64684207, intValue, -1, "com.valtevex.valtevex.ui.components.ValtevexTextField.<anonymous>.<anonymous> (ValtevexTextField.kt:65)")
                    }
                    val imageVector = icon as ImageVector
                    val iconColor: Long
                    // The two branches open groups with different keys, so the composer can tell
                    // which colour lookup ran last time and replace it when isError flips.
                    if (isError) {
                        composer.startReplaceGroup(-1432952924)
                        val errorColor = BillingModuleKtExternalSyntheticOutline1.getErrorColor(MaterialTheme, composer, 0)
                        iconColor = errorColor
                    } else {
                        composer.startReplaceGroup(-1432868263)
                        val onSurfaceVariant = `FileContentTypeKt$$ExternalSyntheticOutline0`.`m$1`(MaterialTheme, composer, 0)
                        iconColor = onSurfaceVariant
                    }
                    // Closes whichever group was opened above; leaving it out would unbalance the
                    // composer's group stack.
                    composer.endReplaceGroup()
                    // The content description is null, so the icon is treated as decorative by
                    // accessibility services.
                    Icon(imageVector, null, null, iconColor, composer, 48, 4)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Keeps the previous output of this body without running it again.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer = p1 as Composer
                val intValue = (p2 as Number).toInt()
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1224545181, intValue, -1, "com.valtevex.valtevex.ui.components.ValtevexTopAppBar.<anonymous>.<anonymous> (ValtevexTopAppBar.kt:136)")
                    }
                    // When the callback is null, no back button is drawn, but a group is still
                    // opened so that endReplaceGroup below stays balanced.
                    val function0 = icon as Function0<Unit>?
                    if (function0 == null) {
                        composer.startReplaceGroup(1026760053)
                    } else {
                        composer.startReplaceGroup(1026760054)
                        // In this branch isError is not used for a colour; it is passed to
                        // ValtevexBackButton as its third argument.
                        ValtevexBackButton(null, function0, isError, 0, composer, 2)
                    }
                    composer.endReplaceGroup()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val composer = p1 as Composer
                val intValue = (p2 as Number).toInt()
                // This cast happens before the skip check, so a wrong type throws even when the
                // body would have been skipped.
                val groupDetailViewModel = icon as GroupDetailViewModel
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(2142035384, intValue, -1, "com.valtevex.valtevex.ui.screens.group.GroupInfoScreen.<anonymous> (GroupInfoScreen.kt:417)")
                    }
                    // The click handler is cached in the composition: a new GroupInfoAction is
                    // built only on first composition, when the slot holds Composer.Empty, or when
                    // a different view model instance arrives. Otherwise recompositions hand
                    // TextButton the same onClick.
                    val changedInstance = composer.changedInstance(groupDetailViewModel)
                    var remembered = composer.rememberedValue()
                    if (changedInstance || remembered == Composer.Empty) {
                        remembered = GroupInfoAction(groupDetailViewModel, 17)
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as Function0<Unit>
                    val flag = isError
                    // The button content is kept by rememberComposableLambda under a fixed key,
                    // and its body gets isError through GroupInfoScreen22Lambda2.
                    TextButton(onClick, null, false, null, null, null, null, null, null, rememberComposableLambda(-59822949, true, GroupInfoScreen22Lambda2(flag), composer, 54), composer, 805306368, 510)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer = p1 as Composer
                val intValue = (p2 as Number).toInt()
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-70362643, intValue, -1, "com.valtevex.valtevex.ui.screens.student.AttendanceSemesterView.<anonymous>.<anonymous> (StudentAttendanceTrendBottomSheet.kt:210)")
                    }
                    // The semester and flag are captured into the card's content lambda; the
                    // card's other arguments are null or 0.
                    val attendanceSemester = icon as AttendanceSemester
                    val flag = isError
                    ValtevexCard(null, null, null, 0.0f, null, null, rememberComposableLambda(-294529330, true, StudentAttendanceTrendAttendanceSemesterLambda(flag, attendanceSemester), composer, 54), composer, 1572864, 63)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val composer = p1 as Composer
                val intValue = (p2 as Number).toInt()
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(223185081, intValue, -1, "com.valtevex.valtevex.ui.screens.student.AttendanceYearlyView.<anonymous>.<anonymous> (StudentAttendanceTrendBottomSheet.kt:407)")
                    }
                    // Same pattern as the semester branch, with the yearly record captured into
                    // the card's content lambda.
                    val attendanceYear = icon as AttendanceYear
                    val flag = isError
                    ValtevexCard(null, null, null, 0.0f, null, null, rememberComposableLambda(-701125350, true, StudentAttendanceTrendAttendanceYearlyLambda(flag, attendanceYear), composer, 54), composer, 1572864, 63)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p1 as Composer
                val intValue = (p2 as Number).toInt()
                if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1020785708, intValue, -1, "com.valtevex.valtevex.ui.screens.student.tabs.points.views.SemesterView.<anonymous>.<anonymous> (SemesterView.kt:74)")
                    }
                    // Reached for every classId outside 0 to 4, so a bad id fails here when it
                    // casts icon to StudentPointsSemester.
                    val studentPointsSemester = icon as StudentPointsSemester
                    val flag = isError
                    ValtevexCard(null, null, null, 0.0f, null, null, rememberComposableLambda(1816691789, true, SemesterViewLambda(flag, studentPointsSemester), composer, 54), composer, 1572864, 63)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Branch 4 and the last branch end here, with the same Unit result as the early returns.
        return Unit
    }

    constructor(isError: Boolean, icon: Any?, classId: Int) {
        this.classId = classId
        this.isError = isError
        this.icon = icon
    }
}
