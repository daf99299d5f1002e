/*
 * Supplies the composable content for twelve small UI slots (buttons of several kinds, a card, an
 * attendance card, a top app bar and one call to a passed-in composable) from a single Function2
 * class whose classId picks the body run by invoke. Each instance holds three untyped captured
 * values that the chosen branch casts to view models, states, callbacks or data, and which
 * constructor is used decides which argument lands in which field. Compose calls invoke with a
 * Composer and a flags Int. Each branch then either draws or skips, brackets its work with
 * optional tracing, and in most cases caches its click handler in the composer so it is rebuilt
 * only when its inputs change.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.material3.AppBarKt
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.changelist.`OperationKt$$ExternalSyntheticLambda0`
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.tracing.Trace

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import com.valtevex.valtevex.shared.model.StudentNeedingAttentionAttendance
import com.valtevex.valtevex.shared.model.TransferValidationResult
import com.valtevex.valtevex.ui.components.`ComposableSingletons$MonthYearPickerDialogKt`
import com.valtevex.valtevex.ui.components.ValtevexButtonKt
import com.valtevex.valtevex.ui.components.ValtevexButtonSize
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexCardKt
import com.valtevex.valtevex.ui.components.`MonthYearPickerDialogKt$MonthYearPickerDialog$1$$ExternalSyntheticLambda0`
import com.valtevex.valtevex.ui.screens.classroom.components.cards.attendance.StudentsNeedingAttentionAttendanceCardKt
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.`ClassroomAttendanceTrendBottomSheetKt$ClassroomAttendanceTrendBottomSheet$4$1$6$1$2$1$1$1`
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.`ClassroomAttendanceTrendBottomSheetKt$ClassroomAttendanceTrendBottomSheet$4$1$6$1$2$4$1$$ExternalSyntheticLambda1`
import com.valtevex.valtevex.ui.screens.classroom.screens.info.`ComposableSingletons$ClassroomInfoScreenKt`
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel
import com.valtevex.valtevex.ui.screens.reading.`ReadingEvaluationScreenKt$ReadingEvaluationScreen$2$1$1`
import com.valtevex.valtevex.ui.screens.reading.`ReadingEvaluationScreenKt$ReadingEvaluationScreen$2$1$2`
import com.valtevex.valtevex.ui.screens.reading.`ReadingEvaluationScreenKt$ReadingEvaluationScreen$2$1$3`
import com.valtevex.valtevex.ui.screens.reading.components.`ComposableSingletons$ReadingSessionHistoryBottomSheetKt`
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationViewModel
import com.valtevex.valtevex.ui.screens.student.`ComposableSingletons$StudentInfoScreenKt`
import com.valtevex.valtevex.ui.screens.student.`StudentInfoScreenKt$StudentInfoScreen$8$$ExternalSyntheticLambda5`
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentInfoViewModel
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel

import okhttp3.`CertificatePinner$$ExternalSyntheticLambda0`

/**
 * Composable content lambdas shared by several screens.
 * [classId] selects which body runs; the three captured values are interpreted per body.
 */
class `GroupInfoScreenKt$GroupInfoScreen$17` : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke. Values 0 through 10 have their own bodies; any other value,
     * such as the 11 set by the three-argument constructor, falls to the transfer-confirmation
     * body.
     */
    @JvmField
    val classId: Int

    /**
     * Each branch casts this capture differently: a GroupDetailViewModel in branches 0 and 6, a
     * Function2 in branch 1, a ClassroomAttendanceBreakdown in branches 3 and 4, and the Boolean
     * MutableState read as the loading flag in the fallback branch. A value of the wrong type for
     * the chosen branch fails with ClassCastException inside invoke.
     */
    @JvmField
    val vm: Any?

    @JvmField
    val onDataChanged: Any?

    @JvmField
    val onNavigateToDashboard: Any?

    constructor(function: Function0<*>, state: MutableState<*>, state1: MutableState<*>) {
        // Fixes the branch to the fallback, because 11 matches no case. The function becomes the
        // confirm action, and the two states become the loading flag (vm) and the validation
        // result (onNavigateToDashboard).
        classId = 11
        onDataChanged = function
        vm = state
        onNavigateToDashboard = state1
    }

    /**
     * Compose calls this with the Composer and the changed-flags Int. Every branch casts its
     * inputs, emits one element or skips, and returns Unit.
     */
    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        // Dispatch depends on classId alone. Branches share no state with each other.
        when (classId) {
            0 -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                val navigate = onNavigateToDashboard as Function0<*>
                val dataChanged = onDataChanged as Function0<*>
                val model = vm as GroupDetailViewModel
                // When the low two bits of flags equal 2, the caller reports no changed inputs and
                // the composer may skip. For example, flags 2 gives (2 and 3) == 2, so the first
                // argument is false, while flags 0, 1 or 3 make it true and the body runs. Bit 0
                // is passed through as the second argument.
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    // Tracing runs only while a trace is being recorded. Each traceEventStart is
                    // matched by the traceEventEnd after the content.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1882169401, flags, -1, "com.valtevex.valtevex.ui.screens.group.GroupInfoScreen.<anonymous> (GroupInfoScreen.kt:341)")
                    }
                    // The handler must be rebuilt when the view model instance or either callback
                    // changes; otherwise a stale lambda would keep calling the old ones.
                    val invalid = composer.changedInstance(model) or composer.changed(dataChanged) or composer.changed(navigate)
                    var remembered: Any? = composer.rememberedValue()
                    // Composer.Companion.Empty marks a slot where nothing has been stored yet,
                    // which is the case on the first composition.
                    if (invalid || remembered === Composer.Companion.Empty) {
                        remembered = `OperationKt$$ExternalSyntheticLambda0`(model, dataChanged, navigate, 17)
                        composer.updateRememberedValue(remembered)
                    }
                    val onConfirm = remembered as Function0<Unit>
                    // Both sides are trimmed before comparing. Typed text " Kelas A " against
                    // group name "Kelas A" matches. With no current group, groupName is null and
                    // the non-null typed text never equals it, so the button stays disabled.
                    val confirmText = model.infoUiState.deleteConfirmText.trim().toString()
                    val currentGroup: Group? = model.infoUiState.currentGroup
                    val groupName = currentGroup?.groupName?.trim()?.toString()
                    // Deletion is enabled only once the typed text matches the group name
                    ButtonKt.TextButton(onConfirm, null, confirmText == groupName, null, null, null, null, null, null, `ComposableSingletons$GroupInfoScreenKt`.`_lambda$_319688932` as Function3<Any?, Any?, Any?, Unit>, composer, 805306368, 506)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    // Skipping keeps the previously emitted button in place without reading the
                    // view model again.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                val function = vm as Function2<*, *, *>
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1314651356, flags, -1, "com.valtevex.valtevex.ui.components.MonthYearPickerDialog.<anonymous> (MonthYearPickerDialog.kt:181)")
                    }
                    // Only the Function2 is a key. The two MutableState objects are captured when
                    // the handler is built and are not compared on later passes.
                    val changed = composer.changed(function)
                    val state = onDataChanged as MutableState<*>
                    val state1 = onNavigateToDashboard as MutableState<*>
                    var remembered: Any? = composer.rememberedValue()
                    if (changed || remembered === Composer.Companion.Empty) {
                        remembered = `MonthYearPickerDialogKt$MonthYearPickerDialog$1$$ExternalSyntheticLambda0`(function, state, state1, 0)
                        composer.updateRememberedValue(remembered)
                    }
                    // Default mask 510 treats every parameter after onClick as defaulted, enabled
                    // included. The button's enabled state therefore comes from TextButton's
                    // default rather than from the false given here; compare mask 506 in branch 0,
                    // where enabled is supplied.
                    ButtonKt.TextButton(remembered as Function0<Unit>, null, false, null, null, null, null, null, null, `ComposableSingletons$MonthYearPickerDialogKt`.`lambda$1804379967` as Function3<Any?, Any?, Any?, Unit>, composer, 805306368, 510)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1539889280, flags, -1, "com.valtevex.valtevex.ui.components.PhotoUploadWithLimit.<anonymous>.<anonymous> (PhotoUploadWithLimit.kt:86)")
                    }
                    val function = vm as Function4<Boolean, String?, Composer, Int, Any?>
                    // Reading both state values during composition makes this content recompose
                    // when either changes. A null in the Boolean state throws on the cast, while
                    // the String may be null.
                    val value = (onDataChanged as MutableState<*>).value as Boolean
                    // Passing 0 as the flags reports none of the arguments as unchanged, so the
                    // invoked content gets no skip hint from here.
                    function.invoke(value, (onNavigateToDashboard as MutableState<*>).value as String?, composer, 0)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1772203424, flags, -1, "com.valtevex.valtevex.ui.screens.classroom.components.dialogs.ClassroomAttendanceTrendBottomSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ClassroomAttendanceTrendBottomSheet.kt:347)")
                    }
                    // The card content lambda is remembered under a fixed key, so the same
                    // instance survives recompositions while the breakdown and both states it
                    // captures are updated into it. Default mask 63 marks the first six card
                    // parameters as defaulted, leaving only the content supplied.
                    ValtevexCardKt.ValtevexCard__b7W0Lw(null, null, null, 0.0f, null, null,
                        ComposableLambdaKt.rememberComposableLambda(-1064833825, true,
                            `ClassroomAttendanceTrendBottomSheetKt$ClassroomAttendanceTrendBottomSheet$4$1$6$1$2$1$1$1`(vm as ClassroomAttendanceBreakdown,
                                onDataChanged as MutableState<*>, onNavigateToDashboard as MutableState<*>), composer, 54),
                        composer, 1572864, 63)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                val function = onDataChanged as Function0<*>
                val function1 = onNavigateToDashboard as Function1<*, *>
                val breakdown = vm as ClassroomAttendanceBreakdown
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1871714647, flags, -1, "com.valtevex.valtevex.ui.screens.classroom.components.dialogs.ClassroomAttendanceTrendBottomSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ClassroomAttendanceTrendBottomSheet.kt:449)")
                    }
                    // The list and the total are read from the breakdown on every pass.
                    // totalStudents may be null and is passed on as is.
                    val studentsNeedingAttention: List<StudentNeedingAttentionAttendance> = breakdown.studentsNeedingAttention
                    val totalStudents: Int? = breakdown.overview.totalStudents
                    // Only the two callbacks key the handler. A new breakdown reuses the existing
                    // handler and only changes the list and total shown.
                    val invalid = composer.changed(function1) or composer.changed(function)
                    var remembered: Any? = composer.rememberedValue()
                    if (invalid || remembered === Composer.Companion.Empty) {
                        remembered = `ClassroomAttendanceTrendBottomSheetKt$ClassroomAttendanceTrendBottomSheet$4$1$6$1$2$4$1$$ExternalSyntheticLambda1`(function1, function, 1)
                        composer.updateRememberedValue(remembered)
                    }
                    StudentsNeedingAttentionAttendanceCardKt.SiswaButuhPerhatianAttendanceCard(studentsNeedingAttention, totalStudents, remembered as Function1<Any?, Unit>, null, composer, 384)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                val function = onDataChanged as Function0<*>
                val classroomId = onNavigateToDashboard as String?
                val model = vm as ClassroomDetailViewModel
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1181864491, flags, -1, "com.valtevex.valtevex.ui.screens.classroom.screens.info.ClassroomInfoScreen.<anonymous> (ClassroomInfoScreen.kt:234)")
                    }
                    // The handler is rebuilt when the view model instance, the classroom id (which
                    // may be null) or the callback changes.
                    val invalid = composer.changedInstance(model) or composer.changed(classroomId) or composer.changed(function)
                    var remembered: Any? = composer.rememberedValue()
                    if (invalid || remembered === Composer.Companion.Empty) {
                        remembered = `OperationKt$$ExternalSyntheticLambda0`(model, classroomId, function, 10)
                        composer.updateRememberedValue(remembered)
                    }
                    // Enablement comes from the view model's isDeleteEnabled, read each time this
                    // body runs rather than cached with the handler.
                    ButtonKt.TextButton(remembered as Function0<Unit>, null, model.isDeleteEnabled(), null, null, null, null, null, null, `ComposableSingletons$ClassroomInfoScreenKt`.`_lambda$_811411506` as Function3<Any?, Any?, Any?, Unit>, composer, 805306368, 506)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                val classroom = onDataChanged as Classroom
                val model = vm as GroupDetailViewModel
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-685545384, flags, -1, "com.valtevex.valtevex.ui.screens.group.screens.GroupClassroomsScreen.<anonymous>.<anonymous>.<anonymous> (GroupClassroomsScreen.kt:373)")
                    }
                    val style = ValtevexButtonStyle.DANGER
                    // changedInstance compares by reference, so a new Classroom object rebuilds
                    // the handler even if it is equal to the old one. The MutableState handed to
                    // the handler is not a key.
                    val invalid = composer.changedInstance(model) or composer.changedInstance(classroom)
                    val state = onNavigateToDashboard as MutableState<*>
                    var remembered: Any? = composer.rememberedValue()
                    if (invalid || remembered === Composer.Companion.Empty) {
                        remembered = `OperationKt$$ExternalSyntheticLambda0`(model, classroom, state, 20)
                        composer.updateRememberedValue(remembered)
                    }
                    ValtevexButtonKt.ValtevexButton("Hapus Permanen", remembered as Function0<Unit>, null, style, null, null, null, false, false, null, false, composer, 3078, 0, 2036)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                val state = vm as State<*>
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1139841733, flags, -1, "com.valtevex.valtevex.ui.screens.reading.ReadingEvaluationScreen.<anonymous>.<anonymous> (ReadingEvaluationScreen.kt:119)")
                    }
                    // Mask 62 treats the five 0L colors as defaulted, so only the container color
                    // is set here. That color comes from Trace.getQuranBackground applied to the
                    // current color scheme.
                    val colors: TopAppBarColors = TopAppBarDefaults.INSTANCE.topAppBarColors_5tl4gsc(
                        Trace.getQuranBackground(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.`$stable`), composer),
                        0L, 0L, 0L, 0L, 0L, composer, TopAppBarDefaults.`$stable` shl 18, 62)
                    // The first lambda gets the shared state and fills the title slot. The second
                    // gets the ReadingEvaluationViewModel taken from onNavigateToDashboard
                    // together with the state. The Function3 gets onDataChanged and the state and
                    // fills the row-scoped actions slot. Each lambda is remembered under its own
                    // fixed key.
                    AppBarKt.CenterAlignedTopAppBar_GHTll3U(
                        ComposableLambdaKt.rememberComposableLambda(-183150922, true,
                            `ReadingEvaluationScreenKt$ReadingEvaluationScreen$2$1$1`(state), composer, 54) as Function2<Any?, Any?, Unit>,
                        null,
                        ComposableLambdaKt.rememberComposableLambda(-1786609804, true,
                            `ReadingEvaluationScreenKt$ReadingEvaluationScreen$2$1$2`(onNavigateToDashboard as ReadingEvaluationViewModel, state), composer, 54) as Function2<Any?, Any?, Unit>,
                        ComposableLambdaKt.rememberComposableLambda(-1650698453, true,
                            `ReadingEvaluationScreenKt$ReadingEvaluationScreen$2$1$3`(onDataChanged as Function0<*>, state), composer, 54) as Function3<Any?, Any?, Any?, Unit>,
                        0.0f, null, colors, null, composer, 3462, 178)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                val session = onDataChanged as ReadingGuidanceSession
                val function = vm as Function1<*, *>
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1663150190, flags, -1, "com.valtevex.valtevex.ui.screens.reading.components.ReadingSessionHistoryBottomSheet.<anonymous>.<anonymous> (ReadingSessionHistoryBottomSheet.kt:241)")
                    }
                    // The handler is keyed on the callback and the session instance. The state
                    // passed along to it is not compared.
                    val invalid = composer.changed(function) or composer.changedInstance(session)
                    val state = onNavigateToDashboard as MutableState<*>
                    var remembered: Any? = composer.rememberedValue()
                    if (invalid || remembered === Composer.Companion.Empty) {
                        remembered = `OperationKt$$ExternalSyntheticLambda0`(function, session, state, 26)
                        composer.updateRememberedValue(remembered)
                    }
                    // The container color is the theme's error color. Mask 494 leaves enabled
                    // defaulted, so the false given here does not disable the button.
                    ButtonKt.Button(remembered as Function0<Unit>, null, false, null,
                        ButtonDefaults.INSTANCE.buttonColors_ro_MJ88(
                            MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.`$stable`).getError_0d7_KjU(),
                            0L, 0L, 0L, composer, ButtonDefaults.`$stable` shl 12, 14),
                        null, null, null, null,
                        `ComposableSingletons$ReadingSessionHistoryBottomSheetKt`.`_lambda$_1708254334` as Function3<Any?, Any?, Any?, Unit>,
                        composer, 805306368, 494)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                val function = onDataChanged as Function0<*>
                val studentId = onNavigateToDashboard as String?
                val model = vm as StudentInfoViewModel
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1580465008, flags, -1, "com.valtevex.valtevex.ui.screens.student.StudentInfoScreen.<anonymous>.<anonymous> (StudentInfoScreen.kt:264)")
                    }
                    // Keying matches branch 5, with the nullable student id in place of the
                    // classroom id. The handler receives the view model, that id and the callback.
                    val invalid = composer.changedInstance(model) or composer.changed(studentId) or composer.changed(function)
                    var remembered: Any? = composer.rememberedValue()
                    if (invalid || remembered === Composer.Companion.Empty) {
                        remembered = `StudentInfoScreenKt$StudentInfoScreen$8$$ExternalSyntheticLambda5`(model, studentId, function, 2)
                        composer.updateRememberedValue(remembered)
                    }
                    ButtonKt.TextButton(remembered as Function0<Unit>, null, model.isDeleteEnabled(), null, null, null, null, null, null, `ComposableSingletons$StudentInfoScreenKt`.`lambda$1806076813` as Function3<Any?, Any?, Any?, Unit>, composer, 805306368, 506)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                val function = onDataChanged as Function0<*>
                val model = vm as SubmissionFormViewModel
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1364865424, flags, -1, "com.valtevex.valtevex.ui.screens.submission.SubmissionFormScreen.<anonymous> (SubmissionFormScreen.kt:726)")
                    }
                    val size = ValtevexButtonSize.SMALL
                    val style = ValtevexButtonStyle.DANGER
                    // The state goes into the handler but is not a key, so only a new view model
                    // instance or a new callback rebuilds the handler.
                    val invalid = composer.changedInstance(model) or composer.changed(function)
                    val state = onNavigateToDashboard as MutableState<*>
                    var remembered: Any? = composer.rememberedValue()
                    if (invalid || remembered === Composer.Companion.Empty) {
                        remembered = `CertificatePinner$$ExternalSyntheticLambda0`(model, function, state, 2)
                        composer.updateRememberedValue(remembered)
                    }
                    ValtevexButtonKt.ValtevexButton("Keluar & Hapus", remembered as Function0<Unit>, null, style, size, null, null, false, false, null, false, composer, 27654, 0, 2020)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                // In this branch the loading flag lives in vm. It is read twice below: once for
                // enabled, and once passed as the ValtevexButton argument that follows enabled.
                val state: State<*> = vm as MutableState<*>
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1575015376, flags, -1, "com.valtevex.valtevex.ui.screens.transfer.TransferConfirmationDialog.<anonymous> (TransferConfirmationDialog.kt:173)")
                    }
                    val function = onDataChanged as Function0<Unit>
                    // Confirm only when not loading and the transfer validated successfully
                    val enabled = !(state.value as Boolean) &&
                        ((onNavigateToDashboard as MutableState<*>).value as TransferValidationResult?)?.isValid() == true
                    // Example: loading false with a null validation gives null == true, which is
                    // false, so the button is disabled. Loading false with a valid result enables
                    // it. Loading true disables it whatever the result. The click goes straight to
                    // onDataChanged, with no remembered wrapper.
                    ValtevexButtonKt.ValtevexButton("Ya, Pindahkan", function, null, null, null, null, null, enabled, state.value as Boolean, null, false, composer, 6, 0, 1660)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    /**
     * Kotlin picks this constructor whenever the third argument is statically typed as Function0.
     * That argument goes to onDataChanged and the second argument to onNavigateToDashboard.
     */
    constructor(vm: Any?, onNavigateToDashboard: Any?, onDataChanged: Function0<*>, classId: Int) {
        this.classId = classId
        this.vm = vm
        this.onNavigateToDashboard = onNavigateToDashboard
        this.onDataChanged = onDataChanged
    }

    /**
     * Stores the second argument in onDataChanged and the third in onNavigateToDashboard, the
     * reverse of the constructor above. Switching between the two therefore swaps what each branch
     * receives; for example, (m, a, b, 6) here sets onDataChanged = a, which branch 6 casts to
     * Classroom.
     */
    constructor(vm: Any?, onDataChanged: Any?, onNavigateToDashboard: Any?, classId: Int) {
        this.classId = classId
        this.vm = vm
        this.onDataChanged = onDataChanged
        this.onNavigateToDashboard = onNavigateToDashboard
    }
}
