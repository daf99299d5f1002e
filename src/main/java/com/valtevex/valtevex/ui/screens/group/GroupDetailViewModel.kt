/*
 * Backs a group detail screen with Compose state for the group header and counts, the signed-in
 * member, today's schedules and self check-in, attendance and points periods, the info tab's
 * members, classrooms and requests, and a paged classroom list. Loaders call repositories that
 * return Result and write successes into mutableStateOf fields or into copies of uiState and
 * infoUiState. Most loaders read CacheManager first and write fresh network data back to it.
 * selectedYear and selectedMonth drive the points and attendance loaders, so updatePeriod must run
 * before them. currentMemberId, set by loadMemberData, must be present before check-in, the member
 * breakdown or the trend can load.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.AttendanceType
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomAttendanceBreakdown
import com.valtevex.valtevex.shared.model.CreateAbsencePermissionRequest
import com.valtevex.valtevex.shared.model.CreateMemberAttendanceRequest
import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.GroupAchievement
import com.valtevex.valtevex.shared.model.GroupBreakdown
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.GroupClassroomSummary
import com.valtevex.valtevex.shared.model.GroupCounts
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import com.valtevex.valtevex.shared.model.GroupMemberAttendanceAnalytics
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.GroupStudentNeedingAttention
import com.valtevex.valtevex.shared.model.GroupTopPerformer
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.MemberRequest
import com.valtevex.valtevex.shared.model.MemberRole
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.shared.model.MemberAttendanceBreakdown
import com.valtevex.valtevex.shared.model.MemberAttendanceHistory
import com.valtevex.valtevex.shared.model.MemberAttendanceLeaderboard
import com.valtevex.valtevex.shared.model.UpdateClassroomRequest
import com.valtevex.valtevex.shared.model.UpdateMemberAttendanceRequest
import com.valtevex.valtevex.shared.repository.AbsencePermissionRepository
import com.valtevex.valtevex.shared.repository.AttendanceRepository
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.shared.repository.MemberAttendanceRepository
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.repository.ScheduleRepository
import com.valtevex.valtevex.shared.util.UrlOpener
import com.valtevex.valtevex.ui.cache.GroupMemberAttendanceCache
import com.valtevex.valtevex.ui.screens.group.components.loadTodayAttendance
import com.valtevex.valtevex.ui.components.share.PointsPeriodType
import com.valtevex.valtevex.ui.screens.group.components.SelfCheckInResult
import kotlin.time.Clock
import kotlin.time.Duration.Companion.minutes
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.time.Instant
import kotlinx.coroutines.launch
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime

/**
 * Every repository call and cache key below uses this groupId, with three kinds of exception: the
 * attendance getters that take their own groupId parameter, getTodaySchedules, and
 * loadMemberAttendanceTrend, which reads the id from the loaded group.
 */
class GroupDetailViewModel(
    val groupId: String,
    val authManager: AuthManager,
    val groupRepository: GroupRepository,
    val memberAttendanceRepository: MemberAttendanceRepository,
    val absencePermissionRepository: AbsencePermissionRepository,
    val memorizationRepository: MemorizationRepository,
    val attendanceRepository: AttendanceRepository,
    val classroomRepository: ClassroomRepository,
    val scheduleRepository: ScheduleRepository
) : ViewModel() {

    // ========== Main UI State ==========

    var uiState by mutableStateOf(GroupDetailUiState())
        internal set

    /**
     * Load admin count, from cache unless forced
     */
    suspend fun loadAdminCount(forceRefresh: Boolean = false) {
        // Check cache first if not forcing refresh
        if (!forceRefresh) {
            val cacheKey = "group:admin_count:$groupId"
            val cachedCount = CacheManager.get<Int>(cacheKey)
            // A cache hit returns at once. Network failure is not handled, so adminCount keeps its
            // previous value. The literal key must match the one refreshInfoData invalidates.
            if (cachedCount != null) {
                println("✅ Using cached admin count: $cachedCount")
                infoUiState = infoUiState.copy(adminCount = cachedCount)
                return
            }
        }

        // Load from network
        groupRepository.getAdminCount(groupId).onSuccess { count ->
            println("✅ Loaded admin count: $count")
            // Save to cache
            val cacheKey = "group:admin_count:$groupId"
            // Stored for 10 minutes. promoteToAdmin forces a reload so a new admin is counted
            // without waiting for the cache to lapse.
            CacheManager.put(cacheKey, count, 10.minutes)
            
            infoUiState = infoUiState.copy(adminCount = count)
        }
    }

    /**
     * Raised only after openSelfCheckInModal's attendance fetch returns, so the modal opens with
     * scheduleAttendance already set. closeSelfCheckInModal lowers it and clears the selection and
     * the attendance together.
     */
    var showSelfCheckInModal by mutableStateOf(false)
        internal set

    /**
     * Raised by openAbsenceRequestModal. Lowered by closeAbsenceRequestModal and by a successful
     * submitAbsenceRequest, which leaves selectedScheduleForAbsence set.
     */
    var showAbsenceRequestModal by mutableStateOf(false)
        internal set

    /**
     * Fallback schedule for submitSelfCheckIn when the modal's result names no schedule of its
     * own.
     */
    var selectedScheduleForCheckIn by mutableStateOf<GroupSchedule?>(null)
        internal set

    var selectedScheduleForAbsence by mutableStateOf<GroupSchedule?>(null)
        internal set

    // Member attendance for currently selected schedule
    var scheduleAttendance by mutableStateOf<MemberAttendance?>(null)
        internal set

    // Counter to trigger attendance refresh
    var attendanceRefreshTrigger by mutableStateOf(0L)
        internal set

    // Track if today's attendance preload is in-flight
    var isTodayAttendancePreloading by mutableStateOf(false)
        internal set

    // Track if educator modal preload is in-flight
    var isEducatorModalPreloading by mutableStateOf(false)
        internal set

    // Tab management
    var selectedTabIndex by mutableStateOf(0)
        internal set
    
    /**
     * Written only by setSelectedTab, from the old selectedTabIndex, so it holds the tab shown
     * before the latest switch. It starts at 0, the same as selectedTabIndex.
     */
    var previousTabIndex by mutableStateOf(0)
        internal set
    
    // Attendance period state - initialized with current month
    private val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    /**
     * Starts at the device's local year and month, with month as a number from 1 to 12. The points
     * loaders, the group attendance loaders and loadMemberAttendanceBreakdown all read these two
     * values. updatePeriod, selectAttendancePeriod and initializeAttendancePeriod change them.
     */
    var selectedYear by mutableStateOf(now.year)
        internal set
    var selectedMonth by mutableStateOf(now.month.number)
        internal set
    
    // Points tab state
    var pointsBreakdown by mutableStateOf<GroupBreakdown?>(null)
        internal set
    /**
     * Points tab sections, each filled by its own call in the private loadPointsData. A section
     * whose call fails keeps what it held. Only updatePeriod and refreshGroup empty all of them
     * together.
     */
    var pointsTopPerformers by mutableStateOf<List<GroupTopPerformer>>(emptyList())
        internal set
    var pointsClassrooms by mutableStateOf<List<GroupClassroomSummary>>(emptyList())
        internal set
    var pointsStudentsNeedingAttention by mutableStateOf<List<GroupStudentNeedingAttention>>(emptyList())
        internal set
    var pointsAchievement by mutableStateOf<GroupAchievement?>(null)
        internal set
    /**
     * Raised and lowered only inside the private loadPointsData. Its finally block lowers it even
     * when a repository call throws.
     */
    var isLoadingPoints by mutableStateOf(false)
        internal set
    /**
     * Set by a failed breakdown call or by an exception. Failures of the achievement and
     * top-performer calls are only logged, and the last two sections have no failure handling at
     * all.
     */
    var pointsError by mutableStateOf<String?>(null)
        internal set
    
    // Attendance tab state
    var groupAttendanceBreakdown by mutableStateOf<ClassroomAttendanceBreakdown?>(null)
        internal set
    /**
     * Shared by loadGroupAttendanceData and loadGroupAttendanceBreakdown. Each raises it before
     * its repository call and lowers it afterwards, whatever the result.
     */
    var isLoadingGroupAttendance by mutableStateOf(false)
        internal set
    var groupAttendanceError by mutableStateOf<String?>(null)
        internal set
    
    // MemberAttendanceModal state
    var memberAttendanceBreakdown by mutableStateOf<MemberAttendanceBreakdown?>(null)
        internal set
    /**
     * Also serves as the guard in loadMemberAttendanceBreakdown. It is raised before the coroutine
     * is launched, so a second call that arrives while the first is running is skipped, even when
     * forced.
     */
    var isLoadingMemberAttendance by mutableStateOf(false)
        internal set
    var memberAttendanceError by mutableStateOf<String?>(null)
        internal set
    
    // ========== Info Tab State ==========
    private var isInitialLoad = true
    
    /**
     * Info tab state, kept apart from uiState. Its group, members, classrooms and requests come
     * from loadGroupInfo and the loadInfo* methods. uiState.groupMembers comes from
     * loadMemberData, although both read the same members cache key.
     */
    var infoUiState by mutableStateOf(GroupInfoUiState())
        internal set
    
    // Loaded classrooms
    var classrooms by mutableStateOf<List<Classroom>>(emptyList())
        internal set
    
    // Loading states
    var isLoadingClassrooms by mutableStateOf(false)
        internal set
    
    /**
     * Raised by loadMoreClassrooms before it launches, and lowered on every path of
     * loadMoreClassroomsFromRepository. Until then it blocks any further page request.
     */
    var isLoadingMoreClassrooms by mutableStateOf(false)
        internal set

    // Error state
    var classroomsError by mutableStateOf<String?>(null)
        internal set
    
    // Pagination
    var hasMoreClassrooms by mutableStateOf(true)
        internal set
    /**
     * Cursor holding the createdAt of the last classroom shown. loadClassroomsFromRepository sets
     * it to null before fetching, and loadMoreClassrooms refuses to run while it is null.
     */
    var lastClassroomCreatedAt by mutableStateOf<Instant?>(null)
        internal set
    /**
     * Used for both the first page and each later page. The full list is fetched every time and
     * cut on the client.
     */
    private val classroomsPageSize = 20

    // Classroom sheet state
    var showClassroomSheet by mutableStateOf(false)
        internal set
    /**
     * Separate from infoUiState.selectedClassroom. openClassroomSheet and closeClassroomSheet set
     * this one, and the deleting and removing overloads without callbacks close it.
     */
    var selectedClassroom by mutableStateOf<Classroom?>(null)
        internal set
    
    // ========== Loading Methods ==========
    internal suspend fun loadCounts(forceRefresh: Boolean = false) {
        // Raised before the cache check, so the cache-hit, success and failure paths each lower it
        // again.
        uiState = uiState.copy(isLoadingCounts = true)

        val cached = if (!forceRefresh) {
            CacheManager.get<GroupCounts>(
                CacheKeys.groupCounts(groupId)
            )
        } else null

        // On a cache hit both counts are taken from one GroupCounts value and the network is
        // skipped.
        if (cached != null) {
            println("✅ GroupDetailViewModel: Using cached counts - Students: ${cached.totalStudents}, Classrooms: ${cached.totalClassrooms}")
            uiState = uiState.copy(
                membersCount = cached.totalStudents,
                classroomsCount = cached.totalClassrooms,
                isLoadingCounts = false
            )
            return
        }

        groupRepository.getGroupCounts(groupId)
            .onSuccess { counts ->
                CacheManager.put(CacheKeys.groupCounts(groupId), counts, 5.minutes)
                // Counts are cached for 5 minutes, half the lifetime of the members list.
                uiState = uiState.copy(
                    membersCount = counts.totalStudents,
                    classroomsCount = counts.totalClassrooms,
                    isLoadingCounts = false
                )
                println("✅ GroupDetailViewModel: Loaded counts - Students: ${counts.totalStudents}, Classrooms: ${counts.totalClassrooms}")
            }
            .onFailure { e ->
                println("❌ GroupDetailViewModel: Failed to load counts: ${e.message}")
                // On failure membersCount and classroomsCount keep their earlier values, so a
                // first failed load leaves them at their defaults.
                uiState = uiState.copy(isLoadingCounts = false)
            }
    }
    
    internal suspend fun loadGroupInfo(
        forceRefresh: Boolean = false
    ) {
        // Check cache first if not forcing refresh
        if (!forceRefresh) {
            // This is the same CacheKeys.group entry that loadGroup and loadGroupBody read and
            // write with 15 minutes, so a group fetched by any of the three serves the others.
            val cachedGroup = CacheManager.get<Group>(CacheKeys.group(groupId))
            if (cachedGroup != null) {
                println("✅ Using cached group for info: ${cachedGroup.groupName}")
                
                // The three numeric settings are stored as strings through toString(), so a
                // submissionPointTarget of 100 becomes "100". memberAttendanceRequired is copied
                // unchanged.
                infoUiState = infoUiState.copy(
                    currentGroup = cachedGroup,
                    submissionPointTarget =  cachedGroup.submissionPointTarget.toString(),
                    submissionDayThreshold =  cachedGroup.submissionDayThreshold.toString(),
                    attendanceDayThreshold =  cachedGroup.attendanceDayThreshold.toString(),
                    memberAttendanceRequired =  cachedGroup.memberAttendanceRequired
                )

                return
            }
        }
        
        // Load from network
        groupRepository.getGroupById(groupId)
            .onSuccess { group ->
                println("✅ Loaded group from network: ${group.groupName}")
                
                // CacheManager
                CacheManager.put(CacheKeys.group(groupId), group, 15.minutes)
                
                infoUiState = infoUiState.copy(
                    currentGroup = group,
                    submissionPointTarget =  group.submissionPointTarget.toString(),
                    submissionDayThreshold =  group.submissionDayThreshold.toString(),
                    attendanceDayThreshold =  group.attendanceDayThreshold.toString(),
                    memberAttendanceRequired =  group.memberAttendanceRequired
                )
            }
            .onFailure { exception ->
                println("❌ Failed to load group: ${exception.message}")
                // Only a network failure sets error. A later cache hit or success does not clear
                // an error left from before.
                infoUiState = infoUiState.copy(error = exception.message)
            }
    }
    
    internal suspend fun loadInfoClassrooms(forceRefresh: Boolean = false) {
        infoUiState = infoUiState.copy(isLoadingClassrooms = true)
        
        // Check cache first if not forcing refresh
        if (!forceRefresh) {
            // The key is a literal string, and refreshInfoData invalidates the same literal, so
            // the two must match exactly.
            val cacheKey = "group:classrooms:$groupId"
            val cachedClassrooms = CacheManager.get<List<Classroom>>(cacheKey)
            if (cachedClassrooms != null) {
                println("✅ Using cached classrooms: ${cachedClassrooms.size} classrooms")
                infoUiState = infoUiState.copy(
                    classrooms = cachedClassrooms,
                    isLoadingClassrooms = false
                )
                return
            }
        }
        
        // Load from network
        groupRepository.getGroupClassrooms(groupId)
            .onSuccess { classrooms ->
                println("✅ Loaded ${classrooms.size} classrooms from network")
                
                // Save
                val cacheKey = "group:classrooms:$groupId"
                // Classrooms are cached for 10 minutes. updateClassroom, deleteClassroom and
                // removeClassroomFromGroup force a reload after they change one.
                CacheManager.put(cacheKey, classrooms, 10.minutes)
                
                infoUiState = infoUiState.copy(
                    classrooms = classrooms,
                    isLoadingClassrooms = false
                )
            }
            .onFailure { exception ->
                println("❌ Failed to load classrooms: ${exception.message}")
                // On failure infoUiState.classrooms keeps its previous list.
                infoUiState = infoUiState.copy(isLoadingClassrooms = false)
            }
    }
    
    internal suspend fun loadInfoJoinRequests(forceRefresh: Boolean = false) {
        infoUiState = infoUiState.copy(isLoadingRequests = true)
        
        // Check cache first if not forcing refresh
        if (!forceRefresh) {
            val memberRequestsKey = "group:member_requests:$groupId"
            val classroomRequestsKey = "group:classroom_requests:$groupId"
            
            val cachedMemberRequests = CacheManager.get<List<GroupMemberJoinRequestWithUser>>(memberRequestsKey)
            val cachedClassroomRequests = CacheManager.get<List<ClassroomJoinRequest>>(classroomRequestsKey)
            
            // The cache is used only when both request lists are present. If either has expired,
            // both are fetched again. The counts are always the list sizes, e.g. 3 cached member
            // requests give pendingMemberRequests = 3.
            if (cachedMemberRequests != null && cachedClassroomRequests != null) {
                println("✅ Using cached requests: ${cachedMemberRequests.size} member, ${cachedClassroomRequests.size} classroom")
                infoUiState = infoUiState.copy(
                    memberRequests = cachedMemberRequests,
                    classroomRequests = cachedClassroomRequests,
                    pendingMemberRequests = cachedMemberRequests.size,
                    pendingClassroomRequests = cachedClassroomRequests.size,
                    isLoadingRequests = false
                )
                return
            }
        }
        
        // Load member join requests from network
        groupRepository.getPendingJoinRequests(groupId)
            .onSuccess { requests ->
                println("✅ Loaded ${requests.size} member requests")
                
                // Save
                val memberRequestsKey = "group:member_requests:$groupId"
                CacheManager.put(memberRequestsKey, requests, 5.minutes) // Shorter for requests
                
                infoUiState = infoUiState.copy(
                    memberRequests = requests,
                    pendingMemberRequests = requests.size
                )
            }
        
        // This fetch starts only after the member request fetch has returned. Each fetch writes
        // its own list and count. A failure in either is not handled, so that list and its count
        // stay as they were.
        classroomRepository.getPendingClassroomJoinRequests(groupId)
            .onSuccess { requests ->
                println("✅ Loaded ${requests.size} classroom requests")
                
                // Save
                val classroomRequestsKey = "group:classroom_requests:$groupId"
                CacheManager.put(classroomRequestsKey, requests, 5.minutes)
                
                infoUiState = infoUiState.copy(
                    classroomRequests = requests,
                    pendingClassroomRequests = requests.size
                )
            }
        
        // Lowered after both fetches have returned, whether either of them failed.
        infoUiState = infoUiState.copy(isLoadingRequests = false)
    }
    
    internal suspend fun loadInfoMembers(forceRefresh: Boolean = false) {
        infoUiState = infoUiState.copy(isLoadingMembers = true)
        
        // Check cache first if not forcing refresh
        if (!forceRefresh) {
            // Uses the same key as loadMemberData, so members fetched by either method give the
            // other a cache hit.
            val cacheKey = CacheKeys.groupMembers(groupId)
            val cachedMembers = CacheManager.get<List<Member>>(cacheKey)
            // A cache hit leaves selectedMember and userToApprove as they are. Only the network
            // path below finds them again in the new list.
            if (cachedMembers != null) {
                println("✅ Using cached members: ${cachedMembers.size} members")
                infoUiState = infoUiState.copy(
                    members = cachedMembers,
                    isLoadingMembers = false
                )
                return
            }
        }
        
        // Load from network
        groupRepository.getGroupMembers(groupId)
            .onSuccess { members ->
                println("✅ Loaded ${members.size} members from network")
                
                // Save
                val cacheKey = CacheKeys.groupMembers(groupId)
                CacheManager.put(cacheKey, members, 10.minutes)
                
                // A member shown in a sheet or dialog is replaced by their reloaded entry, so a
                // role change shows there too.
                infoUiState = infoUiState.copy(
                    members = members,
                    isLoadingMembers = false,
                    selectedMember = infoUiState.selectedMember?.let { m -> members.find { it.memberId == m.memberId } ?: m },
                    userToApprove = infoUiState.userToApprove?.let { m -> members.find { it.memberId == m.memberId } ?: m }
                )
            }
            .onFailure { exception ->
                println("❌ Failed to load members: ${exception.message}")
                // On failure the members list and the selected members are left unchanged.
                infoUiState = infoUiState.copy(isLoadingMembers = false)
            }
    }
    
    internal suspend fun loadMemberData(forceRefresh: Boolean = false) {
        // Get current user ID from AuthManager (the authenticated user)
        val currentAuthUserId = authManager.getCurrentAuthUserId()
        // The signed-in user is matched only against Member.userId. The educator ids logged per
        // member below play no part in the match.
        println("🔍 GroupDetailViewModel: authManager.getCurrentAuthUserId() = $currentAuthUserId")
        
        // With no signed-in user no match is possible. The flag is still raised so the screen
        // stops waiting, currentMember keeps whatever it held, and today's schedules are not
        // loaded.
        if (currentAuthUserId == null) {
            println("❌ GroupDetailViewModel: No authenticated user ID found - marking as loaded anyway")
            uiState = uiState.copy(
                isMemberDataLoaded = true
            )
            return
        }
        
        println("🔍 GroupDetailViewModel: Looking for member with userId: $currentAuthUserId")
        
        // Check cache first
        val cachedMembers = if (!forceRefresh) {
            CacheManager.get<List<Member>>(CacheKeys.groupMembers(groupId))
        } else null
        
        // On a cache hit the match is made by userId: auth user u1 matches the member whose userId
        // is u1. With no match, currentMember and currentMemberId become null and the data is
        // still marked loaded.
        if (cachedMembers != null) {
            println("✅ GroupDetailViewModel: Using cached members (${cachedMembers.size} members)")
            
            // Update state immediately with cached member
            uiState = uiState.copy(
                groupMembers = cachedMembers
            )

            val member = cachedMembers.find { 
                it.userId == currentAuthUserId 
            }

            uiState = uiState.copy(
                currentMember = member,
                currentMemberId = member?.memberId,
                isMemberDataLoaded = true
            )

            // Load today's schedules (doesn't depend on member existence)
            loadTodaySchedules()
            // Today's schedules were loaded just above, so the call at the end of this method runs
            // only on the network path.
            return
        }
        
        // Load from network
        groupRepository.getGroupMembers(groupId)
            .onSuccess { members ->
                println("✅ GroupDetailViewModel: Found ${members.size} members")
                
                // ✅ Save members to cache for reuse
                CacheManager.put(
                    CacheKeys.groupMembers(groupId),
                    members,
                    10.minutes
                )
                
                // Update state immediately with members
                uiState = uiState.copy(
                    groupMembers = members
                )

                // Log all members for debugging
                members.forEachIndexed { index, member ->
                    println("👤 Member[$index]:")
                    println("   - Name: ${member.displayName}")
                    println("   - memberId: ${member.memberId}")
                    println("   - userId: ${member.userId}")
                    println("   - educatorId: ${member.educatorId}")
                    println("   - educatorProfile.userId: ${member.educatorProfile?.userId}")
                    println("   - educatorProfile.educatorId: ${member.educatorProfile?.educatorId}")
                }

                // Find and save the current user's member ID
                val memberId = members.find { member ->
                    // Check the member's userId field (from getGroupMembers endpoint)
                    member.userId == currentAuthUserId
                }

                // Logging only. The match found above, a Member despite its name, is what goes
                // into state below.
                if (memberId != null) {
                    println("✅ GroupDetailViewModel: Found current member!")
                    println("   - Name: ${memberId.displayName}")
                    println("   - memberId: ${memberId.memberId}")
                    println("   - Match by: member.userId == $currentAuthUserId")
                } else {
                    println("❌ GroupDetailViewModel: Current user NOT found in group members!")
                    println("   - Looking for userId: $currentAuthUserId")
                    println("   - Available userIds: ${members.map { it.userId }}")
                }

                // When the user is not a member, currentMemberId becomes null. Check-in, the
                // member attendance breakdown and the trend then return early.
                uiState = uiState.copy(
                    currentMember = memberId,
                    currentMemberId = memberId?.memberId,
                    isMemberDataLoaded = true
                )

                // Log final state
                println("📊 GroupDetailViewModel: Final state - currentMemberId=${uiState.currentMemberId}, isMemberDataLoaded=true")
            }
            .onFailure { exception ->
                println("❌ GroupDetailViewModel: Failed to load members: ${exception.message}")
                // On failure the flag is still raised, and groupMembers and currentMember are
                // unchanged. Today's schedules are still loaded after this.
                uiState = uiState.copy(isMemberDataLoaded = true)
            }
        
        // Load today's schedules after member data is loaded
        loadTodaySchedules()
    }

    internal suspend fun loadTodaySchedules() {
        // Get the group's schedules that are active today
        groupRepository.getTodayActiveSchedules(groupId)
            .onSuccess { activeSchedules ->
                println("✅ GroupDetailViewModel: Loaded ${activeSchedules.size} active schedules")
                // A failed fetch is not handled, so activeSchedules keeps its previous list.
                uiState = uiState.copy(activeSchedules = activeSchedules)
            }
    }

    /**
     * Load group data, then counts and member data
     */
    fun loadGroup(initialGroup: Group? = null, forceRefresh: Boolean = false) {
        // The steps run one after another in a single coroutine: the group first, then counts,
        // then member data with today's schedules. isRefreshing is lowered only after all of them
        // return.
        viewModelScope.launch {
            if (initialGroup != null) {
                // An initialGroup is shown at once but is not cached here. A cached or fetched
                // group replaces it when one is found.
                uiState = uiState.copy(currentGroup = initialGroup)
            }

            val cachedGroup = if (!forceRefresh) {
                CacheManager.get<Group>(CacheKeys.group(groupId))
            } else null

            if (cachedGroup != null) {
                uiState = uiState.copy(currentGroup = cachedGroup)
            } else {
                // If the network fetch fails, currentGroup stays as it was, either the
                // initialGroup or an earlier value.
                groupRepository.getGroupById(groupId)
                    .onSuccess { group ->
                        CacheManager.put(CacheKeys.group(groupId), group, 15.minutes)
                        uiState = uiState.copy(currentGroup = group)
                    }
            }

            loadCounts(forceRefresh)
            loadMemberData(forceRefresh)
            // This lowers the isRefreshing flag that refreshGroup raises before it calls loadGroup
            // with forceRefresh.
            uiState = uiState.copy(isRefreshing = false)
        }
    }


    // ========== Main Actions ==========
    suspend fun getSchedulesForDate(date: LocalDate): Result<List<GroupSchedule>> {
        return groupRepository.getSchedulesForDate(groupId, date)
    }

    /**
     * Get schedules that are active on the given date's day of the week.
     */
    suspend fun getActiveSchedulesForDay(date: LocalDate): Result<List<GroupSchedule>> {
        // Maps kotlinx.datetime's DayOfWeek one to one onto DayName, so a date that falls on a
        // Friday gives DayName.FRIDAY. The when has no else branch and covers all seven days.
        val dayName = when (date.dayOfWeek) {
            DayOfWeek.MONDAY -> DayName.MONDAY
            DayOfWeek.TUESDAY -> DayName.TUESDAY
            DayOfWeek.WEDNESDAY -> DayName.WEDNESDAY
            DayOfWeek.THURSDAY -> DayName.THURSDAY
            DayOfWeek.FRIDAY -> DayName.FRIDAY
            DayOfWeek.SATURDAY -> DayName.SATURDAY
            DayOfWeek.SUNDAY -> DayName.SUNDAY
        }
        return scheduleRepository.getActiveGroupSchedulesForDay(groupId, dayName)
    }

    suspend fun getAttendanceByScheduleAndDate(
        memberId: String,
        scheduleId: String,
        date: LocalDate
    ): Result<MemberAttendance?> {
        // This getter and getAbsenceRequestByScheduleAndDate are passed by reference into
        // loadTodayAttendance from getTodaySchedules, which calls them for each schedule of the
        // day.
        return memberAttendanceRepository.getAttendanceByScheduleAndDate(memberId, scheduleId, date)
    }

    suspend fun getAbsenceRequestByScheduleAndDate(
        memberId: String,
        scheduleId: String,
        date: LocalDate
    ): Result<AbsencePermissionRequest?> {
        return absencePermissionRepository.getAbsenceRequestByScheduleAndDate(memberId, scheduleId, date)
    }

    suspend fun getGroupMemberAttendanceAnalytics(
        groupId: String,
        year: Int,
        month: Int
    ): Result<GroupMemberAttendanceAnalytics> {
        // The groupId parameter shadows the property. This call, and the getters below that take
        // groupId, query whichever group the caller names.
        return attendanceRepository.getGroupMemberAttendanceAnalytics(groupId, year, month)
    }

    suspend fun getGroupMemberAttendanceLeaderboard(
        groupId: String,
        year: Int,
        month: Int,
        limit: Int,
        offset: Int
    ): Result<MemberAttendanceLeaderboard> {
        return attendanceRepository.getGroupMemberAttendanceLeaderboard(groupId, year, month, limit, offset)
    }

    suspend fun getMemberAttendanceBreakdown(
        memberId: String,
        groupId: String,
        year: Int,
        month: Int
    ): Result<MemberAttendanceBreakdown> {
        return memberAttendanceRepository.getMemberAttendanceBreakdown(memberId, groupId, year, month)
    }

    suspend fun getMemberAttendanceHistory(
        memberId: String,
        groupId: String,
        year: Int,
        month: Int,
        limit: Int,
        offset: Int
    ): Result<MemberAttendanceHistory> {
        return attendanceRepository.getMemberAttendanceHistory(memberId, groupId, year, month, limit, offset)
    }

    suspend fun createAttendance(
        request: CreateMemberAttendanceRequest
    ): Result<MemberAttendance> {
        // On success the record is cached under today's local date, not under the record's own
        // date. A record without a scheduleId is not cached but still bumps the trigger.
        return memberAttendanceRepository.createAttendance(request).also { result ->
            result.onSuccess { attendance ->
                // Update the map cache directly, keyed by the current local date.
                val scheduleId = attendance.scheduleId
                if (scheduleId != null) {
                    val today = Clock.System.now()
                        .toLocalDateTime(TimeZone.currentSystemDefault())
                        .date
                    GroupMemberAttendanceCache.put(attendance.memberId, scheduleId, today, attendance)
                }
                // The current epoch time in milliseconds is used only as a value that changes, so
                // each bump gives readers of attendanceRefreshTrigger a new number.
                attendanceRefreshTrigger = Clock.System.now().toEpochMilliseconds()
            }
        }
    }

    suspend fun updateAttendance(
        attendanceId: String,
        request: UpdateMemberAttendanceRequest
    ): Result<MemberAttendance> {
        // Unlike createAttendance, this touches neither GroupMemberAttendanceCache nor
        // attendanceRefreshTrigger.
        return memberAttendanceRepository.updateAttendance(attendanceId, request)
    }


    suspend fun submitAttendance(request: CreateMemberAttendanceRequest): Result<MemberAttendance> {
        // Works like createAttendance but also sets scheduleAttendance, so an open check-in modal
        // shows the saved record. submitSelfCheckIn relies on this path.
        return memberAttendanceRepository.createAttendance(request).also { result ->
            result.onSuccess { attendance ->
                scheduleAttendance = attendance
                // Update the map cache directly using the current local date.
                val scheduleId = attendance.scheduleId
                if (scheduleId != null) {
                    val today = Clock.System.now()
                        .toLocalDateTime(TimeZone.currentSystemDefault())
                        .date
                    GroupMemberAttendanceCache.put(attendance.memberId, scheduleId, today, attendance)
                }
                // Bump refresh trigger so attendance views re-fetch
                attendanceRefreshTrigger = Clock.System.now().toEpochMilliseconds()
            }
        }
    }

    suspend fun submitAbsenceRequest(request: CreateAbsencePermissionRequest): Result<AbsencePermissionRequest> {
        // Success hides the modal and leaves selectedScheduleForAbsence set. On failure the modal
        // stays open and the caller reads the error from the returned Result.
        return absencePermissionRepository.createAbsenceRequest(request).also { result ->
            result.onSuccess {
                // Bump refresh trigger so attendance views re-fetch
                attendanceRefreshTrigger = Clock.System.now().toEpochMilliseconds()
                showAbsenceRequestModal = false
            }
        }
    }

    fun openSelfCheckInModal(schedule: GroupSchedule) {
        // The schedule is selected at once, but the modal flag is raised only after the fetch
        // below ends.
        selectedScheduleForCheckIn = schedule

        viewModelScope.launch {
            // Fetch the stored attendance first so the modal opens with its data ready.
            val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
            // With no current member nothing is fetched, and the modal opens with whatever
            // scheduleAttendance held, which is null after closeSelfCheckInModal.
            val memberId = uiState.currentMemberId
            if (memberId != null) {
                memberAttendanceRepository.getAttendanceByScheduleAndDate(memberId, schedule.scheduleId, today)
                    .onSuccess { attendance ->
                        scheduleAttendance = attendance
                        // Only a record that exists is cached. A null result clears
                        // scheduleAttendance and leaves the cache alone.
                        if (attendance != null) GroupMemberAttendanceCache.put(memberId, schedule.scheduleId, today, attendance)
                    }
                    .onFailure {
                        scheduleAttendance = null
                    }
            }
            // Raised after success, failure or a skipped fetch alike, so the modal always opens.
            showSelfCheckInModal = true
        }
    }

    fun closeSelfCheckInModal() {
        showSelfCheckInModal = false
        selectedScheduleForCheckIn = null
        scheduleAttendance = null
    }

    fun openAbsenceRequestModal(schedule: GroupSchedule) {
        selectedScheduleForAbsence = schedule
        showAbsenceRequestModal = true
    }

    fun closeAbsenceRequestModal() {
        showAbsenceRequestModal = false
        selectedScheduleForAbsence = null
    }

    /** Check-in from the today sheet: opens the self check-in modal for the schedule. */
    fun checkIn(userId: String, member: Member, groupId: String, schedule: GroupSchedule) {
        openSelfCheckInModal(schedule)
    }

    // Today's schedules with the member's attendance and absence requests, as the today-attendance
    // loader leaves them (cached schedules first); the sheet's two lookups read them after it.
    private val todaySchedules = mutableStateOf<List<GroupSchedule>>(emptyList())
    private val todayAttendances = mutableStateOf<Map<String, MemberAttendance?>>(emptyMap())
    private val todayRequests = mutableStateOf<Map<String, AbsencePermissionRequest?>>(emptyMap())
    private val isLoadingToday = mutableStateOf(false)

    /** Today's active schedules of the group, loaded with the current member's attendance and requests. */
    suspend fun getTodaySchedules(groupId: String): List<GroupSchedule> {
        // Reads uiState.currentMember, so it depends on loadMemberData having run. The loader
        // fills the three private states, and the list returned is the one it leaves in
        // todaySchedules.
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        loadTodayAttendance(
            uiState.currentMember, groupId, now.date, now.time,
            ::getActiveSchedulesForDay, ::getAttendanceByScheduleAndDate, ::getAbsenceRequestByScheduleAndDate,
            isLoadingToday, todaySchedules, todayAttendances, todayRequests
        )
        return todaySchedules.value
    }

    /** The member's attendance of today's schedules that have one, keyed by schedule id, as last loaded. */
    suspend fun getMemberScheduleAttendance(groupId: String, member: Member?, date: LocalDate): Map<String, MemberAttendance> =
        todayAttendances.value.mapNotNull { (scheduleId, attendance) -> attendance?.let { scheduleId to it } }.toMap()

    /** The member's absence requests of today's schedules that have one, keyed by schedule id, as last loaded. */
    suspend fun getScheduleAttendances(groupId: String, member: Member?, date: LocalDate): Map<String, AbsencePermissionRequest> =
        todayRequests.value.mapNotNull { (scheduleId, request) -> request?.let { scheduleId to it } }.toMap()

    /** Saves the self check-in chosen in the modal, then closes it through [onDone]. */
    fun submitSelfCheckIn(result: SelfCheckInResult, onDone: () -> Unit) {
        // With no current member id there is no check-in, and onDone is never called.
        val memberId = uiState.currentMemberId ?: return
        // A schedule chosen inside the modal takes precedence over the one the modal was opened
        // for. With neither, time_label and schedule_id are sent as null.
        val schedule = result.selectedSchedule ?: selectedScheduleForCheckIn
        val now = Clock.System.now()
        // is_present is true only for PRESENT. attendance_type is the enum name in lower case, so
        // PRESENT becomes "present". attendance_date and created_at come from the same Instant,
        // with the date as LocalDate.toString() in the device's time zone.
        val request = CreateMemberAttendanceRequest(
            attendance_id = null,
            member_id = memberId,
            group_id = groupId,
            is_present = result.attendanceType == AttendanceType.PRESENT,
            attendance_type = result.attendanceType.name.lowercase(),
            time_label = schedule?.timeLabel,
            footnote = result.notes,
            schedule_id = schedule?.scheduleId,
            checked_in_by_user_id = authManager.getCurrentAuthUserId(),
            is_self_checkin = true,
            attendance_date = now.toLocalDateTime(TimeZone.currentSystemDefault()).date.toString(),
            created_at = now,
        )
        viewModelScope.launch {
            // The modal closes and onDone runs only on success. On failure both stay as they are.
            submitAttendance(request).onSuccess {
                closeSelfCheckInModal()
                onDone()
            }
        }
    }

    fun refresh() {
        // Only bumps the trigger. Nothing is reloaded here directly.
        attendanceRefreshTrigger = Clock.System.now().toEpochMilliseconds()
    }

    // ========== Tab Management ==========
    
    /**
     * Update selected tab
     */
    fun setSelectedTab(index: Int) {
        previousTabIndex = selectedTabIndex
        selectedTabIndex = index
    }
    
    
    /**
     * Initialize attendance period (year/month)
     */
    fun initializeAttendancePeriod(year: Int, month: Int) {
        println("📅 GroupDetailViewModel: Initialize attendance period: $year-$month")
        // Sets the period on the view model and in uiState, but without the cache invalidation and
        // reload that selectAttendancePeriod performs.
        selectedYear = year
        selectedMonth = month
        uiState = uiState.copy(
            selectedAttendanceYear = year,
            selectedAttendanceMonth = month
        )
    }
    
    /**
     * Select attendance period year and month
     */
    fun selectAttendancePeriod(year: Int, month: Int) {
        println("📅 GroupDetailViewModel: Select attendance period: $year-$month")
        
        // Only update if period actually changed
        if (selectedYear != year || selectedMonth != month) {
            // Invalidate old period cache
            uiState.currentMemberId?.let { memberId ->
                val oldYear = uiState.selectedAttendanceYear
                // The old key is built from uiState's period, which updatePeriod does not change,
                // so it can differ from selectedYear and selectedMonth. A null month falls back to
                // 1.
                val oldMonth = uiState.selectedAttendanceMonth

                val cacheKey = CacheKeys.memberAttendanceBreakdown(memberId, oldYear, oldMonth ?: 1)
                CacheManager.invalidate(cacheKey)
                println("🗑️ Invalidated member attendance cache for old period")
            }
            
            // Update selected period
            selectedYear = year
            // The breakdown is cleared, and uiState's period is updated below, only when the
            // period really changed.
            selectedMonth = month

            // Clear previous data
            memberAttendanceBreakdown = null

            uiState = uiState.copy(
                selectedAttendanceYear = year,
                selectedAttendanceMonth = month
            )
        }

        // Forced outside the change check, so picking the same month again still fetches it. It is
        // skipped if a load is already in progress.
        loadMemberAttendanceBreakdown(forceRefresh = true)
    }
    
    fun showAttendanceMonthPicker() {
        uiState = uiState.copy(showAttendanceMonthPicker = true)
    }
    
    fun hideAttendanceMonthPicker() {
        uiState = uiState.copy(showAttendanceMonthPicker = false)
    }
    
    fun showAttendanceTrendBottomSheet() {
        uiState = uiState.copy(showAttendanceTrendBottomSheet = true)
    }
    
    fun hideAttendanceTrendBottomSheet() {
        // Closing the trend sheet also clears its error, so an old error does not appear when the
        // sheet opens again.
        uiState = uiState.copy(
            showAttendanceTrendBottomSheet = false,
            trendError = null
        )
    }
    
    fun showAttendanceInfoDialog() {
        uiState = uiState.copy(showAttendanceInfoDialog = true)
    }
    
    fun hideAttendanceInfoDialog() {
        uiState = uiState.copy(showAttendanceInfoDialog = false)
    }

    
    // ========== Attendance Actions ==========
    
    
    /**
     * Load the current member's attendance breakdown for the selected period
     */
    fun loadMemberAttendanceBreakdown(forceRefresh: Boolean = false) {
        // The member and period are captured before launch. A later period change therefore does
        // not alter this request, yet its result still lands in memberAttendanceBreakdown whatever
        // period is selected by then.
        val memberId = uiState.currentMemberId
        val year = selectedYear
        val month = selectedMonth
        
        if (memberId == null) {
            println("⚠️ GroupDetailViewModel: Cannot load attendance - memberId is null")
            return
        }
        
        // selectedYear starts at the current year, so this stops a load only if a caller has set
        // it to 0.
        if (year == 0) {
            println("⚠️ GroupDetailViewModel: Cannot load attendance - period not initialized")
            return
        }
        
        // Check if data already exists in state (cache)
        if (!forceRefresh && memberAttendanceBreakdown != null) {
            println("✅ GroupDetailViewModel: Using cached member attendance data for $year-$month")
            println("   - breakdown exists: ${memberAttendanceBreakdown != null}")
            println("   - isLoading: $isLoadingMemberAttendance")
            return
        }
        
        // Prevent duplicate requests if already loading
        if (isLoadingMemberAttendance) {
            // A forced reload is dropped too while one is running, so selectAttendancePeriod
            // during a load keeps the earlier request's result.
            println("⚠️ GroupDetailViewModel: Already loading attendance data, skipping")
            return
        }

        println("📊 GroupDetailViewModel: Loading member attendance breakdown")
        println("   - Member ID: $memberId")
        println("   - Group ID: $groupId")
        println("   - Period: $year-$month")
        println("   - Force refresh: $forceRefresh")
        
        // Set loading state
        isLoadingMemberAttendance = true
        memberAttendanceError = null
        println("🔄 GroupDetailViewModel: Set isLoadingMemberAttendance = true")

        viewModelScope.launch {
            // Load from network
            memberAttendanceRepository.getMemberAttendanceBreakdown(
                memberId = memberId,
                groupId = groupId,
                year = year,
                month = month
            ).onSuccess { breakdown ->
                println("✅ GroupDetailViewModel: Loaded member attendance for $month/$year")
                println("   - Present: ${breakdown.overview.presentSessions}")
                println("   - Absent: ${breakdown.overview.absentSessions}")
                println("   - Sessions: ${breakdown.overview.totalSessions}")
                println("   - Attendance Rate: ${breakdown.overview.attendanceRate}%")
                // Also written to the cache for 30 minutes under the member, year and month.
                // refreshGroup clears all of these entries for the member by key prefix.
                memberAttendanceBreakdown = breakdown
                
                // ✅ Save to CacheManager
                CacheManager.put(
                    CacheKeys.memberAttendanceBreakdown(memberId, year, month),
                    breakdown,
                    30.minutes
                )
            }.onFailure { exception ->
                println("❌ GroupDetailViewModel: Failed to load member attendance: ${exception.message}")
                // Falls back to a fixed message when the exception carries none.
                memberAttendanceError = exception.message ?: "Failed to load attendance data"
            }
            
            // Always clear loading state
            isLoadingMemberAttendance = false
            println("🔴 GroupDetailViewModel: Set isLoadingMemberAttendance = false (network complete)")
        }
    }
    
    /**
     * Load member attendance trend (months startMonth..endMonth of the given year)
     */
    fun loadMemberAttendanceTrend(year: Int, startMonth: Int, endMonth: Int) {
        val memberId = uiState.currentMemberId
        // The group id comes from the loaded group rather than the constructor's groupId, so
        // nothing loads before currentGroup is set.
        val groupId = uiState.currentGroup?.groupId
        
        if (memberId == null || groupId == null) {
            println("⚠️ GroupDetailViewModel: Cannot load trend - missing memberId or groupId")
            return
        }
        
        viewModelScope.launch {
            uiState = uiState.copy(isLoadingTrend = true, trendError = null)
            val trend = mutableListOf<MemberAttendanceBreakdown>()
            // Months are fetched one at a time, so startMonth 1 to endMonth 6 makes six calls, and
            // a start after the end makes none. A failed month is left out of trend. Its message
            // overwrites trendError, so the last failure is the one shown beside the months that
            // loaded.
            for (month in startMonth..endMonth) {
                getMemberAttendanceBreakdown(memberId, groupId, year, month)
                    .onSuccess { breakdown -> trend.add(breakdown) }
                    .onFailure { exception ->
                        uiState = uiState.copy(trendError = exception.message)
                    }
            }
            // The same months as one range, in the form the personal trend sheet shows.
            memberAttendanceRepository.getMemberAttendanceBreakdownRange(memberId, groupId, year, startMonth, endMonth)
                .onSuccess { range -> uiState = uiState.copy(memberAttendanceTrendData = range) }
            // trend and the loading flag are written only after the range call. A failed range
            // call keeps the earlier memberAttendanceTrendData.
            uiState = uiState.copy(
                attendanceTrend = trend,
                isLoadingTrend = false
            )
        }
    }
    
    // ========== Info Tab Actions ==========
    
    /**
     * Ensure info tab data is loaded
     */
    fun ensureInfoDataLoaded(forceRefresh: Boolean = false) {
        // isInitialized is set only after all five loads have returned, so a call made while the
        // first load is still running starts a second one.
        if (infoUiState.isInitialized && !forceRefresh) {
            println("✅ GroupDetailViewModel: Info data already initialized")
            return
        }
        
        println("🔄 GroupDetailViewModel: Loading info data...")
        // The loads run in order inside one coroutine: group, members, classrooms, join requests,
        // then admin count. Each uses the cache unless forced.
        viewModelScope.launch {
            loadGroupInfo(forceRefresh)
            loadInfoMembers(forceRefresh)
            loadInfoClassrooms(forceRefresh)
            loadInfoJoinRequests(forceRefresh)
            loadAdminCount(forceRefresh)
            // Set even if some of the loads failed, so later calls without force do not retry
            // them.
            infoUiState = infoUiState.copy(isInitialized = true)
        }
    }
    
    /**
     * Opens the classroom sheet for viewing details
     */
    fun openClassroomSheet(classroom: Classroom) {
        selectedClassroom = classroom
        showClassroomSheet = true
    }

    /**
     * Closes the classroom sheet
     */
    fun closeClassroomSheet() {
        showClassroomSheet = false
        selectedClassroom = null
    }

    /**
     * Load the first page of classrooms
     */
    fun loadClassrooms() {
        // Runs the first-page load in viewModelScope. It replaces classrooms and resets the cursor
        // and hasMoreClassrooms.
        viewModelScope.launch {
            loadClassroomsFromRepository()
        }
    }

    /**
     * Load the next page of classrooms
     */
    fun loadMoreClassrooms() {
        // Needs the cursor from a loaded first page. With hasMoreClassrooms false, or a page
        // already loading, the call does nothing.
        if (!isLoadingMoreClassrooms && hasMoreClassrooms && lastClassroomCreatedAt != null) {
            isLoadingMoreClassrooms = true
            viewModelScope.launch {
                loadMoreClassroomsFromRepository()
            }
        }
    }

    fun loadMemberClassrooms(memberId: String) {
        viewModelScope.launch {
            infoUiState = infoUiState.copy(isLoadingMemberClassrooms = true)
            // Classrooms are matched through the member's educatorId as found in
            // infoUiState.members. A member missing from that list, or without an educatorId, gets
            // an empty list, because null ids never match.
            groupRepository.getGroupClassrooms(groupId)
                .map { all -> all.filter { it.educatorId != null && it.educatorId == infoUiState.members.find { m -> m.memberId == memberId }?.educatorId } }
                .onSuccess { memberClassrooms ->
                    infoUiState = infoUiState.copy(
                        memberClassrooms = memberClassrooms,
                        isLoadingMemberClassrooms = false
                    )
                }
                .onFailure {
                    // On failure memberClassrooms keeps the list from before.
                    infoUiState = infoUiState.copy(isLoadingMemberClassrooms = false)
                }
        }
    }

    fun clearMemberActionMessages() {
        infoUiState = infoUiState.copy(
            memberActionSuccess = null,
            memberActionError = null
        )
    }

    fun updateInfoMemberState(
        showAllMembers: Boolean? = null,
        selectedMember: Member? = null,
        showMemberSheet: Boolean? = null,
        showRemoveMemberDialog: Boolean? = null,
        userToApprove: Member? = null,
        showApproveDialog: Boolean? = null
    ) {
        // A null argument means keep the current value, so this cannot set selectedMember or
        // userToApprove back to null. Only the Boolean flags can be switched off.
        infoUiState = infoUiState.copy(
            showAllMembers = showAllMembers ?: infoUiState.showAllMembers,
            selectedMember = selectedMember ?: infoUiState.selectedMember,
            showMemberSheet = showMemberSheet ?: infoUiState.showMemberSheet,
            showRemoveMemberDialog = showRemoveMemberDialog ?: infoUiState.showRemoveMemberDialog,
            userToApprove = userToApprove ?: infoUiState.userToApprove,
            showApproveDialog = showApproveDialog ?: infoUiState.showApproveDialog
        )
    }

    fun updateInfoClassroomState(
        showAllClassrooms: Boolean? = null,
        selectedClassroom: Classroom? = null,
        showClassroomSheet: Boolean? = null,
        showCreateModal: Boolean? = null,
        showChangeEducatorDialog: Boolean? = null,
        showRemoveClassroomDialog: Boolean? = null,
        showDeleteClassroomDialog: Boolean? = null
    ) {
        // Same rule: null keeps the current value, so selectedClassroom can be replaced but never
        // cleared through this method.
        infoUiState = infoUiState.copy(
            showAllClassrooms = showAllClassrooms ?: infoUiState.showAllClassrooms,
            selectedClassroom = selectedClassroom ?: infoUiState.selectedClassroom,
            showClassroomSheet = showClassroomSheet ?: infoUiState.showClassroomSheet,
            showChangeEducatorDialog = showChangeEducatorDialog ?: infoUiState.showChangeEducatorDialog,
            showRemoveClassroomDialog = showRemoveClassroomDialog ?: infoUiState.showRemoveClassroomDialog,
            showDeleteClassroomDialog = showDeleteClassroomDialog ?: infoUiState.showDeleteClassroomDialog,
            showCreateModal = showCreateModal ?: infoUiState.showCreateModal
        )
    }

    fun updateInfoDialogState(
        showDeleteDialog: Boolean? = null,
        showDeleteConfirmDialog: Boolean? = null,
        showLeaveDialog: Boolean? = null,
        showRegenerateCodeDialog: Boolean? = null,
        showEditModal: Boolean? = null,
        showTransferModal: Boolean? = null,
        deleteConfirmText: String? = null,
        editGroupName: String? = null,
        copiedGroupId: Boolean? = null
    ) {
        // A null keeps the current text or flag. To change deleteConfirmText or editGroupName, the
        // caller passes the new string.
        infoUiState = infoUiState.copy(
            showDeleteDialog = showDeleteDialog ?: infoUiState.showDeleteDialog,
            showDeleteConfirmDialog = showDeleteConfirmDialog ?: infoUiState.showDeleteConfirmDialog,
            showLeaveDialog = showLeaveDialog ?: infoUiState.showLeaveDialog,
            showRegenerateCodeDialog = showRegenerateCodeDialog ?: infoUiState.showRegenerateCodeDialog,
            showEditModal = showEditModal ?: infoUiState.showEditModal,
            showTransferModal = showTransferModal ?: infoUiState.showTransferModal,
            deleteConfirmText = deleteConfirmText ?: infoUiState.deleteConfirmText,
            editGroupName = editGroupName ?: infoUiState.editGroupName,
            copiedGroupId = copiedGroupId ?: infoUiState.copiedGroupId
        )
    }

    // ========== Member Actions ==========

    fun approveMemberJoinRequest(requestId: String, userId: String) {
        viewModelScope.launch {
            // On success requests reload before members, each bypassing its cache. No success
            // message is set, and on failure memberActionSuccess is left as it was.
            groupRepository.approveJoinRequest(requestId, userId, null)
                .onSuccess {
                    loadInfoJoinRequests(forceRefresh = true)
                    loadInfoMembers(forceRefresh = true)
                }
                .onFailure { exception ->
                    infoUiState = infoUiState.copy(memberActionError = exception.message)
                }
        }
    }

    fun rejectMemberJoinRequest(requestId: String, userId: String) {
        viewModelScope.launch {
            // Rejecting only refreshes the request lists, because the member list is unchanged.
            groupRepository.rejectJoinRequest(requestId, userId, null)
                .onSuccess {
                    loadInfoJoinRequests(forceRefresh = true)
                }
                .onFailure { exception ->
                    infoUiState = infoUiState.copy(memberActionError = exception.message)
                }
        }
    }

    fun approveClassroomJoinRequest(requestId: String, userId: String) {
        viewModelScope.launch {
            // Approving a classroom request refreshes the requests and the info classroom list,
            // not the members.
            classroomRepository.approveClassroomJoinRequest(requestId, userId)
                .onSuccess {
                    loadInfoJoinRequests(forceRefresh = true)
                    loadInfoClassrooms(forceRefresh = true)
                }
                .onFailure { exception ->
                    infoUiState = infoUiState.copy(memberActionError = exception.message)
                }
        }
    }

    fun rejectClassroomJoinRequest(requestId: String, userId: String) {
        viewModelScope.launch {
            classroomRepository.rejectClassroomJoinRequest(requestId, userId)
                .onSuccess {
                    loadInfoJoinRequests(forceRefresh = true)
                }
                .onFailure { exception ->
                    infoUiState = infoUiState.copy(memberActionError = exception.message)
                }
        }
    }

    fun promoteToAdmin(member: Member) {
        viewModelScope.launch {
            // The role is sent as the string "admin". On success members and admin count reload,
            // both bypassing the cache, before the success message is set and the error is
            // cleared.
            groupRepository.updateMemberRole(member.memberId, "admin")
                .onSuccess {
                    loadInfoMembers(forceRefresh = true)
                    loadAdminCount(forceRefresh = true)
                    infoUiState = infoUiState.copy(
                        memberActionSuccess = "${member.displayName} berhasil dijadikan admin",
                        memberActionError = null
                    )
                }
                .onFailure { exception ->
                    infoUiState = infoUiState.copy(memberActionSuccess = null, memberActionError = "Gagal mengubah role: ${exception.message}")
                }
        }
    }

    /** Demotes an admin to member, unless they are the group's last admin (DemoteToMember.kt). */
    fun demoteToMember(member: Member) {
        viewModelScope.launch { demoteToMember(this@GroupDetailViewModel, member) }
    }

    /** Closes the remove dialog and runs the removal (RemoveMemberCoroutines.kt). */
    fun removeMember(member: Member) {
        // The dialog closes at once and does not wait for the removal's result.
        updateInfoMemberState(showRemoveMemberDialog = false)
        viewModelScope.launch { removeMemberFlow(member) }
    }

    // ========== Actions on the member tapped in the group info list ==========

    fun dismissMemberActions() = updateInfoMemberState(showApproveDialog = false)

    fun promoteToAdmin() {
        // Acts on userToApprove, the member tapped in the list. With none set it returns and
        // leaves the dialog open.
        val member = infoUiState.userToApprove ?: return
        // The actions dialog closes before the role change is launched.
        dismissMemberActions()
        promoteToAdmin(member)
    }

    fun demoteFromAdmin() {
        val member = infoUiState.userToApprove ?: return
        dismissMemberActions()
        demoteToMember(member)
    }

    /**
     * Takes the tapped member out of the group for good: their classrooms of the group are looked
     * up first, so removeMemberFlow can take them out of those before the group.
     */
    fun removeAndBlacklist() {
        val member = infoUiState.userToApprove ?: return
        dismissMemberActions()
        viewModelScope.launch {
            // A failed classroom fetch gives an empty list rather than stopping, so the removal
            // still runs. Classrooms match on educatorId, so a member without one matches none.
            val memberClassrooms = groupRepository.getGroupClassrooms(groupId).getOrNull().orEmpty()
                .filter { it.educatorId != null && it.educatorId == member.educatorId }
            infoUiState = infoUiState.copy(memberClassrooms = memberClassrooms)
            removeMemberFlow(member)
        }
    }

    /** Phone number from the member's educator profile, or null when they gave none. */
    private fun Member.phone(): String? = educatorProfile?.contactPhone?.takeIf { it.isNotBlank() }

    fun callMember() {
        // With no phone (no profile, or a null or blank number) nothing opens, but the dialog
        // still closes. The number is placed after tel: as stored.
        infoUiState.userToApprove?.phone()?.let { UrlOpener.openUrl("tel:$it") }
        dismissMemberActions()
    }

    fun messageMember() {
        // Same rules as callMember, opened with the sms: scheme.
        infoUiState.userToApprove?.phone()?.let { UrlOpener.openUrl("sms:$it") }
        dismissMemberActions()
    }

    /** Calls the group's longest-standing admin. */
    fun callSuperAdmin() {
        // Admins are ordered by joinedAt, earliest first. With no admin in the list, or an
        // earliest admin without a phone, nothing opens.
        infoUiState.members.filter { it.role == MemberRole.ADMIN }.minByOrNull { it.joinedAt }
            ?.phone()?.let { UrlOpener.openUrl("tel:$it") }
        dismissMemberActions()
    }

    /**
     * The signed-in user's id goes in the position where approveMemberJoinRequest takes userId.
     * This and the reject form below ignore the rest of the request.
     */
    fun approveMemberRequest(request: MemberRequest, currentUserId: String) =
        approveMemberJoinRequest(request.requestId, currentUserId)

    fun rejectMemberRequest(request: MemberRequest, currentUserId: String) =
        rejectMemberJoinRequest(request.requestId, currentUserId)

    /** Members are loaded whole; the rest of the list is shown. */
    fun loadMoreMembers() = updateInfoMemberState(showAllMembers = true)

    /** Fetches the pending join requests again, so requests sent since are listed. */
    fun loadMoreRequests() {
        viewModelScope.launch { loadInfoJoinRequests(forceRefresh = true) }
    }

    // ========== Group & Classroom Actions ==========

    fun leaveGroup(userId: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            // Leaves caches as they are, unlike deleteGroup. A null exception message is reported
            // as "Unknown error".
            groupRepository.leaveGroup(groupId, userId)
                .onSuccess { onSuccess() }
                .onFailure { exception -> onError(exception.message ?: "Unknown error") }
        }
    }

    fun deleteGroup(onSuccess: () -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            groupRepository.deleteGroup(groupId)
                .onSuccess {
                    // The group's cache entries are cleared through the CacheKeys helper before
                    // onSuccess runs.
                    CacheKeys.invalidateGroup(groupId)
                    onSuccess()
                }
                .onFailure { exception -> onError(exception.message ?: "Unknown error") }
        }
    }

    fun regenerateInvitationCode(onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            groupRepository.regenerateInvitationCode(groupId)
                .onSuccess { code ->
                    CacheManager.invalidate(CacheKeys.group(groupId))
                    onSuccess(code)
                }
                .onFailure { exception -> onError(exception.message ?: "Unknown error") }
        }
    }

    fun updateMemberAttendanceRequired(newValue: Boolean, onSuccess: () -> Unit) {
        viewModelScope.launch {
            groupRepository.toggleGroupAttendanceRequirement(groupId, newValue)
                .onSuccess {
                    CacheManager.invalidate(CacheKeys.group(groupId))
                    // Local state is set straight to newValue instead of reloading the group. The
                    // invalidation makes the next group load fetch it fresh.
                    infoUiState = infoUiState.copy(memberAttendanceRequired = newValue)
                    onSuccess()
                }
                .onFailure { exception -> infoUiState = infoUiState.copy(memberActionError = exception.message) }
        }
    }

    fun updateClassroom(
        classroomId: String,
        request: UpdateClassroomRequest,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            // On success the info classroom list reloads past its cache before onSuccess runs. The
            // top-level paged list is not reloaded.
            classroomRepository.updateClassroom(classroomId, request)
                .onSuccess {
                    loadInfoClassrooms(forceRefresh = true)
                    onSuccess()
                }
                .onFailure { exception -> onError(exception.message ?: "Unknown error") }
        }
    }

    fun deleteClassroom(classroomId: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            // Callback form used from the info tab, which leaves the top-level classroom sheet as
            // it is.
            classroomRepository.deleteClassroom(classroomId)
                .onSuccess {
                    loadInfoClassrooms(forceRefresh = true)
                    onSuccess()
                }
                .onFailure { exception -> onError(exception.message ?: "Unknown error") }
        }
    }

    fun deleteClassroom(classroomId: String) {
        // Form used by the classroom sheet. It closes the sheet and reports failure through
        // classroomsError instead of a callback.
        viewModelScope.launch {
            classroomRepository.deleteClassroom(classroomId)
                .onSuccess {
                    closeClassroomSheet()
                    loadInfoClassrooms(forceRefresh = true)
                }
                .onFailure { exception ->
                    classroomsError = exception.message
                }
        }
    }

    fun removeClassroomFromGroup(classroomId: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        viewModelScope.launch {
            // Sets the classroom's group id to null, which takes it out of the group without
            // deleting it.
            classroomRepository.updateClassroomGroupId(classroomId, null)
                .onSuccess {
                    loadInfoClassrooms(forceRefresh = true)
                    onSuccess()
                }
                .onFailure { exception -> onError(exception.message ?: "Unknown error") }
        }
    }

    fun removeClassroomFromGroup(classroomId: String) {
        // Sheet form of the same call. It closes the top-level sheet and reports failure through
        // classroomsError.
        viewModelScope.launch {
            classroomRepository.updateClassroomGroupId(classroomId, null)
                .onSuccess {
                    closeClassroomSheet()
                    loadInfoClassrooms(forceRefresh = true)
                }
                .onFailure { exception ->
                    classroomsError = exception.message
                }
        }
    }

    /**
     * Refresh points and attendance tabs
     */
    fun refreshAllTabs(targetPoints: Int = 0) {
        // Each loader launches its own coroutine, so points and attendance load at the same time.
        // targetPoints defaults to 0.
        println("🔄 Refreshing all tabs...")
        // Refresh both tabs with force refresh
        loadPointsData(targetPoints = targetPoints, forceRefresh = true)
        loadGroupAttendanceData(forceRefresh = true)
    }
    
    /**
     * Load points tab data
     */
    fun loadPointsData(targetPoints: Int = 0, forceRefresh: Boolean = false) {
        // Check if data already exists in state (cache)
        if (!forceRefresh && pointsBreakdown != null) {
            // A non-null pointsBreakdown stands for the whole points tab. If only the breakdown
            // failed, the next call without force reloads every section.
            println("✅ Using cached points data for $selectedYear-$selectedMonth")
            return
        }
        
        println("🔄 Loading points data: groupId=$groupId, year=$selectedYear, month=$selectedMonth")
        
        viewModelScope.launch {
            // The sections are loaded by the suspend body below, which also raises and clears
            // isLoadingPoints.
            loadPointsData(targetPoints)
        }
    }
    
    /**
     * Loads the points and attendance data the share sheet shows for a period. The breakdown calls
     * take one month, so a semester loads its first month and a year loads the month passed in.
     */
    suspend fun loadPointsBreakdown(year: Int, month: Int, periodType: PointsPeriodType) {
        // For SEMESTER the month is read as a semester number: 1 gives month 1, and 2 gives (2 -
        // 1) * 6 + 1 = 7. Other period types use the month unchanged.
        val firstMonth = if (periodType == PointsPeriodType.SEMESTER) (month - 1) * 6 + 1 else month
        // When the period changes, updatePeriod empties points and attendance, so both loads below
        // fetch. With the same period, the attendance load returns early if a breakdown is already
        // shown.
        updatePeriod(year, firstMonth)
        loadGroupAttendanceData()
        // Called with one argument, this resolves to the private suspend overload, so points
        // always reload and this call waits for them. Attendance, by contrast, is launched and may
        // still be loading when this returns.
        loadPointsData(uiState.currentGroup?.submissionPointTarget ?: 0)
    }

    /**
     * Load attendance tab data
     */
    /** Drops the shown group attendance breakdown, e.g. for a period that has not started. */
    fun clearGroupAttendanceData() {
        // Also clears the error, so the tab shows neither stale data nor a stale failure.
        groupAttendanceBreakdown = null
        groupAttendanceError = null
    }

    fun loadGroupAttendanceData(forceRefresh: Boolean = false) {
        // Check if data already exists in state (cache)
        if (!forceRefresh && groupAttendanceBreakdown != null) {
            println("✅ Using cached attendance data for $selectedYear-$selectedMonth")
            return
        }
        
        println("🔄 Loading attendance data: groupId=$groupId, year=$selectedYear, month=$selectedMonth")
        
        // The period is read when the repository call runs inside the coroutine. On failure the
        // previous breakdown stays and only the error is set.
        viewModelScope.launch {
            isLoadingGroupAttendance = true
            groupAttendanceError = null
            attendanceRepository.getGroupAttendanceBreakdown(groupId, selectedYear, selectedMonth)
                .onSuccess { breakdown ->
                    groupAttendanceBreakdown = breakdown
                }
                .onFailure { exception ->
                    groupAttendanceError = exception.message
                }
            isLoadingGroupAttendance = false
        }
    }
    
    /**
     * Update period (year/month) - CacheManager-first approach
     */
    fun updatePeriod(year: Int, month: Int) {
        // Only update if period actually changed
        if (selectedYear == year && selectedMonth == month) {
            println("📅 Period unchanged, skipping update")
            return
        }
        
        // Invalidates the old period's breakdown, top-performer and group attendance keys before
        // switching, then empties the points and group attendance state. It loads nothing itself
        // and leaves memberAttendanceBreakdown untouched.
        println("📅 GroupDetailViewModel: Update period to $year-$month")
        
        // ✅ Clear CacheManager keys for old period (CacheManager-first approach)
        CacheManager.invalidate(CacheKeys.groupBreakdown(groupId, selectedYear, selectedMonth))
        CacheManager.invalidate(CacheKeys.groupTopPerformers(groupId, selectedYear, selectedMonth))
        CacheManager.invalidate(CacheKeys.groupAttendanceBreakdown(groupId, selectedYear, selectedMonth))
        println("🗑️ Invalidated cache for old period: $selectedYear-$selectedMonth")
        
        // Update period
        selectedYear = year
        selectedMonth = month
        
        // Clear old data
        pointsBreakdown = null
        pointsTopPerformers = emptyList()
        pointsClassrooms = emptyList()
        pointsStudentsNeedingAttention = emptyList()
        pointsAchievement = null
        groupAttendanceBreakdown = null
        
        println("✅ Period updated to $year-$month, cached data invalidated")
    }
    
    /**
     * Refresh group - CacheManager-first approach
     */
    fun refreshGroup() {
        // Caches are cleared and state emptied before the four loaders start, so none of them
        // returns early on old data. Each loader launches its own coroutine, so they run at the
        // same time.
        println("🔄 GroupDetailViewModel: Force refresh requested (pull-to-refresh)")
        
        // ✅ Invalidate CacheManager cache for this group (CacheManager-first approach)
        CacheKeys.invalidateGroup(groupId)
        println("🗑️ GroupDetailViewModel: Invalidated CacheManager caches for group $groupId")

        // Invalidate repository caches for this group
        memorizationRepository.clearGroupCaches(groupId)

        // ✅ Invalidate member attendance breakdown cache
        uiState.currentMemberId?.let { memberId ->
            CacheManager.invalidateByPrefix(CacheKeys.memberAttendanceBreakdownPrefix(memberId))
            println("🗑️ GroupDetailViewModel: Invalidated member attendance cache for $memberId")
        }

        // Clear current data state
        pointsBreakdown = null
        pointsTopPerformers = emptyList()
        pointsClassrooms = emptyList()
        pointsStudentsNeedingAttention = emptyList()
        pointsAchievement = null
        groupAttendanceBreakdown = null
        memberAttendanceBreakdown = null

        uiState = uiState.copy(
            isRefreshing = true,
            lastRefreshedAt = Clock.System.now().toEpochMilliseconds()
        )

        // The target comes from the group held before this refresh, since loadGroup below has not
        // finished yet. It is 0 when no group is loaded.
        val groupTargetPoints = uiState.currentGroup?.submissionPointTarget ?: 0

        // Load fresh data
        loadGroup(forceRefresh = true)
        loadPointsData(targetPoints = groupTargetPoints, forceRefresh = true)
        loadGroupAttendanceData(forceRefresh = true)
        // Uses the currentMemberId already held. It is skipped if a member breakdown load is still
        // running.
        loadMemberAttendanceBreakdown(forceRefresh = true)

        println("✅ GroupDetailViewModel: All data refresh triggered (target: $groupTargetPoints)")
    }
    
    /**
     * Refresh info tab data
     */
    fun refreshInfoData() {
        // Invalidates the six info keys. Four are literal strings that must match the loaders' own
        // keys. ensureInfoDataLoaded is then forced, so every loader skips its cache anyway.
        println("🔄 Refreshing info data...")
        
        // Invalidate cache for info data
        CacheManager.invalidate(CacheKeys.group(groupId))
        CacheManager.invalidate(CacheKeys.groupMembers(groupId))
        CacheManager.invalidate("group:classrooms:$groupId")
        CacheManager.invalidate("group:member_requests:$groupId")
        CacheManager.invalidate("group:classroom_requests:$groupId")
        CacheManager.invalidate("group:admin_count:$groupId")

        // Reload with force refresh
        ensureInfoDataLoaded(forceRefresh = true)
    }
    
    /**
     * Reload group members
     */
    fun reloadInfoMembers() {
        viewModelScope.launch {
            // Forces the network and re-resolves selectedMember and userToApprove from the new
            // list.
            loadInfoMembers(forceRefresh = true)
        }
    }

    override fun onCleared() {
        super.onCleared()
        println("🧹 GroupDetailViewModel: Cleared for group $groupId")
    }

    /**
     * Skips when a group is already shown, or after a first successful pass unless forced.
     * Otherwise it raises isLoading, picks the group, loads members and counts, and lowers
     * isLoading on every exit, including thrown exceptions.
     */
    suspend fun loadGroupBody(forceRefresh: Boolean, initialGroup: Group?) {
        try {
            println("🔄 GroupDetailViewModel.loadGroup() called for groupId=$groupId")
            println("   - isInitialLoad: $isInitialLoad")
            println("   - forceRefresh: $forceRefresh")
            println("   - currentGroup exists: ${uiState.currentGroup != null}")

            // A group that is already shown short-circuits even the first load, for example after
            // loadGroup has set an initialGroup.
            if (uiState.currentGroup != null && !forceRefresh) {
                println("✅ GroupDetailViewModel: Data already loaded, skipping reload")
                println("   - Group: ${uiState.currentGroup?.groupName}")
                println("   - Members: ${uiState.groupMembers.size}")
                println("   - Member data loaded: ${uiState.isMemberDataLoaded}")
                return
            }

            // isInitialLoad turns false only after a full successful pass, so a failed first load
            // can be retried without force.
            if (!isInitialLoad && !forceRefresh) {
                println("✅ GroupDetailViewModel: Not initial load and not force refresh, skipping")
                return
            }

            println("🔍 GroupDetailViewModel: Current auth userId = ${authManager.getCurrentAuthUserId()}")

            uiState = uiState.copy(isLoading = true, errorMessage = null)

            val cachedGroup = if (!forceRefresh) {
                CacheManager.get<Group>(CacheKeys.group(groupId))
            } else null

            // Only freshly obtained groups are written to the cache; a cache hit is used as is.
            val group = when {
                // A supplied initialGroup takes precedence over the cache and the network unless
                // forced, and it is written to the cache for 15 minutes.
                initialGroup != null && !forceRefresh -> {
                    println("✅ GroupDetailViewModel: Using provided group data: ${initialGroup.groupName}")
                    CacheManager.put(CacheKeys.group(groupId), initialGroup, 15.toDuration(DurationUnit.MINUTES))
                    initialGroup
                }
                cachedGroup != null -> {
                    println("✅ GroupDetailViewModel: Using cached group data: ${cachedGroup.groupName}")
                    cachedGroup
                }
                else -> {
                    println("🔄 GroupDetailViewModel: Loading group from database...")
                    // Uses getGroup rather than getGroupById. A failure becomes null and leads to
                    // the error state below.
                    val loadedGroup = groupRepository.getGroup(groupId).getOrNull()
                    if (loadedGroup != null) {
                        CacheManager.put(CacheKeys.group(groupId), loadedGroup, 15.toDuration(DurationUnit.MINUTES))
                    }
                    loadedGroup
                }
            }

            if (group == null) {
                println("❌ GroupDetailViewModel: Group is null!")
                uiState = uiState.copy(
                    isLoading = false,
                    errorMessage = "Failed to load group"
                )
                return
            }

            println("✅ GroupDetailViewModel: Group loaded: ${group.groupName}")
            uiState = uiState.copy(currentGroup = group)

            // Members load when none are held or when forced. An exception from loadMemberData is
            // logged and caught here, so counts still load.
            if (uiState.groupMembers.isEmpty() || forceRefresh) {
                println("🔄 GroupDetailViewModel: Starting loadMemberData()...")
                try {
                    loadMemberData(forceRefresh)
                    println("✅ GroupDetailViewModel: loadMemberData() completed")
                } catch (e: Exception) {
                    println("❌ GroupDetailViewModel: loadMemberData() failed: ${e.message}")
                    e.printStackTrace()
                }
            } else {
                println("✅ GroupDetailViewModel: Members already loaded (${uiState.groupMembers.size}), skipping")
            }

            // A membersCount of 0 is read as not loaded, so a group with no students reloads its
            // counts on each pass.
            if (uiState.membersCount == 0 || forceRefresh) {
                println("🔄 GroupDetailViewModel: Starting loadCounts()...")
                loadCounts(forceRefresh)
                println("✅ GroupDetailViewModel: loadCounts() completed")
            } else {
                println("✅ GroupDetailViewModel: Counts already loaded, skipping")
            }

            // isMemberDataLoaded is raised even when member loading was skipped or failed.
            uiState = uiState.copy(
                isLoading = false,
                isMemberDataLoaded = true
            )
            isInitialLoad = false
            println("✅ GroupDetailViewModel: All data loaded successfully")

        } catch (e: Exception) {
            println("❌ GroupDetailViewModel: Error loading group: ${e.message}")
            e.printStackTrace()
            // Any other exception ends the pass with isLoading lowered and the message shown.
            // isInitialLoad stays true.
            uiState = uiState.copy(
                isLoading = false,
                errorMessage = e.message ?: "Unknown error"
            )
        }
    }

    /**
     * Loads classrooms for the group.
     */
    suspend fun loadClassroomsFromRepository() {
        println("🔄 GroupDetailViewModel.loadClassrooms() called for groupId=$groupId")
        // Error and cursor are reset first. While the cursor is null, loadMoreClassrooms does
        // nothing.
        isLoadingClassrooms = true
        classroomsError = null
        lastClassroomCreatedAt = null

        val result = groupRepository.getGroupClassrooms(groupId)

        // The full list is sorted newest first and the first 20 are shown. hasMoreClassrooms is
        // true whenever at least 20 came back, so exactly 20 gives true, and the next page then
        // comes back empty and sets it false.
        result.onSuccess { loaded ->
            println("📊 GroupDetailViewModel: Received ${loaded.size} classrooms from repository")

            // Sort by createdAt descending (newest first)
            val sorted = loaded.sortedByDescending { it.createdAt }

            // Take first page
            classrooms = sorted.take(classroomsPageSize)

            // Set hasMore based on whether we got a full page
            hasMoreClassrooms = sorted.size >= classroomsPageSize

            // Track last classroom for cursor
            lastClassroomCreatedAt = classrooms.lastOrNull()?.createdAt

            println("✅ GroupDetailViewModel: Loaded ${classrooms.size} classrooms (hasMore=$hasMoreClassrooms)")
            classrooms.take(3).forEach { classroom ->
                println("   - ${classroom.name} (${classroom.classroomId})")
            }
        }

        result.onFailure { error ->
            classroomsError = error.message
            println("❌ GroupDetailViewModel: Failed to load classrooms: ${error.message}")
            error.printStackTrace()
        }

        // Lowered after both outcome handlers. On failure classrooms keeps its previous list and
        // only classroomsError shows.
        isLoadingClassrooms = false
        println("🏁 GroupDetailViewModel.loadClassrooms() finished - isLoading=$isLoadingClassrooms, classrooms.size=${classrooms.size}, error=${classroomsError}")
    }

    /**
     * Load group attendance breakdown for specified month and year
     */

    suspend fun loadGroupAttendanceBreakdown() {
        // Suspend counterpart of loadGroupAttendanceData, without the early return on existing
        // data. Callers wait until the breakdown or the error is stored.
        isLoadingGroupAttendance = true
        groupAttendanceError = null

        val result = attendanceRepository.getGroupAttendanceBreakdown(
            groupId,
            selectedYear,
            selectedMonth
        )

        result.onSuccess { breakdown ->
            groupAttendanceBreakdown = breakdown
            println("✅ Attendance data loaded successfully")
            println("   - Total students: ${breakdown.overview.totalStudents}")
            println("   - Average rate: ${breakdown.overview.averageAttendanceRate}%")
        }

        result.onFailure { error ->
            groupAttendanceError = error.message
            println("❌ Failed to load attendance data: ${error.message}")
        }

        isLoadingGroupAttendance = false
    }

    // ========== CLASSROOMS TAB METHODS ==========

    /**
     * Loads more classrooms for pagination (cursor-based).
     * Uses getGroupClassrooms from repository and paginates client-side.
     */
    suspend fun loadMoreClassroomsFromRepository() {

        // Fetch all classrooms once, then paginate client-side
        val result = groupRepository.getGroupClassrooms(groupId)
        // A classroom whose createdAt equals the cursor is taken when it is not listed yet, so ties
        // at a page boundary are loaded. A null cursor, as left by a reload still in progress, ends
        // this call without loading.
        result.onSuccess { allClassrooms ->
            val cursor = lastClassroomCreatedAt
            if (cursor == null) {
                isLoadingMoreClassrooms = false
                return@onSuccess
            }
            // Client-side cursor: skip classrooms we already have
            val filtered = allClassrooms.filter { classroom ->
                classroom.createdAt < cursor || (classroom.createdAt == cursor && classrooms.none { it.classroomId == classroom.classroomId })
            }

            // Example: with cursor T and 20 shown, classrooms older than T qualify, and one at
            // exactly T qualifies only if its id is not already shown. The qualifying classrooms
            // are sorted newest first, up to 20 are appended, and the cursor moves to the
            // createdAt of the last one appended.
            val sorted = filtered.sortedByDescending { it.createdAt }
            val newPage = sorted.take(classroomsPageSize)

            if (newPage.isNotEmpty()) {
                classrooms = classrooms + newPage
                lastClassroomCreatedAt = newPage.lastOrNull()?.createdAt
                // A short page means the list has been exhausted, so hasMoreClassrooms turns
                // false.
                hasMoreClassrooms = newPage.size >= classroomsPageSize
                println("✅ Loaded ${newPage.size} more classrooms (cursor-based)")
            } else {
                // Nothing qualifying is left, so paging stops until loadClassroomsFromRepository
                // starts over.
                hasMoreClassrooms = false
            }
            isLoadingMoreClassrooms = false
        }
        // On failure only the flag is lowered. hasMoreClassrooms stays true, so the next call
        // tries again.
        result.onFailure {
            isLoadingMoreClassrooms = false
        }
    }

    /**
     * Always forces the network, so the cache write and the re-resolving of selected members in
     * loadInfoMembers both happen.
     */
    suspend fun loadInfoMembersOnly() {
        // Reuse existing loadInfoMembers internal logic
        loadInfoMembers(true)
    }

    /**
     * The five sections are fetched one after another. Each call reads selectedYear and
     * selectedMonth when it runs, and targetPoints goes only to the achievement call.
     */
    private suspend fun loadPointsData(targetPoints: Int) {
        isLoadingPoints = true
        pointsError = null

        try {
            // Each section is loaded one after another
            memorizationRepository.getGroupAchievement(groupId,
                    selectedYear,
                    selectedMonth,
                    targetPoints).onSuccess { achievement ->
                pointsAchievement = achievement
                println("✅ Achievement loaded")
            }.onFailure { e ->
                println("❌ Failed to load achievement: ${e.message}")
            }

            // Only this section's failure sets pointsError. Its result is also what the public
            // loadPointsData checks before skipping a load.
            memorizationRepository.getGroupBreakdown(groupId, selectedYear, selectedMonth).onSuccess { breakdown ->
                pointsBreakdown = breakdown
                println("✅ Breakdown loaded")
            }.onFailure { e ->
                pointsError = e.message
                println("❌ Failed to load breakdown: ${e.message}")
            }

            // Top performers are limited to the first 10, starting at offset 0.
            memorizationRepository.getGroupTopPerformersV2(groupId,
                    selectedYear,
                    selectedMonth,
                    limit = 10,
                    offset = 0).onSuccess { performers ->
                pointsTopPerformers = performers
                println("✅ Top performers loaded: ${performers.size} students")
            }.onFailure { e ->
                println("❌ Failed to load top performers: ${e.message}")
            }

            // This section and the next have no failure handling, so a failure keeps their earlier
            // values without setting pointsError.
            memorizationRepository.getGroupClassroomsSummary(groupId, selectedYear, selectedMonth).onSuccess { classrooms ->
                pointsClassrooms = classrooms
                println("✅ Classrooms loaded: ${classrooms.size} classrooms")
            }

            memorizationRepository.getGroupStudentsNeedingAttention(groupId,
                    selectedYear,
                    selectedMonth).onSuccess { students ->
                pointsStudentsNeedingAttention = students
                println("✅ Students needing attention loaded: ${students.size} students")
            }

            println("✅ Points data loaded successfully")
        } catch (e: Exception) {
            println("❌ Error loading points data: ${e.message}")
            // Catches exceptions thrown by any section. Sections that loaded before the throw keep
            // their new values.
            pointsError = e.message
        } finally {
            isLoadingPoints = false
        }
    }
}
