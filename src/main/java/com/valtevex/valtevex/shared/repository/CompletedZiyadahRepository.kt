/*
 * Declares operations to add, remove and list a student's completed juz and to summarise them per
 * classroom, with loading and error state exposed as StateFlows.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.CompletedZiyadah
import kotlinx.coroutines.flow.StateFlow

interface CompletedZiyadahRepository {
    val isLoading: StateFlow<Boolean>
    val error: StateFlow<String?>

    suspend fun createCompletedZiyadah(
        studentId: String,
        juz: Int
    ): Result<CompletedZiyadah>

    suspend fun deleteCompletedZiyadah(
        studentId: String,
        juz: Int
    ): Result<Unit>

    suspend fun getCompletedZiyadahByStudent(
        studentId: String
    ): Result<List<CompletedZiyadah>>

    suspend fun getCompletedZiyadahSummaryByClassroom(classroomId: String): Result<List<StudentJuzSummary>>

    /**
     * Takes a whole list of juz numbers at once, unlike the single-juz create and delete calls.
     */
    suspend fun updateStudentCompletedJuz(
        studentId: String,
        completedJuzList: List<Int>
    ): Result<List<CompletedZiyadah>>
}
