/*
 * Loads the current student's classmates into a Compose state holder and drives a loading flag
 * around the repository call. Both functions follow the same path: set loading, return early
 * without a classroom, then either publish the filtered list or stop loading on failure.
 * loadStudentsLogged also prints progress and errors to standard output.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.StudentStatus
import com.valtevex.valtevex.shared.repository.StudentRepository

internal suspend fun loadStudentsLogged(
    currentStudent: Student,
    studentRepository: StudentRepository,
    isLoading: MutableState<Boolean>,
    students: MutableState<List<Student>>,
) {
    println("🔄 Loading students for classroom: ${currentStudent.classroomId}")
    // The flag is raised before the null check, so every exit path below has to clear it again.
    isLoading.value = true
    val classroomId = currentStudent.classroomId
    // Without a classroom the list state is left untouched, and only the loading flag is reset.
    if (classroomId == null) {
        println("❌ StudentSelectionDialog: Current student has no classroom ID")
        isLoading.value = false
        return
    }
    studentRepository.getStudentsByClassroom(classroomId)
        .onSuccess { allStudents ->
            val filteredList = allStudents.filter {
                // Keeps only active students other than the current one; for example, 5 classmates
                // with 1 inactive, plus the current student among them, give 3 entries.
                it.status == StudentStatus.ACTIVE && it.studentId != currentStudent.studentId
            }
            println("✅ Loaded ${filteredList.size} students (filtered from ${allStudents.size} total)")
            students.value = filteredList
            isLoading.value = false
        }
        .onFailure { error ->
            println("❌ StudentSelectionDialog: Failed to load students: ${error.message}")
            // On failure the previously published list stays in place, so the UI keeps showing old
            // data.
            isLoading.value = false
        }
}

/**
 * Behaves the same as loadStudentsLogged, but without any console output.
 */
internal suspend fun loadStudents(
    currentStudent: Student,
    studentRepository: StudentRepository,
    isLoading: MutableState<Boolean>,
    students: MutableState<List<Student>>,
) {
    isLoading.value = true
    val classroomId = currentStudent.classroomId
    if (classroomId == null) {
        isLoading.value = false
        return
    }
    studentRepository.getStudentsByClassroom(classroomId)
        .onSuccess { allStudents ->
            students.value = allStudents.filter {
                it.status == StudentStatus.ACTIVE && it.studentId != currentStudent.studentId
            }
            isLoading.value = false
        }
        .onFailure {
            isLoading.value = false
        }
}
