/*
 * Backs the student detail screen, which reads a general UI state, a selected month/year, and
 * separate points, attendance, reading and activity-timeline states from read-only StateFlows.
 * Each public entry point launches a coroutine in viewModelScope and hands off to a private
 * suspend body. That body either calls the repositories directly or delegates to module-level
 * loaders that receive this instance and write into the internal flows. Construction starts the
 * first load at once. Choosing a period fans out to the points, attendance and reading loads, and
 * refreshes rebuild one slice or all of them.
 */
package com.valtevex.valtevex.ui.screens.student.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.model.AspectCategory
import com.valtevex.valtevex.shared.model.StudentActivityItem
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.shared.repository.ReadingGuidanceRepository
import com.valtevex.valtevex.shared.repository.StudentPhotoRepository
import com.valtevex.valtevex.shared.repository.StudentPointsRepository
import com.valtevex.valtevex.shared.repository.StudentRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlin.time.Instant
import kotlinx.coroutines.launch
import com.valtevex.valtevex.ui.screens.student.viewmodels.loadMonthlyPoints as fetchMonthlyPoints
import com.valtevex.valtevex.ui.screens.student.viewmodels.loadPhotosForActivities as fetchPhotosForActivities
import com.valtevex.valtevex.ui.screens.student.viewmodels.loadSemesterAttendance as fetchSemesterAttendance
import com.valtevex.valtevex.ui.screens.student.viewmodels.loadSemesterPoints as fetchSemesterPoints

/**
 * Student detail ViewModel holding separate states for points, attendance, reading and activities.
 */
class StudentDetailViewModel(
    internal val studentRepository: StudentRepository,
    internal val studentPointsRepository: StudentPointsRepository,
    internal val attendanceRepository: AttendanceRepository,
    internal val readingGuidanceRepository: ReadingGuidanceRepository,
    internal val photoRepository: StudentPhotoRepository,
    internal val studentId: String
) : ViewModel() {

    // Core UI state
    internal val _uiState = MutableStateFlow(StudentDetailUiState())
    val uiState: StateFlow<StudentDetailUiState> = _uiState.asStateFlow()

    /**
     * Holds (month, year) in that order; it stays null until updateSelectedPeriod is called, and
     * refreshCurrentTab falls back to defaults while it is null.
     */
    internal val _selectedPeriod = MutableStateFlow<Pair<Int, Int>?>(null)
    val selectedPeriod: StateFlow<Pair<Int, Int>?> = _selectedPeriod.asStateFlow()

    internal val _pointsState = MutableStateFlow(PointsDataState())
    val pointsState: StateFlow<PointsDataState> = _pointsState.asStateFlow()

    internal val _attendanceState = MutableStateFlow(AttendanceDataState())
    val attendanceState: StateFlow<AttendanceDataState> = _attendanceState.asStateFlow()

    internal val _readingState = MutableStateFlow(ReadingDataState())
    val readingState: StateFlow<ReadingDataState> = _readingState.asStateFlow()

    internal val _activityState = MutableStateFlow(ActivityDataState())
    val activityState: StateFlow<ActivityDataState> = _activityState.asStateFlow()

    init {
        // Loading starts from construction, so collectors of the flows may first see the default
        // states and then the loaded values.
        loadInitialData()
    }

    /**
     * Each of the three loads below launches its own coroutine, so they run side by side and none
     * waits for the others. Earlier loads for another period are not cancelled, so results land in
     * the order they finish. Reading takes year before month, hence the swapped argument order on
     * the last call.
     */
    fun updateSelectedPeriod(month: Int, year: Int) {
        _selectedPeriod.value = Pair(month, year)
        println("\uD83D\uDCC5 Updated unified period: $month/$year")

        loadMonthlyPoints(month, year)
        loadMonthlyAttendance(month, year)
        loadReadingData(year, month)
    }

    /**
     * Clears the shown log first, so the month no longer counts as loaded and is fetched again.
     */
    fun forceLoadMonthlyAttendance(month: Int, year: Int) {
        // The log is cleared synchronously, before the coroutine starts, so the screen stops
        // showing the old month immediately.
        _attendanceState.update { it.copy(attendanceLog = null) }
        viewModelScope.launch {
            loadMonthlyAttendanceData(month, year)
        }
    }

    private fun loadInitialData() {
        viewModelScope.launch {
            // Passes a non-zero value, so construction and refresh() take the first-load path
            // described on forceRefreshData, not the forced one.
            forceRefreshData(2)
        }
    }

    fun selectAspect(aspect: AspectCategory) {
        _readingState.update {
            it.copy(selectedAspect = aspect)
        }
    }

    fun clearSelectedAspect() {
        _readingState.update {
            it.copy(selectedAspect = null)
        }
    }

    fun loadYearlyPoints(year: Int) {
        viewModelScope.launch {
            loadYearlyPointsData(year)
        }
    }

    fun loadSemesterPoints(semester: Int, year: Int) {
        viewModelScope.launch {
            loadSemesterPointsData(semester, year)
        }
    }

    fun loadMonthlyPoints(month: Int, year: Int) {
        viewModelScope.launch {
            loadMonthlyPointsData(month, year)
        }
    }

    fun loadYearlyAttendance(year: Int) {
        viewModelScope.launch {
            loadYearlyAttendanceData(year)
        }
    }

    fun loadSemesterAttendance(semester: Int, year: Int) {
        viewModelScope.launch {
            loadSemesterAttendanceData(semester, year)
        }
    }

    fun loadMonthlyAttendance(month: Int, year: Int) {
        viewModelScope.launch {
            loadMonthlyAttendanceData(month, year)
        }
    }

    fun loadReadingData(year: Int, month: Int) {
        viewModelScope.launch {
            loadReadingDataJob(year, month)
        }
    }

    fun updateReadingPeriod(year: Int, month: Int) {
        _readingState.update {
            it.copy(
                showMonthPicker = false
            )
        }

        loadReadingData(year, month)
    }

    fun showReadingGuide() {
        _readingState.update { it.copy(showReadingGuide = true) }
    }

    fun hideReadingGuide() {
        _readingState.update { it.copy(showReadingGuide = false) }
    }

    fun showReadingMonthPicker() {
        _readingState.update { it.copy(showMonthPicker = true) }
    }

    fun hideReadingMonthPicker() {
        _readingState.update { it.copy(showMonthPicker = false) }
    }

    fun loadPhotosForActivities(activities: List<StudentActivityItem>) {
        viewModelScope.launch {
            loadPhotosData(activities)
        }
    }

    fun loadActivityTimeline(filter: String = "all") {
        viewModelScope.launch {
            loadActivityTimelineData(filter)
        }
    }

    fun loadMoreActivities() {
        // Skips the request while a page is already being appended or when the last page said
        // there is nothing more. A missing cursor also stops it, which is the state
        // setActivityFilter and refreshActivityTimeline leave behind.
        if (_activityState.value.isLoadingMore || !_activityState.value.hasMore) return

        val nextCursor = _activityState.value.nextCursor ?: return

        viewModelScope.launch {
            loadMoreActivitiesData(nextCursor)
        }
    }

    fun setActivityFilter(filter: String) {
        // Choosing the filter already in use does nothing. Otherwise the list, cursor and hasMore
        // are reset so items from the old filter are not mixed with the new ones. currentFilter
        // itself is only switched when the load body starts.
        if (_activityState.value.currentFilter != filter) {
            _activityState.update {
                it.copy(
                    activities = emptyList(),
                    nextCursor = null,
                    hasMore = false
                )
            }

            // Load filtered data
            loadActivityTimeline(filter)
        }
    }

    fun loadReadingSessionDetail(sessionId: String) {
        viewModelScope.launch {
            loadReadingSessionDetailData(sessionId)
        }
    }

    // Dismiss reading session detail
    fun dismissReadingSessionDetail() {
        // Resets everything loadReadingSessionDetailData sets, including the loading flag, so a
        // dismiss during a load hides the spinner. A load that finishes afterwards can still fill
        // the session back in.
        _activityState.update {
            it.copy(
                selectedReadingSession = null,
                selectedReadingAnnotations = emptyMap(),
                isLoadingReadingDetail = false
            )
        }
    }

    /**
     * Tab numbering here is 0 points, 1 activities, 2 attendance, 3 reading. The year comes from
     * the selected period, or a fixed year when none is set, and the month from the period or
     * today's month. For example, a period of (3, 2024) on tab 3 reloads reading for 2024, month
     * 3. Tab 1 always reloads with the "all" filter.
     */
    fun refreshCurrentTab(selectedTab: Int) {
        viewModelScope.launch {
            when (selectedTab) {
                0 -> loadYearlyPointsData(_selectedPeriod.value?.second ?: 2025, forceRefresh = true)
                1 -> loadActivityTimelineData("all", forceRefresh = true)
                2 -> loadYearlyAttendanceData(_selectedPeriod.value?.second ?: 2025, forceRefresh = true)
                3 -> loadReadingDataJob(
                    _selectedPeriod.value?.second ?: 2025,
                    _selectedPeriod.value?.first ?: (java.time.LocalDate.now().monthValue),
                    forceRefresh = true
                )
            }
        }
    }

    fun forceRefresh() {
        viewModelScope.launch {
            // Uses the default classId of 0, the forced path, unlike refresh().
            forceRefreshData()
        }
    }

    fun refresh() {
        loadInitialData()
    }

    fun refreshActivityTimeline() {
        // The filter is read before the reset so the reload keeps the filter the user had chosen.
        val currentFilter = _activityState.value.currentFilter

        _activityState.update {
            it.copy(
                activities = emptyList(),
                nextCursor = null,
                hasMore = false
            )
        }

        loadActivityTimeline(currentFilter)
    }

    fun refreshReadingData(year: Int, month: Int) {
        viewModelScope.launch {
            loadReadingDataJob(year, month, forceRefresh = true)
        }
    }

    fun forceRefreshActiveTab(activeTab: Int, month: Int, year: Int) {
        viewModelScope.launch {
            refreshActiveTabData(activeTab, month, year)
        }
    }

    fun clearError() {
        _uiState.update { currentState ->
            currentState.copy(
                error = null
            )
        }
    }

    // MARK: - Loading bodies run by the public functions above

    private suspend fun loadYearlyPointsData(year: Int, forceRefresh: Boolean = false) {
        // The loader is built per call with this ViewModel and the year, and it writes its results
        // into the shared states itself.
        YearlyPointsLoader(this, year).loadPoints()
    }

    private suspend fun loadSemesterPointsData(semester: Int, year: Int) {
        fetchSemesterPoints(semester, year)
    }

    private suspend fun loadMonthlyPointsData(month: Int, year: Int) {
        // The helper is given year first and month second.
        fetchMonthlyPoints(year, month)
    }

    /**
     * Loads the selected year and the year before it for the yearly comparison.
     */
    private suspend fun loadYearlyAttendanceData(year: Int, forceRefresh: Boolean = false) {
        _attendanceState.update { it.copy(isLoadingDetailedAnalysis = true) }
        // A single loader serves both calls, so the current and previous year are fetched one
        // after the other. A failure in either is only logged and does not stop the other. The
        // detailed-analysis flag is cleared after both.
        val loader = YearlyPointsLoader(this, year)
        loader.loadAttendance()
            .onSuccess { attendanceYear -> _attendanceState.update { it.copy(attendanceYear = attendanceYear) } }
            .onFailure { error -> println("❌ Failed to load yearly attendance: ${error.message}") }
        loader.loadPreviousAttendance()
            .onSuccess { previousYear -> _attendanceState.update { it.copy(attendancePreviousYear = previousYear) } }
            .onFailure { error -> println("⚠️ Failed to load previous year attendance: ${error.message}") }
        _attendanceState.update { it.copy(isLoadingDetailedAnalysis = false) }
    }

    private suspend fun loadSemesterAttendanceData(semester: Int, year: Int) {
        fetchSemesterAttendance(semester, year)
    }

    private suspend fun loadMonthlyAttendanceData(month: Int, year: Int) = coroutineScope {
        // The monthly loader is given this coroutineScope, so any work it starts in that scope
        // must finish before this function returns.
        loadMonthlyAttendance(this, month, year)
    }

    private suspend fun loadReadingDataJob(year: Int, month: Int, forceRefresh: Boolean = false) {
        // forceRefresh chooses between the refreshing and the plain analytics load. Everything
        // else is passed through unchanged.
        if (forceRefresh) refreshReadingAnalytics(year, month) else loadReadingAnalytics(year, month)
    }

    private fun loadPhotosData(activities: List<StudentActivityItem>) {
        // Callers pass only the items they just received, so each page's photos are requested
        // once, when that page arrives.
        fetchPhotosForActivities(activities)
    }

    /**
     * Loads the first page of the timeline with the given filter, together with the active
     * assignments. Items already shown stay until the new page replaces them.
     */
    private suspend fun loadActivityTimelineData(filter: String, forceRefresh: Boolean = false) = coroutineScope {
        // The filter is recorded and the old error cleared before any request, so the screen
        // reports the new filter as loading at once.
        _activityState.update { it.copy(isLoading = true, error = null, currentFilter = filter) }
        try {
            println("📖 ViewModel: Loading activity timeline for student: $studentId (filter: $filter)")
            // Timeline and assignments are fetched in parallel within this coroutineScope. The
            // function does not return until both have finished, and cancelling it cancels both.
            val timelineDeferred = async { studentRepository.getStudentActivityTimeline(studentId, filter = filter) }
            val assignmentsDeferred = async { studentRepository.getStudentActiveAssignments(studentId) }

            // The timeline result is applied first. A failed timeline sets the error, but a failed
            // assignments call is only logged and leaves the previous assignments in place.
            timelineDeferred.await().onSuccess { page ->
                println("✅ ViewModel: Activity timeline loaded - ${page.items.size} items")
                _activityState.update {
                    it.copy(activities = page.items, nextCursor = page.nextCursor, hasMore = page.hasMore)
                }
                loadPhotosData(page.items)
            }.onFailure { error ->
                println("❌ ViewModel: Failed to load activity timeline - ${error.message}")
                _activityState.update { it.copy(error = error.message) }
            }

            assignmentsDeferred.await().onSuccess { assignments ->
                println("✅ ViewModel: Active assignments loaded - ${assignments.size} items")
                _activityState.update { it.copy(activeAssignments = assignments) }
            }.onFailure { error ->
                println("⚠️ ViewModel: Failed to load active assignments - ${error.message}")
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled scope is not reported as a load error. The
            // finally block still clears the loading flag.
            throw e
        } catch (e: Exception) {
            println("❌ ViewModel: Exception loading activity timeline - ${e.message}")
            _activityState.update { it.copy(error = e.message) }
        } finally {
            _activityState.update { it.copy(isLoading = false) }
        }
    }

    /**
     * Appends the next page after the given cursor.
     */
    private suspend fun loadMoreActivitiesData(cursor: Instant) {
        _activityState.update { it.copy(isLoadingMore = true) }
        // The filter is read from state at call time, so the next page uses whatever filter is
        // current when the request is made.
        studentRepository.getStudentActivityTimeline(studentId, cursor = cursor, filter = _activityState.value.currentFilter)
            .onSuccess { page ->
                _activityState.update {
                    // New items are appended after the existing ones. With 20 shown and a page of
                    // 20, the list becomes 40 and the cursor moves to the page's nextCursor.
                    it.copy(
                        activities = it.activities + page.items,
                        nextCursor = page.nextCursor,
                        hasMore = page.hasMore,
                        isLoadingMore = false
                    )
                }
                loadPhotosData(page.items)
            }
            .onFailure { error ->
                println("❌ ViewModel: Failed to load more activities - ${error.message}")
                // On failure the list and cursor are left unchanged, so the next
                // loadMoreActivities call asks for the same page again.
                _activityState.update { it.copy(isLoadingMore = false) }
            }
    }

    /**
     * Loads a reading session and its annotations grouped by page.
     */
    private suspend fun loadReadingSessionDetailData(sessionId: String) {
        _activityState.update { it.copy(isLoadingReadingDetail = true) }
        try {
            val sessionResult = readingGuidanceRepository.getSession(sessionId)
            if (sessionResult.isSuccess) {
                val session = sessionResult.getOrThrow()
                // The session is published before its annotations are requested, so the detail can
                // show while annotations are still loading.
                _activityState.update { it.copy(selectedReadingSession = session) }

                val annotationsResult = readingGuidanceRepository.getAnnotationsByEvaluation(sessionId)
                if (annotationsResult.isSuccess) {
                    val annotations = annotationsResult.getOrThrow()
                    // Groups annotations by page number; for example, annotations on pages 1, 1
                    // and 3 become {1: [first, second], 3: [third]}.
                    val annotationsByPage = annotations.groupBy { it.pageNumber }
                    _activityState.update {
                        it.copy(selectedReadingAnnotations = annotationsByPage, isLoadingReadingDetail = false)
                    }
                    println("✅ Loaded ${annotations.size} annotations for session $sessionId")
                } else {
                    println("❌ Failed to load annotations: ${annotationsResult.exceptionOrNull()?.message}")
                    // Every exit path, including the catch below, clears isLoadingReadingDetail. A
                    // failed annotations call leaves the session shown with whatever annotations
                    // were already in state.
                    _activityState.update { it.copy(isLoadingReadingDetail = false) }
                }
            } else {
                println("❌ Failed to load session: ${sessionResult.exceptionOrNull()?.message}")
                _activityState.update { it.copy(isLoadingReadingDetail = false) }
            }
        } catch (e: Exception) {
            println("❌ Error loading reading session detail: ${e.message}")
            _activityState.update { it.copy(isLoadingReadingDetail = false) }
        }
    }

    /**
     * classId 0 is the forced refresh (cache dropped first); any other value is the first load.
     */
    private suspend fun forceRefreshData(classId: Int = 0) {
        // The actual work is done by the helper object, which receives this ViewModel and the
        // classId.
        StudentDetailViewModelForceRefresh(this, classId).invokeSuspend()
    }

    private suspend fun refreshActiveTabData(activeTab: Int, month: Int, year: Int) {
        // Clearing the error here means a failure message from an earlier refresh disappears as
        // soon as a new one starts.
        _uiState.update { it.copy(isRefreshing = true, error = null) }
        try {
            // Invalidation runs before the detail fetch below, so that fetch comes after the
            // student's cache keys have been invalidated.
            CacheKeys.invalidateStudent(studentId)
            println("🔄 ViewModel: Force refresh active tab $activeTab for student: $studentId")

            // Only success updates the detail. A failed result leaves the previous detail on
            // screen without setting an error.
            studentRepository.getStudentDetail(studentId).onSuccess { data ->
                _uiState.update { it.copy(studentDetail = data) }
            }

            // activeTab is the detail sheet's tab (StudentDetailContent): 0 points, 1 attendance,
            // 2 reading; 3 is the activity timeline, which is on the page and not a tab of the
            // sheet. Any other value refreshes only the student detail.
            when (activeTab) {
                // The tab branches call the public functions, which launch their own coroutines.
                // Those loads therefore keep running after this function returns, and isRefreshing
                // is cleared before they finish.
                3 -> refreshActivityTimeline()
                0 -> {
                    // Monthly points are set to null first, so the screen drops the old month
                    // before the reload fills it again.
                    _pointsState.update { it.copy(monthlyPoints = null) }
                    loadMonthlyPoints(month, year)
                }
                // The forced load marks the month as not yet loaded before reloading it.
                1 -> forceLoadMonthlyAttendance(month, year)
                // Reading is loaded with the non-forced path here, with year before month.
                2 -> loadReadingData(year, month)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ ViewModel: Exception during force refresh - ${e.message}")
            _uiState.update { it.copy(error = e.message) }
        } finally {
            // Runs on success, error and cancellation alike, so the refresh indicator never stays
            // on after this function exits.
            _uiState.update { it.copy(isRefreshing = false) }
        }
    }
}
