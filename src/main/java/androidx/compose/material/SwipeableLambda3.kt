/*
 * Packs many unrelated one-argument callbacks into one Function1 class. An integer classId picks a
 * branch of invoke, and four untyped capture slots hold that branch's values, which are cast back
 * on each call. Constructors fix which argument lands in which slot, so each branch must read the
 * slots in the order its constructor wrote them. Branches forward the captures and the argument to
 * a helper, launch a coroutine, update MutableState values, or fill a LazyListScope with header,
 * item and footer rows.
 */
package androidx.compose.material

import android.os.Bundle
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.CoreTextFieldKt
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.compose.material3.`NavigationItemKt$$ExternalSyntheticLambda13`
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.JvmAnnotatedString_jvmKt
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.unit.Density
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.compose.`NavHostKt$NavHost$29$1`
import androidx.navigation.internal.NavControllerImpl
import com.valtevex.valtevex.shared.manager.UserModeManager
import com.valtevex.valtevex.shared.model.DonationOption
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.share.ShareService
import com.valtevex.valtevex.ui.components.SearchBarHeaderContent
import com.valtevex.valtevex.ui.components.SearchBarItemKey
import com.valtevex.valtevex.ui.components.SearchBarItemContent
import com.valtevex.valtevex.ui.components.SurahItemKey
import com.valtevex.valtevex.ui.screens.LoginSubmitAction
import com.valtevex.valtevex.ui.screens.attendance.components.ComposableSingletons
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import com.valtevex.valtevex.ui.screens.migration.MigrationLambda
import com.valtevex.valtevex.ui.screens.schedule.ScheduleItemLambda
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentTransferViewModel
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionHistoryViewModel
import com.valtevex.valtevex.ui.screens.transfer.ComposableSingletonsSelectDestinationStep
import com.valtevex.valtevex.ui.screens.transfer.DestinationFooterContent
import com.valtevex.valtevex.ui.screens.transfer.DestinationHeaderContent
import com.valtevex.valtevex.ui.screens.transfer.StudentItemContent
import com.valtevex.valtevex.ui.screens.transfer.StudentKey
import io.github.jan.supabase.`UtilsKt$$ExternalSyntheticLambda0`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import org.koin.mp.`KoinPlatform$$ExternalSyntheticLambda0`
import kotlin.jvm.internal.Ref

/** Function1 shared by several call sites; [classId] selects which behaviour [invoke] runs. */
class SwipeableLambda3(
    @JvmField val classId: Int,
    @JvmField val capture0: Any?,
    @JvmField val capture1: Any?,
    @JvmField val capture2: Any?,
    @JvmField val capture3: Any?
) : Function1<Any?, Any?> {
    /**
     * Builds case 18. The first state, whose String value gates the choice, goes to capture3, and
     * the other three fill capture0 to capture2 in order.
     */
    constructor(state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>, state3: MutableState<*>) : this(
        18,
        state1,
        state2,
        state3,
        state,
    )

    // Stores the third argument as capture3 and the fourth as capture2.
    constructor(classId: Int, capture0: Any?, capture1: Any?, capture3: Any?, capture2: Any?, swapped: Boolean) : this(
        classId,
        capture0,
        capture1,
        capture2,
        capture3,
    )

    /**
     * Builds case 13 with the first state in capture3, so that state is the first set to false.
     * state1 lands in capture1 and is cleared to null, and state2 lands in capture2 and becomes
     * the second false flag.
     */
    constructor(model: EducatorDashboardViewModel, state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>) : this(
        13,
        model,
        state1,
        state2,
        state,
    )

    /**
     * Builds case 9. function goes to capture2 and function1 to capture1, and case 9 reads them
     * back so SearchBarItemContent gets function before function1.
     */
    constructor(list: ArrayList<*>, function: Function1<*, *>, function1: Function1<*, *>, state: MutableState<*>) : this(
        9,
        list,
        function1,
        function,
        state,
    )

    /**
     * The caller supplies classId. The slot layout is the Function0 in capture0, value in capture1
     * and the two Function1s in capture2 and capture3, which is what cases 4 and 6 read.
     */
    constructor(function: Function1<*, *>, function1: Function0<*>, value: Any?, function2: Function1<*, *>, classId: Int) : this(
        classId,
        function1,
        value,
        function,
        function2,
    )

    /**
     * Class casts still throw ClassCastException when a slot or p1 holds the wrong type for the
     * chosen classId; only the generic parts of the casts go unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // p1 is the single argument the call site passes. Its expected type differs per branch,
        // from a DisposableEffectScope to a LazyListScope or a plain value.
        when (classId) {
            // Forwards capture0, the swipe state, the callback, the MutableState and the effect
            // scope to a SwipeableKt helper, and returns that helper's result unchanged.
            0 -> {
                val state = capture1 as SwipeableState<*>
                val function = capture2 as Function1<*, *>
                val state1 = capture3 as MutableState<*>
                val scope = p1 as DisposableEffectScope
                return SwipeableKt.`$r8$lambda$TvG7fk7rPeSLlRL5sT0vuYbMMo8`(
                    capture0,
                    state,
                    function,
                    state1,
                    scope,
                )
            }
            // Same forwarding pattern for a text field effect: the captured field state, input
            // service, value and IME options, followed by the effect scope.
            1 -> {
                return CoreTextFieldKt.`$r8$lambda$sdnqqgdAo5eJThazXUowd7FaQSs`(
                    capture0 as LegacyTextFieldState,
                    capture1 as TextInputService,
                    capture2 as TextFieldValue,
                    capture3 as ImeOptions,
                    p1 as DisposableEffectScope,
                )
            }
            // Builds a context menu from the captured State, menu state, two-argument callback and
            // selection state, with the menu scope arriving as p1.
            2 -> {
                return TextFieldSelectionState_androidKt.`$r8$lambda$loNy9JUi5w3DXqijgP9OZvOXc3M`(
                    capture0 as State<*>,
                    capture1 as ContextMenuState,
                    capture2 as Function2<*, *, *>,
                    capture3 as TextFieldSelectionState,
                    p1 as ContextMenuScope,
                )
            }
            // Variant for a text toolbar session. Both Function0 captures are forwarded in slot
            // order ahead of the selection and toolbar state.
            3 -> {
                return TextFieldSelectionState_androidKt.`$r8$lambda$ajXK0O9BvYJZFDA_F9Spgd8wxnw`(
                    capture0 as Function0<*>,
                    capture1 as Function0<*>,
                    capture2 as TextFieldSelectionState,
                    capture3 as TextToolbarState,
                    p1 as TextContextMenuSession,
                )
            }
            // The helper receives capture2, capture0, capture1 and capture3 in that order, then p1
            // untyped. The five-argument constructor filled the slots in that layout.
            4 -> {
                return AnchoredDraggableState.Companion.`$r8$lambda$zsaFnOLloWL_Jh8yPaH1ypMgjso`(
                    capture2 as Function1<*, *>,
                    capture0 as Function0<*>,
                    capture1 as AnimationSpec<*>,
                    capture3 as Function1<*, *>,
                    p1,
                )
            }
            // Here p1 is a BackdropValue and is passed first. The density, animation spec,
            // callback and snackbar state follow it.
            5 -> {
                val density = capture0 as Density
                val spec = capture1 as AnimationSpec<*>
                val function = capture2 as Function1<*, *>
                val state = capture3 as SnackbarHostState
                return BackdropScaffoldState.Companion.`$r8$lambda$TwojOugZtuoocmFPVdmnGnAEf0o`(
                    p1 as BackdropValue,
                    density,
                    spec,
                    function,
                    state,
                )
            }
            // Mirrors case 4 for the material3 anchored draggable state. The difference is that
            // capture1 holds a Function0 rather than an AnimationSpec.
            6 -> {
                return androidx.compose.material3.internal.AnchoredDraggableState.Companion.`$r8$lambda$aiO1sWtut0Roq7ZhXHilfADEY_8`(
                    capture2 as Function1<*, *>,
                    capture0 as Function0<*>,
                    capture1 as Function0<*>,
                    capture3 as Function1<*, *>,
                    p1,
                )
            }
            // p1 is a List. The ObjectRef is Kotlin's holder for a captured var, so the helper can
            // update a variable it shares with the code that built this callback.
            7 -> {
                return JvmAnnotatedString_jvmKt.`$r8$lambda$KXV1HLYvHa1Yi0h3acDoadmFJMM`(
                    capture0 as Ref.ObjectRef<*>,
                    capture1 as Function3<*, *, *, *>,
                    capture2 as AnnotatedString,
                    capture3 as Map<*, *>,
                    p1 as List<*>,
                )
            }
            // The shared BooleanRef is set before the back stack entry is added, so whoever owns
            // the ref can tell the callback ran. The entry is added with an empty list as the last
            // argument.
            8 -> {
                val booleanRef = capture0 as Ref.BooleanRef
                val navControllerImpl = capture1 as NavControllerImpl
                val navDestination = capture2 as NavDestination
                val bundle = capture3 as Bundle
                val navBackStackEntry = p1 as NavBackStackEntry
                booleanRef.element = true
                navControllerImpl.addEntryToBackStack(navDestination, bundle, navBackStackEntry, emptyList())
                return Unit
            }
            9 -> {
                val list = capture0 as ArrayList<*>
                val function = capture2 as Function1<*, *>
                val function1 = capture1 as Function1<*, *>
                val state = capture3 as MutableState<*>
                val lazyListScope = p1 as LazyListScope
                // One header row is built from the whole list, ahead of the per-element rows.
                lazyListScope.item(
                    content = composableLambdaInstance(1441119908, true, SearchBarHeaderContent(list))
                        as @Composable LazyItemScope.() -> Unit,
                )
                // A null key makes rows identified by position. SearchBarItemKey(list, 0) sits in
                // the contentType position, and each row gets the list, both callbacks and the
                // state.
                lazyListScope.items(
                    list.size,
                    null,
                    SearchBarItemKey(list, 0),
                    composableLambdaInstance(802480018, true, SearchBarItemContent(list, function, function1, state, 0))
                        as @Composable LazyItemScope.(Int) -> Unit,
                )
                return Unit
            }
            // launch returns at once, and the submit action runs later inside scope. This branch
            // returns Unit rather than the Job.
            10 -> {
                val scope = capture0 as CoroutineScope
                val service = capture1 as ShareService
                val function = capture2 as Function0<*>
                val snackbarHostState = capture3 as androidx.compose.material3.SnackbarHostState
                val string = p1 as String
                scope.launch(
                    block = LoginSubmitAction(service, string, function, snackbarHostState, null)
                        as suspend CoroutineScope.() -> Unit,
                )
                return Unit
            }
            // list.size rows sit between two fixed rows, so an empty list still produces the
            // leading and trailing rows. Both dates and the callback reach every row's content.
            11 -> {
                val list = capture0 as ArrayList<*>
                val date = capture1 as LocalDate
                val date1 = capture3 as LocalDate
                val function = capture2 as Function1<*, *>
                val lazyListScope = p1 as LazyListScope
                lazyListScope.item(content = ComposableSingletons.leadingItem)
                lazyListScope.items(
                    list.size,
                    null,
                    SearchBarItemKey(list, 1),
                    composableLambdaInstance(802480018, true, SearchBarItemContent(list, date, date1, function))
                        as @Composable LazyItemScope.(Int) -> Unit,
                )
                lazyListScope.item(content = ComposableSingletons.trailingItem)
                return Unit
            }
            // Both states are reset before refresh is called with the captured String. The
            // capture3 state becomes false and the capture2 state becomes null; p1 is ignored.
            12 -> {
                val model = capture0 as ClassroomDetailViewModel
                val string = capture1 as String
                val state = capture3 as MutableState<Any?>
                val state1 = capture2 as MutableState<Any?>
                state.value = false
                state1.value = null
                model.refresh(string)
                return Unit
            }
            // Resets capture3 and capture2 to false and capture1 to null, then reloads
            // assignments. p1 is not read.
            13 -> {
                val model = capture0 as EducatorDashboardViewModel
                val state = capture3 as MutableState<Any?>
                val state1 = capture1 as MutableState<Any?>
                val state2 = capture2 as MutableState<Any?>
                state.value = false
                state1.value = null
                state2.value = false
                model.loadAssignments()
                return Unit
            }
            // p1 is the new Boolean. It goes to the view model and is also captured in the first
            // callback along with the function, scope and snackbar. The second callback gets only
            // the scope and snackbar.
            14 -> {
                val model = capture0 as GroupDetailViewModel
                val function = capture1 as Function0<*>
                val scope = capture2 as CoroutineScope
                val snackbarHostState = capture3 as androidx.compose.material3.SnackbarHostState
                val booleanValue = p1 as Boolean
                model.updateMemberAttendanceRequired(
                    booleanValue,
                    `NavigationItemKt$$ExternalSyntheticLambda13`(function, scope, booleanValue, snackbarHostState),
                    `KoinPlatform$$ExternalSyntheticLambda0`(1, scope, snackbarHostState),
                )
                return Unit
            }
            15 -> {
                val list = capture0 as List<*>
                val string = capture1 as String
                val function = capture2 as Function1<*, *>
                val function1 = capture3 as Function0<*>
                val lazyListScope = p1 as LazyListScope
                // Unlike cases 9 and 11, a non-null key lambda is passed, built from this
                // MigrationLambda and the list. SurahItemKey(list, 25) fills the contentType
                // position.
                val migrationLambda = MigrationLambda(27)
                lazyListScope.items(
                    list.size,
                    ScheduleItemLambda(9, migrationLambda, list),
                    SurahItemKey(list, 25),
                    composableLambdaInstance(802480018, true, SearchBarItemContent(list, string, function, function1))
                        as @Composable LazyItemScope.(Int) -> Unit,
                )
                return Unit
            }
            // The captured current mode and the chosen newMode both go to the launched block with
            // the manager and callback. Nothing here waits for the block to finish.
            16 -> {
                val scope = capture0 as CoroutineScope
                val mode = capture1 as UserMode
                val manager = capture2 as UserModeManager
                val function = capture3 as Function0<*>
                val newMode = p1 as UserMode
                scope.launch(
                    block = `NavHostKt$NavHost$29$1`(mode, newMode, manager, function, null, 15)
                        as suspend CoroutineScope.() -> Unit,
                )
                return Unit
            }
            // Unlike the other launching branches, this one returns the Job from launch instead of
            // Unit.
            17 -> {
                val scope = capture0 as CoroutineScope
                val repository = capture1 as MemorizationRepository
                val model = capture2 as SubmissionHistoryViewModel
                val state = capture3 as MutableState<*>
                val memorization = p1 as Memorization
                return scope.launch(
                    block = `NavHostKt$NavHost$29$1`(repository, memorization, model, state, null, 20)
                        as suspend CoroutineScope.() -> Unit,
                )
            }
            18 -> {
                val state = capture3 as MutableState<*>
                val state1 = capture0 as MutableState<Any?>
                val state2 = capture1 as MutableState<Any?>
                val state3 = capture2 as MutableState<Any?>
                val option = p1 as DonationOption
                // An empty String puts a fixed message into state1 and leaves the option
                // untouched. For example, "" only sets the message, while "abc" stores the option
                // in state2 and sets state3 to true. A null value fails the String cast.
                if ((state.value as String).length == 0) {
                    state1.value = "Silakan login terlebih dahulu untuk mendukung Zerovia"
                } else {
                    state2.value = option
                    state3.value = true
                }
                return Unit
            }
            else -> {
                // Any classId not matched above, including 19 and any negative value, reaches this
                // branch.
                val map = capture0 as LinkedHashMap<*, *>
                val model = capture1 as StudentTransferViewModel
                val state = capture2 as State<*>
                val state1 = capture3 as State<*>
                val lazyListScope = p1 as LazyListScope
                // LinkedHashMap iterates in insertion order, so groups appear as they were added.
                // Each group gets a header row labelled with its key, followed by one keyed row
                // per list element.
                for (entry in map.entries) {
                    val key = entry.key as String
                    val value = entry.value as List<*>
                    lazyListScope.item(
                        content = composableLambdaInstance(-1611482093, true, DestinationHeaderContent(key))
                            as @Composable LazyItemScope.() -> Unit,
                    )
                    val utilsLambda = `UtilsKt$$ExternalSyntheticLambda0`(19)
                    lazyListScope.items(
                        value.size,
                        ScheduleItemLambda(15, utilsLambda, value),
                        StudentKey(value, 10),
                        composableLambdaInstance(802480018, true, StudentItemContent(value, model, state, 1))
                            as @Composable LazyItemScope.(Int) -> Unit,
                    )
                }
                // The fixed trailing row is added after all groups, so an empty map yields only
                // this row and possibly the footer.
                lazyListScope.item(content = ComposableSingletonsSelectDestinationStep.trailingItem)
                // The footer row is added only when state holds a non-null String. It receives the
                // view model and state1.
                if (state.value as String? != null) {
                    lazyListScope.item(
                        content = composableLambdaInstance(-953965485, true, DestinationFooterContent(model, state1, 0))
                            as @Composable LazyItemScope.() -> Unit,
                    )
                }
                return Unit
            }
        }
    }
}
