/*
 * Keeps one StudentInfoUiState in a StateFlow and changes it only through copy-based updates, so
 * the screen always observes a whole snapshot. Loading and reloading fetch the student from the
 * repository, then recompute edit and delete rights from the current auth user and the student's
 * teacher and group. The show and hide methods flip dialog flags, and the delete flow moves from a
 * first dialog to a confirmation where the student's name must be typed. Snackbar text and the
 * isDataUpdated flag stay set until the screen calls clearSnackbar or clearDataUpdatedFlag.
 * Delete, status toggle and reload run in viewModelScope and report their outcome through the
 * snackbar.
 */
package com.valtevex.valtevex.ui.screens.student.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.model.StudentDetailData
import com.valtevex.valtevex.shared.model.StudentStatus
import com.valtevex.valtevex.shared.model.UpdateStudentRequest
import com.valtevex.valtevex.shared.repository.StudentRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel untuk Student Info
 * Mengelola state dan business logic, memisahkan UI dari logic
 */
class StudentInfoViewModel(
    private val studentRepository: StudentRepository,
    private val authManager: AuthManager,
    private val groupRoleManager: GroupRoleManager
) : ViewModel() {

    /**
     * Only this class writes the mutable flow; the UI reads the read-only uiState view of it.
     */
    private val _uiState = MutableStateFlow(StudentInfoUiState())
    val uiState: StateFlow<StudentInfoUiState> = _uiState.asStateFlow()

    /**
     * Load student detail data
     */
    fun loadStudentDetail(studentId: String, initialStudent: StudentDetailData? = null) {
        // Set initial student for instant UI display
        if (initialStudent != null) {
            // A student the caller already holds is shown, with rights computed, before the
            // network call starts, so the screen has content while the fetch runs.
            _uiState.update { it.copy(
                student = initialStudent,
                canEdit = checkCanEdit(initialStudent),
                canDelete = checkCanDelete(initialStudent)
            ) }
        }

        viewModelScope.launch {
            // Clears any earlier error but keeps the current student, so a preloaded student stays
            // visible while isLoading is true.
            _uiState.update { it.copy(isLoading = true, error = null) }

            studentRepository.getStudentDetail(studentId)
                .onSuccess { student ->
                    _uiState.update { it.copy(
                        student = student,
                        isLoading = false,
                        error = null,
                        canEdit = checkCanEdit(student),
                        canDelete = checkCanDelete(student)
                    ) }
                }
                .onFailure { error ->
                    _uiState.update { it.copy(
                        isLoading = false,
                        error = "Gagal memuat data siswa: ${error.message}"
                    ) }
                    // On failure the student shown before is left in place; the detailed error
                    // goes into state and a shorter text goes to the snackbar.
                    showSnackbar("Gagal memuat data siswa")
                }
        }
    }

    /**
     * Check if current user can edit student
     */
    private fun checkCanEdit(student: StudentDetailData): Boolean {
        val currentUserId = authManager.getCurrentAuthUserId()
        // Edit rights come only from being the student's teacher, checked by comparing user ids.
        return student.teacher?.userId == currentUserId
    }

    /**
     * Check if current user can delete student
     */
    private fun checkCanDelete(student: StudentDetailData): Boolean {
        val currentUserId = authManager.getCurrentAuthUserId()
        val isTeacher = student.teacher?.userId == currentUserId
        // The group admin check runs only when the student has a group id; without one,
        // isGroupAdmin falls back to false.
        val isGroupAdmin = student.group?.groupId?.let { groupId ->
            groupRoleManager.isGroupAdmin(groupId)
        } ?: false
        // Either role is enough, so canDelete can be true for a group admin while canEdit is
        // false.
        val canDelete = isTeacher || isGroupAdmin

        println("🔐 StudentInfoViewModel: checkCanDelete")
        println("   - Current User: $currentUserId")
        println("   - Teacher: ${student.teacher?.userId}")
        println("   - Is Teacher: $isTeacher")
        println("   - Group ID: ${student.group?.groupId}")
        println("   - Is Group Admin: $isGroupAdmin")
        println("   - Can Delete: $canDelete")

        return canDelete
    }

    // ============================================
    // Modal Visibility Control
    // ============================================

    fun showEditModal() {
        _uiState.update { it.copy(showEditModal = true) }
    }

    fun hideEditModal() {
        _uiState.update { it.copy(showEditModal = false) }
    }
    
    fun showJuzManagementDialog() {
        _uiState.update { it.copy(showJuzManagementDialog = true) }
    }
    
    fun hideJuzManagementDialog() {
        _uiState.update { it.copy(showJuzManagementDialog = false) }
    }

    fun showDeleteDialog() {
        _uiState.update { it.copy(showDeleteDialog = true) }
    }

    fun hideDeleteDialog() {
        _uiState.update { it.copy(showDeleteDialog = false) }
    }

    fun showDeleteConfirmDialog() {
        // Opening the confirmation closes the first delete dialog and empties the typed text, so
        // an earlier entry cannot enable deletion.
        _uiState.update { 
            it.copy(
                showDeleteDialog = false,
                showDeleteConfirmDialog = true,
                deleteConfirmText = ""
            )
        }
    }

    fun hideDeleteConfirmDialog() {
        // The typed text is kept here; it is reset the next time the confirmation opens.
        _uiState.update { it.copy(showDeleteConfirmDialog = false) }
    }

    // ============================================
    // Snackbar Control
    // ============================================

    fun showSnackbar(message: String) {
        // Replaces any pending message, so only the latest one is kept until clearSnackbar.
        _uiState.update { it.copy(snackbarMessage = message) }
    }

    fun clearSnackbar() {
        _uiState.update { it.copy(snackbarMessage = null) }
    }

    // ============================================
    // Delete Confirmation Logic
    // ============================================

    fun updateDeleteConfirmText(text: String) {
        _uiState.update { it.copy(deleteConfirmText = text) }
    }

    fun isDeleteEnabled(): Boolean {
        val currentState = _uiState.value
        // Both sides are trimmed, so typing "  Ali " matches the name "Ali"; with no student
        // loaded the right side is null and the result is false.
        return currentState.deleteConfirmText.trim() == currentState.student?.name?.trim()
    }
    
    /**
     * Reload student data
     * Useful for refreshing data after Juz updates or other modifications
     */
    fun reloadStudentData(studentId: String) {
        // Unlike loadStudentDetail, this does not touch isLoading or error, so the refresh happens
        // without a loading state.
        viewModelScope.launch {
            studentRepository.getStudentDetail(studentId)
                .onSuccess { student ->
                    _uiState.update { it.copy(
                        student = student,
                        canEdit = checkCanEdit(student),
                        canDelete = checkCanDelete(student),
                        isDataUpdated = true // Set flag to notify screen
                    ) }
                    // isDataUpdated stays true until the screen calls clearDataUpdatedFlag.
                    println("✅ StudentInfoViewModel: Data reloaded, isDataUpdated flag set")
                }
                .onFailure { error ->
                    showSnackbar("Gagal memuat ulang data: ${error.message}")
                }
        }
    }
    
    /**
     * Clear data updated flag
     */
    fun clearDataUpdatedFlag() {
        _uiState.update { it.copy(isDataUpdated = false) }
    }

    // ============================================
    // Action Handlers
    // ============================================

    fun deleteStudent(studentId: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            val result = studentRepository.deleteStudent(studentId)
            result.onSuccess {
                showSnackbar("Siswa berhasil dihapus")
                // The callback runs inside the coroutine, after the success snackbar is set.
                onSuccess()
            }
            result.onFailure { error ->
                showSnackbar("Gagal menghapus siswa: ${error.message}")
            }
        }
    }

    fun onStudentUpdated(studentId: String) {
        hideEditModal()
        showSnackbar("Profil berhasil diperbarui")
        // The modal closes and the success message shows before the reload finishes; if the reload
        // fails, its snackbar replaces this message.
        reloadStudentData(studentId)
    }

    fun onJuzDataUpdated(studentId: String) {
        reloadStudentData(studentId)
    }

    /**
     * Switches the student between active and inactive (any status other than inactive counts as
     * active), then reloads the student.
     */
    fun toggleActiveStatus() {
        // Does nothing when no student is loaded.
        val student = _uiState.value.student ?: return
        val newStatus = if (StudentStatus.fromDbValue(student.status) == StudentStatus.INACTIVE) StudentStatus.ACTIVE else StudentStatus.INACTIVE
        viewModelScope.launch {
            // The request sends the enum's name, while the snackbar below shows its displayName.
            studentRepository.updateStudent(student.studentId, UpdateStudentRequest(status = newStatus.name))
                .onSuccess {
                    // The status message is set before the reload starts, so a failed reload
                    // replaces it with its own snackbar.
                    showSnackbar("Status siswa: ${newStatus.displayName}")
                    reloadStudentData(student.studentId)
                }
                .onFailure { error -> showSnackbar("Gagal mengubah status siswa: ${error.message}") }
        }
    }

    fun onKsidCopied() {
        // Only sets the snackbar text.
        showSnackbar("KSID berhasil disalin")
    }
}
