/*
 * Keeps the state for moving selected students from one classroom to another, either inside the
 * current group or into a different group reached through the user's group list or an invitation
 * code. Each piece of state lives in its own StateFlow, and the UI reads them through read-only
 * views. setClassrooms records the current group id. loadStudentsForClassroom then fetches the
 * students and the same-group destinations, and both of those fetches read that group id, so
 * setClassrooms has to run first or an empty group id is sent. Selection, search, destination and
 * options build up in the flows until validateTransfer or executeTransfer reads them into a
 * StudentTransferRequest. reset returns most flows to their defaults.
 */
package com.valtevex.valtevex.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.GroupBasicInfo
import com.valtevex.valtevex.shared.model.StudentBasicInfo
import com.valtevex.valtevex.shared.model.StudentTransferRequest
import com.valtevex.valtevex.shared.model.StudentTransferResult
import com.valtevex.valtevex.shared.model.TransferClassroomInfo
import com.valtevex.valtevex.shared.model.TransferDestinationType
import com.valtevex.valtevex.shared.model.TransferOptions
import com.valtevex.valtevex.shared.model.TransferValidationResult
import com.valtevex.valtevex.shared.repository.StudentTransferRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel untuk Student Transfer feature
 * State management untuk transfer operations
 * INTER-GROUP TRANSFER: Invitation code validation & group switching
 */
class StudentTransferViewModel(
    private val repository: StudentTransferRepository,
    private val currentUserId: String
) : ViewModel() {
    
    // UI State
    private val _uiState = MutableStateFlow(StudentTransferUiState())
    /**
     * Holds one shared loading flag and error message for loadStudents, loadUserGroups and
     * validateInvitationCode; each sets isLoading true when it starts and false when it ends, and
     * the flag is a single boolean rather than a count.
     */
    val uiState: StateFlow<StudentTransferUiState> = _uiState.asStateFlow()
    
    // Source classroom state
    private val _sourceClassroomId = MutableStateFlow<String?>(null)
    /**
     * A null value means no source has been chosen, and both validateTransfer and executeTransfer
     * refuse to build a request in that case.
     */
    val sourceClassroomId: StateFlow<String?> = _sourceClassroomId.asStateFlow()
    
    // Available destinations (same group initially)
    private val _availableDestinations = MutableStateFlow<List<TransferClassroomInfo>>(emptyList())
    val availableDestinations: StateFlow<List<TransferClassroomInfo>> = _availableDestinations.asStateFlow()
    
    // Students in source classroom
    private val _students = MutableStateFlow<List<StudentBasicInfo>>(emptyList())
    val students: StateFlow<List<StudentBasicInfo>> = _students.asStateFlow()
    
    // Selected students for transfer
    private val _selectedStudents = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Stores student ids as a set, so selecting the same id twice keeps one entry; changing the
     * search filter never removes ids from this set.
     */
    val selectedStudents: StateFlow<Set<String>> = _selectedStudents.asStateFlow()
    
    // Search query
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()
    
    // Selected destination classroom
    private val _selectedDestination = MutableStateFlow<String?>(null)
    /**
     * The chosen destination classroom id, used the same way whether the classroom belongs to the
     * current group or to a target group.
     */
    val selectedDestination: StateFlow<String?> = _selectedDestination.asStateFlow()
    
    // Transfer options
    private val _transferOptions = MutableStateFlow(TransferOptions())
    val transferOptions: StateFlow<TransferOptions> = _transferOptions.asStateFlow()
    
    // Transfer result
    private val _transferResult = MutableStateFlow<StudentTransferResult?>(null)
    val transferResult: StateFlow<StudentTransferResult?> = _transferResult.asStateFlow()
    
    // Current group ID
    private val _groupId = MutableStateFlow<String?>(null)
    
    // INTER-GROUP TRANSFER STATE
    
    // Transfer destination type (same group, different group, new group)
    private val _destinationType = MutableStateFlow<TransferDestinationType?>(null)
    /**
     * Stays null until setDestinationType runs; executeTransfer treats null as SAME_GROUP.
     */
    val destinationType: StateFlow<TransferDestinationType?> = _destinationType.asStateFlow()
    
    // User's groups for cross-group transfer
    private val _userGroups = MutableStateFlow<List<GroupBasicInfo>>(emptyList())
    val userGroups: StateFlow<List<GroupBasicInfo>> = _userGroups.asStateFlow()
    
    // Selected target group (for cross-group transfer)
    private val _selectedTargetGroup = MutableStateFlow<GroupBasicInfo?>(null)
    val selectedTargetGroup: StateFlow<GroupBasicInfo?> = _selectedTargetGroup.asStateFlow()
    
    // Target group classrooms
    private val _targetGroupClassrooms = MutableStateFlow<List<TransferClassroomInfo>>(emptyList())
    val targetGroupClassrooms: StateFlow<List<TransferClassroomInfo>> = _targetGroupClassrooms.asStateFlow()
    
    // Invitation code validation result
    private val _invitationCodeValidation = MutableStateFlow<Result<GroupBasicInfo>?>(null)
    /**
     * Null means no code has been checked yet, or the check was cleared or is in progress;
     * otherwise it holds either the matched group or the error from the repository.
     */
    val invitationCodeValidation: StateFlow<Result<GroupBasicInfo>?> = _invitationCodeValidation.asStateFlow()
    
    // Invitation code that passed validation
    private var validatedInvitationCode: String? = null
    
    /**
     * Load students from source classroom
     */
    fun loadStudentsForClassroom(classroomId: String) {
        // The source id is stored before the loads start, so validateTransfer and executeTransfer
        // can see it even while students are still loading.
        _sourceClassroomId.value = classroomId
        // This call and the next each launch their own coroutine, so students and destinations can
        // arrive in either order.
        this.loadStudents(classroomId)
        loadAvailableDestinations(classroomId)
    }
    
    /**
     * Load all students from source classroom
     */
    private fun loadStudents(classroomId: String) {
        viewModelScope.launch {
            // Clears any earlier error at the start so a stale message is not shown during the new
            // load.
            _uiState.update { it.copy(isLoading = true, error = null) }
            
            // The repository returns a Result; on success the list replaces the previous students,
            // and on failure the old list is kept and only the error text is set.
            repository.getStudentsFromClassroomForTransfer(classroomId)
                .onSuccess { studentList ->
                    _students.value = studentList
                    _uiState.update { it.copy(isLoading = false) }
                }
                .onFailure { error ->
                    _uiState.update { it.copy(
                        isLoading = false,
                        error = error.message
                    ) }
                }
        }
    }
    
    /**
     * Load available destination classrooms in current group (excluding source)
     */
    private fun loadAvailableDestinations(sourceClassroomId: String) {
        viewModelScope.launch {
            // Reads the group id saved by setClassrooms and falls back to an empty string if none
            // has been stored. A failure here only logs and leaves the previous destination list
            // in place.
            repository.getAvailableDestinationClassrooms(_groupId.value ?: "", sourceClassroomId)
                .onSuccess { classrooms ->
                    _availableDestinations.value = classrooms
                }
                .onFailure { error ->
                    println("⚠️ Failed to load destinations: ${error.message}")
                    // Non-critical, don't show error to user
                }
        }
    }
    
    /**
     * Update search query
     */
    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
    }
    
    /**
     * Get filtered students based on search query
     */
    fun getFilteredStudents(): List<StudentBasicInfo> {
        // Lowercases both the query and the fields, so matching is a case-insensitive substring
        // test; for example, the query "Ani" becomes "ani" and matches a student named "Ariani".
        val query = _searchQuery.value.lowercase()
        if (query.isEmpty()) return _students.value
        
        // A student with a null ksid yields null from the safe call, and null == true is false, so
        // only the name can match.
        return _students.value.filter { student ->
            student.studentName.lowercase().contains(query) ||
            student.ksid?.lowercase()?.contains(query) == true
        }
    }
    
    /**
     * Toggle student selection
     */
    fun toggleStudentSelection(studentId: String) {
        _selectedStudents.update { selected ->
            if (studentId in selected) {
                // update performs an atomic read-modify-write, so a toggle is not lost if the set
                // changes between reading and writing it.
                selected - studentId
            } else {
                selected + studentId
            }
        }
    }
    
    /**
     * Select all visible students
     */
    fun selectAllStudents() {
        val visibleStudents = getFilteredStudents()
        // Replaces the whole selection instead of adding to it; if A and B are selected and the
        // filter shows only C and D, the result is {C, D}.
        _selectedStudents.value = visibleStudents.map { it.studentId }.toSet()
    }
    
    /**
     * Deselect all students
     */
    fun deselectAllStudents() {
        _selectedStudents.value = emptySet()
    }
    
    /**
     * Select destination classroom
     */
    fun selectDestination(classroomId: String) {
        _selectedDestination.value = classroomId
    }
    
    /**
     * Update transfer options
     */
    fun updateTransferOptions(options: TransferOptions) {
        _transferOptions.value = options
    }
    
    /**
     * Validate transfer operation
     * Returns null if the transfer data is incomplete or the validation call failed
     */
    suspend fun validateTransfer(): TransferValidationResult? {
        // Always validates as a SAME_GROUP transfer, using the current group id for both source
        // and destination, whatever destinationType holds.
        println("🔍 StudentTransferViewModel.validateTransfer: Starting...")
        val sourceClassroomId = _sourceClassroomId.value
        println("   Source classroom: $sourceClassroomId")
        if (sourceClassroomId == null) {
            println("❌ StudentTransferViewModel.validateTransfer: Source classroom is null")
            return null
        }
        
        val destinationClassroomId = _selectedDestination.value
        println("   Destination classroom: $destinationClassroomId")
        if (destinationClassroomId == null) {
            println("❌ StudentTransferViewModel.validateTransfer: Destination is null")
            return null
        }
        
        val studentIds = _selectedStudents.value.toList()
        println("   Selected students: ${studentIds.size} students")
        if (studentIds.isEmpty()) {
            println("❌ StudentTransferViewModel.validateTransfer: No students selected")
            return null
        }
        
        // Sends an empty string for both group ids when no group id has been stored.
        val request = StudentTransferRequest(
            studentIds = studentIds,
            sourceClassroomId = sourceClassroomId,
            sourceGroupId = _groupId.value ?: "",
            destinationClassroomId = destinationClassroomId,
            destinationGroupId = _groupId.value ?: "",
            destinationType = TransferDestinationType.SAME_GROUP,
            targetGroupInvitationCode = null,
            options = _transferOptions.value,
            initiatedBy = currentUserId
        )
        
        println("📤 StudentTransferViewModel.validateTransfer: Calling repository...")
        // getOrNull turns a repository failure into null, so callers get the same null for a
        // failed call as for incomplete input.
        return repository.validateTransfer(request).getOrNull().also {
            println("📥 StudentTransferViewModel.validateTransfer: Result = ${it?.isValid}")
        }
    }
    
    
    /**
     * Clear error state
     */
    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }
    
    /**
     * Reset transfer state
     */
    fun reset() {
        // Clears everything except _groupId and _groupClassrooms, so the current group's
        // classrooms stay available for the next transfer.
        _sourceClassroomId.value = null
        _students.value = emptyList()
        _selectedStudents.value = emptySet()
        _searchQuery.value = ""
        _availableDestinations.value = emptyList()
        _selectedDestination.value = null
        _transferOptions.value = TransferOptions()
        _transferResult.value = null
        
        // Reset group state
        _destinationType.value = null
        _userGroups.value = emptyList()
        _selectedTargetGroup.value = null
        _targetGroupClassrooms.value = emptyList()
        _invitationCodeValidation.value = null
        validatedInvitationCode = null
        // Replacing the UI state with a new default also drops any loading flag or error from a
        // request that is still running.
        _uiState.value = StudentTransferUiState()
    }
    
    /**
     * Get selected students details
     */
    fun getSelectedStudentsDetails(): List<StudentBasicInfo> {
        val selected = _selectedStudents.value
        // Keeps the order of the loaded student list rather than the order of selection, and skips
        // selected ids that are not in that list.
        return _students.value.filter { it.studentId in selected }
    }
    
    // INTER-GROUP TRANSFER FUNCTIONALITY
    
    /**
     * Load user's other groups for cross-group transfer
     */
    private fun loadUserGroups() {
        // Called only from setDestinationType with DIFFERENT_GROUP; each call fetches the groups
        // again and replaces the list.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            
            repository.getUserGroups(currentUserId)
                .onSuccess { groups ->
                    _userGroups.value = groups
                    _uiState.update { it.copy(isLoading = false) }
                    println("✅ Loaded ${groups.size} user groups")
                }
                .onFailure { error ->
                    _uiState.update { it.copy(
                        isLoading = false,
                        error = "Gagal memuat grup: ${error.message}"
                    ) }
                }
        }
    }
    
    /**
     * Set transfer destination type
     */
    fun setDestinationType(type: TransferDestinationType) {
        println("🎯 StudentTransferViewModel: Setting destination type: $type")
        _destinationType.value = type
        
        // Only DIFFERENT_GROUP triggers a load. SAME_GROUP relies on destinations that
        // loadStudentsForClassroom already fetched, and NEW_GROUP waits for
        // validateInvitationCode.
        when (type) {
            TransferDestinationType.SAME_GROUP -> {
                println("   Using existing destinations from same group")
                // Existing destinations already loaded
            }
            TransferDestinationType.DIFFERENT_GROUP -> {
                println("   Loading user's other groups")
                loadUserGroups()
            }
            TransferDestinationType.NEW_GROUP -> {
                println("   Waiting for invitation code input")
                // Will be handled by invitation code input
            }
        }
    }
    
    /**
     * Validate invitation code and load group info
     */
    fun validateInvitationCode(code: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            // Clears the previous result and code before the request, so a code that was accepted
            // earlier cannot be used while a new code is being checked.
            _invitationCodeValidation.value = null
            validatedInvitationCode = null
            
            repository.validateInvitationCode(code)
                .onSuccess { groupInfo ->
                    _invitationCodeValidation.value = Result.success(groupInfo)
                    _selectedTargetGroup.value = groupInfo
                    // The code is stored only after the repository accepts it; executeTransfer
                    // sends this stored value, not any text the user typed, for NEW_GROUP
                    // transfers.
                    validatedInvitationCode = code
                    _uiState.update { it.copy(isLoading = false) }
                    
                    // Load classrooms from the target group
                    loadTargetGroupClassrooms(groupInfo.groupId)
                    
                    // The classroom load started just above runs in its own coroutine, so this log
                    // line can appear before those classrooms arrive.
                    println("✅ Invitation code validated for group: ${groupInfo.groupName}")
                }
                .onFailure { error ->
                    _invitationCodeValidation.value = Result.failure(error)
                    _uiState.update { it.copy(
                        isLoading = false,
                        error = "Kode undangan tidak valid: ${error.message}"
                    ) }
                }
        }
    }
    
    /**
     * Load classrooms from target group
     */
    private fun loadTargetGroupClassrooms(groupId: String) {
        viewModelScope.launch {
            // Passes an empty source classroom id together with the target group's id. A failure
            // only logs and leaves the previous classroom list unchanged.
            repository.getAvailableDestinationClassrooms(groupId, "")
                .onSuccess { classrooms ->
                    _targetGroupClassrooms.value = classrooms
                    println("✅ Loaded ${classrooms.size} classrooms from target group")
                }
                .onFailure { error ->
                    println("⚠️ Failed to load target group classrooms: ${error.message}")
                }
        }
    }
    
    /**
     * Select target group for cross-group transfer
     */
    fun selectTargetGroup(groupId: String) {
        println("🎯 StudentTransferViewModel: Selecting target group: $groupId")
        // Looks only in the loaded user groups; an unknown id gives null, which clears the
        // selected target group and skips the classroom load.
        val selectedGroup = _userGroups.value.find { it.groupId == groupId }
        _selectedTargetGroup.value = selectedGroup
        
        selectedGroup?.let { group ->
            loadTargetGroupClassrooms(groupId)
        }
    }
    
    /**
     * Clear invitation code validation
     */
    fun clearInvitationCodeValidation() {
        // Also clears the target group and its classrooms, because validateInvitationCode set both
        // of them on success.
        _invitationCodeValidation.value = null
        validatedInvitationCode = null
        _selectedTargetGroup.value = null
        _targetGroupClassrooms.value = emptyList()
    }
    
    /**
     * Set the classrooms of the current group
     */

    fun setClassrooms(classrooms: List<Classroom>) {
        // Takes the group id from the first classroom only; an empty list leaves any earlier group
        // id unchanged while the converted list becomes empty.
        classrooms.firstOrNull()?.let { _groupId.value = it.groupId }
        // Convert to TransferClassroomInfo
        _groupClassrooms.value = classrooms.map { classroom ->
            TransferClassroomInfo(
                classroomId = classroom.classroomId,
                classroomName = classroom.name,
                groupId = classroom.groupId,
                groupName = null,
                studentCount = classroom.totalStudents.toInt()
            )
        }
    }
    
    /**
     * Group classrooms
     */
    private val _groupClassrooms = MutableStateFlow<List<TransferClassroomInfo>>(emptyList())
    /**
     * Filled only by setClassrooms; no other method in this class writes to it.
     */
    val groupClassrooms: StateFlow<List<TransferClassroomInfo>> = _groupClassrooms.asStateFlow()
    
    /**
     * Execute transfer operation
     */
    fun executeTransfer(
        onSuccess: (StudentTransferResult) -> Unit,
        onError: (String) -> Unit
    ) {
        // All inputs are read on the calling thread when the method is called, so later UI changes
        // do not affect a transfer that has already started.
        val sourceClassroomId = _sourceClassroomId.value
        val destinationClassroomId = _selectedDestination.value
        val studentIds = _selectedStudents.value.toList()
        // A null destination type falls back to SAME_GROUP, the same behavior as before
        // setDestinationType is ever called.
        val transferType = _destinationType.value ?: TransferDestinationType.SAME_GROUP
        // For SAME_GROUP the destination group is the current group. Otherwise it comes from the
        // selected target group, so a DIFFERENT_GROUP transfer with no selected group sends an
        // empty destination group id.
        val destinationGroupId = if (transferType == TransferDestinationType.SAME_GROUP) _groupId.value else _selectedTargetGroup.value?.groupId
        // The invitation code is sent only for NEW_GROUP, and then only a code that passed
        // validateInvitationCode; otherwise it is null.
        val invitationCode = if (transferType == TransferDestinationType.NEW_GROUP) validatedInvitationCode else null
        
        // Both callbacks run from this method: onError runs immediately when input is missing, and
        // otherwise either callback runs later from the coroutine.
        if (sourceClassroomId != null && destinationClassroomId != null && studentIds.isNotEmpty()) {
            viewModelScope.launch {
                try {
                    // The source group id is read inside the coroutine, while the other fields use
                    // the values captured before launch.
                    val transferRequest = StudentTransferRequest(
                        studentIds = studentIds,
                        sourceClassroomId = sourceClassroomId,
                        sourceGroupId = _groupId.value ?: "",
                        destinationClassroomId = destinationClassroomId,
                        destinationGroupId = destinationGroupId ?: "",
                        destinationType = transferType,
                        targetGroupInvitationCode = invitationCode,
                        options = _transferOptions.value,
                        initiatedBy = currentUserId
                    )
                    
                    // initiatedByName is always the fixed string shown here, while initiatedBy
                    // carries currentUserId.
                    val result = repository.executeTransfer(
                        request = transferRequest,
                        initiatedByName = "Current User"
                    )
                    
                    if (result.isSuccess) {
                        // When isSuccess is true, getOrNull returns the stored value; the non-null
                        // assertion relies on the repository never storing null as a success
                        // value.
                        val transferResult = result.getOrNull()!!
                        _transferResult.value = transferResult
                        onSuccess(transferResult)
                    } else {
                        // Falls back to "Unknown error" when the failure has no exception message.
                        val error = result.exceptionOrNull()?.message ?: "Unknown error"
                        onError(error)
                    }
                    
                } catch (e: Exception) {
                    // Catches exceptions thrown while building or sending the request and reports
                    // them through onError instead of letting them reach viewModelScope.
                    onError(e.message ?: "Transfer failed")
                }
            }
        } else {
            // Runs synchronously on the caller's thread, before executeTransfer returns.
            onError("Data transfer tidak lengkap")
        }
    }
    
}
