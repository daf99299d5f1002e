/*
 * Renders one row of a lazy list, reusing a single class for search results, attendance rows, date
 * chips, classroom student rows and notification request cards. Each secondary constructor fixes a
 * case number and packs its typed arguments into the same four untyped slots, so a slot means
 * something different in each case. Content(index) switches on that number, casts the slots back
 * to the types its case expects and passes items[index] to the matching composable. Callbacks are
 * wrapped in action objects inside remember, so the same instance survives recomposition until its
 * keys change. Correct behaviour depends on the slots holding exactly the types the chosen case
 * casts them to.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import com.valtevex.valtevex.shared.model.SearchResult
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.screens.attendance.components.DateItem
import com.valtevex.valtevex.ui.screens.attendance.components.StudentAttendanceItem
import com.valtevex.valtevex.ui.screens.attendance.viewmodel.AttendanceUiState
import com.valtevex.valtevex.ui.screens.attendance.viewmodel.AttendanceViewModel
import com.valtevex.valtevex.ui.screens.classroom.components.ClassroomStudentItem
import com.valtevex.valtevex.ui.screens.notifications.components.AdminAbsenceRequestCard
import com.valtevex.valtevex.ui.screens.notifications.components.AdminClassroomJoinRequestCard
import com.valtevex.valtevex.ui.screens.notifications.components.AdminMemberJoinRequestCard
import com.valtevex.valtevex.ui.screens.notifications.components.MyAbsenceRequestCard
import com.valtevex.valtevex.ui.screens.notifications.components.MyClassroomJoinRequestCard
import com.valtevex.valtevex.ui.screens.notifications.components.MyMemberJoinRequestCard
import kotlinx.datetime.LocalDate

/**
 * Item content for several lazy lists (search results, attendance, dates,
 * classroom students and notifications), chosen by classId.
 */

class DashboardSearchBarItems private constructor(
    private val classId: Int,
    private val items: List<Any>,
    private val onQueryChange: Any,
    private val expandedDelegate: Any,
    private val onResultClick: Any
) {
    /**
     * General constructor that takes the case number directly. The casts in Content make it fit
     * case 0, search results, where expandedDelegate is a MutableState<Boolean>. It also fits case
     * 1, attendance, where expandedDelegate is a State<Set<String>> of expanded ids, onQueryChange
     * is the UI state and onResultClick is the view model.
     */
    constructor(
        items: List<Any>,
        onResultClick: Any,
        onQueryChange: Any,
        expandedDelegate: State<*>,
        classId: Int
    ) : this(classId, items, onQueryChange, expandedDelegate, onResultClick)

    /**
     * Date strip, case 2: selectedDate lands in the onQueryChange slot and today in
     * expandedDelegate, and Content compares each date against both.
     */
    constructor(
        dates: ArrayList<LocalDate>,
        selectedDate: LocalDate,
        today: LocalDate,
        onDateSelected: Function1<*, *>
    ) : this(2, dates, selectedDate, today, onDateSelected)

    /**
     * Notifications, case 4, reached through the else branch of Content: currentUserId goes into
     * onQueryChange, onDone into expandedDelegate and onAction into onResultClick.
     */
    constructor(
        items: List<Any>,
        currentUserId: String,
        onAction: Function1<*, *>,
        onDone: () -> Unit
    ) : this(4, items, currentUserId, onDone, onAction)

    /**
     * Classroom students, case 3: the selected id set is stored in onQueryChange and the expansion
     * flag in expandedDelegate, so Content can read both and hand them on.
     */
    constructor(
        items: List<Any>,
        onStudentSelected: Function1<*, *>,
        isExpanded: MutableState<*>,
        selectedStudentIds: MutableState<*>
    ) : this(3, items, selectedStudentIds, isExpanded, onStudentSelected)

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun LazyItemScope.Content(index: Int) {
        when (classId) {
            0 -> {
                val result = (items as List<SearchResult>)[index]
                // Keyed on both callbacks and the result, so the click object is rebuilt only when
                // one of them changes.
                val onClick = remember(onResultClick, result, onQueryChange) {
                    SearchResultClick(
                        onResultClick = onResultClick as (String) -> Unit,
                        result = result,
                        onQueryChange = onQueryChange as (String) -> Unit,
                        expandedDelegate = expandedDelegate as MutableState<Boolean>
                    )
                }
                SearchResultItem(
                    result = result,
                    onClick = onClick,
                    onUsernameClick = { username -> (onQueryChange as (String) -> Unit)("@$username ") }
                )
            }
            1 -> {
                val student = (items as List<Student>)[index]
                val attendanceUiState = (onQueryChange as State<AttendanceUiState>).value
                // Null when the map has no entry for this student, and the item then receives no
                // current type.
                val attendanceType = attendanceUiState.attendanceMap[student.studentId]
                // A row is expanded only if its studentId is in the shared set, so several rows
                // can be open at once.
                val isExpanded = (expandedDelegate as State<Set<String>>).value.contains(student.studentId)
                val viewModel = onResultClick as AttendanceViewModel
                
                val onToggle = remember(viewModel, student) {
                    // Binds the view model and the student with action id 3, and is reused until
                    // either of them changes.
                    ScheduleListViewAction(
                        viewModel = viewModel,
                        actionId = 3,
                        student = student
                    )
                }
                StudentAttendanceItem(
                    student = student,
                    currentType = attendanceType,
                    onTypeSelected = onToggle,
                    isSaved = null,
                    isExpanded = isExpanded
                )
            }
            2 -> {
                val date = (items as List<LocalDate>)[index]
                // LocalDate equality compares the calendar day, so a single date can be both
                // selected and today.
                val isSelected = date == onQueryChange as LocalDate
                val isToday = date == expandedDelegate as LocalDate
                val onClick = remember(onResultClick, date) {
                    DateSelectAction(
                        onDateSelected = onResultClick as (LocalDate) -> Unit,
                        date = date
                    )
                }
                DateItem(date, isSelected, isToday, onClick)
            }
            3 -> {
                val student = (items as List<Student>)[index]
                val studentId = student.id
                // A student without an id emits nothing, which leaves that index as an empty item.
                if (studentId != null) {
                    val isExpanded = expandedDelegate as MutableState<Boolean>
                    val isExpandedValue = isExpanded.value
                    val selectedStudentIds = onQueryChange as MutableState<Set<Long>>
                    val selectedStudentIdsValue = selectedStudentIds.value
                    val isChecked = selectedStudentIdsValue.contains(studentId)
                    
                    // Keyed on studentId alone, so the state object captured at the first
                    // composition for that id is kept.
                    val onRemove = remember(studentId) {
                        ClassroomStudentsSearchAction(
                            selectedStudentIds = selectedStudentIds,
                            studentId = studentId
                        )
                    }
                    // Receives both delegates untyped, so the toggle reaches the expansion flag
                    // and the selected set directly.
                    val onAdd = remember(studentId, onResultClick, student) {
                        ClassroomStudentToggleAction(
                            studentId = studentId,
                            onStudentSelected = onResultClick as (Long) -> Unit,
                            student = student,
                            expandedDelegate = expandedDelegate,
                            onQueryChangeDelegate = onQueryChange
                        )
                    }
                    ClassroomStudentItem(
                        student = student,
                        isExpanded = isExpandedValue,
                        isStudentSelected = isChecked,
                        onRemoveStudents = onRemove,
                        onAddStudents = onAdd
                    )
                }
            }
            else -> {
                // Every case number outside 0 to 3 lands here. Item types are tested in order, the
                // first match wins, and an item matching none of the four emits nothing.
                val item = items[index]
                val currentUserId = onQueryChange as String
                // In this case the expandedDelegate slot holds the onDone callback, which is
                // handed to each action object.
                val isExpanded = expandedDelegate as () -> Unit
                val onActionDelegate = onResultClick as (Any?) -> Unit
                
                when (item) {
                    is GroupMemberJoinRequestWithUser -> {
                        val onAccept = remember(onActionDelegate, item, isExpanded) {
                            // The two member request kinds share JoinRequestAction and differ only
                            // in the integer code: 2 here and 3 for the requester's own request.
                            JoinRequestAction(onActionDelegate, item, isExpanded, 2)
                        }
                        // onReject is null, so only acceptance is wired up from this list.
                        AdminMemberJoinRequestCard(
                            request = item,
                            currentUserId = currentUserId,
                            onAccept = onAccept,
                            onReject = null
                        )
                    }
                    is GroupMemberJoinRequest -> {
                        val onDelete = remember(onActionDelegate, item, isExpanded) {
                            JoinRequestAction(onActionDelegate, item, isExpanded, 3)
                        }
                        MyMemberJoinRequestCard(
                            request = item,
                            onDeleteClick = onDelete,
                            onCardClick = null
                        )
                    }
                    is ClassroomJoinRequest -> {
                        // A request the current user made is shown as their own deletable card;
                        // any other request is shown as an admin card to resolve.
                        if (item.requestedByUserId == currentUserId) {
                            val onDelete = remember(onActionDelegate, item, isExpanded) {
                                // Code 0 marks the requester's own card and code 1 the admin card,
                                // with the same delegate, item and callback in both.
                                ClassroomJoinRequestAction(onActionDelegate, item, isExpanded, 0)
                            }
                            MyClassroomJoinRequestCard(
                                request = item,
                                onDeleteClick = onDelete,
                                onCardClick = null
                            )
                        } else {
                            val onAction = remember(onActionDelegate, item, isExpanded) {
                                ClassroomJoinRequestAction(onActionDelegate, item, isExpanded, 1)
                            }
                            AdminClassroomJoinRequestCard(
                                request = item,
                                currentUserId = currentUserId,
                                onResolveAction = onAction,
                                onCardClick = null
                            )
                        }
                    }
                    is AbsencePermissionRequest -> {
                        // When member is null, the ?. access yields null, which never equals the
                        // non-null currentUserId, so the admin card is shown.
                        if (item.member?.userId == currentUserId) {
                            val onDelete = remember(onActionDelegate, item, isExpanded) {
                                // Uses the same 0 and 1 split as the classroom requests: 0 for the
                                // member's own request and 1 for the admin card.
                                AbsenceRequestAction(onActionDelegate, item, isExpanded, 0)
                            }
                            MyAbsenceRequestCard(
                                item = item,
                                onDeleteClick = onDelete,
                                onCardClick = null
                            )
                        } else {
                            val onAction = remember(onActionDelegate, item, isExpanded) {
                                AbsenceRequestAction(onActionDelegate, item, isExpanded, 1)
                            }
                            AdminAbsenceRequestCard(
                                item = item,
                                currentUserId = currentUserId,
                                onResolveAction = onAction,
                                onCardClick = null
                            )
                        }
                    }
                }
            }
        }
    }
}
