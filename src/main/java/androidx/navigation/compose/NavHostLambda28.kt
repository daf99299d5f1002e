/*
 * Twenty coroutine bodies share one SuspendLambda class: navigation-transition seeking, ad-source
 * registration, group loading, student and classroom lookups, deletions, clipboard copy,
 * preference writes, a debounced search, schedule collection, flag derivation and transfer
 * validation. A caller builds an instance with one of the three constructors. Then invoke calls
 * create, which copies the captured values into a fresh instance bound to the given completion,
 * and runs invokeSuspend on that copy. Each body casts transitionState, currentBackStackDelegate
 * and progressDelegate to the types it needs, so a mismatch fails with ClassCastException. Each
 * body sets label before any suspending call, so the resumption lands in the right branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.navigation.compose

import android.content.ClipData
import android.content.ClipboardManager
import android.net.Uri
import android.view.InputEvent
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.painter.Painter
import androidx.navigation.NavBackStackEntry
import androidx.privacysandbox.ads.adservices.java.measurement.MeasurementManagerFutures
import com.valtevex.valtevex.navigation.Destination
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.model.CapturedPhoto
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.shared.model.ParentStudent
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.TransferValidationResult
import com.valtevex.valtevex.shared.preferences.UserPreferences
import com.valtevex.valtevex.shared.repository.AbsencePermissionRepository
import com.valtevex.valtevex.shared.repository.AssignmentRepository
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.ScheduleRepository
import com.valtevex.valtevex.shared.repository.StudentRepository
import com.valtevex.valtevex.shared.share.AndroidShareContext
import com.valtevex.valtevex.shared.util.PhotoUploadLimitHelper
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomInfoUiState
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomInfoViewModel
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import com.valtevex.valtevex.ui.screens.schedule.ClassroomScheduleCollector
import com.valtevex.valtevex.ui.screens.student.StudentInfoUiState
import com.valtevex.valtevex.ui.screens.student.StudentInfoViewModel
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentTransferViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

// Several coroutine bodies share this class; classId selects the one that runs.
// Suspend calls are started with this instance as their continuation, so a resumption re-enters invokeSuspend.
@Suppress("UNCHECKED_CAST")
class `NavHostKt$NavHost$28$1` : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Fixed for the life of an instance, and create passes it on to the copy. The first
     * constructor always sets 18. Any value outside 0 to 18 runs the final fallback body, and
     * create rebuilds such an instance with 19.
     */
    val classId: Int
    /**
     * Holds the first captured value, such as a seekable transition, a repository, a view model, a
     * string or a painter. Bodies 2, 9 and 12 are built without it and write a value here just
     * before they suspend.
     */
    var transitionState: Any? = null
    /**
     * For every body except 18, this is the resume point: 0 on first entry, then 1 or 2 after a
     * suspension, and any other value throws. Body 18 stores the Int given to the first
     * constructor here and never advances it.
     */
    var label: Int = 0
    /**
     * With progressDelegate, this holds the second and third captured values. Their types depend
     * on classId, ranging from states and view models to a Uri, an InputEvent, callbacks and
     * strings.
     */
    val currentBackStackDelegate: Any?
    val progressDelegate: Any?

    constructor(painter: Painter?, label: Int, state: MutableState<*>, state1: MutableState<*>, continuation: Continuation<*>?) : super(2, continuation as Continuation<Any?>?) {
        // This constructor is used only for body 18. Its Int lands in label as a plain value, not
        // as a coroutine state.
        this.classId = 18
        this.transitionState = painter
        this.label = label
        this.currentBackStackDelegate = state
        this.progressDelegate = state1
    }

    /**
     * This constructor serves the bodies that capture three values. It leaves label at 0, so a new
     * instance always starts at its first step.
     */
    constructor(transitionState: Any?, currentBackStackDelegate: Any?, progressDelegate: Any?, continuation: Continuation<*>?, classId: Int) : super(2, continuation as Continuation<Any?>?) {
        this.classId = classId
        this.transitionState = transitionState
        this.currentBackStackDelegate = currentBackStackDelegate
        this.progressDelegate = progressDelegate
    }

    /**
     * This constructor serves bodies 2, 9 and 12, which capture only two values. transitionState
     * starts null here.
     */
    constructor(currentBackStackDelegate: Any?, progressDelegate: Any?, continuation: Continuation<*>?, classId: Int) : super(2, continuation as Continuation<Any?>?) {
        this.classId = classId
        this.currentBackStackDelegate = currentBackStackDelegate
        this.progressDelegate = progressDelegate
    }

    /**
     * Builds the instance that actually runs, and ignores the value argument. Every branch except
     * 18 uses a constructor that starts label at 0. For example, an instance of body 5 that is
     * parked at label 1 still yields a copy at label 0. Branch 18 passes label on unchanged,
     * because there label carries data.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (this.classId) {
            // Branches that pass three values go through the five-argument constructor with the
            // same classId. That keeps the copy on the same body.
            0 -> `NavHostKt$NavHost$28$1`(
                this.transitionState, 
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                0
            )
            1 -> `NavHostKt$NavHost$28$1`(
                this.transitionState, 
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                1
            )
            
            // Body 2 has no transitionState to carry, so the copy starts with it null.
            2 -> `NavHostKt$NavHost$28$1`(
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                2
            )
            
            3 -> `NavHostKt$NavHost$28$1`(
                this.transitionState, 
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                3
            )
            
            4 -> `NavHostKt$NavHost$28$1`(
                this.transitionState, 
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                4
            )
            
            5 -> `NavHostKt$NavHost$28$1`(
                this.transitionState, 
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                5
            )
            
            6 -> `NavHostKt$NavHost$28$1`(
                this.transitionState, 
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                6
            )
            7 -> `NavHostKt$NavHost$28$1`(
                this.transitionState, 
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                7
            )
            8 -> `NavHostKt$NavHost$28$1`(
                this.transitionState, 
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                8
            )
            // Body 9 also starts its copy without transitionState, which it fills with the user id
            // later.
            9 -> `NavHostKt$NavHost$28$1`(
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                9
            )
            
            10 -> `NavHostKt$NavHost$28$1`(
                this.transitionState, 
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                10
            )
            
            11 -> `NavHostKt$NavHost$28$1`(
                this.transitionState, 
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                11
            )
            
            // Body 12 starts its copy without transitionState, which it fills with the selected
            // student later.
            12 -> `NavHostKt$NavHost$28$1`(
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                12
            )
            
            13 -> `NavHostKt$NavHost$28$1`(
                this.transitionState, 
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                13
            )
            
            14 -> `NavHostKt$NavHost$28$1`(
                this.transitionState, 
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                14
            )
            15 -> `NavHostKt$NavHost$28$1`(
                this.transitionState, 
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                15
            )
            16 -> `NavHostKt$NavHost$28$1`(
                this.transitionState, 
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                16
            )
            17 -> `NavHostKt$NavHost$28$1`(
                this.transitionState, 
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                17
            )
            // The values are cast back to the first constructor's parameter types. A
            // transitionState that is not a Painter, or delegates that are not MutableState, throw
            // here.
            18 -> `NavHostKt$NavHost$28$1`(
                this.transitionState as Painter?, 
                this.label, 
                this.currentBackStackDelegate as MutableState<*>, 
                this.progressDelegate as MutableState<*>, 
                completion
            )
            
            else -> `NavHostKt$NavHost$28$1`(
                this.transitionState, 
                this.currentBackStackDelegate, 
                this.progressDelegate, 
                completion, 
                19
            )
        } as Continuation<Unit>
    }

    /**
     * Starts a run. p1 only reaches create, where it is ignored, and p2 must be a Continuation or
     * the cast throws. The receiver serves only as a template: the fresh copy does the work.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Each invoke gets its own instance, so two runs never share a label.
        val created: Any? = this.create(p1, p2 as Continuation<*>)
        // The first entry always receives a successful Unit. The return value is either
        // COROUTINE_SUSPENDED or the body's final value, which is always Unit here except in body
        // 14, which never returns.
        return (created as `NavHostKt$NavHost$28$1`).invokeSuspend(Result.success(Unit))
    }

    /**
     * Dispatches on classId, then on label inside each body. Any suspending call that completes at
     * once falls through to the code that would otherwise run on resumption.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.classId) {
            0 -> {
                // Body 0 reads the back stack state each time it enters, and it reads the current
                // list, not a snapshot from creation.
                val backStackEntries: State<List<NavBackStackEntry>> = this.currentBackStackDelegate as State<List<NavBackStackEntry>>
                
                when (this.label) {
                    0 -> {
                        // Rethrows a failure that came in with the first entry; on a normal start
                        // this is a successful Unit.
                        result.getOrThrow()
                        
                        // Seek the transition towards the previous back stack entry
                        if (backStackEntries.value.size > 1) {
                            // Takes the entry just under the top. With three entries, for example,
                            // size minus two is 1, the middle entry. A stack of one or zero
                            // entries skips the seek and returns Unit.
                            val previousEntry: NavBackStackEntry = backStackEntries.value[backStackEntries.value.size - 2]
                            val transition = this.transitionState as SeekableTransitionState<NavBackStackEntry>
                            // The progress value is read once, when this run starts. Later changes
                            // to the float state need a new run.
                            val fraction: Float = (this.progressDelegate as MutableFloatState).floatValue
                            
                            // Set before seeking, so a suspended seekTo resumes into the branch
                            // that only checks the result.
                            this.label = 1
                            // The lambda runs directly with this instance as its continuation. A
                            // seek that finishes without suspending returns its value, and control
                            // then reaches the Unit return below.
                            if ((suspend { transition.seekTo(fraction, previousEntry) }).startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        
                        return Unit
                    }
                    1 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> {}
                }


                // Reached for any label other than 0 or 1.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }

            // Body 1 registers an attribution source with the platform MeasurementManager. The URI
            // and input event are captured when the instance is built.
            1 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Reaches into the wrapper's held manager, so transitionState must be
                        // exactly that implementation class.
                        val measurementManager = (this.transitionState as MeasurementManagerFutures.Api33Ext5JavaImpl).mMeasurementManager
                        val mSource: Uri = this.currentBackStackDelegate as Uri
                        val mInputEvent: InputEvent = this.progressDelegate as InputEvent
                        
                        this.label = 1
                        // If registerSource throws, the exception propagates out of invokeSuspend,
                        // because nothing here catches it.
                        if ((suspend { measurementManager.registerSource(mSource, mInputEvent) }).startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }

                    1 -> {
                        result.getOrThrow()
                    }

                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }

                // Both the immediate-completion path and the resumed path end here.
                return Unit
            }

            // Body 2 loads groups for the signed-in user through the group role manager, and skips
            // the load when no user is signed in.
            2 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // A null id ends the run at once with Unit: nothing is logged or loaded.
                        val currentUserId: String? = (this.currentBackStackDelegate as AuthManager).getCurrentAuthUserId()
                        if (currentUserId != null) {
                            val authUserId: String = currentUserId
                            println("🔐 TypeSafeNavGraph: Loading groups for user via GroupRoleManager: $authUserId")
                            
                            val groupRoleManager = this.progressDelegate as GroupRoleManager
                            // Stored in the field just before the suspension point.
                            this.transitionState = authUserId
                            this.label = 1
                            // The return value of loadGroupsForUser is ignored. Only a thrown
                            // exception changes the outcome.
                            if ((suspend { groupRoleManager.loadGroupsForUser(authUserId) }).startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            return Unit
                        }
                        return Unit
                    }
                    1 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> {}
                }
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }

            // Body 3 fetches the student named by the live reading destination into a state, or
            // logs the failure.
            3 -> {
                val studentState: MutableState<Student?> = this.progressDelegate as MutableState<Student?>
                val studentResult: Any?
                if (this.label != 0) {
                    if (this.label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // On resumption, the Result from getStudent arrives as the resume value.
                    studentResult = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val studentRepository: StudentRepository = this.transitionState as StudentRepository
                    val studentId: String = (this.currentBackStackDelegate as Destination.LiveReadingEvaluation).studentId
                    this.label = 1
                    // Holds either the suspension marker or the finished Result. A finished Result
                    // goes straight to the checks below.
                    studentResult = (suspend { studentRepository.getStudent(studentId) }).startCoroutineUninterceptedOrReturn(this)
                    if (studentResult === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // On failure, the state is left as it was. getOrNull cannot be null on this
                // success path, so the state receives the loaded student.
                if ((studentResult as Result<Student>).isSuccess) {
                    studentState.value = studentResult.getOrNull()
                }
                // Exactly one of the two checks fires, because a Result is either a success or a
                // failure.
                val throwable: Throwable? = studentResult.exceptionOrNull()
                if (throwable != null) {
                    val message: String? = throwable.message
                    println("❌ Failed to load student: $message")
                }
                return Unit
            }

            // Body 4 looks up the student for the info destination and publishes only its
            // classroomId.
            4 -> {
                val classroomIdState: MutableState<String?> = this.progressDelegate as MutableState<String?>
                val studentResult: Any?
                if (this.label != 0) {
                    if (this.label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    studentResult = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val studentRepository: StudentRepository = this.transitionState as StudentRepository
                    // studentId comes from the destination captured at creation, not from the
                    // current back stack.
                    val studentId: String = (this.currentBackStackDelegate as Destination.StudentInfo).studentId
                    this.label = 1
                    studentResult = (suspend { studentRepository.getStudent(studentId) }).startCoroutineUninterceptedOrReturn(this)
                    if (studentResult === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                if ((studentResult as Result<Student>).isSuccess) {
                    // A failed lookup leaves the classroom id state unchanged, and nothing is
                    // logged.
                    classroomIdState.value = studentResult.getOrThrow().classroomId
                }
                return Unit
            }

            // Body 5 copies the captured text to the system clipboard, raises a flag and then
            // shows a snackbar.
            5 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val annotatedString: String = this.transitionState as String
                        // The clipboard is looked up under the platform's "clipboard" service
                        // name. A null or other service fails the cast on the next call.
                        val service: Any? = AndroidShareContext.get().getSystemService("clipboard")

                        (service as ClipboardManager)
                            .setPrimaryClip(ClipData.newPlainText("Valtevex", annotatedString))
                        (this.progressDelegate as MutableState<Boolean>).value = true

                        // The flag is already true before the snackbar shows. Material3's
                        // showSnackbar suspends until the snackbar is dismissed, so this coroutine
                        // lives that long.
                        val snackbarHostState = currentBackStackDelegate as SnackbarHostState
                        // Set before showSnackbar, so dismissal resumes into branch 1 and then
                        // returns Unit.
                        this.label = 1
                        if ((suspend { snackbarHostState.showSnackbar("Teks berhasil disalin!") }).startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }

                return Unit
            }

            // Body 6 deletes a classroom through the info view model's repository. On success it
            // clears the cache and runs a callback; on failure it writes an error into the UI
            // state.
            6 -> {
                val str: String = this.currentBackStackDelegate as String
                val classroomRepository: ClassroomInfoViewModel = this.transitionState as ClassroomInfoViewModel
                val deleteResult: Any?
                
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        // The confirmation dialog is hidden before the delete starts, so it is
                        // already gone whether the delete succeeds or fails.
                        classroomRepository.hideDeleteConfirmDialog()
                        val repository = classroomRepository.classroomRepository
                        this.label = 1
                        
                        // The classroom id is the captured string. The Result comes back either
                        // directly or as the resume value in branch 1.
                        deleteResult = (suspend { repository.deleteClassroom(str) }).startCoroutineUninterceptedOrReturn(this)
                        if (deleteResult === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        deleteResult = result.getOrThrow()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }

                // The callback is cast before the checks, even on the failure path where it is not
                // called.
                val function0: Function0<*> = this.progressDelegate as Function0<*>
                if ((deleteResult as Result<Unit>).isSuccess) {
                    println("✅ ClassroomInfoViewModel: Classroom deleted successfully")
                    
                    // Invalidate cache
                    val str2: String = "classroom:" + str
                    // The key is built by prefixing the id. For example, id "abc" gives
                    // "classroom:abc".
                    CacheManager.invalidate(str2)
                    println("🗑️ ClassroomCache: Removed classroom from cache")
                    println("🗑️ ClassroomInfoViewModel: Removed classroom from cache")
                    
                    // Runs only after the cache entry is invalidated, so whatever the callback
                    // triggers no longer finds the cached classroom.
                    function0.invoke()
                }

                val throwableOrNull: Throwable? = deleteResult.exceptionOrNull()
                if (throwableOrNull != null) {
                    println("❌ ClassroomInfoViewModel: Failed to delete classroom: ${throwableOrNull.message}")
                    // The update applies the copy atomically against the current state, so other
                    // fields of the UI state survive.
                    classroomRepository._uiState.update { classroomInfoUiState: ClassroomInfoUiState ->
                        classroomInfoUiState.copy(
                            errorMessage = "Gagal menghapus kelas: ${throwableOrNull.message}"
                        )
                    }
                }

                return Unit
            }

            // Body 7 deletes the selected assignments in one repository call and reloads the
            // dashboard list on success.
            7 -> {
                val deleteResult: Any?
                when (label) {
                    0 -> {

                        result.getOrThrow()
                        val repository: AssignmentRepository = this.transitionState as AssignmentRepository
                        // The list of ids is the one captured at creation.
                        val selectedIds: List<String> = this.currentBackStackDelegate as List<String>
                        this.label = 1
                        
                        deleteResult = (suspend { repository.deleteAssignments(selectedIds) }).startCoroutineUninterceptedOrReturn(this)
                        if (deleteResult === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        deleteResult = result.getOrThrow()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }

                val viewModel: EducatorDashboardViewModel = this.progressDelegate as EducatorDashboardViewModel
                if ((deleteResult as Result<Int>).isSuccess) {
                    // The Result carries an Int count, logged here; with two ids deleted, for
                    // example, it logs 2.
                    val count: Int = deleteResult.getOrThrow()
                    println("✅ Successfully deleted $count assignments")
                    // The reload happens only on success. A failure is just logged, and the list
                    // stays as shown.
                    viewModel.loadAssignments()
                }
                val throwable: Throwable? = deleteResult.exceptionOrNull()
                if (throwable != null) {
                    println("❌ Failed to delete assignments: ${throwable.message}")
                }

                return Unit
            }

            // Body 8 stores the chosen classroom's id as the last selection, then publishes the
            // classroom to the state.
            8 -> {
                val classroom: Classroom = this.currentBackStackDelegate as Classroom
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val repository: UserPreferences = this.transitionState as UserPreferences
                        val classroomId = classroom.classroomId
                        this.label = 1
                        // The state below is written only after this call returns or resumes. If
                        // it throws, the selection state stays unchanged.
                        if ((suspend { repository.setLastSelectedClassroomId(classroomId) }).startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                (this.progressDelegate as MutableState<Classroom?>).value = classroom
                // Both the direct and the resumed paths set the classroom state before returning.
                return Unit
            }

            // Body 9 is a delayed dashboard search. It raises the searching flag, waits 300 ms,
            // then queries with the signed-in user id. It has three states: 0 before the delay, 1
            // after it, and 2 after the search.
            9 -> {
                val repository: EducatorDashboardViewModel = this.currentBackStackDelegate as EducatorDashboardViewModel
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // The searching flag goes true immediately, before the delay and before
                        // any user check.
                        repository._isSearching.value = true
                        this.label = 1
                        // If this coroutine is cancelled during the delay, delay throws
                        // CancellationException and the search never starts. The flag then stays
                        // true unless something else clears it.
                        if ((suspend { delay(300L) }).startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    2 -> {
                        // Resumption after the search: the same result handling as the direct path
                        // below, in its own copy.
                        val searchResult: Result<List<Nothing>> = result.getOrThrow() as Result<List<Nothing>>
                        if (searchResult.isSuccess) {
                            repository._searchResults.value = searchResult.getOrThrow()
                            repository._isSearching.value = false
                        }
                        // A failed search clears the flag and empties the results, so old results
                        // are not left showing.
                        if (searchResult.exceptionOrNull() != null) {
                            repository._isSearching.value = false
                            repository._searchResults.value = emptyList()
                        }
                        return Unit
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                // Reached after the delay on both the direct and the resumed path, because branch
                // 1 falls through.
                val authUserId: String? = repository.authManager.getCurrentAuthUserId()
                if (authUserId == null) {
                    // Without a signed-in user, only the flag is cleared, and the previous results
                    // stay.
                    repository._isSearching.value = false
                    return Unit
                }
                val searchRepository = repository.searchRepository
                val query: String = this.progressDelegate as String
                this.transitionState = authUserId
                // The label moves to 2, not 1, because state 1 already means "after delay".
                this.label = 2
                val searchResponse: Any? = (suspend { searchRepository.searchDashboard(authUserId, query) }).startCoroutineUninterceptedOrReturn(this)
                if (searchResponse === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                // A search that completes without suspending is handled here instead of in branch
                // 2.
                val searchResult: Result<List<Nothing>> = searchResponse as Result<List<Nothing>>
                if (searchResult.isSuccess) {
                    repository._searchResults.value = searchResult.getOrThrow()
                    repository._isSearching.value = false
                }
                if (searchResult.exceptionOrNull() != null) {
                    repository._isSearching.value = false
                    repository._searchResults.value = emptyList()
                }
                return Unit
            }

            // Body 10 deletes the view model's group. On success it invalidates the cache and runs
            // a callback; on failure it passes an error text to a second callback.
            10 -> {
                val viewModel: GroupDetailViewModel = this.transitionState as GroupDetailViewModel
                val deleteResult: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val groupRepository = viewModel.groupRepository
                        // The group id is read from the view model when the run starts.
                        val groupId: String = viewModel.groupId
                        this.label = 1
                        deleteResult = (suspend { groupRepository.deleteGroup(groupId) }).startCoroutineUninterceptedOrReturn(this)
                        if (deleteResult === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        deleteResult = result.getOrThrow()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                val function0: Function0<*> = this.currentBackStackDelegate as Function0<*>
                if ((deleteResult as Result<Unit>).isSuccess) {
                    println("✅ Deleted group")
                    // The cache key comes from CacheKeys.group for this id, and it is invalidated
                    // before the success callback runs.
                    CacheManager.invalidate(CacheKeys.group(viewModel.groupId))
                    function0.invoke()
                }
                // The error callback takes a String and returns Unit, and it is cast before the
                // failure check.
                val function1: Function1<String, Unit> = this.progressDelegate as Function1<String, Unit>
                val throwable: Throwable? = deleteResult.exceptionOrNull()
                if (throwable != null) {
                    val message: String? = throwable.message
                    println("❌ Failed to delete group: $message")
                    // Falls back to the fixed text when the exception has no message, so the
                    // callback never gets null.
                    function1.invoke(throwable.message ?: "Gagal menghapus grup")
                }
                return Unit
            }

            // Body 11 loads the pending absence requests for the captured classroom id into a
            // state.
            11 -> {
                val mutableState: MutableState<List<*>?> = this.progressDelegate as MutableState<List<*>?>
                val requestsResult: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val repository: AbsencePermissionRepository = this.transitionState as AbsencePermissionRepository
                        val classroomId: String = this.currentBackStackDelegate as String
                        this.label = 1
                        requestsResult = (suspend { repository.getPendingAbsenceRequests(classroomId) }).startCoroutineUninterceptedOrReturn(this)
                        if (requestsResult === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        requestsResult = result.getOrThrow()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                val pendingRequests: Result<List<*>> = requestsResult as Result<List<*>>
                if (pendingRequests.isSuccess) {
                    // Only a success replaces the list. A failure leaves the previous value, which
                    // may still be null, with nothing logged.
                    mutableState.value = pendingRequests.getOrThrow()
                }
                return Unit
            }

            // Body 12 saves the currently selected child's student id to the user preferences.
            12 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Reads the state's current value once. A null selection ends the run
                        // without writing anything.
                        val parentStudent: ParentStudent? = (this.currentBackStackDelegate as State<ParentStudent?>).value
                        if (parentStudent != null) {
                            val preferences = this.progressDelegate as UserPreferences
                            println("💾 ParentDashboard: Saving selected student to preferences: ${parentStudent.studentId}")
                            val studentId: String = parentStudent.studentId
                            // The selected student goes into the field just before the write may
                            // suspend.
                            this.transitionState = parentStudent
                            this.label = 1
                            if ((suspend { preferences.setLastSelectedStudentId(studentId) }).startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            return Unit
                        }
                        return Unit
                    }
                    1 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> {}
                }
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }

            // Body 13 bumps the photo upload count once, and a flag stops repeat increments.
            13 -> {
                val mutableState: MutableState<Boolean> = this.progressDelegate as MutableState<Boolean>
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        // Both a captured photo and a false flag are required. Without a photo, or
                        // with the flag already true, the run does nothing.
                        val capturedPhoto: CapturedPhoto? = this.transitionState as CapturedPhoto?
                        if (capturedPhoto != null && !mutableState.value) {
                            val preferences: UserPreferences = this.currentBackStackDelegate as UserPreferences
                            this.label = 1
                            // If the increment throws, the flag stays false, so a later run will
                            // try again.
                            if ((suspend { PhotoUploadLimitHelper.incrementPhotoUploadCount(preferences) }).startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            // Reached when the increment completes without suspending. Branch 1
                            // repeats the same two steps after a resumption.
                            mutableState.value = true
                            println("📸 SaveSessionBottomSheet: Photo upload count incremented")
                        }
                        return Unit
                    }
                    1 -> {
                        result.getOrThrow()
                        mutableState.value = true
                        println("📸 SaveSessionBottomSheet: Photo upload count incremented")
                        return Unit
                    }
                    else -> {}
                }
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }

            // Body 14 collects the classrooms-with-team flow into a schedule collector, which
            // receives the captured state and string.
            14 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // getClassroomsWithTeam is called without suspending and only builds the
                        // flow; nothing runs until collect.
                        val classroomsWithTeam = (this.transitionState as ClassroomRepository).getClassroomsWithTeam()
                        
                        val collector = ClassroomScheduleCollector(
                            this.progressDelegate as MutableState<*>,
                            this.currentBackStackDelegate as String
                        )
                        this.label = 1

                        // Suspends for the life of the collection. Cancelling this coroutine is
                        // the normal way it ends.
                        if ((suspend { classroomsWithTeam.collect(collector) }).startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                // Collecting a shared flow never completes normally
                throw KotlinNothingValueException()
            }

            // Body 15 deletes the selected classroom schedule, then closes the flag and clears the
            // selection.
            15 -> {
                val repository: MutableState<ClassroomSchedule?> = this.currentBackStackDelegate as MutableState<ClassroomSchedule?>
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val studentRepository: ScheduleRepository = this.transitionState as ScheduleRepository
                        // Needs a selected schedule. A null value throws NullPointerException
                        // here, before label changes and before any deletion.
                        val id: String = repository.value!!.scheduleId
                        this.label = 1
                        // The deletion's return value is not inspected. Only a thrown exception
                        // skips the reset below.
                        if ((suspend { studentRepository.deleteClassroomSchedule(id) }).startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        result.getOrThrow()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                (this.progressDelegate as MutableState<Boolean?>).value = false
                // The flag is cleared before the selection, and both happen only after the
                // deletion finishes.
                repository.value = null
                return Unit
            }

            // Body 16 deletes a student. It tracks an isDeleting flag in the UI state and reports
            // the outcome through a navigation callback or a snackbar.
            16 -> {
                val str: String = this.currentBackStackDelegate as String
                val viewModel: StudentInfoViewModel = this.transitionState as StudentInfoViewModel
                val deleteResult: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // The dialog is hidden and isDeleting is set before the delete starts, so
                        // the UI shows progress while it runs.
                        viewModel.hideDeleteConfirmDialog()
                        
                        // Set deleting state
                        viewModel._uiState.update { classroomUiState: StudentInfoUiState ->
                            classroomUiState.copy(isDeleting = true)
                        }
                        
                        println("🗑️ StudentInfoViewModel: Deleting student: $str")
                        val studentRepository = viewModel.studentRepository
                        this.label = 1
                        
                        // The student id is the captured string, and the Result comes back
                        // directly or as the resume value.
                        deleteResult = (suspend { studentRepository.deleteStudent(str) }).startCoroutineUninterceptedOrReturn(this)
                        if (deleteResult === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        deleteResult = result.getOrThrow()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }

                // A callback with no arguments, run only on success.
                val function0: Function0<*> = this.progressDelegate as Function0<*>
                if ((deleteResult as Result<Unit>).isSuccess) {
                    println("✅ StudentInfoViewModel: Student deleted successfully")
                    
                    // Reset deleting state
                    viewModel._uiState.update { classroomUiState: StudentInfoUiState ->
                        classroomUiState.copy(isDeleting = false)
                    }
                    
                    println("🔙 StudentInfoViewModel: Navigating back 2 steps")
                    // Runs after isDeleting is reset, so the screen being left does not stay in
                    // the deleting state.
                    function0.invoke()
                }

                val throwableOrNull: Throwable? = deleteResult.exceptionOrNull()
                if (throwableOrNull != null) {
                    println("❌ StudentInfoViewModel: Failed to delete student: ${throwableOrNull.message}")
                    
                    // Reset deleting state on error
                    viewModel._uiState.update { classroomUiState: StudentInfoUiState ->
                        classroomUiState.copy(isDeleting = false)
                    }
                    
                    // isDeleting is already false when the error message is shown.
                    viewModel.showSnackbar("Gagal menghapus siswa: ${throwableOrNull.message}")
                }

                return Unit
            }

            // Body 17 runs the same delete flow as body 16, against the StudentInfoViewModel and
            // StudentInfoUiState in the viewmodels package.
            17 -> {
                val str: String = this.currentBackStackDelegate as String
                val viewModel: com.valtevex.valtevex.ui.screens.student.viewmodels.StudentInfoViewModel = this.transitionState as com.valtevex.valtevex.ui.screens.student.viewmodels.StudentInfoViewModel
                val deleteResult: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // As in body 16: hide the dialog and raise isDeleting before deleting.
                        viewModel.hideDeleteConfirmDialog()
                        
                        // Set deleting state
                        viewModel._uiState.update { it: com.valtevex.valtevex.ui.screens.student.viewmodels.StudentInfoUiState ->
                            it.copy(isDeleting = true)
                        }
                        
                        println("🗑️ StudentInfoViewModel: Deleting student: $str")
                        val studentRepository = viewModel.studentRepository
                        this.label = 1
                        
                        // Deletes by the captured id. A thrown exception, unlike a failed Result,
                        // escapes without resetting isDeleting.
                        deleteResult = (suspend { studentRepository.deleteStudent(str) }).startCoroutineUninterceptedOrReturn(this)
                        if (deleteResult === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        deleteResult = result.getOrThrow()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }

                // The success callback is cast before the result is checked.
                val function0: Function0<*> = this.progressDelegate as Function0<*>
                if ((deleteResult as Result<Unit>).isSuccess) {
                    println("✅ StudentInfoViewModel: Student deleted successfully")
                    
                    // Reset deleting state
                    viewModel._uiState.update { it: com.valtevex.valtevex.ui.screens.student.viewmodels.StudentInfoUiState ->
                        it.copy(isDeleting = false)
                    }
                    
                    println("🔙 StudentInfoViewModel: Navigating back 2 steps")
                    // Called after the success reset, as in body 16.
                    function0.invoke()
                }

                val throwableOrNull: Throwable? = deleteResult.exceptionOrNull()
                if (throwableOrNull != null) {
                    println("❌ StudentInfoViewModel: Failed to delete student: ${throwableOrNull.message}")
                    
                    // Reset deleting state on error
                    viewModel._uiState.update { it: com.valtevex.valtevex.ui.screens.student.viewmodels.StudentInfoUiState ->
                        it.copy(isDeleting = false)
                    }
                    
                    // The error text embeds the exception message, which may show as null.
                    viewModel.showSnackbar("Gagal menghapus siswa: ${throwableOrNull.message}")
                }

                return Unit
            }

            // Body 18 derives two mutually exclusive flags from a captured painter and an Int
            // code. Neither flag is set when a painter is present.
            18 -> {
                // Here label holds a captured code value rather than a coroutine state
                result.getOrThrow()
                // The first flag is true only when there is no painter and the code lies in 1
                // until 605.
                val mutableState: MutableState<Boolean> = this.currentBackStackDelegate as MutableState<Boolean>
                val code: Any? = this.transitionState
                // For example, a null painter with code 200 gives true and false; with code 605 or
                // 0 it gives false and true; any non-null painter gives false for both.
                mutableState.value = code == null && 1 <= this.label && this.label < 605
                (this.progressDelegate as MutableState<Boolean>).value = code == null && !(1 <= this.label && this.label < 605)
                return Unit
            }

            else -> {
                // The last body runs transfer validation. Its flag is cleared on every exit that
                // does not suspend.
                val mutableState: MutableState<Boolean> = this.progressDelegate as MutableState<Boolean>
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        // Logged only on first entry, not on resumption.
                        println("🔍 TransferConfirmationDialog: Starting validation...")
                    }
                    // On resumption, nothing happens here; the resume value is read inside the
                    // try, so a failed validation reaches the handlers below.
                    1 -> {}
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                // Any Exception from validation or from handling its result, except cancellation,
                // is logged and swallowed. Cancellation and any other Throwable clear the flag and
                // are rethrown. Every exit that
                // does not suspend leaves the flag false.
                try {
                    val validated: Any?
                    if (this.label == 0) {
                        // The view model is read only on first entry. On resumption the result
                        // comes from the resume value instead.
                        val viewModel: StudentTransferViewModel = this.transitionState as StudentTransferViewModel
                        this.label = 1
                        // Label is set to 1 before the call, so a resumption skips this call and
                        // reads its outcome in the else branch.
                        validated = (suspend { viewModel.validateTransfer() }).startCoroutineUninterceptedOrReturn(this)
                        // The flag stays untouched while suspended
                        if (validated === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        // A failure carried by the resume value is rethrown here, inside the try,
                        // and handled like a direct throw.
                        validated = result.getOrThrow()
                    }
                    // A null result is allowed and stored as is.
                    val validationResult = validated as TransferValidationResult?
                    (this.currentBackStackDelegate as MutableState<TransferValidationResult?>).value = validationResult
                    // Both counts print 0 when the result, or its error or warning list, is null.
                    println("✅ TransferConfirmationDialog: Validation result: ${validationResult?.isValid}")
                    println("   Errors: ${validationResult?.errors?.size ?: 0}")
                    println("   Warnings: ${validationResult?.warnings?.size ?: 0}")
                } catch (e: Exception) {
                    // CancellationException is an Exception, so this handler sees it first.
                    if (e is CancellationException) {
                        mutableState.value = false
                        throw e
                    }
                    println("❌ TransferConfirmationDialog: Validation error: ${e.message}")
                    // After logging, control falls out of the try and reaches the flag reset at
                    // the end.
                    e.printStackTrace()
                } catch (e: Throwable) {
                    // Reached only for Throwables that are not Exceptions, such as Errors.
                    mutableState.value = false
                    throw e
                }
                // Reached after a successful validation or a swallowed Exception.
                mutableState.value = false
                return Unit
            }
        }
    }
}
