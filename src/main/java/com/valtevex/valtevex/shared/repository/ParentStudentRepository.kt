package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.AddStudentResponse
import com.valtevex.valtevex.shared.model.ParentStudent
import com.valtevex.valtevex.shared.model.StudentByKsidResponse
import kotlinx.coroutines.flow.StateFlow

/**
 * Repository interface for parent-student linking operations.
 */
interface ParentStudentRepository {
    
    // State Flows
    val linkedStudents: StateFlow<List<ParentStudent>>
    /**
     * Null until a student is picked. selectStudent only takes a non-null student, so it cannot
     * clear the selection.
     */
    val selectedStudent: StateFlow<ParentStudent?>
    /**
     * One flag covers every operation, so it cannot show which call is still running.
     */
    val isLoading: StateFlow<Boolean>
    /**
     * The latest error as text, or null when there is none; clearError resets it.
     */
    val error: StateFlow<String?>
    
    /**
     * Load all linked students for a parent
     * @param parentId The parent's ID
     */
    suspend fun loadLinkedStudents(parentId: String): Result<List<ParentStudent>>
    
    /**
     * Load linked students with a preferred student selection
     */
    suspend fun loadLinkedStudentsWithPreferred(parentId: String, preferredStudentId: String?): Result<List<ParentStudent>>
    
    /**
     * Add a student by their KSID
     * @param parentId The parent's ID
     * @param ksid The student's KSID
     * @param nickname Optional nickname for the student
     */
    suspend fun addStudent(
        parentId: String,
        ksid: String,
        nickname: String? = null
    ): Result<AddStudentResponse>
    
    /**
     * Get student by KSID
     */
    suspend fun getStudentByKsid(ksid: String): Result<StudentByKsidResponse>
    
    /**
     * Remove a student from parent account
     * @param parentId The parent's ID
     * @param studentId The student's ID
     */
    suspend fun removeStudent(parentId: String, studentId: String): Result<Boolean>
    
    /**
     * Set primary student
     */
    suspend fun setPrimaryStudent(parentId: String, studentId: String): Result<Boolean>
    
    /**
     * Update nickname for a student
     */
    suspend fun updateNickname(parentId: String, studentId: String, nickname: String): Result<Boolean>
    
    /**
     * Select a student
     */
    fun selectStudent(student: ParentStudent?)
    
    /**
     * Clear error state
     */
    fun clearError()
}
