/*
 * Holds the classroom and group lists, separate initial-load and refresh flags for each, one
 * shared error message and the selected tab index, all exposed to the UI as read-only StateFlows.
 * Creating the view model starts loadData at once. Each load runs in its own coroutine in
 * viewModelScope: it reads the current auth user id, asks its repository to load, then collects
 * that repository's flow. Each emission is copied into local state and clears that list's loading
 * flags. A missing user or a thrown exception also clears the flags and sets the error message.
 */
package com.valtevex.valtevex.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Repositories supply the data and its flows, and authManager supplies the user id that every load
 * needs.
 */
class ClassroomsGroupsViewModel(
    private val classroomRepository: ClassroomRepository,
    private val groupRepository: GroupRepository,
    private val authManager: AuthManager
) : ViewModel() {

    // ==========================================
    // STATE FLOWS
    // ==========================================

    private val _classrooms = MutableStateFlow<List<Classroom>>(emptyList())
    /**
     * Read-only view of _classrooms. Only the classroom load coroutine writes this list, and it
     * stays empty until the repository first emits.
     */
    val classrooms: StateFlow<List<Classroom>> = _classrooms.asStateFlow()

    private val _groups = MutableStateFlow<List<Group>>(emptyList())
    val groups: StateFlow<List<Group>> = _groups.asStateFlow()

    // Classroom Loading States
    private val _isInitialLoadingClassrooms = MutableStateFlow(false)
    /**
     * Set only by a non-refresh load. It is cleared by the first emission, a missing user or an
     * exception.
     */
    val isInitialLoadingClassrooms: StateFlow<Boolean> = _isInitialLoadingClassrooms.asStateFlow()

    private val _isRefreshingClassrooms = MutableStateFlow(false)
    /**
     * A refresh sets only this flag, but every exit path clears both classroom flags, so neither
     * stays stuck at true.
     */
    val isRefreshingClassrooms: StateFlow<Boolean> = _isRefreshingClassrooms.asStateFlow()

    // Group Loading States
    private val _isInitialLoadingGroups = MutableStateFlow(false)
    /**
     * Mirrors the classroom flags for groups and is cleared by the same three exits in loadGroups.
     */
    val isInitialLoadingGroups: StateFlow<Boolean> = _isInitialLoadingGroups.asStateFlow()

    private val _isRefreshingGroups = MutableStateFlow(false)
    val isRefreshingGroups: StateFlow<Boolean> = _isRefreshingGroups.asStateFlow()

    /**
     * Shared by both loads, so a later failure overwrites an earlier message. It stays set until
     * clearError runs, because a successful load does not reset it.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    // ==========================================
    // TAB STATE MANAGEMENT
    // ==========================================

    /**
     * Tracks which tab is selected
     */
    private val _selectedTab = MutableStateFlow(0)
    /**
     * Starts at 0 and holds whatever index setSelectedTab receives, with no range check.
     */
    val selectedTab: StateFlow<Int> = _selectedTab.asStateFlow()

    // ==========================================
    // INITIALIZATION
    // ==========================================

    init {
        println("🚀 ClassroomsGroupsViewModel: Initialized")
        // Loading starts at construction, so the UI can observe the flows without calling loadData
        // first.
        loadData()
    }

    // ==========================================
    // DATA LOADING
    // ==========================================

    private fun loadClassrooms(isRefresh: Boolean) {
        viewModelScope.launch {
            try {
                if (isRefresh) {
                    _isRefreshingClassrooms.value = true
                    println("🔄 ClassroomsGroupsViewModel: Refreshing classrooms...")
                } else {
                    _isInitialLoadingClassrooms.value = true
                    println("📚 ClassroomsGroupsViewModel: Initial loading classrooms...")
                }

                // This is checked after the loading flag is set, so on a null id the flags must be
                // cleared by hand before the early return.
                val authUserId = authManager.getCurrentAuthUserId()
                if (authUserId == null) {
                    _isInitialLoadingClassrooms.value = false
                    _isRefreshingClassrooms.value = false
                    _error.value = "User not authenticated"
                    println("❌ ClassroomsGroupsViewModel: User not authenticated")
                    return@launch
                }

                // Invalidate cache if refreshing
                if (isRefresh) {
                    // Only the refresh path invalidates the cache. An initial load may therefore
                    // be answered from cached classrooms.
                    classroomRepository.invalidateClassroomsCache(authUserId)
                }

                // Load classrooms from repository
                classroomRepository.loadClassroomsWithTeam(authUserId)

                // Collect classrooms
                classroomRepository.classroomsWithTeam.collect { classroomList ->
                    _classrooms.value = classroomList
                    // Clearing the flags on every emission means the first emitted list ends the
                    // spinner. Later emissions simply keep the flags false.
                    _isInitialLoadingClassrooms.value = false
                    _isRefreshingClassrooms.value = false
                    println("✅ ClassroomsGroupsViewModel: Loaded ${classroomList.size} classrooms")
                }

            } catch (e: Exception) {
                _isInitialLoadingClassrooms.value = false
                _isRefreshingClassrooms.value = false
                // e.message can be null. In that case _error becomes null and no message is shown
                // even though loading failed.
                _error.value = e.message
                println("❌ ClassroomsGroupsViewModel: Error loading classrooms: ${e.message}")
            }
        }
    }

    private fun loadGroups(isRefresh: Boolean) {
        viewModelScope.launch {
            try {
                if (isRefresh) {
                    _isRefreshingGroups.value = true
                    println("🔄 ClassroomsGroupsViewModel: Refreshing groups...")
                } else {
                    _isInitialLoadingGroups.value = true
                    println("👥 ClassroomsGroupsViewModel: Initial loading groups...")
                }

                // Same authentication gate as the classroom load, with its own error message and
                // flag reset.
                val authUserId = authManager.getCurrentAuthUserId()
                if (authUserId == null) {
                    _isInitialLoadingGroups.value = false
                    _isRefreshingGroups.value = false
                    _error.value = "User not authenticated"
                    println("❌ ClassroomsGroupsViewModel: User not authenticated")
                    return@launch
                }

                // Load groups from repository
                groupRepository.getGroupsByUser(authUserId)

                // Collect groups
                groupRepository.groups.collect { groupList ->
                    _groups.value = groupList
                    _isInitialLoadingGroups.value = false
                    _isRefreshingGroups.value = false
                    println("✅ ClassroomsGroupsViewModel: Loaded ${groupList.size} groups")
                }

            } catch (e: Exception) {
                _isInitialLoadingGroups.value = false
                _isRefreshingGroups.value = false
                _error.value = e.message
                println("❌ ClassroomsGroupsViewModel: Error loading groups: ${e.message}")
            }
        }
    }

    // ==========================================
    // PUBLIC ACTIONS
    // ==========================================

    fun clearError() {
        // Only resets the message. It neither retries a load nor changes any loading flag.
        _error.value = null
    }

    fun loadData() {
        println("📊 ClassroomsGroupsViewModel: Loading data...")
        // The two loads start in separate coroutines and run concurrently, so either list may
        // arrive first.
        loadClassrooms(isRefresh = false)
        loadGroups(isRefresh = false)
    }

    fun refresh() {
        println("🔄 ClassroomsGroupsViewModel: Refreshing data...")
        // Refresh reuses the load paths with isRefresh = true. Only the refreshing flags are
        // raised, and classrooms skip their cache.
        loadClassrooms(isRefresh = true)
        loadGroups(isRefresh = true)
    }

    /**
     * Update the selected tab
     */
    fun setSelectedTab(tabIndex: Int) {
        // Updates the value that collectors of selectedTab observe. Nothing here depends on which
        // tab is chosen.
        _selectedTab.value = tabIndex
        println("📑 ClassroomsGroupsViewModel: Tab changed to $tabIndex")
    }
}
