/*
 * Loads every student of a group into Compose state. It fetches the group's classrooms, requests
 * each classroom's students concurrently, then publishes the full list and a newest-first first
 * page of 20. The caller owns all the MutableState objects. isLoading brackets the work, error is
 * cleared at the start, and lastCreatedAt ends up holding the creation time of the last displayed
 * student.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.shared.repository.StudentRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

@OptIn(ExperimentalTime::class)
internal suspend fun CoroutineScope.loadGroupStudents(
    groupRepository: GroupRepository,
    groupId: String,
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    lastCreatedAt: MutableState<Instant?>,
    availableClassrooms: MutableState<List<Classroom>>,
    studentRepository: StudentRepository,
    allStudents: MutableState<List<Student>>,
    displayedStudents: MutableState<List<Student>>,
    hasMore: MutableState<Boolean>
) {
    isLoading.value = true
    error.value = null
    // Reset up front so that a failed reload leaves no cursor from an earlier load.
    lastCreatedAt.value = null
    
    groupRepository.getGroupClassrooms(groupId)
        .onSuccess { classrooms ->
            availableClassrooms.value = classrooms
            
            // Load students from all classrooms concurrently
            val allStudentsResult = classrooms.map { classroom ->
                async {
                    // Each classroom runs as its own async child of the receiver scope, and
                    // awaitAll keeps the classroom order. A classroom that fails contributes an
                    // empty list instead of failing the batch.
                    loadClassroomStudents(studentRepository, classroom)
                }
            }.awaitAll().flatten()
            
            // Sort by creation date (newest first) and take the first 20 to display
            val sortedStudents = allStudentsResult.sortedByDescending { it.createdAt }
            val initialDisplayed = sortedStudents.take(20)
            
            // allStudents keeps the unsorted list in classroom order; only displayedStudents is
            // sorted.
            allStudents.value = allStudentsResult
            displayedStudents.value = initialDisplayed
            lastCreatedAt.value = initialDisplayed.lastOrNull()?.createdAt
            // For example, 25 students show 20 and set hasMore, while exactly 20 students show all
            // of them and clear it.
            hasMore.value = allStudentsResult.size > 20
            
            println("✅ GroupStudentsSearch: Loaded ${allStudentsResult.size} students, displaying ${displayedStudents.value.size}")
        }
        .onFailure { exception ->
            error.value = exception.message
            println("❌ GroupStudentsSearch: Failed to load classrooms: ${exception.message}")
        }
    
    // Cleared after success and failure alike.
    isLoading.value = false
}

/**
 * Students of one classroom; a classroom whose students fail to load adds none.
 */
private suspend fun loadClassroomStudents(
    studentRepository: StudentRepository,
    classroom: Classroom
): List<Student> = studentRepository.getStudentsByClassroom(classroom.classroomId).getOrNull().orEmpty()
