/*
 * Drives a screen that moves or copies a chosen set of students from one source classroom into a
 * destination classroom. Loading a classroom fills the student list and the candidate destinations
 * from the repository, and the user then builds up a selection of student ids, a destination id, a
 * destination type and options. Both validateTransfer and executeTransfer assemble a
 * StudentTransferRequest from these flows. The source group id comes from setClassrooms, and the
 * destination group comes from selectTargetGroup or from a successfully validated invitation code.
 * Each repository call runs in viewModelScope and reports its loading flag and error message
 * through uiState.
 */
package com.valtevex.valtevex.ui.screens.student.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
 * ViewModel untuk Student Transfer/Copy feature
 *
 * Handles:
 * 1. Loading students from classroom
 * 2. Student selection (checkbox)
 * 3. Loading available destination classrooms
 * 4. Transfer options management
 * 5. Transfer execution
 * 6. Validation
 */
class StudentTransferViewModel(
    private val repository: StudentTransferRepository,
    private val currentUserId: String
) : ViewModel() {

    // UI State
    private val _uiState = MutableStateFlow(StudentTransferUiState())
    /**
     * Shared by every loader, so error holds a single message and the most recent failure
     * overwrites any earlier one.
     */
    val uiState: StateFlow<StudentTransferUiState> = _uiState.asStateFlow()

    // Source classroom info
    private val _groupId = MutableStateFlow<String?>(null)

    // Group classrooms
    private val _groupClassrooms = MutableStateFlow<List<TransferClassroomInfo>>(emptyList())
    /**
     * Filled only by setClassrooms, and nothing else in this class reads it.
     */
    val groupClassrooms = _groupClassrooms.asStateFlow()
    /**
     * Must be non-null for validateTransfer and executeTransfer to build a request.
     */
    private val _sourceClassroomId = MutableStateFlow<String?>(null)
    val sourceClassroomId = _sourceClassroomId.asStateFlow()

    // Students list
    private val _students = MutableStateFlow<List<StudentBasicInfo>>(emptyList())
    /**
     * Always the full, unfiltered list. Search filtering happens on demand in getFilteredStudents.
     */
    val students = _students.asStateFlow()

    // Selected students for transfer
    private val _selectedStudents = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Holds student ids in a Set, so duplicates cannot occur and toggling the same id twice
     * removes it again.
     */
    val selectedStudents = _selectedStudents.asStateFlow()

    // Search query
    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()

    // Available destinations
    private val _availableDestinations = MutableStateFlow<List<TransferClassroomInfo>>(emptyList())
    /**
     * Destinations returned for currentUserId and the source classroom. setDestinationType relies
     * on these for SAME_GROUP.
     */
    val availableDestinations = _availableDestinations.asStateFlow()

    // Selected destination
    private val _selectedDestination = MutableStateFlow<String?>(null)
    /**
     * Only an id. It is not checked against any of the destination lists before a request is
     * built.
     */
    val selectedDestination = _selectedDestination.asStateFlow()

    // Transfer options
    private val _transferOptions = MutableStateFlow(TransferOptions())
    val transferOptions = _transferOptions.asStateFlow()

    // Transfer result
    private val _transferResult = MutableStateFlow<StudentTransferResult?>(null)
    /**
     * Written only when executeTransfer succeeds, and cleared by reset.
     */
    val transferResult = _transferResult.asStateFlow()

    // Destination type selection (SAME_GROUP, DIFFERENT_GROUP, NEW_GROUP)
    private val _destinationType = MutableStateFlow<com.valtevex.valtevex.shared.model.TransferDestinationType?>(null)
    /**
     * Null until a type is chosen. Both request builders treat null as SAME_GROUP.
     */
    val destinationType = _destinationType.asStateFlow()

    // User's groups (for DIFFERENT_GROUP selection)
    private val _userGroups = MutableStateFlow<List<GroupBasicInfo>>(emptyList())
    /**
     * Loaded only when DIFFERENT_GROUP is chosen, and selectTargetGroup searches this list.
     */
    val userGroups = _userGroups.asStateFlow()

    // Selected target group (for creating new classroom in different group)
    private val _selectedTargetGroup = MutableStateFlow<GroupBasicInfo?>(null)
    /**
     * Supplies destinationGroupId for any type other than SAME_GROUP. It is set by
     * selectTargetGroup or by a successful invitation code check.
     */
    val selectedTargetGroup = _selectedTargetGroup.asStateFlow()

    // Classrooms in selected target group
    private val _targetGroupClassrooms = MutableStateFlow<List<TransferClassroomInfo>>(emptyList())
    val targetGroupClassrooms = _targetGroupClassrooms.asStateFlow()

    // Invitation code validation result
    private val _invitationCodeValidation = MutableStateFlow<Result<GroupBasicInfo>?>(null)
    /**
     * Null means either not yet validated or failed, because a failure stores null rather than
     * Result.failure and puts its message into uiState.error instead.
     */
    val invitationCodeValidation = _invitationCodeValidation.asStateFlow()

    // Invitation code that was last validated successfully (for NEW_GROUP transfer)
    private val _invitationCode = MutableStateFlow<String?>(null)

    /**
     * Load students for a classroom
     */
    fun loadStudentsForClassroom(classroomId: String) {
        // Stored before the loads start so the guards in validateTransfer see it. The two loads
        // are launched as independent coroutines and may finish in either order.
        _sourceClassroomId.value = classroomId
        loadStudents(classroomId)
        loadAvailableDestinations(classroomId)
    }

    /**
     * Replaces the student list but leaves selectedStudents alone, so ids chosen for a previous
     * classroom stay selected.
     */
    private fun loadStudents(classroomId: String) {
        viewModelScope.launch {
            // Clears any old error when loading begins, so a stale message does not survive a
            // retry.
            _uiState.value = _uiState.value.copy(
                isLoadingStudents = true,
                error = null
            )

            repository.getClassroomStudents(classroomId)
                .onSuccess { studentsList ->
                    _students.value = studentsList
                    _uiState.value = _uiState.value.copy(
                        isLoadingStudents = false,
                        error = null
                    )
                }
                .onFailure { exception ->
                    _uiState.value = _uiState.value.copy(
                        isLoadingStudents = false,
                        error = exception.message ?: "Gagal memuat daftar siswa"
                    )
                }
        }
    }

    /**
     * Toggle student selection
     */
    fun toggleStudentSelection(studentId: String) {
        // update applies the change atomically, so rapid toggles cannot lose one another.
        _selectedStudents.update { currentSet ->
            if (studentId in currentSet) {
                currentSet - studentId
            } else {
                currentSet + studentId
            }
        }
    }

    /**
     * Select all students
     */
    fun selectAllStudents() {
        // Replaces the selection with only the students that currently match the search. For
        // example, with query "an" and students Ana, Budi and Dani, the selection becomes {Ana,
        // Dani}, and any earlier pick of Budi is dropped.
        _selectedStudents.value = getFilteredStudents().map { it.studentId }.toSet()
    }

    /**
     * Deselect all students
     */
    fun deselectAllStudents() {
        _selectedStudents.value = emptySet()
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
        // Matching is a case-insensitive substring test on the name or the ksid. "Ani" becomes
        // "ani" and matches "Daniel". A student whose ksid is null can only match by name.
        val query = _searchQuery.value.lowercase()
        // An empty query returns the stored list itself, with no filtering.
        return if (query.isEmpty()) {
            _students.value
        } else {
            _students.value.filter { student ->
                student.studentName.lowercase().contains(query) ||
                        student.ksid?.lowercase()?.contains(query) == true
            }
        }
    }

    /**
     * Load available destination classrooms
     */
    private fun loadAvailableDestinations(sourceClassroomId: String) {
        // On success only the destination list is replaced. On failure the list keeps its previous
        // contents and the message goes into uiState.error.
        viewModelScope.launch {
            repository.getAvailableDestinations(currentUserId, sourceClassroomId)
                .onSuccess { classrooms ->
                    _availableDestinations.value = classrooms
                }
                .onFailure { exception ->
                    _uiState.value = _uiState.value.copy(
                        isLoadingDestinations = false,
                        error = exception.message ?: "Gagal memuat kelas tujuan"
                    )
                }
        }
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
     * Validate transfer before execution
     */
    suspend fun validateTransfer(): TransferValidationResult? {
        // Log validation parameters
        println("🔍 StudentTransferViewModel.validateTransfer: Starting...")

        // Each missing input returns null early without touching uiState. The checks run in order:
        // source, then destination, then at least one selected student.
        val sourceId = _sourceClassroomId.value
        println("   Source classroom: $sourceId")
        if (sourceId == null) {
            println("❌ StudentTransferViewModel.validateTransfer: Source classroom is null")
            return null
        }

        val destinationId = _selectedDestination.value
        println("   Destination classroom: $destinationId")
        if (destinationId == null) {
            println("❌ StudentTransferViewModel.validateTransfer: Destination is null")
            return null
        }

        val selectedStudentIds = _selectedStudents.value.toList()
        println("   Selected students: ${selectedStudentIds.size} students")
        if (selectedStudentIds.isEmpty()) {
            println("❌ StudentTransferViewModel.validateTransfer: No students selected")
            return null
        }

        // Build request with destination classroom ID
        val destinationType = _destinationType.value ?: TransferDestinationType.SAME_GROUP
        // destinationGroupId is the source group for SAME_GROUP and the selected target group
        // otherwise, falling back to "" when either is missing. For example, DIFFERENT_GROUP with
        // no target chosen sends "". An invitation code is sent only for NEW_GROUP.
        val request = StudentTransferRequest(
            sourceClassroomId = sourceId,
            sourceGroupId = _groupId.value ?: "",
            destinationType = destinationType,
            destinationClassroomId = destinationId,
            destinationGroupId = if (destinationType == TransferDestinationType.SAME_GROUP) _groupId.value ?: "" else _selectedTargetGroup.value?.groupId ?: "",
            invitationCode = if (destinationType == TransferDestinationType.NEW_GROUP) _invitationCode.value else null, // Only needed for a new group
            studentIds = selectedStudentIds,
            transferOptions = _transferOptions.value,
            initiatedBy = currentUserId
        )

        println("📤 StudentTransferViewModel.validateTransfer: Calling repository...")
        // Suspends in the caller's coroutine, so the caller decides the scope and cancellation.
        val result = repository.validateTransfer(request)

        // Log validation result
        val validationResult = result.getOrNull()
        println("📥 StudentTransferViewModel.validateTransfer: Result = ${validationResult?.isValid}")

        // Also null when the repository returns a failure, so a caller cannot tell a failed call
        // apart from missing inputs.
        return validationResult
    }

    /**
     * Execute batch transfer
     */
    fun executeTransfer(
        onSuccess: (StudentTransferResult) -> Unit,
        onError: (String) -> Unit
    ) {
        // The ids are read before launching. The destination type, groups and options are read
        // inside the coroutine when the request is built.
        val sourceId = _sourceClassroomId.value
        val destinationId = _selectedDestination.value
        val selectedStudentIds = _selectedStudents.value.toList()

        // Incomplete input is reported straight through the callback, and uiState is not changed.
        if (sourceId == null || destinationId == null || selectedStudentIds.isEmpty()) {
            onError("Data transfer tidak lengkap")
            return
        }

        // isTransferring stays true until the repository result arrives, on either the success or
        // the failure branch.
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                isTransferring = true,
                error = null
            )

            val destinationType = _destinationType.value ?: TransferDestinationType.SAME_GROUP
            val request = StudentTransferRequest(
                sourceClassroomId = sourceId,
                sourceGroupId = _groupId.value ?: "",
                destinationType = destinationType,
                destinationClassroomId = destinationId,
                destinationGroupId = if (destinationType == TransferDestinationType.SAME_GROUP) _groupId.value ?: "" else _selectedTargetGroup.value?.groupId ?: "",
                invitationCode = if (destinationType == TransferDestinationType.NEW_GROUP) _invitationCode.value else null,
                studentIds = selectedStudentIds,
                transferOptions = _transferOptions.value,
                initiatedBy = currentUserId
            )

            repository.transferStudents(request)
                .onSuccess { result ->
                    _uiState.value = _uiState.value.copy(
                        isTransferring = false,
                        error = null
                    )
                    // Stored before onSuccess runs, so the callback already sees the result in
                    // transferResult.
                    _transferResult.value = result
                    onSuccess(result)
                }
                .onFailure { exception ->
                    val errorMsg = exception.message ?: "Gagal transfer siswa"
                    _uiState.value = _uiState.value.copy(
                        isTransferring = false,
                        error = errorMsg
                    )
                    // The same message goes to uiState.error and to the callback.
                    onError(errorMsg)
                }
        }
    }

    /**
     * Get selected students details
     */
    fun getSelectedStudentsDetails(): List<StudentBasicInfo> {
        val selectedIds = _selectedStudents.value
        // Filters the full list rather than the search results, keeping the list's order. Selected
        // ids with no matching student are dropped.
        return _students.value.filter { it.studentId in selectedIds }
    }

    /**
     * Clear error
     */
    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }

    /**
     * Clear invitation code validation result
     */
    fun clearInvitationCodeValidation() {
        // Undoes a NEW_GROUP choice. After this, a NEW_GROUP request would carry a null invitation
        // code and an empty destinationGroupId.
        _invitationCodeValidation.value = null
        _invitationCode.value = null
        _selectedTargetGroup.value = null
        _targetGroupClassrooms.value = emptyList()
    }

    /**
     * Reset state
     */
    fun reset() {
        // Clears the selections and loaded data, but _groupClassrooms and _groupId keep their
        // values.
        _sourceClassroomId.value = null
        _students.value = emptyList()
        _selectedStudents.value = emptySet()
        _searchQuery.value = ""
        _availableDestinations.value = emptyList()
        _selectedDestination.value = null
        _transferOptions.value = TransferOptions()
        _transferResult.value = null
        _destinationType.value = null
        _userGroups.value = emptyList()
        _selectedTargetGroup.value = null
        _targetGroupClassrooms.value = emptyList()
        _invitationCodeValidation.value = null
        _invitationCode.value = null
        _uiState.value = StudentTransferUiState()
    }

    // ============================================
    // Destination Type & Group Selection
    // ============================================

    /**
     * Set classrooms in the group, mapped to transfer classroom info
     */
    fun setClassrooms(classrooms: List<com.valtevex.valtevex.shared.model.Classroom>) {
        // Converts each Classroom into the transfer shape. groupName is left null and
        // totalStudents is converted with toInt.
        val transferClassrooms = classrooms.map { classroom ->
            TransferClassroomInfo(
                classroomId = classroom.classroomId,
                classroomName = classroom.name,
                groupId = classroom.groupId,
                groupName = null, // Not needed for SAME_GROUP transfer
                totalStudents = classroom.totalStudents.toInt()
            )
        }
        _groupClassrooms.value = transferClassrooms
        // Takes the group from the first classroom only. An empty list keeps the previous group id
        // instead of clearing it.
        _groupId.value = transferClassrooms.firstOrNull()?.groupId ?: _groupId.value
    }

    /**
     * Set destination type (SAME_GROUP, DIFFERENT_GROUP, NEW_GROUP)
     */
    fun setDestinationType(type: com.valtevex.valtevex.shared.model.TransferDestinationType) {
        println("🎯 StudentTransferViewModel: Setting destination type: $type")

        _destinationType.value = type

        // The when covers each of the three types. Only DIFFERENT_GROUP triggers a load, while the
        // other two only record the choice.
        when (type) {
            com.valtevex.valtevex.shared.model.TransferDestinationType.SAME_GROUP -> {
                println("   Using existing destinations from same group")
                // Destinations already loaded in loadAvailableDestinations()
            }
            com.valtevex.valtevex.shared.model.TransferDestinationType.DIFFERENT_GROUP -> {
                println("   Loading user's other groups")
                loadUserGroups()
            }
            com.valtevex.valtevex.shared.model.TransferDestinationType.NEW_GROUP -> {
                println("   Waiting for invitation code input")
                // User will enter invitation code manually
                // No pre-loaded data needed
            }
        }
    }

    /**
     * Load user's groups for DIFFERENT_GROUP selection
     */
    private fun loadUserGroups() {
        viewModelScope.launch {
            // Sets isLoadingGroups and clears the error before the request. Both outcomes reset
            // the flag.
            _uiState.update { it.copy(isLoadingGroups = true, error = null) }

            repository.getUserGroups(currentUserId)
                .onSuccess { groups ->
                    _userGroups.value = groups
                    _uiState.update { it.copy(isLoadingGroups = false) }
                }
                .onFailure { exception ->
                    _uiState.update {
                        it.copy(
                            isLoadingGroups = false,
                            error = exception.message ?: "Gagal memuat grup"
                        )
                    }
                }
        }
    }

    /**
     * Select target group for DIFFERENT_GROUP transfer
     */
    fun selectTargetGroup(groupId: String) {
        println("🎯 StudentTransferViewModel: Selecting target group: $groupId")
        // An unknown id makes the target null and skips the load. In that case
        // targetGroupClassrooms keeps whatever was loaded before.
        val group = _userGroups.value.find { it.groupId == groupId }
        _selectedTargetGroup.value = group

        if (group != null) {
            // Load classrooms in selected group
            loadTargetGroupClassrooms(groupId)
        }
    }

    /**
     * Load classrooms in selected target group
     */
    private fun loadTargetGroupClassrooms(groupId: String) {
        viewModelScope.launch {
            // Shared by selectTargetGroup and by invitation code validation. On failure the
            // previous classroom list is kept.
            _uiState.update { it.copy(isLoadingClassrooms = true, error = null) }

            repository.getGroupClassrooms(groupId)
                .onSuccess { classrooms ->
                    _targetGroupClassrooms.value = classrooms
                    _uiState.update { it.copy(isLoadingClassrooms = false) }
                }
                .onFailure { exception ->
                    _uiState.update {
                        it.copy(
                            isLoadingClassrooms = false,
                            error = exception.message ?: "Gagal memuat kelas dalam grup"
                        )
                    }
                }
        }
    }

    /**
     * Validate invitation code and get group info
     */
    fun validateInvitationCode(code: String) {
        viewModelScope.launch {
            println("🔍 StudentTransferViewModel: Validating invitation code")

            // Drops any earlier result first, so observers do not see an old success while the new
            // check is running.
            _invitationCodeValidation.value = null
            _uiState.update { it.copy(isValidatingCode = true, error = null) }

            repository.validateInvitationCode(code)
                .onSuccess { group ->
                    println("✅ StudentTransferViewModel: Invitation code valid, group: ${group.groupName}")

                    // Set the selected target group before loading its classrooms
                    _selectedTargetGroup.value = group
                    // The code is stored only after a successful check, so a NEW_GROUP request
                    // carries a code that passed validation.
                    _invitationCode.value = code
                    _invitationCodeValidation.value = Result.success(group)

                    // Load classrooms in validated group
                    loadTargetGroupClassrooms(group.groupId)

                    // isValidatingCode is cleared right after the classroom load is launched. That
                    // load runs in its own coroutine and may still be in progress, tracked by
                    // isLoadingClassrooms.
                    _uiState.update { it.copy(isValidatingCode = false, error = null) }
                }
                .onFailure { exception ->
                    println("❌ StudentTransferViewModel: Invitation code validation failed: ${exception.message}")
                    // A failure clears the code, the result and the target group together, so no
                    // half-validated state stays behind for a later request.
                    _invitationCodeValidation.value = null
                    _invitationCode.value = null
                    _selectedTargetGroup.value = null // Clear on error
                    _uiState.update {
                        it.copy(
                            isValidatingCode = false,
                            error = exception.message ?: "Kode undangan tidak valid"
                        )
                    }
                }
        }
    }
}
