/*
 * Follows the same success-then-reload pattern as deleteClassroom, but unlinks the classroom from
 * the group instead of deleting it.
 */
package com.valtevex.valtevex.ui.screens.group

suspend fun removeClassroom(model: GroupDetailViewModel, classroomId: String) {
    // Remove classroom from group by setting groupId to null
    val result = model.classroomRepository.updateClassroomGroupId(classroomId, null)
    if (result.isSuccess) {
        println("✅ Classroom removed from group")
        model.loadClassrooms()
        model.loadCounts()
    }
    // Failure changes no state; it is only printed.
    result.exceptionOrNull()?.let { error ->
        println("❌ Failed to remove classroom: ${error.message}")
    }
}
