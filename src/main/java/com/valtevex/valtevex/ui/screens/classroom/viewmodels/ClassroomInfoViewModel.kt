/*
 * Holds all state for one classroom's detail screen in a single StateFlow and changes it only
 * through copy-based updates. Loading the classroom either takes a passed-in object or fetches it,
 * and in both cases then looks up the name of its group. Students load separately under their own
 * loading flag. Most dialog methods just flip a flag. Deletion runs in steps: a check that picks
 * either the delete dialog or the cannot-delete dialog, then a confirmation where the user types
 * the classroom name. Callbacks from child dialogs close their own flag and re-run the matching
 * load.
 */
package com.valtevex.valtevex.ui.screens.classroom.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.shared.repository.StudentRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ClassroomInfoViewModel(
    private val classroomRepository: ClassroomRepository,
    private val groupRepository: GroupRepository,
    private val studentRepository: StudentRepository,
    private val authManager: AuthManager
) : ViewModel() {

    /**
     * Every write goes through update, which applies its change to the latest value, so results
     * from separate coroutines each land on current state instead of overwriting one another.
     */
    private val _uiState = MutableStateFlow(ClassroomInfoUiState())
    val uiState: StateFlow<ClassroomInfoUiState> = _uiState.asStateFlow()

    // ─── 1. Load Detail Kelas ──────────────────────────────────────────────

    fun loadClassroomDetail(classroomId: String, initialClassroom: Classroom? = null) {
        // When a classroom is supplied, nothing is fetched and isLoading and error keep their
        // previous values; only the group name lookup runs.
        if (initialClassroom != null) {
            _uiState.update { it.copy(classroom = initialClassroom) }
            loadGroupName(initialClassroom.groupId)
        }
        if (initialClassroom == null) {
            viewModelScope.launch {
                _uiState.update { it.copy(isLoading = true, error = null) }
                // On success the group lookup starts only after the classroom is stored. On
                // failure the previous classroom stays in state and the error text ends with the
                // exception's message.
                classroomRepository.getClassroom(classroomId)
                    .onSuccess { cls ->
                        _uiState.update { it.copy(classroom = cls, isLoading = false, error = null) }
                        loadGroupName(cls.groupId)
                    }
                    .onFailure { e ->
                        _uiState.update { it.copy(isLoading = false, error = "Gagal memuat data kelas: ${e.message}") }
                    }
            }
        }
    }

    /**
     * Both a null groupId and a failed lookup clear groupName, so a name from an earlier classroom
     * does not linger.
     */
    private fun loadGroupName(groupId: String?) {
        if (groupId == null) {
            _uiState.update { it.copy(groupName = null) }
            return
        }
        viewModelScope.launch {
            groupRepository.getGroupById(groupId)
                .onSuccess { group -> _uiState.update { it.copy(groupName = group.groupName) } }
                .onFailure { _uiState.update { it.copy(groupName = null) } }
        }
    }

    // ─── 2. Load Students ──────────────────────────────────────────────────

    fun loadStudents(classroomId: String) {
        viewModelScope.launch {
            // The flag is set before the request. On failure the previous student list is kept and
            // only the flag is reset.
            _uiState.update { it.copy(isLoadingStudents = true) }
            studentRepository.getStudentsByClassroom(classroomId)
                .onSuccess { list -> _uiState.update { it.copy(students = list, isLoadingStudents = false) } }
                .onFailure { _uiState.update { it.copy(isLoadingStudents = false) } }
        }
    }

    // ─── 3. Update Team Admin Status ───────────────────────────────────────

    fun updateTeamAdminStatus(isAdmin: Boolean) {
        _uiState.update { it.copy(isTeamAdmin = isAdmin) }
    }

    // ─── 4. Dialog Toggles ────────────────────────────────────────────────

    fun showEditModal() = _uiState.update { it.copy(showEditModal = true) }
    fun hideEditModal() = _uiState.update { it.copy(showEditModal = false) }

    fun showJoinGroupModal() = _uiState.update { it.copy(showJoinGroupModal = true) }
    fun hideJoinGroupModal() = _uiState.update { it.copy(showJoinGroupModal = false) }

    fun showAddStudentDialog() = _uiState.update { it.copy(showAddStudentDialog = true) }
    fun hideAddStudentDialog() = _uiState.update { it.copy(showAddStudentDialog = false) }

    fun toggleShowAllStudents() = _uiState.update { it.copy(showAllStudents = !it.showAllStudents) }

    // ─── 5. Delete Classroom ───────────────────────────────────────────────

    fun showDeleteDialog() {
        val cls = _uiState.value.classroom
        // With no classroom loaded, cls?.groupId is null, so the delete dialog is allowed. For
        // example, groupId "g1" with isTeamAdmin false shows the cannot-delete dialog instead.
        val canDelete = cls?.groupId == null || _uiState.value.isTeamAdmin
        _uiState.update {
            if (canDelete) it.copy(showDeleteDialog = true)
            else it.copy(showCannotDeleteDialog = true)
        }
    }

    fun hideDeleteDialog() = _uiState.update { it.copy(showDeleteDialog = false) }
    fun hideCannotDeleteDialog() = _uiState.update { it.copy(showCannotDeleteDialog = false) }

    /**
     * Clearing the typed text here means input left over from an earlier attempt cannot enable
     * deletion.
     */
    fun showDeleteConfirmDialog() =
        _uiState.update { it.copy(showDeleteDialog = false, showDeleteConfirmDialog = true, deleteConfirmText = "") }

    fun hideDeleteConfirmDialog() = _uiState.update { it.copy(showDeleteConfirmDialog = false) }

    fun updateDeleteConfirmText(text: String) =
        _uiState.update { it.copy(deleteConfirmText = text) }

    fun isDeleteEnabled(): Boolean {
        val state = _uiState.value
        // Surrounding spaces are ignored but case is not: " Kelas A " matches "Kelas A", while
        // "kelas a" does not. With no classroom loaded the right side is null, so the result is
        // false.
        return state.deleteConfirmText.trim() == state.classroom?.name?.trim()
    }

    fun deleteClassroom(classroomId: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            // Only success is handled here. The callback runs after the repository reports
            // success, and no UI state is changed.
            classroomRepository.deleteClassroom(classroomId)
                .onSuccess { onSuccess() }
        }
    }

    // ─── 6. Callbacks ─────────────────────────────────────────────────────

    fun onJoinedGroup(classroomId: String) {
        _uiState.update { it.copy(showJoinGroupModal = false) }
        // refresh passes no initialClassroom, so the classroom is always re-fetched from the
        // repository and its group name is reloaded.
        refresh(classroomId)
    }

    fun onStudentAdded(classroomId: String) {
        _uiState.update { it.copy(showAddStudentDialog = false) }
        reloadStudents(classroomId)
    }

    fun onClassroomUpdated(classroomId: String) {
        _uiState.update { it.copy(showEditModal = false) }
        refresh(classroomId)
    }

    fun refresh(classroomId: String) = loadClassroomDetail(classroomId)
    fun reloadStudents(classroomId: String) = loadStudents(classroomId)
}
