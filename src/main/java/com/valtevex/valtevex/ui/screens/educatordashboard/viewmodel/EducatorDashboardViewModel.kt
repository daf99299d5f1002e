/*
 * Holds all educator dashboard state as paired flows: an underscored MutableStateFlow that loaders
 * write, and a read-only StateFlow view for the UI. UI entry points launch in viewModelScope and
 * usually resolve the current auth user id first, doing nothing when there is none. The
 * cache-backed loaders use a cached value when one exists and otherwise run a job object. The
 * agenda loader reads the classrooms and groups that are already loaded, so those must be loaded
 * before it. The imports with a Now suffix alias top-level helpers, so calls inside the class
 * reach those helpers and not the same-named members.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.Assignment
import com.valtevex.valtevex.shared.model.AssignmentStatus
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.shared.model.EducatorWarningsSummary
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.SearchResult
import com.valtevex.valtevex.shared.model.StudentWarningWithClassroom
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.shared.repository.AbsencePermissionRepository
import com.valtevex.valtevex.shared.repository.AssignmentRepository
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.shared.repository.MemberAttendanceRepository
import com.valtevex.valtevex.shared.repository.ScheduleRepository
import com.valtevex.valtevex.shared.repository.SearchRepository
import com.valtevex.valtevex.ui.components.AttendanceStatus
import com.valtevex.valtevex.ui.components.TodayAgendaItem
import com.valtevex.valtevex.ui.screens.assignment.AssignmentsSummary
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.loadStudentWarnings as loadStudentWarningsNow
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.refreshAttendance as refreshAttendanceNow
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.refreshGroups as refreshGroupsNow
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.time.Clock
import kotlin.time.Duration.Companion.minutes

/**
 * State of the educator home dashboard: classrooms, groups, today's agenda, warnings, assignments
 * and the dashboard search. Built with no arguments (ViewModelModule); repositories come from Koin.
 * Loaders run in the helpers beside this file (InitialDataJob, RefreshDashboard, ...), which write
 * the underscored flows directly.
 */
class EducatorDashboardViewModel : ViewModel(), KoinComponent {

    /**
     * Koin's inject is lazy, so each repository is resolved on first use rather than when the view
     * model is built.
     */
    val authManager: AuthManager by inject()
    val classroomRepository: ClassroomRepository by inject()
    val groupRepository: GroupRepository by inject()
    val assignmentRepository: AssignmentRepository by inject()
    val searchRepository: SearchRepository by inject()
    val scheduleRepository: ScheduleRepository by inject()
    val memberAttendanceRepository: MemberAttendanceRepository by inject()
    val absencePermissionRepository: AbsencePermissionRepository by inject()

    /* ---------------- DATA ---------------- */
    val _classrooms = MutableStateFlow<List<Classroom>>(emptyList())
    /**
     * The underscored flows are public so loaders outside the class can write them. The UI reads
     * the StateFlow views, which cannot be written to.
     */
    val classrooms: StateFlow<List<Classroom>> = _classrooms.asStateFlow()
    val _groups = MutableStateFlow<List<Group>>(emptyList())
    val groups: StateFlow<List<Group>> = _groups.asStateFlow()
    val _unifiedAgendaItems = MutableStateFlow<List<TodayAgendaItem>>(emptyList())
    val unifiedAgendaItems: StateFlow<List<TodayAgendaItem>> = _unifiedAgendaItems.asStateFlow()
    /**
     * Counts classroom and group agenda items together. Every place in this class that sets the
     * agenda list also sets this count to the list size.
     */
    val _totalSchedulesCount = MutableStateFlow(0)
    val totalSchedulesCount: StateFlow<Int> = _totalSchedulesCount.asStateFlow()
    /**
     * Null means no summary has been loaded. A failed fetch in loadWarningsSummaryOnly leaves the
     * previous value in place.
     */
    val _warningsSummary = MutableStateFlow<EducatorWarningsSummary?>(null)
    val warningsSummary: StateFlow<EducatorWarningsSummary?> = _warningsSummary.asStateFlow()
    val _studentWarnings = MutableStateFlow<List<StudentWarningWithClassroom>>(emptyList())
    val studentWarnings: StateFlow<List<StudentWarningWithClassroom>> = _studentWarnings.asStateFlow()
    /**
     * Stays null until a summary comes from the cache, from a summary job, or from the local
     * calculation in loadAssignments.
     */
    val _assignmentsSummary = MutableStateFlow<AssignmentsSummary?>(null)
    val assignmentsSummary: StateFlow<AssignmentsSummary?> = _assignmentsSummary.asStateFlow()
    val _assignments = MutableStateFlow<List<Assignment>>(emptyList())
    val assignments: StateFlow<List<Assignment>> = _assignments.asStateFlow()

    /* ---------------- LOADING STATE ---------------- */
    val _isInitialLoadingClassrooms = MutableStateFlow(false)
    /**
     * This class only clears the initial-loading flags, in the finally blocks of loadClassrooms
     * and loadGroups, and never sets them true. Because they are cleared in finally, they reset
     * even when a job throws or is cancelled.
     */
    val isInitialLoadingClassrooms: StateFlow<Boolean> = _isInitialLoadingClassrooms.asStateFlow()
    val _isRefreshingClassrooms = MutableStateFlow(false)
    val isRefreshingClassrooms: StateFlow<Boolean> = _isRefreshingClassrooms.asStateFlow()
    val _isInitialLoadingGroups = MutableStateFlow(false)
    val isInitialLoadingGroups: StateFlow<Boolean> = _isInitialLoadingGroups.asStateFlow()
    val _isRefreshingGroups = MutableStateFlow(false)
    val isRefreshingGroups: StateFlow<Boolean> = _isRefreshingGroups.asStateFlow()
    val _isInitialLoadingAgenda = MutableStateFlow(false)
    val isInitialLoadingAgenda: StateFlow<Boolean> = _isInitialLoadingAgenda.asStateFlow()
    val _isInitialLoadingWarnings = MutableStateFlow(false)
    val isInitialLoadingWarnings: StateFlow<Boolean> = _isInitialLoadingWarnings.asStateFlow()
    val _isLoadingStudentWarnings = MutableStateFlow(false)
    val isLoadingStudentWarnings: StateFlow<Boolean> = _isLoadingStudentWarnings.asStateFlow()
    val _isLoadingAssignments = MutableStateFlow(false)
    val isLoadingAssignments: StateFlow<Boolean> = _isLoadingAssignments.asStateFlow()

    /* ---------------- SEARCH ---------------- */
    val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()
    val _searchResults = MutableStateFlow<List<SearchResult>>(emptyList())
    val searchResults: StateFlow<List<SearchResult>> = _searchResults.asStateFlow()
    val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching.asStateFlow()
    /**
     * Holds the pending debounced search so that each new query can cancel the one before it.
     */
    private var searchJob: Job? = null

    /**
     * Zero-based index of the selected dashboard tab.
     */
    val _selectedTab = MutableStateFlow(0)
    val selectedTab: StateFlow<Int> = _selectedTab.asStateFlow()

    /** Set once loadInitialDataAction has run all its steps. */
    var hasLoadedInitialData = false

    /* ---------------- ENTRY POINTS (UI) ---------------- */

    fun loadInitialData() {
        // Fire-and-forget: the caller gets no result and cannot await completion.
        viewModelScope.launch { loadInitialDataAction() }
    }

    fun refresh() {
        viewModelScope.launch { refreshDashboard(viewModelScope) }
    }

    fun refreshAttendance() {
        // This calls the aliased top-level helper; calling the member of the same name would only
        // recurse.
        viewModelScope.launch { refreshAttendanceNow() }
    }

    fun refreshAgenda() {
        // With no signed-in user the agenda is left unchanged. Otherwise it is rebuilt straight
        // from the repositories, skipping the cache in both directions.
        viewModelScope.launch {
            authManager.getCurrentAuthUserId()?.let { loadUnifiedAgenda(it) }
        }
    }

    fun loadStudentWarnings() {
        viewModelScope.launch { loadStudentWarningsNow() }
    }

    fun loadStudentsWithWarnings() = loadStudentWarnings()

    fun refreshClassrooms() {
        viewModelScope.launch {
            // Calls the suspend overload with the user id, which runs the classrooms job and
            // leaves the initial-loading flag alone.
            authManager.getCurrentAuthUserId()?.let { refreshClassrooms(it) }
        }
    }

    fun refreshGroups() {
        viewModelScope.launch {
            // Same pattern as refreshClassrooms, but it runs the aliased groups helper.
            authManager.getCurrentAuthUserId()?.let { refreshGroupsNow(it) }
        }
    }

    fun loadAssignments() {
        viewModelScope.launch {
            authManager.getCurrentAuthUserId()?.let { loadAssignments(it) }
        }
    }

    fun onGroupCreated(group: Group) {
        // The new group is appended at once so it shows before the background reload started on
        // the next line finishes.
        _groups.value = _groups.value + group
        refreshGroups()
    }

    fun onSubmissionDone() = refresh()

    /**
     * The id is ignored, so any create or edit reloads the whole assignment list and its summary.
     */
    fun onAssignmentCreated(assignmentId: String) = loadAssignments()

    fun onAssignmentEdited(assignmentId: String) = loadAssignments()

    /** Loads the dashboard when the user is (back) in educator mode and nothing is loaded yet. */
    fun onModeChanged(mode: UserMode?, classrooms: List<Classroom>, groups: List<Group>) {
        // Checks the lists passed in, not this view model's flows. Each switch to educator mode
        // with two empty lists therefore starts a full load.
        if (mode == UserMode.EDUCATOR && classrooms.isEmpty() && groups.isEmpty()) {
            loadInitialData()
        }
    }

    /** Debounced dashboard search (300 ms); a blank query clears the results. */
    fun onSearchQueryChange(query: String) {
        _searchQuery.value = query
        // Cancelling first means only the latest query's coroutine can write results. A job
        // cancelled during its delay never sends a request.
        searchJob?.cancel()
        // isBlank is also true for whitespace-only input. Results are cleared at once with no
        // debounce.
        if (query.isBlank()) {
            _searchResults.value = emptyList()
            _isSearching.value = false
            return
        }
        searchJob = viewModelScope.launch {
            _isSearching.value = true
            // 300 ms debounce: typing "a" then "ab" within that time cancels the job for "a"
            // before it queries.
            delay(300L)
            // With no user no request is sent. The spinner is turned off and the previous results
            // stay.
            val authUserId = authManager.getCurrentAuthUserId() ?: run {
                _isSearching.value = false
                return@launch
            }
            // A failed search shows an empty list, which looks the same as having no matches.
            searchRepository.searchDashboard(authUserId, query)
                .onSuccess { _searchResults.value = it }
                .onFailure { _searchResults.value = emptyList() }
            _isSearching.value = false
        }
    }

    fun searchStudents(query: String) = onSearchQueryChange(query)

    fun loadAttendingMembers(eventId: String) = refreshAgenda()

    /** Current month as "yyyy-MM" in the device time zone. */
    fun getCurrentMonth(): String {
        val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
        // The month ordinal is zero-based, so one is added and the result is padded to two digits.
        // The third month, ordinal 2, gives "03" after the year and a hyphen.
        return "${today.year}-${today.month.ordinal.plus(1).toString().padStart(2, '0')}"
    }

    /* ---------------- LOADERS ---------------- */

    suspend fun loadClassrooms(userId: String) {
        // The finally block clears the flag after success, failure or cancellation alike.
        try {
            ClassroomsJob(this, userId)()
        } finally {
            _isInitialLoadingClassrooms.value = false
        }
    }

    suspend fun loadGroups(userId: String) {
        try {
            refreshGroupsNow(userId)
        } finally {
            _isInitialLoadingGroups.value = false
        }
    }

    /**
     * Unlike loadClassrooms, this does not touch the initial-loading flag.
     */
    suspend fun refreshClassrooms(userId: String) = ClassroomsJob(this, userId)()

    /**
     * Despite their names, loadStudents loads student warnings and loadAbsentStudents loads the
     * warnings summary, and both check the cache first.
     */
    suspend fun loadStudents(userId: String) = loadStudentWarningsSyncWithCache(userId)

    suspend fun loadAbsentStudents(userId: String) = loadWarningsSummaryWithCache(userId)

    suspend fun loadAssignments(userId: String) {
        _isLoadingAssignments.value = true
        AssignmentsDetailJob(this, userId)()
        // The summary is computed from the list just loaded instead of being fetched, so it always
        // matches the assignments shown.
        _assignmentsSummary.value = calculateAssignmentsSummaryFromList(_assignments.value)
        _isLoadingAssignments.value = false
    }

    /**
     * Loads the cached or fetched assignments summary, not the submissions themselves.
     */
    suspend fun loadSubmissions(userId: String) = loadAssignmentsSummaryWithCache(userId)

    suspend fun refreshAssignmentsSummary(userId: String) = AssignmentsSummaryJob(this, userId)()

    suspend fun refreshAssignmentsDetail(userId: String) = AssignmentsDetailJob(this, userId)()

    suspend fun loadWarningsSummaryOnly(userId: String) {
        // Only success writes the flow. No loading flag or cache is involved.
        classroomRepository.getEducatorWarningsSummary(userId)
            .onSuccess { _warningsSummary.value = it }
    }

    suspend fun loadGroupsSyncWithCache(userId: String) {
        // In each cache-backed loader, a hit sets the flow and makes no network call. Only a miss
        // runs the loader.
        val cached = CacheManager.get<List<Group>>(CacheKeys.educatorGroups(userId))
        if (cached != null) _groups.value = cached else refreshGroupsNow(userId)
    }

    suspend fun loadClassroomsSyncWithCache(userId: String) {
        val cached = CacheManager.get<List<Classroom>>(CacheKeys.educatorClassrooms(userId))
        if (cached != null) _classrooms.value = cached else ClassroomsJob(this, userId)()
    }

    suspend fun loadAssignmentsSyncWithCache(userId: String) {
        val cached = CacheManager.get<List<Assignment>>(CacheKeys.educatorAssignmentsList(userId))
        if (cached != null) _assignments.value = cached else AssignmentsDetailJob(this, userId)()
    }

    suspend fun loadAssignmentsSummaryWithCache(userId: String) {
        val cached = CacheManager.get<AssignmentsSummary>(CacheKeys.educatorAssignmentsSummary(userId))
        if (cached != null) _assignmentsSummary.value = cached else AssignmentsSummaryJob(this, userId)()
    }

    suspend fun loadStudentWarningsSyncWithCache(userId: String) {
        val cached = CacheManager.get<List<StudentWarningWithClassroom>>(CacheKeys.educatorStudentWarnings(userId))
        if (cached != null) _studentWarnings.value = cached else refreshWarningsDetail(userId)
    }

    suspend fun loadWarningsSummaryWithCache(userId: String) {
        val cached = CacheManager.get<EducatorWarningsSummary>(CacheKeys.educatorWarningsSummary(userId))
        if (cached != null) _warningsSummary.value = cached else refreshWarningsSummary(userId)
    }

    /** Active assignments, those due within three days, and those past due. */
    fun calculateAssignmentsSummaryFromList(assignments: List<Assignment>): AssignmentsSummary {
        // Uses the device's local date, so the counts roll over at local midnight.
        val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
        // Only ACTIVE assignments count toward any of the three numbers.
        val active = assignments.filter { it.status == AssignmentStatus.ACTIVE }
        // Only the first ten characters are parsed, so any time part is ignored. An unparsable due
        // date still counts as active but is counted in neither due soon nor overdue.
        val dueDates = active.mapNotNull { runCatching { LocalDate.parse(it.dueDate.take(10)) }.getOrNull() }
        val overdue = dueDates.count { it < today }
        // A due date of today counts as due soon, not overdue. A date 3 days ahead has a
        // difference of 3 and counts, 4 days ahead does not, and yesterday counts only as overdue.
        val dueSoon = dueDates.count { it >= today && it.toEpochDays() - today.toEpochDays() <= 3 }
        return AssignmentsSummary(active.size, dueSoon, overdue)
    }

    /* ---------------- AGENDA ---------------- */

    suspend fun loadUnifiedAgendaWithCache(userId: String) {
        val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
        // The key includes today's date, so a new day never reuses the previous day's agenda.
        val cached = CacheManager.get<List<TodayAgendaItem>>(CacheKeys.educatorAgenda(userId, today))
        if (cached != null) {
            _unifiedAgendaItems.value = cached
            // The count is taken from the cached list so it stays in step with the items.
            _totalSchedulesCount.value = cached.size
            return
        }
        loadUnifiedAgenda(userId)
        // Whatever the fresh load produced is cached for five minutes, even an empty list.
        CacheManager.put(CacheKeys.educatorAgenda(userId, today), _unifiedAgendaItems.value, 5.minutes)
    }

    /** Today's active classroom schedules and group schedules, ordered by start time. */
    suspend fun loadUnifiedAgenda(userId: String) {
        val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
        // Maps the kotlinx day to the app's DayName that the schedule queries expect.
        val dayName = today.dayOfWeek.toDayName()
        // Reads the classrooms loaded so far; if none are loaded yet, no classroom items appear.
        // Each classroom makes one sequential repository call, and a failed call just adds no
        // items.
        val classroomItems = _classrooms.value.flatMap { classroom ->
            scheduleRepository.getActiveSchedulesForDay(classroom.classroomId, dayName).getOrNull().orEmpty().map {
                TodayAgendaItem.ClassroomSchedule(
                    startTime = it.startTime,
                    endTime = it.endTime,
                    title = classroom.name,
                    classroom = classroom,
                    schedule = it,
                    timeLabel = it.timeLabel ?: ""
                )
            }
        }
        // Schedules missing a start or end time are dropped here, which is why the !! below cannot
        // fail.
        val groupItems = _groups.value.flatMap { group ->
            scheduleRepository.getActiveGroupSchedulesForDay(group.groupId, dayName).getOrNull().orEmpty()
                .filter { it.startTime != null && it.endTime != null }
                .map {
                    // Uses the user's member id in this group when it is known, and otherwise
                    // falls back to the auth user id.
                    val memberId = group.currentUserMemberId ?: userId
                    // Makes two lookups per schedule. A failed lookup becomes null, which reads
                    // the same as no record.
                    val attendance = memberAttendanceRepository.getAttendanceByScheduleAndDate(memberId, it.scheduleId, today).getOrNull()
                    val absenceRequest = absencePermissionRepository.getAbsenceRequestByScheduleAndDate(memberId, it.scheduleId, today).getOrNull()
                    TodayAgendaItem.GroupAttendance(
                        startTime = it.startTime!!,
                        endTime = it.endTime!!,
                        title = group.groupName ?: "",
                        groupId = group.groupId,
                        groupName = group.groupName ?: "",
                        scheduleId = it.scheduleId,
                        memberId = memberId,
                        schedule = it,
                        isAdmin = false,
                        attendance = attendance,
                        absenceRequest = absenceRequest,
                        status = when {
                            // A record with isPresent true gives PRESENT. Any other record, or an
                            // absence request, gives ABSENT; for example, a record with isPresent
                            // false and no request is ABSENT. Having neither gives PENDING.
                            attendance?.isPresent == true -> AttendanceStatus.PRESENT
                            attendance != null || absenceRequest != null -> AttendanceStatus.ABSENT
                            else -> AttendanceStatus.PENDING
                        }
                    )
                }
        }
        // Sorting uses only the local time of day, so classroom and group items interleave.
        // sortedBy is stable, so at equal times classroom items stay ahead of group items.
        val items = (classroomItems + groupItems).sortedBy { it.startTime.toLocalDateTime(TimeZone.currentSystemDefault()).time }
        _unifiedAgendaItems.value = items
        _totalSchedulesCount.value = items.size
    }

    /**
     * The exhaustive when maps each of the seven days one to one.
     */
    private fun DayOfWeek.toDayName(): DayName = when (this) {
        DayOfWeek.MONDAY -> DayName.MONDAY
        DayOfWeek.TUESDAY -> DayName.TUESDAY
        DayOfWeek.WEDNESDAY -> DayName.WEDNESDAY
        DayOfWeek.THURSDAY -> DayName.THURSDAY
        DayOfWeek.FRIDAY -> DayName.FRIDAY
        DayOfWeek.SATURDAY -> DayName.SATURDAY
        DayOfWeek.SUNDAY -> DayName.SUNDAY
    }
}
