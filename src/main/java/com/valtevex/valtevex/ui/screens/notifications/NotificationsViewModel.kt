/*
 * Collects the notification items for the signed-in user: pending group-member and classroom join
 * requests plus absence-permission requests, each split into requests from groups the user
 * administers and the user's own. Each list sits in a MutableStateFlow for the screen and is
 * mirrored in CacheManager under a per-user key with a two-minute TTL. loadJoinRequests and
 * loadAbsenceRequests first try the cache and otherwise launch a coroutine that fetches per admin
 * group and then the user's own requests. refresh forces a refetch, refreshOnScreenOpen throttles
 * reloads to one per 30 seconds, and removeRequestFromState drops a handled request from both the
 * state and the cache.
 */
package com.valtevex.valtevex.ui.screens.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.AbsencePermissionStatus
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import com.valtevex.valtevex.shared.repository.AbsencePermissionRepository
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * authManager supplies the id that keys every fetch and cache entry, and groupRoleManager's
 * current groups decide which groups are queried as admin.
 */
class NotificationsViewModel(
    private val authManager: AuthManager,
    private val groupRepository: GroupRepository,
    private val classroomRepository: ClassroomRepository,
    private val absenceRepository: AbsencePermissionRepository,
    private val groupRoleManager: GroupRoleManager
) : ViewModel() {

    /**
     * Replaced, together with the admin classroom list, only when every admin fetch in a load
     * succeeds; otherwise the previous value stays.
     */
    private val _adminMemberRequests = MutableStateFlow<List<GroupMemberJoinRequestWithUser>>(emptyList())
    val adminMemberRequests: StateFlow<List<GroupMemberJoinRequestWithUser>> = _adminMemberRequests.asStateFlow()

    private val _adminClassroomRequests = MutableStateFlow<List<ClassroomJoinRequest>>(emptyList())
    val adminClassroomRequests: StateFlow<List<ClassroomJoinRequest>> = _adminClassroomRequests.asStateFlow()

    /**
     * Replaced whenever getUserPendingJoinRequests succeeds, whatever happened to the admin
     * fetches in the same load.
     */
    private val _myMemberRequests = MutableStateFlow<List<GroupMemberJoinRequest>>(emptyList())
    val myMemberRequests: StateFlow<List<GroupMemberJoinRequest>> = _myMemberRequests.asStateFlow()

    private val _myClassroomRequests = MutableStateFlow<List<ClassroomJoinRequest>>(emptyList())
    val myClassroomRequests: StateFlow<List<ClassroomJoinRequest>> = _myClassroomRequests.asStateFlow()

    private val _adminAbsenceRequests = MutableStateFlow<List<AbsencePermissionRequest>>(emptyList())
    val adminAbsenceRequests: StateFlow<List<AbsencePermissionRequest>> = _adminAbsenceRequests.asStateFlow()

    /**
     * Filled from getMemberAbsenceRequests with no status filter applied here, which is why
     * getAbsenceRequestsCount counts only PENDING entries.
     */
    private val _myAbsenceRequests = MutableStateFlow<List<AbsencePermissionRequest>>(emptyList())
    val myAbsenceRequests: StateFlow<List<AbsencePermissionRequest>> = _myAbsenceRequests.asStateFlow()

    /**
     * Starts true and turns false after a cache hit or when the first fetch finishes; if no auth
     * user id is available the loaders return early and it stays true.
     */
    private val _isInitialLoadingJoinRequests = MutableStateFlow(true)
    val isInitialLoadingJoinRequests: StateFlow<Boolean> = _isInitialLoadingJoinRequests.asStateFlow()

    private val _isInitialLoadingAbsenceRequests = MutableStateFlow(true)
    val isInitialLoadingAbsenceRequests: StateFlow<Boolean> = _isInitialLoadingAbsenceRequests.asStateFlow()

    /**
     * Raised instead of the initial-loading flag when a fetch starts while the lists already hold
     * items.
     */
    private val _isRefreshingJoinRequests = MutableStateFlow(false)
    val isRefreshingJoinRequests: StateFlow<Boolean> = _isRefreshingJoinRequests.asStateFlow()

    private val _isRefreshingAbsenceRequests = MutableStateFlow(false)
    val isRefreshingAbsenceRequests: StateFlow<Boolean> = _isRefreshingAbsenceRequests.asStateFlow()

    /**
     * Both loaders write here from separate coroutines, so when both fail the message written last
     * is the one kept.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    // Throttling untuk refresh saat layar dibuka
    private var lastScreenOpenTime = 0L
    /**
     * Example: the screen opens at 100000 ms, then at 125000 ms (gap 25000, at most 30000,
     * skipped), then at 130001 ms (gap 30001, reloads).
     */
    private val SCREEN_OPEN_REFRESH_INTERVAL = 30000L // 30 detik
    /**
     * Set before the first load in loadInitialData, so a second call to that method does nothing.
     */
    private var isInitialized = false // Flag untuk track apakah data sudah di-load

    // TTL Cache untuk notifications (2 menit)
    private val CACHE_TTL = 2.toDuration(DurationUnit.MINUTES)

    /**
     * Construction starts the first load, so data is already loading or read from cache before the
     * screen collects the flows.
     */
    init {
        // Load data di init() — cache check di dalam loadJoinRequests/loadAbsenceRequests
        loadInitialData()
    }

    private fun loadInitialData() {
        if (!isInitialized) {
            isInitialized = true
            println("🔔 NotificationsViewModel: Initial data load")
            loadAllData()
        }
    }

    /**
     * Each loader returns right away after a cache hit or after launching its own coroutine, so
     * the two loads run side by side and neither waits for the other.
     */
    fun loadAllData() {
        loadJoinRequests()
        loadAbsenceRequests()
    }

    fun clearError() {
        _error.value = null
    }

    // Helper functions untuk count
    fun getJoinRequestsCount(): Int {
        // Counts every entry in the four join lists, whatever its status.
        return _adminMemberRequests.value.size +
                _adminClassroomRequests.value.size +
                _myMemberRequests.value.size +
                _myClassroomRequests.value.size
    }

    fun getAbsenceRequestsCount(): Int {
        // Only PENDING absence requests count, so approved or rejected ones in either list add
        // nothing.
        return _adminAbsenceRequests.value.count { it.status == AbsencePermissionStatus.PENDING } +
                _myAbsenceRequests.value.count { it.status == AbsencePermissionStatus.PENDING }
    }

    fun getTotalNotificationsCount(): Int {
        return getJoinRequestsCount() + getAbsenceRequestsCount()
    }

    /**
     * Get semua notifikasi dengan deduplikasi dan urutan yang benar
     */
    fun getAllNotificationsSorted(): List<Any> {
        // Returns a mixed List<Any> sorted by the string form of each item's createdAt, newest
        // first; the order is lexicographic, matching time order only when those strings sort that
        // way, and items of any other type get "" and fall to the end.
        val allItems = mutableListOf<Any>()

        // Tambahkan semua items
        allItems.addAll(_adminMemberRequests.value)
        allItems.addAll(_adminClassroomRequests.value)
        allItems.addAll(_myMemberRequests.value)
        allItems.addAll(_myClassroomRequests.value)
        allItems.addAll(_adminAbsenceRequests.value)
        // distinctBy keeps the first item per key, so admin lists win over the user's own for the
        // same requestId, and equal ids collapse even across request types.
        allItems.addAll(_myAbsenceRequests.value)

        // DEDUPLICATE: Remove duplicates berdasarkan requestId
        val uniqueItems = allItems.distinctBy { item ->
            when (item) {
                is GroupMemberJoinRequestWithUser -> item.requestId
                is GroupMemberJoinRequest -> item.requestId
                is ClassroomJoinRequest -> item.requestId
                is AbsencePermissionRequest -> item.requestId
                else -> item.hashCode()
            }
        }

        // Sort berdasarkan createdAt dari yang terbaru
        return uniqueItems.sortedByDescending { item ->
            when (item) {
                is GroupMemberJoinRequestWithUser -> item.createdAt
                is GroupMemberJoinRequest -> item.createdAt
                is ClassroomJoinRequest -> item.createdAt
                is AbsencePermissionRequest -> item.createdAt
                else -> ""
            }.toString()
        }
    }

    // ==================== ABSENCE REQUESTS ====================

    /**
     * Load absence requests - cek cache dulu, kalau masih valid pakai cache
     */
    fun loadAbsenceRequests(forceRefresh: Boolean = false) {
        // With no signed-in user nothing is read, fetched or changed.
        val authUserId = authManager.getCurrentAuthUserId() ?: return

        // Check cache jika bukan force refresh
        if (!forceRefresh) {
            // Both absence entries must be present to use the cache; if either has expired or is
            // missing, both lists are fetched again.
            val cachedAdmin = CacheManager.get<List<AbsencePermissionRequest>>(
                CacheKeys.adminAbsenceRequests(authUserId)
            )
            val cachedMy = CacheManager.get<List<AbsencePermissionRequest>>(
                CacheKeys.myAbsenceRequests(authUserId)
            )

            // Example: the admin list is cached but the user's own has expired, so the condition
            // fails and the network path runs.
            if (cachedAdmin != null && cachedMy != null) {
                println("✅ NotificationsViewModel: Using cached absence requests from CacheManager")
                _adminAbsenceRequests.value = cachedAdmin
                _myAbsenceRequests.value = cachedMy
                // The refreshing flag is not touched here; a cache hit only ends the first-load
                // state.
                _isInitialLoadingAbsenceRequests.value = false
                return
            }
        }

        // Cache kosong atau force refresh → fetch dari network
        viewModelScope.launch {
            try {
                // The initial-loading flag is used only when both absence lists are empty;
                // otherwise the refreshing flag is used and the old items stay visible.
                if (_adminAbsenceRequests.value.isEmpty() && _myAbsenceRequests.value.isEmpty()) {
                    _isInitialLoadingAbsenceRequests.value = true
                } else {
                    _isRefreshingAbsenceRequests.value = true
                }

                println("🔔 NotificationsViewModel: Loading absence requests for user: $authUserId")

                // 1. Absence requests for admin
                val adminGroups = groupRoleManager.groups.value.filter {
                    // Reads the current value of the groups flow without waiting; when it is still
                    // empty, no admin fetch runs and an empty admin list is stored and cached.
                    groupRoleManager.isGroupAdmin(it.groupId)
                }

                val allAdminRequests = mutableListOf<AbsencePermissionRequest>()
                // One flag for all groups, so a single failure blocks the whole admin update.
                var adminFetchFailed = false
                for (group in adminGroups) {
                    // Groups are fetched one after another, so the time taken grows with the
                    // number of admin groups.
                    val result = absenceRepository.getPendingAbsenceRequests(group.groupId)
                    result.onSuccess { requests ->
                        allAdminRequests.addAll(requests)
                        println("✅ NotificationsViewModel: Found ${requests.size} absence requests for group ${group.groupName}")
                    }.onFailure { e ->
                        adminFetchFailed = true
                        println("❌ NotificationsViewModel: Failed to load absence requests for group ${group.groupName}: ${e.message}")
                    }
                }
                // A group whose fetch fails sets the error and leaves the previous state and cache
                // in place, so an incomplete list is neither shown nor cached.
                if (adminFetchFailed) {
                    // On failure the earlier admin list and its cache entry stay as they were, so
                    // a partial list is never shown or cached.
                    _error.value = "Gagal memuat permintaan izin"
                } else {
                    _adminAbsenceRequests.value = allAdminRequests
                    // Cached under the user's key for CACHE_TTL, two minutes, after which the next
                    // load without force reaches the network again.
                    CacheManager.put(CacheKeys.adminAbsenceRequests(authUserId), allAdminRequests, CACHE_TTL)
                }

                // 2. My absence requests
                val myResult = absenceRepository.getMemberAbsenceRequests(authUserId)
                // A failed own-requests fetch is not handled here: no error is set, and the
                // earlier list and cache stay.
                myResult.onSuccess { requests ->
                    _myAbsenceRequests.value = requests
                    CacheManager.put(CacheKeys.myAbsenceRequests(authUserId), requests, CACHE_TTL)
                    println("✅ NotificationsViewModel: Found ${requests.size} my absence requests")
                }

                // Logged even when one of the fetches above failed.
                println("💾 NotificationsViewModel: Absence requests cached with TTL $CACHE_TTL")

            } catch (e: Exception) {
                // Catches only thrown exceptions; a failure returned inside a Result is handled by
                // the onFailure branches above.
                println("❌ NotificationsViewModel: Failed to load absence requests: ${e.message}")
                _error.value = "Gagal memuat permintaan izin"
            } finally {
                // Both flags are cleared on every exit path, so the spinners end even after an
                // exception.
                _isInitialLoadingAbsenceRequests.value = false
                _isRefreshingAbsenceRequests.value = false
            }
        }
    }

    // ==================== JOIN REQUESTS ====================

    /**
     * Load join requests - cek cache dulu, kalau masih valid pakai cache
     */
    fun loadJoinRequests(forceRefresh: Boolean = false) {
        // Same flow as loadAbsenceRequests, but over four lists: the member and classroom
        // requests, for both admin groups and the user.
        val authUserId = authManager.getCurrentAuthUserId() ?: return

        // Check cache jika bukan force refresh
        if (!forceRefresh) {
            val cachedAdminMembers = CacheManager.get<List<GroupMemberJoinRequestWithUser>>(
                CacheKeys.adminMemberJoinRequests(authUserId)
            )
            val cachedAdminClassrooms = CacheManager.get<List<ClassroomJoinRequest>>(
                CacheKeys.adminClassroomJoinRequests(authUserId)
            )
            val cachedMyMembers = CacheManager.get<List<GroupMemberJoinRequest>>(
                CacheKeys.myMemberJoinRequests(authUserId)
            )
            val cachedMyClassrooms = CacheManager.get<List<ClassroomJoinRequest>>(
                CacheKeys.myClassroomJoinRequests(authUserId)
            )

            // All four entries must be present; one missing or expired entry forces a full reload
            // of all four.
            if (cachedAdminMembers != null && cachedAdminClassrooms != null &&
                cachedMyMembers != null && cachedMyClassrooms != null
            ) {
                println("✅ NotificationsViewModel: Using cached join requests from CacheManager")
                _adminMemberRequests.value = cachedAdminMembers
                _adminClassroomRequests.value = cachedAdminClassrooms
                _myMemberRequests.value = cachedMyMembers
                _myClassroomRequests.value = cachedMyClassrooms
                _isInitialLoadingJoinRequests.value = false
                return
            }
        }

        // Cache kosong atau force refresh → fetch dari network
        viewModelScope.launch {
            try {
                // Set initial loading jika data kosong
                if (_adminMemberRequests.value.isEmpty() && _myMemberRequests.value.isEmpty()) {
                    // Only the two member lists decide this; when only classroom requests are
                    // shown, a reload still uses the initial-loading flag.
                    _isInitialLoadingJoinRequests.value = true
                } else {
                    _isRefreshingJoinRequests.value = true
                }

                println("🔔 NotificationsViewModel: Loading join requests for user: $authUserId")

                // 1. Ambil grup yang user adalah admin
                val adminGroups = groupRoleManager.groups.value.filter {
                    groupRoleManager.isGroupAdmin(it.groupId)
                }

                println("🔔 NotificationsViewModel: User is admin of ${adminGroups.size} groups")

                // 2. Load requests untuk semua grup yang user adalah admin
                val allAdminMemberRequests = mutableListOf<GroupMemberJoinRequestWithUser>()
                val allAdminClassroomRequests = mutableListOf<ClassroomJoinRequest>()
                // Shared by the member and classroom fetches, so a failure of either kind blocks
                // both admin lists.
                var adminFetchFailed = false

                for (group in adminGroups) {
                    // Load group member join requests
                    val memberResult = groupRepository.getPendingJoinRequests(group.groupId)
                    // For each group the member fetch runs before the classroom fetch, so each
                    // group adds two sequential calls.
                    memberResult.onSuccess { requests ->
                        allAdminMemberRequests.addAll(requests)
                        println("✅ NotificationsViewModel: Found ${requests.size} member requests for group ${group.groupName}")
                    }.onFailure { e ->
                        adminFetchFailed = true
                        println("❌ NotificationsViewModel: Failed to load member requests for group ${group.groupName}: ${e.message}")
                    }

                    // Load classroom join requests
                    val classroomResult = classroomRepository.getPendingClassroomJoinRequests(group.groupId)
                    classroomResult.onSuccess { requests ->
                        allAdminClassroomRequests.addAll(requests)
                        println("✅ NotificationsViewModel: Found ${requests.size} classroom requests for group ${group.groupName}")
                    }.onFailure { e ->
                        adminFetchFailed = true
                        println("❌ NotificationsViewModel: Failed to load classroom requests for group ${group.groupName}: ${e.message}")
                    }
                }

                // Update state dan cache
                if (adminFetchFailed) {
                    // Example: with three admin groups, if one classroom fetch fails, neither
                    // admin list nor its cache entry changes, even though every member fetch
                    // succeeded.
                    _error.value = "Gagal memuat permintaan join"
                } else {
                    _adminMemberRequests.value = allAdminMemberRequests
                    _adminClassroomRequests.value = allAdminClassroomRequests
                    CacheManager.put(CacheKeys.adminMemberJoinRequests(authUserId), allAdminMemberRequests, CACHE_TTL)
                    CacheManager.put(CacheKeys.adminClassroomJoinRequests(authUserId), allAdminClassroomRequests, CACHE_TTL)
                }

                // 3. Load my pending requests
                val myMemberResult = groupRepository.getUserPendingJoinRequests(authUserId)
                // The user's own lists are fetched and cached one by one, so one can update while
                // the other keeps its old value.
                myMemberResult.onSuccess { requests ->
                    _myMemberRequests.value = requests
                    CacheManager.put(CacheKeys.myMemberJoinRequests(authUserId), requests, CACHE_TTL)
                    println("✅ NotificationsViewModel: Found ${requests.size} my member requests")
                }

                val myClassroomResult = classroomRepository.getUserPendingClassroomJoinRequests(authUserId)
                myClassroomResult.onSuccess { requests ->
                    _myClassroomRequests.value = requests
                    CacheManager.put(CacheKeys.myClassroomJoinRequests(authUserId), requests, CACHE_TTL)
                    println("✅ NotificationsViewModel: Found ${requests.size} my classroom requests")
                }

                println("💾 NotificationsViewModel: Join requests cached with TTL $CACHE_TTL")

            } catch (e: Exception) {
                println("❌ NotificationsViewModel: Failed to load join requests: ${e.message}")
                // Uses the same message as a failed admin fetch, so the screen cannot tell the two
                // apart.
                _error.value = "Gagal memuat permintaan join"
            } finally {
                // Cleared on every exit path, as in loadAbsenceRequests.
                _isInitialLoadingJoinRequests.value = false
                _isRefreshingJoinRequests.value = false
            }
        }
    }

    fun refresh() {
        val authUserId = authManager.getCurrentAuthUserId() ?: return
        println("🔄 NotificationsViewModel: Manual refresh triggered")
        // Invalidate cache lalu fetch fresh data
        CacheKeys.invalidateNotifications(authUserId)
        loadJoinRequests(forceRefresh = true)
        loadAbsenceRequests(forceRefresh = true)
    }

    fun refreshOnScreenOpen(forceRefresh: Boolean = false) {
        val now = Clock.System.now().toEpochMilliseconds()
        // A first call always passes, because lastScreenOpenTime starts at 0. Passing the throttle
        // without force still reads the cache, so within the two-minute TTL no network call is
        // made.
        if (!forceRefresh && now - lastScreenOpenTime <= SCREEN_OPEN_REFRESH_INTERVAL) {
            println("🔔 NotificationsViewModel: Screen opened recently, skipping refresh")
            return
        }
        // Updated only when a reload actually starts, so a skipped call does not push the next
        // allowed time further out.
        lastScreenOpenTime = now
        println("🔔 NotificationsViewModel: Screen opened, fetching latest data (forceRefresh=$forceRefresh)...")
        // Tidak invalidate cache — cache item yang masih valid tetap dipakai
        loadJoinRequests(forceRefresh = forceRefresh)
        loadAbsenceRequests(forceRefresh = forceRefresh)
    }

    /**
     * Remove a request from the current state and cache directly
     */
    fun removeRequestFromState(requestId: String) {
        // With no signed-in user, neither state nor cache is changed.
        val authUserId = authManager.getCurrentAuthUserId() ?: return
        println("🔔 NotificationsViewModel: Removing request $requestId from state and cache")

        // Remove from all lists
        _adminMemberRequests.value = _adminMemberRequests.value.filter { it.requestId != requestId }
        // The id is removed from all six lists because the caller does not say which kind of
        // request it was.
        _adminClassroomRequests.value = _adminClassroomRequests.value.filter { it.requestId != requestId }
        _myMemberRequests.value = _myMemberRequests.value.filter { it.requestId != requestId }
        _myClassroomRequests.value = _myClassroomRequests.value.filter { it.requestId != requestId }
        _adminAbsenceRequests.value = _adminAbsenceRequests.value.filter { it.requestId != requestId }
        _myAbsenceRequests.value = _myAbsenceRequests.value.filter { it.requestId != requestId }

        // Update CacheManager to match current state
        CacheManager.put(CacheKeys.adminMemberJoinRequests(authUserId), _adminMemberRequests.value, CACHE_TTL)
        // All six entries are rewritten with a fresh two-minute TTL, even lists the id was not in,
        // so the next load without force is served from these filtered lists.
        CacheManager.put(CacheKeys.adminClassroomJoinRequests(authUserId), _adminClassroomRequests.value, CACHE_TTL)
        CacheManager.put(CacheKeys.myMemberJoinRequests(authUserId), _myMemberRequests.value, CACHE_TTL)
        CacheManager.put(CacheKeys.myClassroomJoinRequests(authUserId), _myClassroomRequests.value, CACHE_TTL)
        CacheManager.put(CacheKeys.adminAbsenceRequests(authUserId), _adminAbsenceRequests.value, CACHE_TTL)
        CacheManager.put(CacheKeys.myAbsenceRequests(authUserId), _myAbsenceRequests.value, CACHE_TTL)

        // The total uses the filtered lists, so absence requests count only while PENDING.
        println("🔔 NotificationsViewModel: Request removed, new total = ${getTotalNotificationsCount()}")
    }
}
