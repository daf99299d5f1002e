/*
 * When invoked, launches one of three coroutines in the captured scope: a group-join flow, an
 * admin attendance-management flow, or an attendance-trend loader. Each constructor fixes classId
 * and packs its arguments into the same set of untyped fields, reusing slots for unrelated values.
 * invoke then casts the fields back according to classId and passes them to the chosen launch
 * block. Which value sits in which field depends on the constructor that built the object, so a
 * constructor and its invoke branch must always be changed together.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.ui.screens.group.components.AdminAttendanceManagementModalLaunch
import com.valtevex.valtevex.ui.screens.group.components.dialogs.GroupAttendanceTrendBottomSheetLaunch
import kotlinx.coroutines.launch

// Shared holder for three callbacks; classId selects which coroutine gets launched.
internal class JoinGroupModalLambda3 : () -> Unit {
    /**
     * Set only by the constructors: 0, 1 or 2. It decides which branch of invoke runs and how the
     * untyped fields are cast.
     */
    private var classId: Int = 0
    private lateinit var scope: kotlinx.coroutines.CoroutineScope
    private lateinit var state: MutableState<Any?>
    /**
     * Holds a GroupRepository for classId 0, the (MemberAttendance, String, String) callback for
     * 1, and an AttendanceRepository for 2.
     */
    private var repository: Any? = null
    /**
     * Holds an AuthManager for 0, a Member for 1, and the String s for 2.
     */
    private var manager: Any? = null
    /**
     * Holds a ClassroomRepository for 0, the String s for 1, and state9 for 2.
     */
    private var repository1: Any? = null
    private lateinit var state1: MutableState<Any?>
    private lateinit var state2: MutableState<Any?>
    private lateinit var state3: MutableState<Any?>
    private lateinit var state4: MutableState<Any?>
    private lateinit var state5: MutableState<Any?>
    private lateinit var state6: MutableState<Any?>
    /**
     * Holds a () -> Unit for 0, the String s1 for 1, and state10 for 2. function1 follows the same
     * pattern with a () -> Unit, the (Int, String) callback and state11.
     */
    private var function: Any? = null
    private var function1: Any? = null
    private lateinit var state7: MutableState<Any?>
    /**
     * Holds a MutableState for 0 and 2 and a MemberAttendance for 1, which is why it is not typed
     * as MutableState.
     */
    private var state8: Any? = null

    constructor(state: MutableState<Any?>, state1: MutableState<Any?>, state2: MutableState<Any?>, state3: MutableState<Any?>, state4: MutableState<Any?>, state5: MutableState<Any?>, state6: MutableState<Any?>, state7: MutableState<Any?>, state8: MutableState<Any?>, manager: AuthManager, repository: ClassroomRepository, repository1: GroupRepository, function: () -> Unit, function1: () -> Unit, scope: kotlinx.coroutines.CoroutineScope) {
        classId = 0
        this.scope = scope
        this.state = state
        // The parameters cross over: the GroupRepository parameter named repository1 goes into the
        // field repository, and the ClassroomRepository goes into repository1. The casts in branch
        // 0 of invoke expect exactly this arrangement.
        this.repository = repository1
        this.manager = manager
        this.repository1 = repository
        this.state1 = state1
        this.state2 = state2
        this.state3 = state3
        this.state4 = state4
        this.state5 = state5
        this.state6 = state6
        this.function = function
        this.function1 = function1
        this.state7 = state7
        this.state8 = state8
    }

    constructor(state: MutableState<Any?>, state1: MutableState<Any?>, state2: MutableState<Any?>, state3: MutableState<Any?>, state4: MutableState<Any?>, state5: MutableState<Any?>, state6: MutableState<Any?>, state7: MutableState<Any?>, member: Member, attendance: MemberAttendance, s: String, s1: String, function: (Int, String) -> Unit, function1: (MemberAttendance, String, String) -> Unit, scope: kotlinx.coroutines.CoroutineScope) {
        // Non-state arguments are spread over the repository, manager and function slots and over
        // state8. All eight MutableStates keep their own fields, state through state7.
        classId = 1
        this.scope = scope
        this.state8 = attendance
        this.repository = function1
        this.manager = member
        this.repository1 = s
        this.function = s1
        this.function1 = function
        this.state = state
        this.state1 = state1
        this.state2 = state2
        this.state3 = state3
        this.state4 = state4
        this.state5 = state5
        this.state6 = state6
        this.state7 = state7
    }

    constructor(scope: kotlinx.coroutines.CoroutineScope, repository: AttendanceRepository, s: String, state: MutableState<Any?>, state1: MutableState<Any?>, state2: MutableState<Any?>, state3: MutableState<Any?>, state4: MutableState<Any?>, state5: MutableState<Any?>, state6: MutableState<Any?>, state7: MutableState<Any?>, state8: MutableState<Any?>, state9: MutableState<Any?>, state10: MutableState<Any?>, state11: MutableState<Any?>) {
        // This constructor receives twelve states, more than there are state fields. state9,
        // state10 and state11 overflow into repository1, function and function1.
        classId = 2
        this.scope = scope
        this.repository = repository
        this.manager = s
        this.state = state
        this.state1 = state1
        this.state2 = state2
        this.state3 = state3
        this.state4 = state4
        this.state5 = state5
        this.state6 = state6
        this.state7 = state7
        this.state8 = state8
        this.repository1 = state9
        this.function = state10
        this.function1 = state11
    }

    /**
     * Each branch only starts a coroutine and returns at once, without waiting for it. The Job
     * returned by launch is not kept.
     */
    override fun invoke() {
        when (classId) {
            0 -> {
                val repository = this.repository as GroupRepository
                val manager = this.manager as AuthManager
                val repository1 = this.repository1 as ClassroomRepository
                val function = this.function as () -> Unit
                val function1 = this.function1 as () -> Unit
                // state8 is cast as a nullable-Int state and is used only on the
                // JoinGroupModalLaunchB path.
                val state1 = this.state8 as MutableState<Int?>

                // A false state value runs JoinGroupModalLaunchA, and a true value runs
                // JoinGroupModalLaunchB. A null value fails the Boolean cast.
                val isNewUser = !(this.state.value as Boolean)

                if (isNewUser) {
                    // The A block receives state1 to state6 plus state itself, passed between
                    // state4 and state5. state7 and state8 are not passed.
                    scope.launch(block = JoinGroupModalLaunchA(repository, manager, repository1, this.state1, this.state2, this.state3, this.state4, this.state, this.state5, this.state6))
                } else {
                    // The B block gets the two () -> Unit callbacks, state7 and the Int state, but
                    // not state3, state5, state6 or state.
                    scope.launch(block = JoinGroupModalLaunchB(manager, repository, function, function1, this.state1, this.state2, this.state4, this.state7, state1, repository1))
                }
            }
            1 -> {
                val member = this.state8 as MemberAttendance
                val function1 = this.repository as (MemberAttendance, String, String) -> Unit
                val currentMember = this.manager as Member
                // The locals named classId and semester are simply the strings s and s1 from the
                // second constructor.
                val classId = this.repository1 as String
                val semester = this.function as String
                val onToggle = this.function1 as (Int, String) -> Unit

                // The eight states are passed in the same order the constructor stored them, state
                // through state7.
                scope.launch(block = AdminAttendanceManagementModalLaunch(
                    member, function1, currentMember, classId, semester, onToggle,
                    this.state, this.state1, this.state2, this.state3, this.state4, this.state5, this.state6, this.state7
                ))
            }
            else -> {
                val repository = this.repository as AttendanceRepository
                val classId = this.manager as String

                val allMembers = this.state
                val selectedMember = this.state1
                val showMemberPicker = this.state2
                val isLoading = this.state3
                val isFullHeight = this.state4
                val isExpanded = this.state5
                val timeline = this.state6
                val error = this.state7
                // The last four states were stored in untyped slots, so they are recast here. They
                // are passed after the eight typed states, in the order state8, state9, state10,
                // state11.
                val currentMonth = this.state8 as MutableState<Any?>
                val monthTrends = this.repository1 as MutableState<Any?>
                val selectedDate = this.function as MutableState<Any?>
                val dateAttendances = this.function1 as MutableState<Any?>

                scope.launch(block = GroupAttendanceTrendBottomSheetLaunch(
                    repository, classId, allMembers, selectedMember, showMemberPicker, isLoading,
                    isFullHeight, isExpanded, timeline, error, currentMonth, monthTrends,
                    selectedDate, dateAttendances
                ))
            }
        }
    }
}
