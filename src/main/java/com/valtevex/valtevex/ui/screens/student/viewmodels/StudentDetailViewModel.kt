package com.valtevex.valtevex.ui.screens.student.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
import kotlinx.coroutines.launch

/**
 * Student detail ViewModel holding separate states for points, attendance, reading and activities.
 */
class StudentDetailViewModel(
    private val studentRepository: StudentRepository,
    private val studentPointsRepository: StudentPointsRepository,
    private val attendanceRepository: AttendanceRepository,
    private val readingGuidanceRepository: ReadingGuidanceRepository,
    private val photoRepository: StudentPhotoRepository,
    private val studentId: String
) : ViewModel() {

    // Core UI state
    private val _uiState = MutableStateFlow(StudentDetailUiState())
    val uiState: StateFlow<StudentDetailUiState> = _uiState.asStateFlow()

    /**
     * Null until a period is chosen; the pair holds (month, year).
     */
    private val _selectedPeriod = MutableStateFlow<Pair<Int, Int>?>(null)
    val selectedPeriod: StateFlow<Pair<Int, Int>?> = _selectedPeriod.asStateFlow()

    private val _pointsState = MutableStateFlow(PointsDataState())
    val pointsState: StateFlow<PointsDataState> = _pointsState.asStateFlow()

    private val _attendanceState = MutableStateFlow(AttendanceDataState())
    val attendanceState: StateFlow<AttendanceDataState> = _attendanceState.asStateFlow()

    private val _readingState = MutableStateFlow(ReadingDataState())
    val readingState: StateFlow<ReadingDataState> = _readingState.asStateFlow()

    private val _activityState = MutableStateFlow(ActivityDataState())
    val activityState: StateFlow<ActivityDataState> = _activityState.asStateFlow()

    /**
     * Data starts loading as soon as the ViewModel is created.
     */
    init {
        loadInitialData()
    }

    /**
     * Each loader launches its own coroutine, so the three sections load independently and this
     * method does not fix their finishing order.
     */
    fun updateSelectedPeriod(month: Int, year: Int) {
        _selectedPeriod.value = Pair(month, year)
        println("\uD83D\uDCC5 Updated unified period: $month/$year")

        loadMonthlyPoints(month, year)
        loadMonthlyAttendance(month, year)
        // The reading loader takes year before month, unlike the points and attendance loaders
        // above.
        loadReadingData(year, month)
    }

    fun forceLoadMonthlyAttendance(month: Int, year: Int) {
        viewModelScope.launch {
            loadMonthlyAttendanceData(month, year)
        }
    }

    private fun loadInitialData() {
        viewModelScope.launch {
            forceRefreshData()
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

    /**
     * Only closes the picker; selectedPeriod is left unchanged, so the other tabs keep their
     * period.
     */
    fun updateReadingPeriod(year: Int, month: Int) {
        _readingState.update {
            it.copy(
                showMonthPicker = false
            )
        }

        loadReadingData(year, month)
    }

    fun showReadingGuide() {
        _readingState.update { it.copy(showGuide = true) }
    }

    fun hideReadingGuide() {
        _readingState.update { it.copy(showGuide = false) }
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
        // Skips the call while a page is already loading, so two loads cannot append the same
        // page, and when the last page has been reached.
        if (_activityState.value.isLoadingMore || !_activityState.value.hasMore) return

        // Without a cursor there is no next page to request.
        val nextCursor = _activityState.value.nextCursor ?: return

        viewModelScope.launch {
            loadMoreActivitiesData(nextCursor)
        }
    }

    fun setActivityFilter(filter: String) {
        // Choosing the filter already in use does nothing. Otherwise the old list is cleared first
        // so items from the previous filter never show, and hasMore = false blocks
        // loadMoreActivities until the new first page arrives.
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
        // Clears the document links together with the session so links from one session never show
        // with another.
        _activityState.update {
            it.copy(
                selectedSession = null,
                sessionDocumentLinks = emptyMap(),
                isLoadingSessionDetail = false
            )
        }
    }

    fun refreshCurrentTab(selectedTab: Int) {
        viewModelScope.launch {
            when (selectedTab) {
                // Tabs map 0 to points, 1 to activities, 2 to attendance and 3 to reading; any
                // other index does nothing. With no period chosen, the year falls back to 2025.
                0 -> loadYearlyPointsData(_selectedPeriod.value?.second ?: 2025, forceRefresh = true)
                1 -> loadActivityTimelineData("all", forceRefresh = true)
                2 -> loadYearlyAttendanceData(_selectedPeriod.value?.second ?: 2025, forceRefresh = true)
                // The month falls back to the current month, and the year is passed first.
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
            forceRefreshData()
        }
    }

    /**
     * Runs forceRefreshData, as forceRefresh does.
     */
    fun refresh() {
        loadInitialData()
    }

    fun refreshActivityTimeline() {
        val currentFilter = _activityState.value.currentFilter

        // Same reset as a filter change, but the current filter is kept and reloaded from the
        // first page.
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
}
