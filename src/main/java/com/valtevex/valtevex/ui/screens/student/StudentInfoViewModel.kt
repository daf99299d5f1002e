/*
 * Holds the state for a screen showing one student's details and exposes it as a single StateFlow
 * that the UI observes. Student data is loaded from StudentRepository in viewModelScope, and each
 * successful load recomputes the edit and delete permissions using AuthManager and
 * GroupRoleManager. Dialog flags, the snackbar message and the typed delete confirmation all sit
 * in the same immutable state and change only through copy inside update. Deletion takes two
 * steps: showDeleteDialog, then showDeleteConfirmDialog, where isDeleteEnabled checks the typed
 * text against the student name before deleteStudent is called.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.GroupRoleManager
import com.valtevex.valtevex.shared.model.StudentDetailData
import com.valtevex.valtevex.shared.repository.StudentRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel untuk Student Info Screen
 */
class StudentInfoViewModel(
    private val studentRepository: StudentRepository,
    private val authManager: AuthManager,
    private val groupRoleManager: GroupRoleManager
) : ViewModel() {

    /**
     * Starts with no student, nothing loading and every flag off, so the screen is empty until
     * loadStudentDetail runs.
     */
    private val _uiState = MutableStateFlow(
        StudentInfoUiState(
            student = null, isLoading = false, error = null, canEdit = false, canDelete = false,
            showEditModal = false, showJuzManagementDialog = false, showDeleteDialog = false,
            showDeleteConfirmDialog = false, deleteConfirmText = "", snackbarMessage = null
        )
    )
    val uiState: StateFlow<StudentInfoUiState> = _uiState.asStateFlow()

    /**
     * Load student detail data
     * @param studentId ID siswa yang akan diambil datanya
     * @param initialStudent Data awal siswa dari list (optional, untuk cek canEdit sebelum API selesai)
     */
    fun loadStudentDetail(studentId: String, initialStudent: StudentDetailData? = null) {
        // Check canEdit dengan data awal jika tersedia
        if (initialStudent != null) {
            // Runs synchronously before the coroutine starts, so the passed-in student and its
            // permissions show at once while the repository call is pending.
            _uiState.update {
                it.copy(
                    student = initialStudent,
                    canEdit = checkCanEdit(initialStudent),
                    canDelete = checkCanDelete(initialStudent)
                )
            }
        }

        viewModelScope.launch {
            // Clears any earlier error so a retry doesn't show the old message next to the loading
            // state.
            _uiState.update { it.copy(isLoading = true, error = null) }

            val result = studentRepository.getStudentDetail(studentId)
            result.onSuccess { student ->
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        student = student,
                        canEdit = checkCanEdit(student),
                        canDelete = checkCanDelete(student),
                        error = null
                    )
                }
            }

            // student is left as it was, so a supplied initialStudent stays on screen with its
            // permissions; only the error text and snackbar report the failure.
            result.onFailure { error ->
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = "Gagal memuat data siswa: ${error.message}"
                    )
                }
                showSnackbar("Gagal memuat data siswa")
            }
        }
    }

    /**
     * Reload student data
     */
    fun reloadStudentData(studentId: String) {
        // Unlike loadStudentDetail, this sets neither isLoading nor error, so the current content
        // stays visible during a refresh; on failure the existing student is kept and only a
        // snackbar appears.
        viewModelScope.launch {
            val result = studentRepository.getStudentDetail(studentId)
            result.onSuccess { student ->
                _uiState.update {
                    it.copy(
                        student = student,
                        canEdit = checkCanEdit(student),
                        canDelete = checkCanDelete(student)
                    )
                }
            }
            result.onFailure { error ->
                showSnackbar("Gagal memuat ulang data: ${error.message}")
            }
        }
    }

    /**
     * Check if current user can edit student
     */
    private fun checkCanEdit(student: StudentDetailData): Boolean {
        val currentAuthUserId = authManager.getCurrentAuthUserId()
        // Edit is allowed only when the student's teacher userId equals the current auth user id;
        // with no teacher the left side is null.
        return student.teacher?.userId == currentAuthUserId
    }

    /**
     * Check if current user can delete student
     */
    fun checkCanDelete(student: StudentDetailData): Boolean {
        val currentAuthUserId = authManager.getCurrentAuthUserId()
        val isTeacher = student.teacher?.userId == currentAuthUserId
        // With no group or no groupId the admin check is false without calling GroupRoleManager.
        // Example: teacher mismatch but group admin true gives canDelete true.
        val isGroupAdmin = student.group?.groupId?.let {
            groupRoleManager.isGroupAdmin(it)
        } ?: false

        val canDelete = isTeacher || isGroupAdmin

        // Writes every input of the decision to standard output on each call.
        println("🔐 StudentInfoViewModel: checkCanDelete")
        println("   - Current User: $currentAuthUserId")
        println("   - Teacher: ${student.teacher?.userId}")
        println("   - Is Teacher: $isTeacher")
        println("   - Group ID: ${student.group?.groupId}")
        println("   - Is Group Admin: $isGroupAdmin")
        println("   - Can Delete: $canDelete")

        return canDelete
    }

    /**
     * Show Edit Modal
     */
    fun showEditModal() {
        _uiState.update { it.copy(showEditModal = true) }
    }

    /**
     * Hide Edit Modal
     */
    fun hideEditModal() {
        _uiState.update { it.copy(showEditModal = false) }
    }

    /**
     * Show Juz Management Dialog
     */
    fun showJuzManagementDialog() {
        _uiState.update { it.copy(showJuzManagementDialog = true) }
    }

    /**
     * Hide Juz Management Dialog
     */
    fun hideJuzManagementDialog() {
        _uiState.update { it.copy(showJuzManagementDialog = false) }
    }

    /**
     * Show Delete Dialog
     */
    fun showDeleteDialog() {
        _uiState.update { it.copy(showDeleteDialog = true) }
    }

    /**
     * Hide Delete Dialog
     */
    fun hideDeleteDialog() {
        _uiState.update { it.copy(showDeleteDialog = false) }
    }

    /**
     * KSID berhasil disalin
     */
    fun onKsidCopied() {
        showSnackbar("KSID berhasil disalin")
    }

    /**
     * Profile berhasil diupdate
     */
    fun onStudentUpdated(studentId: String) {
        // The modal closes and the message shows at once; the reload runs in its own coroutine, so
        // fresh data arrives afterwards.
        hideEditModal()
        showSnackbar("Profil berhasil diperbarui")
        reloadStudentData(studentId)
    }

    /**
     * Juz data berhasil diupdate
     */
    fun onJuzDataUpdated(studentId: String) {
        reloadStudentData(studentId)
    }

    /**
     * Show Snackbar with message
     */
    fun showSnackbar(message: String) {
        // There is one snackbar slot, so a newer message replaces one not yet cleared;
        // clearSnackbar sets it back to null.
        _uiState.update { it.copy(snackbarMessage = message) }
    }

    /**
     * Clear Snackbar
     */
    fun clearSnackbar() {
        _uiState.update { it.copy(snackbarMessage = null) }
    }

    /**
     * Delete student
     */
    fun deleteStudent(studentId: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            val result = studentRepository.deleteStudent(studentId)
            result.onSuccess {
                showSnackbar("Siswa berhasil dihapus")
                // Called only after the repository reports success, after the snackbar message is
                // set.
                onSuccess()
            }
            result.onFailure { error ->
                showSnackbar("Gagal menghapus siswa: ${error.message}")
            }
        }
    }

    /**
     * Show/Hide Delete Confirmation Dialog
     */
    fun showDeleteConfirmDialog() {
        _uiState.update {
            // Swaps the first dialog for the confirmation one and empties the typed text, so text
            // from an earlier attempt can't leave delete enabled.
            it.copy(showDeleteDialog = false, showDeleteConfirmDialog = true, deleteConfirmText = "")
        }
    }

    fun hideDeleteConfirmDialog() {
        _uiState.update { it.copy(showDeleteConfirmDialog = false) }
    }

    /**
     * Update delete confirmation text
     */
    fun updateDeleteConfirmText(text: String) {
        _uiState.update { it.copy(deleteConfirmText = text) }
    }

    /**
     * Check if delete button is enabled (name must match)
     */
    fun isDeleteEnabled(): Boolean {
        val currentState = _uiState.value
        // Both sides are trimmed, so "  A B " matches a name "A B"; the match is case-sensitive,
        // and with no student loaded the right side is null and the result is false.
        return currentState.deleteConfirmText.trim() == currentState.student?.name?.trim()
    }
}
