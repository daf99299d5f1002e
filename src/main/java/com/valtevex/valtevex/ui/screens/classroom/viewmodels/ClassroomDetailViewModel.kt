/*
 * Drives the classroom detail screen. One MutableStateFlow of ClassroomDetailUiState holds every
 * section's data, selected periods and dialog flags, and the screen reads it through uiState.
 * loadClassroomDetail gets the classroom from navigation, CacheManager or ClassroomRepository. It
 * then starts group, student, reading and points loads, each in its own viewModelScope coroutine
 * that writes its result back into the state. Section loaders skip when their data is already in
 * the state unless forced, so refresh paths first clear fields, reset isPointsLoaded or invalidate
 * CacheKeys entries, then call a loader with forceRefresh. The points and attendance loaders
 * return early while the selected year (and, for points, the month) is still 0, so a period must
 * be set first.
 */
package com.valtevex.valtevex.ui.screens.classroom.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.AspectErrorBreakdown
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomBreakdown
import com.valtevex.valtevex.shared.model.MemorizationFilter
import com.valtevex.valtevex.shared.model.PointsLeaderboardEntry
import com.valtevex.valtevex.shared.model.PaginationRequest
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.WarningFilter
import com.valtevex.valtevex.shared.model.WarningSortBy
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.repository.ReadingGuidanceRepository
import com.valtevex.valtevex.shared.repository.StudentRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.loadAttendanceBreakdownRange as fetchAttendanceBreakdownRange
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Duration.Companion.minutes

/**
 * ViewModel for the classroom detail screen.
 */
@OptIn(ExperimentalTime::class)
class ClassroomDetailViewModel(
    internal val classroomRepository: ClassroomRepository,
    internal val groupRepository: GroupRepository,
    internal val studentRepository: StudentRepository,
    internal val memorizationRepository: MemorizationRepository,
    internal val attendanceRepository: AttendanceRepository,
    internal val readingGuidanceRepository: ReadingGuidanceRepository
) : ViewModel() {

    /**
     * Holds every value the screen shows, and every change goes through update with copy, so each
     * writer replaces only the fields it names. It is internal so other code in the module can
     * write it, while collectors only get the read-only uiState below.
     */
    internal val _uiState = MutableStateFlow(ClassroomDetailUiState())
    val uiState: StateFlow<ClassroomDetailUiState> = _uiState.asStateFlow()

    // Guards against reloading the classroom outside the first entry or an explicit refresh
    private var isInitialLoad = true
    /**
     * True once the private points load has finished, whether or not its requests succeeded.
     * loadPointsOverview skips non-forced calls while it is set, and refreshPoints,
     * selectMonthYear and refreshAll clear it.
     */
    var isPointsLoaded = false
        private set
    /**
     * Becomes true the first time loadClassroomDetail puts a classroom into the state; nothing in
     * this class sets it back to false.
     */
    var isScreenInitialized = false
        private set

    /**
     * Seeds the reading period from the device clock in the system default time zone, so a reading
     * load has a period even before initializeReadingSection runs; month.number runs 1 to 12, e.g.
     * 3 for March.
     */
    init {
        // Start the reading section on the current month
        val currentDate = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())

        _uiState.update {
            it.copy(
                selectedReadingYear = currentDate.year,
                selectedReadingMonth = currentDate.month.number
            )
        }
    }

    // MARK: - Main Load Function

    /**
     * Main data loading function - cache-first strategy
     * Only loads on initial entry OR explicit user action (pull-to-refresh/refresh button)
     */
    fun loadClassroomDetail(classroomId: String, initialClassroom: Classroom? = null, forceRefresh: Boolean = false) {
        // The guards below run in order. An already loaded classroom wins over everything but
        // forceRefresh, and a null classroom is loaded only on the first entry or when forced.
        // Example: after a successful first load, a plain call returns at the first check; after a
        // first load that found no classroom, a plain call returns at the second check because
        // isInitialLoad is already false.
        println("🔄 ClassroomDetailViewModel.loadClassroomDetail() called for classroomId=$classroomId")
        println("   - isInitialLoad: $isInitialLoad")
        println("   - forceRefresh: $forceRefresh")
        println("   - currentClassroom exists: ${_uiState.value.classroom != null}")
        
        // Skip if data already loaded; a cleared classroom (set to null) is reloaded
        if (_uiState.value.classroom != null && !forceRefresh) {
            println("✅ ClassroomDetailViewModel: Data already loaded, skipping reload")
            println("   - Classroom: ${_uiState.value.classroom?.name}")
            return
        }
        
        // Only proceed if it's initial load OR explicit refresh
        if (!isInitialLoad && !forceRefresh) {
            println("✅ ClassroomDetailViewModel: Not initial load and not force refresh, skipping")
            return
        }
        
        // Invalidate cache if force refresh (pull-to-refresh or refresh button)
        if (forceRefresh) {
            println("🔄 ClassroomDetailViewModel: Force refresh - invalidating cache and reloading")
            // Removes the cached classroom before the coroutine starts. A forced load also ignores
            // initialClassroom, so it can only get the classroom from the repository.
            CacheManager.invalidate(CacheKeys.classroom(classroomId))
        }
        
        // The load runs asynchronously and this function returns before any state below changes,
        // so callers see results only through uiState.
        viewModelScope.launch {
            // Clearing error here means a previous failure message disappears as soon as a new
            // load begins.
            _uiState.update { it.copy(isLoading = true, error = null) }
            
            try {
                println("🔄 ModernClassroomDetailViewModel: Loading classroom detail for $classroomId (call #${if (isInitialLoad) "INITIAL" else "RE-ENTRY"})")
                    
                // Use the classroom handed over by navigation, then the cache, unless a refresh was requested
                val cachedClassroom = if (forceRefresh) null else CacheManager.get<Classroom>(CacheKeys.classroom(classroomId))
                // Lookup order is the navigation argument, then the cache, then the repository. A
                // failed repository Result becomes null through getOrNull and ends in the
                // not-found branch, not in the catch.
                val classroom = initialClassroom?.takeIf { !forceRefresh }
                    ?: cachedClassroom
                    ?: classroomRepository.getClassroom(classroomId).getOrNull()
                // A provided or fetched classroom is cached for 15 minutes
                if (classroom != null && classroom !== cachedClassroom) {
                    // The identity check !== skips putting back the very object just read from the
                    // cache, so only a classroom handed over by navigation or fetched from the
                    // repository is stored.
                    CacheManager.put(CacheKeys.classroom(classroomId), classroom, 15.minutes)
                }
                    
                if (classroom != null) {
                    println("✅ ModernClassroomDetailViewModel: Classroom loaded - Name: ${classroom.name}, GroupId: ${classroom.groupId}")
                    // isLoading is cleared as soon as the classroom is known; the follow-up loads
                    // keep their own flags, and loadStudents also writes isLoading = false when it
                    // finishes.
                    _uiState.update { 
                        it.copy(
                            classroom = classroom,
                            isLoading = false
                        )
                    }
                    // Mark screen as initialized after classroom data is loaded
                    isScreenInitialized = true
                    
                    // Load group if exists (in background, non-blocking)
                    classroom.groupId?.let { 
                        // Each of these calls starts its own coroutine and returns at once, so
                        // group name, students, reading summary and points load side by side and
                        // fill their fields as they arrive.
                        loadGroupName(it)
                    }
                    
                    // loadStudents runs on every successful load, forced or not. The reading and
                    // points loads after it keep their own skip guards, and the points load
                    // returns early while selectedYear or selectedMonth is still 0.
                    loadStudents(classroomId)
                    
                    // Load reading analytics (in background, non-blocking)
                    loadReadingErrorSummary(classroomId)

                    // Load points overview (in background, non-blocking)
                    loadPointsOverview(classroomId)
                } else {
                    // Reached when navigation, cache and repository all gave nothing, a repository
                    // failure included; the message is fixed text, not the failure's own message.
                    println("❌ ModernClassroomDetailViewModel: Classroom is null")
                    _uiState.update { 
                        it.copy(
                            isLoading = false,
                            error = "Classroom not found"
                        )
                    }
                }
                    
                // Mark initial load complete
                println("✅ ModernClassroomDetailViewModel: Initial load complete, cache warmed")
                // Set after both branches, so a not-found result also ends the initial phase and
                // later non-forced calls are ignored. Only an exception thrown inside the try
                // leaves it true and allows a plain retry.
                isInitialLoad = false
                    
            } catch (e: Exception) {
                // Catches exceptions thrown while resolving the classroom, e.g. from the cache or
                // the repository call itself; Result failures never land here.
                println("❌ ModernClassroomDetailViewModel: Load failed: ${e.message}")
                e.printStackTrace()
                _uiState.update { 
                    it.copy(
                        error = e.message ?: "Failed to load classroom",
                        isLoading = false
                    )
                }
            }
        }
    }

    /**
     * Puts the loaded classroom into the cache so the next screen can read it
     */
    fun cacheClassroomForNavigation(classroomId: String) {
        // Reads the current state synchronously; when no classroom has loaded yet nothing is
        // cached. This put passes no lifetime, unlike the 15-minute entry written by
        // loadClassroomDetail.
        val classroom = _uiState.value.classroom
        if (classroom != null) {
            CacheManager.put(CacheKeys.classroom(classroomId), classroom)
            println("💾 ClassroomDetailViewModel: Cached classroom for navigation")
        }
    }

    fun deleteClassroom(classroomId: String, onSuccess: () -> Unit) {
        // onSuccess runs in the viewModelScope coroutine only after the repository reports
        // success, so the caller acts only after deletion. A failure keeps the screen and exposes
        // error.message.
        viewModelScope.launch {
            classroomRepository.deleteClassroom(classroomId)
                .onSuccess { onSuccess() }
                .onFailure { error ->
                    _uiState.update { it.copy(error = error.message) }
                }
        }
    }

    fun refresh(classroomId: String) {
        println("🔄 ClassroomDetailViewModel: Force refresh requested")
        // loadClassroomDetail invalidates the same key again because forceRefresh is true, so the
        // repository fetch happens either way.
        CacheManager.invalidate(CacheKeys.classroom(classroomId))
        println("🗑️ ClassroomDetailViewModel: Invalidated classroom cache")
        loadClassroomDetail(classroomId, null, true)
    }

    /**
     * Full refresh (pull-to-refresh): clears all cached data of the classroom and reloads it
     */
    fun refreshAll(classroomId: String) {
        // Besides the classroom entry, every stats and attendance-breakdown entry whose key starts
        // with this classroom's prefix is dropped, covering all periods, not only the selected
        // one.
        println("🔄 ClassroomDetailViewModel: Full refresh requested (pull-to-refresh)")
        CacheManager.invalidate(CacheKeys.classroom(classroomId))
        CacheManager.invalidateByPrefix(CacheKeys.classroomStatsPrefix(classroomId))
        CacheManager.invalidateByPrefix(CacheKeys.classroomAttendanceBreakdownPrefix(classroomId))
        println("🗑️ ClassroomDetailViewModel: Invalidated all caches for classroom $classroomId")
        // Resetting the flag and emptying these fields gets past the already-loaded guards in
        // loadPointsOverview, loadReadingErrorSummary, loadUnifiedReadingAnalytics,
        // loadActivityMemorizations, loadAttendanceBreakdown and loadWarnings. Their next calls
        // fetch again. Points and reading restart through loadClassroomDetail; the other sections
        // wait until their loader is called.
        isPointsLoaded = false
        _uiState.update {
            it.copy(
                classroomBreakdown = null,
                studentsNeedingAttention = null,
                topPerformers = emptyList(),
                attendanceBreakdown = null,
                readingAnalytics = null,
                activityMemorizations = emptyList(),
                readingErrorSummary = null,
                warnings = emptyList()
            )
        }
        loadClassroomDetail(classroomId, null, true)
    }

    fun onClassroomUpdated(classroomId: String) {
        // Closes the edit modal before the forced reload, so the screen is back on the detail view
        // while new classroom data is fetched.
        hideEditModal()
        loadClassroomDetail(classroomId, null, true)
        println("🔄 ClassroomDetailViewModel: Classroom updated, refreshing data")
    }

    fun onJoinedGroup(classroomId: String) {
        println("🔄 ClassroomDetailViewModel: onJoinedGroup() called for classroomId=$classroomId")
        // Read only for the log line below; the classroom is cleared right after.
        val classroom = _uiState.value.classroom
        println("   - Current classroom groupId: ${classroom?.groupId}")
        hideJoinGroupModal()
        // Clearing the classroom lets loadClassroomDetail reload it
        _uiState.update { it.copy(classroom = null, isLoading = true) }
        println("🗑️ ClassroomDetailViewModel: Cleared classroom state, forcing reload")
        // Fetches students directly; on failure the old list stays, unlike loadStudents, which
        // empties it. The forced load below starts another student load once the classroom
        // arrives.
        viewModelScope.launch {
            studentRepository.getStudentsByClassroom(classroomId)
                .onSuccess { students ->
                    _uiState.update { it.copy(students = students) }
                }
        }
        // Forced, so it runs even though isInitialLoad is false by now. With classroom cleared,
        // the screen shows the loading state until the classroom with its new group comes back.
        loadClassroomDetail(classroomId, null, true)
        println("🔄 ClassroomDetailViewModel: Joined group, refreshing data")
    }

    fun onStudentAdded(classroomId: String) {
        // The dialog closes first. Students are reloaded at once and again by the forced classroom
        // reload.
        hideAddStudentDialog()
        reloadStudents(classroomId)
        loadClassroomDetail(classroomId, null, true)
        println("🔄 ClassroomDetailViewModel: Student added, refreshing data")
    }
    
    /**
     * Updates whether the current user is a team admin
     */
    fun updateTeamAdminStatus(isAdmin: Boolean) {
        // showDeleteDialog reads this at the moment it is called, so a later change does not
        // affect a dialog already shown.
        _uiState.update { it.copy(isTeamAdmin = isAdmin) }
    }
    
    // MARK: - Dialog Control Functions
    
    fun showMonthPicker() {
        _uiState.update { it.copy(showMonthPicker = true) }
    }
    
    fun hideMonthPicker() {
        _uiState.update { it.copy(showMonthPicker = false) }
    }
    
    fun showDeleteDialog() {
        // Example: a non-admin whose classroom has a groupId gets the cannot-delete dialog. A team
        // admin, or anyone whose classroom has no group or has not loaded yet (null groupId), gets
        // the delete dialog.
        val classroom = _uiState.value.classroom
        
        // Team admins can always delete classrooms
        // Regular teachers can only delete classrooms without a group
        if (!_uiState.value.isTeamAdmin && classroom?.groupId != null) {
            _uiState.update { it.copy(showCannotDeleteDialog = true) }
        } else {
            _uiState.update { it.copy(showDeleteDialog = true) }
        }
    }
    
    fun hideDeleteDialog() {
        _uiState.update { it.copy(showDeleteDialog = false) }
    }
    
    fun showDeleteConfirmDialog() {
        // Swaps the first dialog for the typed confirmation and clears the confirm text, so text
        // typed on an earlier attempt cannot enable deletion.
        _uiState.update { it.copy(showDeleteDialog = false, showDeleteConfirmDialog = true, deleteConfirmText = "") }
    }
    
    fun hideDeleteConfirmDialog() {
        _uiState.update { it.copy(showDeleteConfirmDialog = false) }
    }
    
    fun hideCannotDeleteDialog() {
        _uiState.update { it.copy(showCannotDeleteDialog = false) }
    }
    
    fun updateDeleteConfirmText(text: String) {
        _uiState.update { it.copy(deleteConfirmText = text) }
    }
    
    fun isDeleteEnabled(): Boolean {
        val state = _uiState.value
        // Both sides are trimmed and the match is case-sensitive: typing "Class A " matches a
        // classroom named "Class A", but "class a" does not. With no classroom loaded the right
        // side is null, so the result is false.
        return state.deleteConfirmText.trim() == state.classroom?.name?.trim()
    }
    
    fun showEditModal() {
        _uiState.update { it.copy(showEditModal = true) }
    }
    
    fun hideEditModal() {
        _uiState.update { it.copy(showEditModal = false) }
    }
    
    fun showJoinGroupModal() {
        _uiState.update { it.copy(showJoinGroupModal = true) }
    }
    
    fun hideJoinGroupModal() {
        _uiState.update { it.copy(showJoinGroupModal = false) }
    }

    // The info screen opens and closes each dialog through one Boolean call
    fun onShowEditModal(show: Boolean) = if (show) showEditModal() else hideEditModal()
    fun onShowJoinGroupModal(show: Boolean) = if (show) showJoinGroupModal() else hideJoinGroupModal()
    fun onShowAddStudentDialog(show: Boolean) = if (show) showAddStudentDialog() else hideAddStudentDialog()
    fun onShowDeleteDialog(show: Boolean) = if (show) showDeleteDialog() else hideDeleteDialog()
    fun onShowDeleteConfirmDialog(show: Boolean) = if (show) showDeleteConfirmDialog() else hideDeleteConfirmDialog()
    /**
     * Writes the flag directly, without going through showDeleteDialog and its admin check.
     */
    fun onShowCannotDeleteDialog(show: Boolean) = _uiState.update { it.copy(showCannotDeleteDialog = show) }
    /**
     * Despite its name this is a forced refresh: it invalidates the cached classroom and reloads
     * through refresh.
     */
    fun loadClassroom(classroomId: String) = refresh(classroomId)

    fun showAddStudentDialog() {
        _uiState.update { it.copy(showAddStudentDialog = true) }
    }

    fun hideAddStudentDialog() {
        _uiState.update { it.copy(showAddStudentDialog = false) }
    }

    fun showInfoDialog() {
        _uiState.update { it.copy(showInfoDialog = true) }
    }

    fun hideInfoDialog() {
        _uiState.update { it.copy(showInfoDialog = false) }
    }

    fun toggleShowAllStudents() {
        // Flips the current value inside update, so two quick calls cancel each other out.
        _uiState.update { it.copy(showAllStudents = !it.showAllStudents) }
    }

    // MARK: - Initialization Functions
    
    fun initializePointsOverview(year: Int, month: Int) {
        // Only stores the points period. Nothing loads until loadPointsOverview is called, and it
        // returns early while either value is 0.
        _uiState.update { 
            it.copy(
                selectedYear = year,
                selectedMonth = month
            )
        }
    }
    
    /**
     * Stores the activity period only; activityFilter reads these fields on the next activity
     * load.
     */
    fun initializeActivitySection(currentYear: Int, currentMonth: Int) {
        _uiState.update { 
            it.copy(
                selectedActivityYear = currentYear,
                selectedActivityMonth = currentMonth
            )
        }
    }
    
    /**
     * Overwrites the period seeded by init; no reading load is started here.
     */
    fun initializeReadingSection(currentYear: Int, currentMonth: Int) {
        _uiState.update { 
            it.copy(
                selectedReadingYear = currentYear,
                selectedReadingMonth = currentMonth
            )
        }
    }
    
    /**
     * Always stores a non-null month. The attendance breakdown and leaderboard loaders need only a
     * non-zero year, since the state also allows a null month.
     */
    fun initializeAttendance(year: Int, month: Int) {
        _uiState.update { 
            it.copy(
                selectedAttendanceYear = year,
                selectedAttendanceMonth = month
            )
        }
    }

    // MARK: - Student Loading Functions

    /**
     * Load students of the classroom
     */
    fun loadStudents(classroomId: String) {
        viewModelScope.launch {
            // Replaces the whole list on each success and also clears isLoading, which the
            // classroom load uses too.
            studentRepository.getStudentsByClassroom(classroomId)
                .onSuccess { students ->
                    println("✅ ViewModel: Loaded ${students.size} students from Firestore")
                    _uiState.update { it.copy(students = students, isLoading = false) }
                }
                .onFailure { _ ->
                    // If collection doesn't exist, set empty students instead of throwing error
                    println("⚠️ ViewModel: Firestore collection may not exist, setting empty students")
                    // Any failure shows as an empty class: the list is emptied and error is
                    // cleared, which also removes an error set by another load.
                    _uiState.update { 
                        it.copy(
                            students = emptyList(),
                            isLoading = false,
                            error = null
                        )
                    }
                }
        }
    }

    /**
     * Load the name of the classroom's group; clears it when there is no group
     */
    fun loadGroupName(groupId: String?) {
        // A null groupId clears the name at once without a request. A failed getGroup leaves the
        // previous name in place, and a success with no group sets it to null.
        if (groupId == null) {
            _uiState.update { it.copy(groupName = null) }
            return
        }
        viewModelScope.launch {
            groupRepository.getGroup(groupId)
                .onSuccess { group ->
                    _uiState.update { it.copy(groupName = group?.groupName) }
                }
        }
    }

    // MARK: - Activity Loading Functions

    /**
     * Load activity memorizations with filters
     */
    fun loadActivityMemorizations(classroomId: String, forceRefresh: Boolean = false) {
        // Captured before launch, so the filter uses the period and type as they were at call
        // time, even if the state changes before the request runs.
        val currentState = _uiState.value
        
        // Skip if already loaded
        if (!forceRefresh && currentState.activityMemorizations.isNotEmpty()) {
            println("📚 ViewModel: Activity already loaded, skipping")
            return
        }
        
        viewModelScope.launch {
            // Asks for one page of 30 and keeps only its data. activityHasMore is true when 30 or
            // more items come back: 30 items gives true, 12 gives false.
            memorizationRepository.getMemorizationsByClassroomPaginated(
                classroomId = classroomId,
                pagination = PaginationRequest(limit = 30),
                filter = activityFilter(currentState)
            ).map { it.data }.onSuccess { memorizations ->
                println("✅ ViewModel: Loaded ${memorizations.size} activity items")
                _uiState.update { 
                    it.copy(
                        activityMemorizations = memorizations,
                        activityHasMore = memorizations.size >= 30
                    )
                }
            }.onFailure { error ->
                println("❌ ViewModel: Failed to load activity - $error")
                // A failure keeps the previous list and reports through the shared error field.
                _uiState.update { it.copy(error = error.message) }
            }
        }
    }

    /**
     * Update activity filters and reload
     */
    fun updateActivityPeriod(classroomId: String, year: Int, month: Int?) {
        // The period is written before the forced load because loadActivityMemorizations reads the
        // filter from the state when called; a null month selects the whole year.
        _uiState.update { it.copy(selectedActivityYear = year, selectedActivityMonth = month, showActivityMonthPicker = false) }
        loadActivityMemorizations(classroomId, true)
    }

    /**
     * Update activity type filter and reload
     */
    fun updateActivityType(classroomId: String, type: String?) {
        // A null type, or one matching no SubmissionType name ignoring case, gives a filter with
        // no category.
        _uiState.update { it.copy(selectedActivityType = type) }
        loadActivityMemorizations(classroomId, true)
    }

    /**
     * Load more activities (pagination)
     * The activity section does not support pagination; it shows all data for the selected period.
     */
    fun loadMoreActivities(classroomId: String) {
        // Makes no request; the call only logs.
        println("⚠️ ViewModel: Pagination not supported for activity section")
    }

    fun showActivityMonthPicker() {
        _uiState.update { it.copy(showActivityMonthPicker = true) }
    }

    fun hideActivityMonthPicker() {
        _uiState.update { it.copy(showActivityMonthPicker = false) }
    }
    
    // MARK: - Reading Selection Functions
    
    fun setSelectedTab(tabIndex: Int) {
        // The index picks the branch in refreshCurrentTab: 0 activity, 1 reading, 2 warnings, 3
        // points.
        _uiState.update { it.copy(selectedTab = tabIndex) }
    }
    
    fun selectAspect(aspect: AspectErrorBreakdown?) {
        _uiState.update { it.copy(selectedAspect = aspect) }
    }

    fun showReadingMonthPicker() {
        _uiState.update { it.copy(showReadingMonthPicker = true) }
    }

    fun hideReadingMonthPicker() {
        _uiState.update { it.copy(showReadingMonthPicker = false) }
    }

    fun showReadingGuide() {
        _uiState.update { it.copy(showReadingGuide = true) }
    }

    fun hideReadingGuide() {
        _uiState.update { it.copy(showReadingGuide = false) }
    }

    /**
     * Select reading period and reload the reading summary
     */
    fun updateReadingPeriod(classroomId: String, year: Int, month: Int) {
        // Writes the new period before the load, which copies the state when called. The load is
        // forced so a summary already held for the old period does not cause a skip.
        _uiState.update {
            it.copy(
                selectedReadingYear = year,
                selectedReadingMonth = month,
                showReadingMonthPicker = false
            )
        }
        loadReadingErrorSummary(classroomId, true)
    }
    
    // MARK: - Warning Functions
    
    fun updateWarningFilter(filter: WarningFilter) {
        // This and the next three setters only store the choice and start no request.
        _uiState.update { it.copy(selectedWarningFilter = filter) }
    }
    
    fun updateWarningSortBy(sortBy: WarningSortBy) {
        _uiState.update { it.copy(warningSortBy = sortBy) }
    }
    
    fun updateWarningSearchQuery(query: String) {
        _uiState.update { it.copy(warningSearchQuery = query) }
    }
    
    fun toggleGroupedWarnings(showGrouped: Boolean) {
        _uiState.update { it.copy(showGroupedWarnings = showGrouped) }
    }

    // The filter menu's sort and view-mode choices are only stored here
    fun onTopTierSortChange(sort: com.valtevex.valtevex.shared.model.TopTierSort) {
        _uiState.update { it.copy(topTierSort = sort) }
    }

    fun onMonitoringViewModeChange(mode: com.valtevex.valtevex.shared.model.MonitoringViewMode) {
        _uiState.update { it.copy(monitoringViewMode = mode) }
    }

    fun showWarningInfoDialog() {
        _uiState.update { it.copy(showWarningInfoDialog = true) }
    }

    fun hideWarningInfoDialog() {
        _uiState.update { it.copy(showWarningInfoDialog = false) }
    }
    
    // MARK: - Warning Loading Functions
    
    /**
     * Load warnings (students needing attention)
     */
    fun loadWarnings(classroomId: String, forceRefresh: Boolean = false) {
        // Skip if already loaded
        if (!forceRefresh && _uiState.value.warnings.isNotEmpty()) {
            println("⚠️ ViewModel: Warnings already loaded, skipping")
            return
        }
        
        // Sets all three loading flags and clears warningsError in one update, so every warnings
        // panel shows as loading together, then calls the three loaders in this order from this
        // coroutine.
        viewModelScope.launch {
            // The list is filtered, sorted and searched on screen from the full warnings list.
            _uiState.update { it.copy(isLoadingWarnings = true, isLoadingWarningStats = true, isLoadingWarningTrend = true, warningsError = null) }
            loadStudentWarnings(classroomId)
            loadWarningStatistics(classroomId)
            loadWarningTrend(classroomId)
        }
    }
    
    /**
     * Refresh warnings (pull-to-refresh or refresh button)
     */
    fun refreshWarnings(classroomId: String) {
        // forceRefresh gets past the non-empty guard; the warnings already held are not cleared
        // here.
        loadWarnings(classroomId, forceRefresh = true)
    }
    
    // MARK: - Points Overview Functions
    
    /**
     * Load points overview
     * 
     * This method loads:
     * - Classroom breakdown (total points, students, averages)
     * - Top performers
     * - Students needing attention
     */
    fun loadPointsOverview(classroomId: String, forceRefresh: Boolean = false) {
        // Guard order is an unset period, then the isPointsLoaded flag, then a check of the data
        // already in state. Example: year 2024 with month 0 does nothing, even when forced.
        val selectedYear = _uiState.value.selectedYear
        val selectedMonth = _uiState.value.selectedMonth
        
        // Ensure year/month are initialized
        if (selectedYear == 0 || selectedMonth == 0) {
            println("⚠️ ClassroomDetailViewModel: Year/month not initialized, skipping loadPointsOverview")
            return
        }
        
        // Skip if already loaded
        if (!forceRefresh && isPointsLoaded) {
            println("✅ ClassroomDetailViewModel: Points already loaded (isPointsLoaded=true), skipping")
            return
        }
        
        // Skip if all data exists in uiState
        val state = _uiState.value
        // All three fields must be present. An empty topPerformers list, e.g. after a leaderboard
        // that returned no students, fails this check and leads to a network load.
        if (!forceRefresh && 
            state.classroomBreakdown != null && 
            state.topPerformers.isNotEmpty() &&
            state.studentsNeedingAttention != null) {
            println("✅ ClassroomDetailViewModel: All points data exists in uiState, marking as loaded")
            // Setting the flag lets later calls return at the cheaper check above.
            isPointsLoaded = true
            return
        }
        
        println("🔄 ClassroomDetailViewModel: Loading points overview for $classroomId ($selectedYear-$selectedMonth)")
        
        viewModelScope.launch {
            // Resolves to the private suspend overload because it passes year and month. The
            // values were read before launch, so a period change afterwards does not alter this
            // load.
            loadPointsOverview(classroomId, selectedYear, selectedMonth, forceRefresh)
        }
    }
    
    /**
     * Refresh points data (pull-to-refresh or action button)
     */
    fun refreshPoints(classroomId: String) {
        val state = _uiState.value
        // Only the selected period's entry is dropped; other months stay cached until refreshAll
        // clears the prefix.
        val cacheKey = CacheKeys.classroomStats(classroomId, state.selectedYear, state.selectedMonth)
        CacheManager.invalidate(cacheKey)
        isPointsLoaded = false
        
        viewModelScope.launch {
            // Resolves to the public two-argument overload, which starts its own coroutine; this
            // launch only wraps that call.
            loadPointsOverview(classroomId, forceRefresh = true)
        }
    }

    /**
     * Select the points period; the cache of the old period is dropped before switching
     */
    fun selectMonthYear(year: Int, month: Int, classroomId: String) {
        // Example: moving from 2024-3 to 2024-4 drops the 2024-3 stats entry and clears the three
        // points fields. It then stores 2024-4 and loads it forced, which also bypasses any cached
        // 2024-4 breakdown. Choosing the same period skips the clearing but still forces a reload.
        val selectedYear = _uiState.value.selectedYear
        val selectedMonth = _uiState.value.selectedMonth
        if (selectedYear != year || selectedMonth != month) {
            CacheManager.invalidate(CacheKeys.classroomStats(classroomId, selectedYear, selectedMonth))
            println("🗑️ Invalidated cache for old period: $selectedYear-$selectedMonth")
            isPointsLoaded = false
            _uiState.update {
                it.copy(
                    classroomBreakdown = null,
                    studentsNeedingAttention = null,
                    topPerformers = emptyList()
                )
            }
        }
        _uiState.update {
            it.copy(
                selectedYear = year,
                selectedMonth = month
            )
        }
        loadPointsOverview(classroomId, true)
    }
    
    // MARK: - Attendance Loading Functions
    
    /**
     * Load attendance breakdown for the selected attendance period
     */
    fun loadAttendanceBreakdown(classroomId: String, forceRefresh: Boolean = false) {
        // The month may be null; only the year must be non-zero. Both are read here, so the load
        // uses the period current at call time.
        val selectedAttendanceYear = _uiState.value.selectedAttendanceYear
        val selectedAttendanceMonth = _uiState.value.selectedAttendanceMonth
        
        // Ensure year is initialized
        if (selectedAttendanceYear == 0) {
            return
        }
        
        // Skip if already loaded
        if (!forceRefresh && _uiState.value.attendanceBreakdown != null) {
            println("✅ ClassroomDetailViewModel: Attendance data already loaded, skipping")
            return
        }
        
        viewModelScope.launch {
            // Calls the overload that takes the period explicitly, with the values captured above.
            loadAttendanceBreakdown(classroomId, selectedAttendanceYear, selectedAttendanceMonth, forceRefresh)
        }
    }

    /**
     * Load attendance breakdown over a range of months
     */
    fun loadAttendanceBreakdownRange(classroomId: String, year: Int, startMonth: Int, endMonth: Int) {
        viewModelScope.launch {
            // The import alias points at the package-level loadAttendanceBreakdownRange. An
            // unqualified call here would resolve to this member itself and recurse.
            fetchAttendanceBreakdownRange(classroomId, year, startMonth, endMonth)
        }
    }
    
    /**
     * Refresh attendance data (pull-to-refresh or action button)
     */
    fun refreshAttendance(classroomId: String) {
        val state = _uiState.value
        
        // Invalidate in-memory cache first to force fresh load
        val cacheKey = CacheKeys.classroomAttendanceBreakdown(
            classroomId, 
            state.selectedAttendanceYear, 
            state.selectedAttendanceMonth ?: 0
        )
        // A null month is keyed as 0, the same mapping selectAttendancePeriod uses: year 2024 with
        // no month clears the entry for (classroomId, 2024, 0).
        CacheManager.invalidate(cacheKey)
        
        viewModelScope.launch {
            // Calls the public two-argument loader, which checks the year and launches its own
            // coroutine.
            loadAttendanceBreakdown(classroomId, true)
        }
    }
    
    /**
     * Select attendance period (year and optionally month)
     */
    fun selectAttendancePeriod(year: Int, month: Int?, classroomId: String) {
        val state = _uiState.value
        
        // Invalidate old in-memory cache before changing period
        if (state.selectedAttendanceYear != year || state.selectedAttendanceMonth != month) {
            // Example: switching from 2024 month 5 to 2024 with no month counts as a change, so
            // the key (classroomId, 2024, 5) is dropped and the breakdown cleared.
            val oldCacheKey = CacheKeys.classroomAttendanceBreakdown(
                classroomId,
                state.selectedAttendanceYear,
                state.selectedAttendanceMonth ?: 0
            )
            CacheManager.invalidate(oldCacheKey)
            println("🗑️ Invalidated attendance cache for old period: ${state.selectedAttendanceYear}-${state.selectedAttendanceMonth}")
            _uiState.update { it.copy(attendanceBreakdown = null) }
        }
        
        // Update state with new period and reset the leaderboard
        _uiState.update {
            it.copy(
                selectedAttendanceYear = year,
                selectedAttendanceMonth = month,
                attendanceLeaderboard = emptyList()
            )
        }
        
        // The breakdown load is forced, while the leaderboard load gets past its own guard because
        // the list was just emptied.
        loadAttendanceBreakdown(classroomId, true)
        loadAttendanceLeaderboard(classroomId)
    }

    fun showAttendanceMonthPicker() {
        _uiState.update { it.copy(showAttendanceMonthPicker = true) }
    }
    
    fun hideAttendanceMonthPicker() {
        _uiState.update { it.copy(showAttendanceMonthPicker = false) }
    }

    fun showAttendanceInfoDialog() {
        _uiState.update { it.copy(showAttendanceInfoDialog = true) }
    }

    fun hideAttendanceInfoDialog() {
        _uiState.update { it.copy(showAttendanceInfoDialog = false) }
    }

    fun showAttendanceTrendDialog() {
        _uiState.update { it.copy(showAttendanceTrendDialog = true) }
    }

    fun hideAttendanceTrendDialog() {
        _uiState.update { it.copy(showAttendanceTrendDialog = false) }
    }
    
    /**
     * Load attendance leaderboard - top attendance students
     */
    fun loadAttendanceLeaderboard(classroomId: String) {
        // Fetches offset 0 with a limit of three for the captured period. hasMore and
        // totalStudents from that response drive loadMoreAttendanceLeaderboard.
        val selectedAttendanceYear = _uiState.value.selectedAttendanceYear
        val selectedAttendanceMonth = _uiState.value.selectedAttendanceMonth
        
        // Ensure year is initialized
        if (selectedAttendanceYear == 0) {
            println("⚠️ ViewModel: Cannot load attendance leaderboard - year not set")
            return
        }
        
        // Skip if already loaded
        if (_uiState.value.attendanceLeaderboard.isNotEmpty()) {
            println("✅ ViewModel: Skipping attendance leaderboard load - already have ${_uiState.value.attendanceLeaderboard.size} students")
            return
        }
        
        viewModelScope.launch {
            println("🏆 ViewModel: Loading attendance leaderboard for $selectedAttendanceYear-$selectedAttendanceMonth")
            
            // A failure is only logged, leaving the list empty, so a later call tries again.
            attendanceRepository.getClassroomAttendanceLeaderboard(
                classroomId = classroomId,
                year = selectedAttendanceYear,
                month = selectedAttendanceMonth,
                limit = 3, // Only load top 3 by default
                offset = 0
            ).onSuccess { response ->
                val topStudents = response.students
                println("✅ ViewModel: Loaded ${topStudents.size} top attendance students")
                
                _uiState.update {
                    it.copy(
                        attendanceLeaderboard = topStudents,
                        hasMoreAttendanceLeaderboard = response.hasMore,
                        totalAttendanceLeaderboardStudents = response.totalStudents
                    )
                }
            }.onFailure { error ->
                println("❌ ViewModel: Failed to load attendance leaderboard: $error")
            }
        }
    }
    
    /**
     * Load all attendance leaderboard (Show All button)
     * 
     * @param classroomId The classroom ID
     * @param forMonth If true, loads for the selected month. If false, loads for the whole year (annual).
     */
    fun loadAllAttendanceLeaderboard(classroomId: String, forMonth: Boolean = false) {
        // Example: forMonth = true with month 5 selected asks for month 5 of the year; forMonth =
        // false passes null even when a month is selected.
        val selectedAttendanceYear = _uiState.value.selectedAttendanceYear
        // Use year-long period when forMonth = false
        val monthParam = if (forMonth) _uiState.value.selectedAttendanceMonth else null
        
        // Ensure year is initialized
        if (selectedAttendanceYear == 0) {
            println("⚠️ ViewModel: Cannot load all attendance leaderboard - year not set")
            return
        }
        
        viewModelScope.launch {
            // Asks for up to 100 students in one call with no further paging;
            // showAllAttendanceLeaderboard turns on only after a successful response.
            attendanceRepository.getClassroomAttendanceLeaderboard(
                classroomId = classroomId,
                year = selectedAttendanceYear,
                month = monthParam,
                limit = 100,
                offset = 0
            ).map { it.students }.onSuccess { allStudents ->
                println("✅ ViewModel: Loaded ${allStudents.size} students for attendance ranking")
                _uiState.update {
                    it.copy(
                        showAllAttendanceLeaderboard = true,
                        allAttendanceLeaderboard = allStudents
                    )
                }
            }.onFailure { error ->
                println("❌ ViewModel: Failed to load all attendance leaderboard: $error")
            }
        }
    }

    /**
     * Load more attendance leaderboard items
     */
    fun loadMoreAttendanceLeaderboard(classroomId: String) {
        val state = _uiState.value
        // Returns while a page is loading or when the last response said there are no more
        // students.
        if (state.isLoadingMoreAttendanceLeaderboard || !state.hasMoreAttendanceLeaderboard) return

        val selectedAttendanceYear = state.selectedAttendanceYear
        val selectedAttendanceMonth = state.selectedAttendanceMonth
        // The next page starts after the entries already shown: three entries loaded gives offset
        // 3.
        val offset = state.attendanceLeaderboard.size

        viewModelScope.launch {
            loadMoreAttendanceLeaderboardPage(offset, classroomId, selectedAttendanceYear, selectedAttendanceMonth)
        }
    }
    
    // MARK: - Trend Functions
    
    /**
     * Load trend analysis for a period
     */
    fun loadTrendAnalysis(classroomId: String, year: Int, periodType: String, semester: Int = 1) {
        viewModelScope.launch {
            println("📈 ViewModel: Loading trend analysis for semester $semester, $year")
            // The helper object is built with this ViewModel and the period, then called through
            // its invoke operator inside this coroutine.
            ClassroomDetailViewModelLoadTrendAnalysis(this@ClassroomDetailViewModel, classroomId, year, periodType, semester)()
        }
    }

    /**
     * Load the point trend analysis and its leaderboard of a semester, or of the whole year when
     * semester is null
     */
    fun loadClassroomTrend(year: Int, classroomId: String, semester: Int?) {
        // Example: semester 2 loads a "semester" analysis for semester 2. A null semester loads a
        // "year" analysis with semester 1 in that call, while the leaderboard receives null.
        loadTrendAnalysis(classroomId, year, if (semester != null) "semester" else "year", semester ?: 1)
        loadTrendLeaderboard(classroomId, year, semester)
    }

    /**
     * Load attendance trend analysis for a period
     */
    fun loadAttendanceTrendAnalysis(classroomId: String, year: Int, periodType: String, semester: Int) {
        viewModelScope.launch {
            // Uses the same helper type as loadTrendAnalysis but calls its attendance method
            // rather than invoking the object.
            ClassroomDetailViewModelLoadTrendAnalysis(this@ClassroomDetailViewModel, classroomId, year, periodType, semester)
                .loadAttendanceTrendAnalysis()
        }
    }
    
    /**
     * Load trend leaderboard
     */
    fun loadTrendLeaderboard(classroomId: String, year: Int, semester: Int?) {
        viewModelScope.launch {
            // Fetches the top three and replaces the trend list with its total and hasMore, which
            // loadMoreTrendLeaderboard checks; a failure is only logged.
            val result = memorizationRepository.getClassroomTrendLeaderboard(
                classroomId = classroomId,
                year = year,
                semester = semester,
                limit = 3
            )
            
            result.onSuccess { response ->
                _uiState.update { 
                    it.copy(
                        trendLeaderboard = response.students,
                        totalTrendLeaderboardStudents = response.totalStudents,
                        hasMoreTrendLeaderboard = response.hasMore
                    )
                }
            }.onFailure { error ->
                println("❌ ViewModel: Failed to load trend leaderboard: $error")
            }
        }
    }
    
    /**
     * Load more trend leaderboard items
     */
    fun loadMoreTrendLeaderboard(classroomId: String, year: Int, semester: Int?) {
        val state = _uiState.value
        if (state.isLoadingMoreTrendLeaderboard || !state.hasMoreTrendLeaderboard) return

        // Pages from the end of the current list: three entries shown gives offset 3. The call is
        // skipped while a page is loading or when hasMore is false.
        val offset = state.trendLeaderboard.size
        
        viewModelScope.launch {
            loadMoreTrendLeaderboardPage(offset, classroomId, year, semester)
        }
    }
    
    /**
     * Load all trend leaderboard
     */
    fun loadAllTrendLeaderboard(classroomId: String, year: Int, semester: Int?) {
        viewModelScope.launch {
            // The log and the dialog flag run only after the loader's call returns in this
            // coroutine, so they see whatever it wrote to the state.
            TrendLeaderboardLoader(this@ClassroomDetailViewModel, classroomId, year, semester).loadAllTrendLeaderboard()
            println("📋 ViewModel: Loaded ${_uiState.value.allTrendLeaderboard.size} students for all trend leaderboard")
            _uiState.update { it.copy(showAllTrendLeaderboard = true) }
        }
    }
    
    /**
     * Load all attendance trend leaderboard
     */
    fun loadAllAttendanceTrendLeaderboard(classroomId: String, year: Int, semester: Int?) {
        viewModelScope.launch {
            TrendLeaderboardLoader(this@ClassroomDetailViewModel, classroomId, year, semester).loadAllAttendanceTrendLeaderboard()
            _uiState.update { it.copy(showAllAttendanceTrendLeaderboard = true) }
        }
    }
    
    fun showTrendDialog() {
        _uiState.update { it.copy(showTrendDialog = true) }
    }

    fun hideTrendDialog() {
        // Also drops trendAnalysis, so reopening the dialog does not show the previous analysis.
        _uiState.update {
            it.copy(
                showTrendDialog = false,
                trendAnalysis = null
            )
        }
    }
    
    // MARK: - Points leaderboard loading functions

    fun showAllPointsLeaderboard() {
        _uiState.update { it.copy(showAllPointsLeaderboard = true) }
    }

    fun hideAllPointsLeaderboard() {
        _uiState.update { it.copy(showAllPointsLeaderboard = false) }
    }
    
    /**
     * Load the full points leaderboard for the selected month
     */
    fun loadAllPointsLeaderboard(classroomId: String) {
        // Needs both year and month. Fetches up to 100 students in one request and, unlike the
        // attendance version, reports a failure through error.
        val selectedYear = _uiState.value.selectedYear
        val selectedMonth = _uiState.value.selectedMonth
        
        // Ensure year/month are initialized
        if (selectedYear == 0 || selectedMonth == 0) {
            println("⚠️ ViewModel: Cannot load all points leaderboard - year/month not set")
            return
        }
        
        viewModelScope.launch {
            memorizationRepository.getClassroomPointsLeaderboard(
                classroomId = classroomId,
                year = selectedYear,
                month = selectedMonth,
                limit = 100
            ).map { it.students }.onSuccess { allStudents ->
                println("✅ ViewModel: Loaded ${allStudents.size} total students")
                _uiState.update { it.copy(allPointsLeaderboard = allStudents) }
            }.onFailure { error ->
                println("❌ ViewModel: Failed to load all points leaderboard - $error")
                _uiState.update { it.copy(error = error.message) }
            }
        }
    }

    /**
     * Load more points leaderboard (top performers)
     */
    fun loadMorePointsLeaderboard(classroomId: String) {
        // The list and the period are read before launch, and the success branch stores this
        // snapshot plus the new page. Example: with 10 performers shown, offset 10 and limit 3
        // fetch the next three, giving 13.
        val topPerformers = _uiState.value.topPerformers
        val selectedYear = _uiState.value.selectedYear
        val selectedMonth = _uiState.value.selectedMonth
        if (_uiState.value.isLoadingMorePointsLeaderboard) {
            println("⏳ ViewModel: Already loading more students, skipping...")
            return
        }
        
        viewModelScope.launch {
            // The loading flag is raised inside the coroutine and lowered on both success and
            // failure.
            _uiState.update { it.copy(isLoadingMorePointsLeaderboard = true) }
            
            memorizationRepository.getClassroomPointsLeaderboard(
                classroomId = classroomId,
                year = selectedYear,
                month = selectedMonth,
                limit = 3,
                offset = topPerformers.size
            ).map { response -> response.students.map { it.toLeaderboardEntry() } }.onSuccess { newPerformers ->
                println("✅ ViewModel: Loaded ${newPerformers.size} more top performers")
                _uiState.update { 
                    it.copy(
                        topPerformers = topPerformers + newPerformers,
                        isLoadingMorePointsLeaderboard = false
                    )
                }
            }.onFailure { error ->
                println("❌ ViewModel: Failed to load more points leaderboard - $error")
                _uiState.update { it.copy(isLoadingMorePointsLeaderboard = false) }
            }
        }
    }
    
    // MARK: - Reading Guidance & Analytics Functions
    
    /**
     * Load reading error summary for the selected reading period
     */
    fun loadReadingErrorSummary(classroomId: String, forceRefresh: Boolean = false) {
        // The state is copied before launch and passed to the suspend overload, so the reading
        // period used is the one selected at call time; updateReadingPeriod relies on this by
        // writing the period first.
        val state = _uiState.value
        
        // Skip if already loaded
        if (!forceRefresh && state.readingErrorSummary != null) {
            println("📖 ViewModel: Reading data already loaded, skipping")
            return
        }
        
        viewModelScope.launch {
            loadReadingErrorSummary(classroomId, state)
        }
    }

    /**
     * Load the unified reading analytics for the selected reading period
     */
    fun loadUnifiedReadingAnalytics(classroomId: String, forceRefresh: Boolean = false) {
        // Guarded by readingAnalytics rather than readingErrorSummary, so the two reading loads
        // skip independently of each other.
        val state = _uiState.value

        // Skip if already loaded
        if (!forceRefresh && state.readingAnalytics != null) {
            println("📖 ViewModel: Unified reading analytics already loaded, skipping")
            return
        }

        viewModelScope.launch {
            // Hands the state captured before launch to the refresh, so the analytics use the
            // period selected at call time.
            refreshUnifiedAnalytics(classroomId, state)
        }
    }

    /**
     * Refresh activity data
     */
    fun refreshActivity(classroomId: String) {
        // Same request as a forced loadActivityMemorizations, but the state is read inside the
        // coroutine, so the filter is the one current when the coroutine runs.
        viewModelScope.launch {
            _uiState.value.let { state ->
                memorizationRepository.getMemorizationsByClassroomPaginated(
                    classroomId = classroomId,
                    pagination = PaginationRequest(limit = 30),
                    filter = activityFilter(state)
                ).map { it.data }.onSuccess { memorizations ->
                    _uiState.update { 
                        it.copy(
                            activityMemorizations = memorizations,
                            activityHasMore = memorizations.size >= 30
                        )
                    }
                }.onFailure { error ->
                    _uiState.update { it.copy(error = error.message) }
                }
            }
        }
    }
    
    /**
     * Refresh reading data
     */
    fun refreshReadingData(classroomId: String) {
        val state = _uiState.value
        viewModelScope.launch {
            // Calls the state-taking overload directly, bypassing the readingErrorSummary guard,
            // so it reloads on every call.
            loadReadingErrorSummary(classroomId, state)
            println("✅ ViewModel: Reading analytics refreshed after rating")
        }
    }
    
    /**
     * Reload students after student operations
     */
    fun reloadStudents(classroomId: String) {
        // Same as loadStudents; the current list is not cleared first.
        loadStudents(classroomId)
    }
    
    /**
     * Refresh current tab (pull-to-refresh)
     */
    fun refreshCurrentTab(classroomId: String) {
        // Tab indexes outside 0 to 3 do nothing. Each wrapped call starts its own coroutine, so
        // this one ends once it has started them.
        val selectedTab = _uiState.value.selectedTab
        println("🔄 ClassroomDetailViewModel: Pull-to-refresh triggered for tab $selectedTab")
        viewModelScope.launch {
            when (selectedTab) {
                0 -> refreshActivity(classroomId)
                1 -> refreshReadingData(classroomId)
                2 -> refreshWarnings(classroomId)
                3 -> refreshPoints(classroomId)
            }
        }
    }

    /**
     * Loads classroom points breakdown, needing attention, and top performers.
     */
    private suspend fun loadPointsOverview(
        classroomId: String,
        year: Int,
        month: Int,
        forceRefresh: Boolean = false
    ) {
        // Raises isLoadingPoints and clears error; the finally block lowers the flag on every exit
        // path.
        _uiState.update { it.copy(isLoadingPoints = true, error = null) }

        try {
            // One key per classroom, year and month. refreshPoints and selectMonthYear drop single
            // entries, and refreshAll drops the whole prefix.
            val cacheKey = CacheKeys.classroomStats(classroomId, year, month)

            // LOAD 1: Points Breakdown (with cache)
            val cachedBreakdown = if (!forceRefresh) {
                CacheManager.get<ClassroomBreakdown>(cacheKey)
            } else null

            // A cache hit fills the same four fields as a fresh fetch, including the target
            // achievement counts.
            if (cachedBreakdown != null) {
                println("\u2705 ClassroomDetailViewModel: Using cached points breakdown")

                val targetAchievement = cachedBreakdown.targetAchievement
                _uiState.update {
                    it.copy(
                        classroomBreakdown = cachedBreakdown,
                        studentsAchievedTarget = targetAchievement.studentsAchieved,
                        totalActiveStudents = targetAchievement.totalStudents,
                        targetPoints = targetAchievement.targetPoints
                    )
                }
            } else {
                // A fetched breakdown is cached for 5 minutes under the period key. A failure is
                // only logged, caches nothing and leaves any earlier breakdown in the state.
                val breakdownResult = memorizationRepository.getClassroomBreakdown(classroomId, year, month)

                breakdownResult.onSuccess { response ->
                    CacheManager.put(cacheKey, response, 5.minutes)

                    val targetAchievement = response.targetAchievement
                    _uiState.update {
                        it.copy(
                            classroomBreakdown = response,
                            studentsAchievedTarget = targetAchievement.studentsAchieved,
                            totalActiveStudents = targetAchievement.totalStudents,
                            targetPoints = targetAchievement.targetPoints
                        )
                    }

                    println("\u2705 Loaded classroom breakdown with target achievement (cached)")
                    println("\u2705 Target: ${targetAchievement.studentsAchieved}/${targetAchievement.totalStudents} students (${targetAchievement.achievementPercentage}%)")
                }.onFailure { error ->
                    println("\u274c Failed to load classroom breakdown: ${error.message}")
                }
            }

            // LOAD 2: Students Needing Attention
            val needingAttentionResult = memorizationRepository.getStudentsNeedingAttention(classroomId, year, month)
            // Always fetched, with no cache and no skip, even when forceRefresh is false; a
            // failure is only logged.
            needingAttentionResult.onSuccess { response ->
                _uiState.update {
                    it.copy(studentsNeedingAttention = response)
                }
                println("\u2705 Loaded students needing attention: ${response.students.size} students")
            }.onFailure { error ->
                println("\u274c Failed to load students needing attention: ${error.message}")
            }

            // LOAD 3: Top Performers (SKIP if already loaded)
            if (!forceRefresh && _uiState.value.topPerformers.isNotEmpty()) {
                // Unless forceRefresh is set, any non-empty list is kept. The check ignores classroomId,
                // year and month, so this holds even for a list loaded for another month.
                println("\u2705 Skipping leaderboard load - already have ${_uiState.value.topPerformers.size} performers")
            } else {
                // Asks for the first ten at offset 0; loadMorePointsLeaderboard later appends
                // pages of three starting at this list's size.
                val leaderboardResult = memorizationRepository
                    .getClassroomPointsLeaderboard(classroomId, year, month, limit = 10, offset = 0)

                if (leaderboardResult.isSuccess) {
                    // getOrThrow cannot throw here because isSuccess was checked first.
                    val leaderboardResponse = leaderboardResult.getOrThrow()

                    val leaderboardEntries = leaderboardResponse.students.map { it.toLeaderboardEntry() }

                    _uiState.update {
                        it.copy(
                            topPerformers = leaderboardEntries,
                            hasMorePointsLeaderboard = leaderboardResponse.hasMore,
                            totalPointsLeaderboardStudents = leaderboardResponse.totalStudents
                        )
                    }

                    println("\u2705 Loaded ${leaderboardEntries.size} top performers (${leaderboardResponse.totalStudents} total), hasMore: ${leaderboardResponse.hasMore}")
                } else {
                    leaderboardResult.onFailure { error ->
                        println("\u274c Failed to load top performers: ${error.message}")
                    }
                }
            }

        } catch (e: Exception) {
            // Catches exceptions thrown by the cache or repository calls; Result failures were
            // logged above and never reach here.
            _uiState.update {
                it.copy(error = e.message)
            }
            println("\u274c Error loading classroom data: ${e.message}")
        } finally {
            _uiState.update {
                it.copy(isLoadingPoints = false)
            }
            // Set after success, partial failure and exception alike, so non-forced calls do not
            // retry a failed load until refreshPoints, selectMonthYear or refreshAll clear it.
            isPointsLoaded = true
        }
    }

    /**
     * Maps a repository leaderboard row onto the screen's entry: totalPoints becomes points, and
     * rank, studentId, studentName and the ziyadah and murojaah points and counts copy across
     * unchanged.
     */
    private fun PointsLeaderboardEntry.toLeaderboardEntry() = LeaderboardEntry(
        rank = rank,
        studentId = studentId,
        studentName = studentName,
        points = totalPoints,
        ziyadahPoints = ziyadahPoints,
        murojaahPoints = murojaahPoints,
        ziyadahCount = ziyadahCount,
        murojaahCount = murojaahCount
    )

    /**
     * Activity filter of the selected type and period (a whole year while no month is chosen)
     */
    private fun activityFilter(state: ClassroomDetailUiState): MemorizationFilter {
        // Example: year 2024 and month 2 give 2024-02-01 to 2024-02-29T23:59:59, with the day
        // count from YearMonth. Year 2024 with no month gives 2024-01-01 to 2024-12-31T23:59:59,
        // and a month outside 1 to 12 makes YearMonth.of throw. The category is the SubmissionType
        // whose name equals selectedActivityType ignoring case, or null when none matches or the
        // type is null.
        val year = state.selectedActivityYear
        val month = state.selectedActivityMonth
        return MemorizationFilter(
            category = SubmissionType.entries.firstOrNull { it.name.equals(state.selectedActivityType, ignoreCase = true) },
            startDate = if (month != null) "%04d-%02d-01".format(year, month) else "%04d-01-01".format(year),
            endDate = if (month != null) "%04d-%02d-%02dT23:59:59".format(year, month, java.time.YearMonth.of(year, month).lengthOfMonth())
                else "%04d-12-31T23:59:59".format(year)
        )
    }
}
