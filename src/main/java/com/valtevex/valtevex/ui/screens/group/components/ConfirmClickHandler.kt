/*
 * Turns five different confirm-button actions into one () -> Unit object. Each public constructor
 * stores a fixed classId and its arguments in a shared set of untyped slots and state fields.
 * invoke switches on classId, casts the slots back to their real types, checks the values the user
 * typed into the Compose states, and then launches the matching suspend routine in the given
 * scope. invoke returns as soon as the coroutine is launched, so results reach the screen only
 * through the states and callbacks handed to those routines.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import androidx.compose.runtime.State

import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.CreateMemberAttendanceRequest
import com.valtevex.valtevex.shared.model.EducationItem
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.shared.repository.StudentRepository
import com.valtevex.valtevex.ui.screens.assignment.saveReminderThresholds
import com.valtevex.valtevex.ui.screens.classroom.components.deleteSelectedStudents
import com.valtevex.valtevex.ui.screens.group.updateEducatorProfileWork
import com.valtevex.valtevex.ui.screens.support.saveGroupThresholds

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Shared invoker for several click handlers: classId picks the handler, the slots hold what it captured.
@Suppress("UNCHECKED_CAST")
class ConfirmClickHandler private constructor(
    private val classId: Int,
    private val scope: CoroutineScope,
    private val slot1: Any?,
    private val slot2: Any?,
    private val slot3: Any?,
    private val slot4: Any?,
    private val slot5: Any?,
    private val state6: MutableState<*>,
    private val state7: MutableState<*>,
    private val state8: MutableState<*>,
    private val state9: MutableState<*>,
    private val state10: MutableState<*>,
    private val slot11: Any?
) : () -> Unit {

    /**
     * Builds classId 2. The two int states go to slot3 and slot4 and state5 goes to slot5. The
     * onCreated callback is stored in slot11, which is where branch 2 reads it back.
     */
    constructor(
        intState3: MutableIntState,
        intState4: MutableIntState,
        state6: MutableState<*>,
        state7: MutableState<*>,
        state8: MutableState<*>,
        state9: MutableState<*>,
        state10: MutableState<*>,
        state5: MutableState<*>,
        classroomRepository: ClassroomRepository,
        classroomId: String,
        onCreated: () -> Unit,
        scope: CoroutineScope
    ) : this(
        2, scope, classroomRepository, classroomId, intState3, intState4, state5,
        state6, state7, state8, state9, state10, onCreated
    )

    /**
     * Builds classId 4, which the else branch handles. slot3 holds onDismiss and slot11 holds
     * onSubmitted, so swapping either one here would swap the two callbacks in invoke.
     */
    constructor(
        intState4: MutableIntState,
        intState5: MutableIntState,
        state6: MutableState<*>,
        state7: MutableState<*>,
        state8: MutableState<*>,
        state9: MutableState<*>,
        state10: MutableState<*>,
        groupRepository: GroupRepository,
        groupId: String,
        onSubmitted: () -> Unit,
        onDismiss: () -> Unit,
        scope: CoroutineScope
    ) : this(
        4, scope, groupRepository, groupId, onDismiss, intState4, intState5,
        state6, state7, state8, state9, state10, onSubmitted
    )

    /**
     * Builds classId 1. The parameter order differs from the primary constructor:
     * studentRepository goes to slot3, and state4 and state5 go to slot4 and slot5.
     */
    constructor(
        state6: MutableState<*>,
        state7: MutableState<*>,
        state8: MutableState<*>,
        state9: MutableState<*>,
        state10: MutableState<*>,
        state4: MutableState<*>,
        state5: MutableState<*>,
        classroomRepository: ClassroomRepository,
        studentRepository: StudentRepository,
        classroomId: String,
        onDeleted: () -> Unit,
        scope: CoroutineScope
    ) : this(
        1, scope, classroomRepository, classroomId, studentRepository, state4, state5,
        state6, state7, state8, state9, state10, onDeleted
    )

    /**
     * Builds classId 3. Here scope and the repository sit in the middle of the parameter list.
     * Every remaining slot, slot11 included, holds a MutableState, because this branch takes no
     * callback.
     */
    constructor(
        state6: MutableState<*>,
        state7: MutableState<*>,
        state8: MutableState<*>,
        state9: MutableState<*>,
        scope: CoroutineScope,
        educatorRepository: EducatorProfileSimpleRepository,
        state10: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
        state5: MutableState<*>,
        state11: MutableState<*>
    ) : this(
        3, scope, educatorRepository, state2, state3, state4, state5,
        state6, state7, state8, state9, state10, state11
    )

    /**
     * Builds classId 0. onSubmit is typed Function2<*, *, *> because a one-argument suspend
     * function type is a Function2 at runtime (the argument plus a Continuation). This lets it be
     * stored in an Any? slot and cast back in invoke.
     */
    constructor(
        scope: CoroutineScope,
        schedule: GroupSchedule,
        studentUserId: String,
        educatorUserId: String,
        userId: String,
        onSubmit: Function2<*, *, *>,
        state6: MutableState<*>,
        state7: MutableState<*>,
        state8: MutableState<*>,
        state9: MutableState<*>,
        state10: MutableState<*>,
        onDismiss: () -> Unit
    ) : this(
        0, scope, schedule, studentUserId, educatorUserId, userId, onSubmit,
        state6, state7, state8, state9, state10, onDismiss
    )

    /**
     * Casts to concrete classes such as String or GroupSchedule throw ClassCastException at once
     * if a slot holds the wrong value. Casts from MutableState<*> to a typed state are unchecked
     * and fail only when a value of the wrong type is later read or written.
     */
    override fun invoke() {
        // The primary constructor is private, so only the five public constructors set classId,
        // and only to 0 through 4. The else branch is therefore reached for 4.
        when (classId) {
            0 -> {
                val schedule = slot1 as GroupSchedule
                val studentUserId = slot2 as String
                val educatorUserId = slot3 as String
                val userId = slot4 as String
                val onSubmit = slot5 as Function2<*, *, *>
                val onDismiss = slot11 as () -> Unit
                // Branch 0 does no checks of its own. It passes every unpacked value and the typed
                // states straight to submitSelfCheckIn, with onDismiss last.
                scope.launch {
                    submitSelfCheckIn(
                        schedule,
                        studentUserId,
                        educatorUserId,
                        userId,
                        onSubmit as suspend (CreateMemberAttendanceRequest) -> Result<MemberAttendance>,
                        state6 as MutableState<Boolean>,
                        state7 as MutableState<String?>,
                        state8 as State<GroupSchedule?>,
                        state9 as State<AttendanceType>,
                        state10 as MutableState<String>,
                        onDismiss
                    )
                }
            }

            1 -> {
                val classroomRepository = slot1 as ClassroomRepository
                val classroomId = slot2 as String
                val onDeleted = slot11 as () -> Unit
                val studentRepository = slot3 as StudentRepository
                val state4 = slot4 as MutableState<*>
                val state5 = slot5 as MutableState<*>
                // The typed text is lowercased with Locale.ROOT, so "HAPUS" or "Hapus" also match
                // and the result does not depend on the device locale. Any other text, an empty
                // one included, changes no state and launches nothing.
                val confirmText = (state6.value as String).lowercase(Locale.ROOT)
                if (confirmText == "hapus") {
                    (state7 as MutableState<Boolean>).value = true
                    // state7 was set to true just above, before launch, so the change is visible
                    // before the coroutine runs. The same state7 object is then passed into
                    // deleteSelectedStudents.
                    scope.launch {
                        deleteSelectedStudents(
                            classroomRepository,
                            classroomId,
                            onDeleted,
                            state8 as MutableState<Set<Long>>,
                            studentRepository,
                            state9 as MutableState<List<Student>>,
                            state7,
                            state10 as MutableState<Boolean>,
                            state6 as MutableState<String>,
                            state4 as MutableState<Boolean>,
                            state5 as MutableState<Int>
                        )
                    }
                }
            }

            2 -> {
                val classroomRepository = slot1 as ClassroomRepository
                val classroomId = slot2 as String
                val onCreated = slot11 as () -> Unit
                val intState3 = slot3 as MutableIntState
                val intState4 = slot4 as MutableIntState
                val state5 = slot5 as MutableState<*>
                (state6 as MutableState<Boolean>).value = false
                // state6 was cleared just above, before the inputs are parsed, so it ends up false
                // even when validation fails.
                val day = (state7.value as String).toIntOrNull()
                val month = (state8.value as String).toIntOrNull()
                // Example: day "7" with month "12" passes, while "0", "31" or "abc" fails
                // (toIntOrNull gives null for non-numeric text). On failure this branch returns
                // without writing any further state.
                if (day == null || day !in 1..30 || month == null || month !in 1..30) return
                scope.launch {
                    // Only the parsed Int values reach saveReminderThresholds. The raw strings in
                    // state7 and state8 are not passed on.
                    saveReminderThresholds(
                        classroomRepository,
                        classroomId,
                        day,
                        month,
                        onCreated,
                        intState3,
                        intState4,
                        state9 as MutableState<Int>,
                        state10 as MutableState<String?>,
                        state5 as MutableState<Boolean>
                    )
                }
            }

            3 -> {
                val educatorRepository = slot1 as EducatorProfileSimpleRepository
                val state2 = slot2 as MutableState<*>
                val state3 = slot3 as MutableState<*>
                val state4 = slot4 as MutableState<*>
                val state5 = slot5 as MutableState<*>
                val state11 = slot11 as MutableState<*>
                val errorMessage = state7 as MutableState<String?>
                // The checks run in order and stop at the first one that fails, writing its
                // message to state7. For example, a name made only of spaces counts as blank.
                if ((state6.value as String).isBlank()) {
                    errorMessage.value = "Nama lengkap tidak boleh kosong"
                    return
                }
                // The about text may be empty or blank, but any real content needs at least 10
                // characters, and length counts whitespace. So "   " passes, "hai" (3 chars)
                // fails, and " abc      " (10 chars) passes.
                if (!(state8.value as String).isBlank() && (state8.value as String).length < 10) {
                    errorMessage.value = "Tentang Anda minimal 10 karakter atau kosongkan"
                    return
                }
                // The update launches only when state9 already holds a profile. If it is null,
                // valid input does nothing and no error is set.
                val existingProfile = state9.value as EducatorProfileSimple?
                if (existingProfile != null) {
                    scope.launch {
                        // existingProfile holds the value that was in state9 at click time, before
                        // the coroutine starts. state9 itself is also passed in alongside it.
                        updateEducatorProfileWork(
                            educatorRepository,
                            existingProfile,
                            state6 as MutableState<String>,
                            state8 as MutableState<String>,
                            state10 as MutableState<List<EducationItem>?>,
                            state2 as MutableState<Int?>,
                            state3 as MutableState<List<String>?>,
                            state4 as MutableState<List<String>?>,
                            state5 as MutableState<String>,
                            state9 as MutableState<EducatorProfileSimple?>,
                            state11 as MutableState<Boolean>,
                            errorMessage
                        )
                    }
                }
            }

            else -> {
                // This is the else branch for classId 4. Here slot3 holds onDismiss, unlike branch
                // 2, where slot3 is an int state.
                val groupRepository = slot1 as GroupRepository
                val groupId = slot2 as String
                val onSubmitted = slot11 as () -> Unit
                val onDismiss = slot3 as () -> Unit
                val intState4 = slot4 as MutableIntState
                val intState5 = slot5 as MutableIntState
                (state6 as MutableState<Boolean>).value = false
                // state6 is cleared before parsing, just as in branch 2.
                val day = (state7.value as String).toIntOrNull()
                val month = (state8.value as String).toIntOrNull()
                // The same check as in classId 2 applies: both values must be integers in 1..30,
                // or the handler sets the error and exits without launching.
                if (day == null || day !in 1..30 || month == null || month !in 1..30) {
                    (state10 as MutableState<String?>).value = "Batas hari harus antara 1 sampai 30 hari."
                    // On failure the message goes into state10, the same state that
                    // saveGroupThresholds receives on the success path.
                    return
                }
                // On success this branch does not clear state10. It is passed to
                // saveGroupThresholds as it is.
                scope.launch {
                    saveGroupThresholds(
                        groupRepository,
                        groupId,
                        day,
                        month,
                        state9 as MutableState<Boolean>,
                        state10 as MutableState<String?>,
                        intState4,
                        intState5,
                        onSubmitted,
                        onDismiss
                    )
                }
            }
        }
    }
}
