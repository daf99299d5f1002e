/*
 * Deletes a classroom through the view model's repository; on failure it only prints the error.
 */
package com.valtevex.valtevex.ui.screens.group

suspend fun deleteClassroom(model: GroupDetailViewModel, classroomId: String) {
    val result = model.classroomRepository.deleteClassroom(classroomId)
    if (result.isSuccess) {
        println("✅ Classroom deleted")
        // Reloads run only after success.
        model.loadClassrooms()
        model.loadCounts()
    }
    result.exceptionOrNull()?.let { error ->
        println("❌ Failed to delete classroom: ${error.message}")
    }
}
