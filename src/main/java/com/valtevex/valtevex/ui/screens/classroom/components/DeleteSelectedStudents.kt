/*
 * Deletes the selected students one at a time, then refreshes the classroom and resets the shared
 * selection and dialog state. Selection holds numeric ids, but the repository deletes by the
 * string studentId, so each id is first looked up in allStudents.
 */
package com.valtevex.valtevex.ui.screens.classroom.components

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.StudentRepository

/**
 * Expects the caller to have set isDeletingStudents to true. On the path shown, this function sets
 * it back to false after the loop and the classroom refresh.
 */
internal suspend fun deleteSelectedStudents(classroomRepository: ClassroomRepository, classroomId: String, onStudentsChanged: () -> Unit, selectedStudentIds: MutableState<Set<Long>>, studentRepository: StudentRepository, allStudents: MutableState<List<Student>>, isDeletingStudents: MutableState<Boolean>, showDeleteConfirmation: MutableState<Boolean>, deleteConfirmationText: MutableState<String>, isSelectionMode: MutableState<Boolean>, refreshTrigger: MutableState<Int>) {
    println("🗑️ ClassroomStudentsSearch: Deleting ${selectedStudentIds.value.size} students")

                            // The counters are only used for the summary log line below.
                            var successCount = 0
                            var failCount = 0

                            // The loop walks the set as it was when read, and each delete is
                            // awaited before the next starts. Ids with no matching student count
                            // as neither success nor failure. For example, three selected ids, one
                            // missing and one failed delete, log "1 success, 1 failed".
                            selectedStudentIds.value.forEach { numericId ->
                                // Find the student by numeric ID to get studentId string
                                val student = allStudents.value.find { it.id == numericId }
                                if (student != null) {
                                    // deleteStudent returns a Result, so each failure is counted
                                    // here and the loop moves on to the next student.
                                    studentRepository.deleteStudent(student.studentId)
                                        .onSuccess {
                                            successCount++
                                            println("✅ Deleted student: ${student.studentId}")
                                        }
                                        .onFailure { error ->
                                            failCount++
                                            println("❌ Failed to delete student ${student.studentId}: ${error.message}")
                                        }
                                }
                            }

                            println("📊 Delete result: $successCount success, $failCount failed")

                            // Refresh the classroom to get updated data
                            classroomRepository.refreshClassroom(classroomId)

                            // Reset state
                            isDeletingStudents.value = false
                            // The refresh runs before these resets, so the dialog stays open
                            // showing "Menghapus..." until the classroom has been refreshed.
                            showDeleteConfirmation.value = false
                            deleteConfirmationText.value = ""
                            isSelectionMode.value = false
                            // A new empty set is assigned to close selection. Then refreshTrigger
                            // is incremented so observers reload students, and onStudentsChanged
                            // notifies the parent.
                            selectedStudentIds.value = emptySet()

                            // Trigger refresh to reload students
                            refreshTrigger.value++

                            // Trigger parent refresh
                            onStudentsChanged()
}
