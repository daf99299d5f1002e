/*
 * Builds a click handler that turns the student form's state into a CreateStudentRequest and
 * submits it through StudentRepository in a main-thread coroutine, updating isSaving and
 * errorMessage around the call.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.model.CreateStudentRequest
import com.valtevex.valtevex.shared.model.StudentGender
import com.valtevex.valtevex.shared.repository.StudentRepository

import kotlin.time.Clock

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

fun StudentSaveAction(
    repository: StudentRepository,
    classId: String,
    isValid: Boolean,
    nameState: MutableState<String>,
    gender: MutableState<StudentGender>,
    phone: MutableState<String>,
    isSaving: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    onSuccess: () -> Unit,
): () -> Unit {
    return {
        // isValid is captured when StudentSaveAction is called; if it is false, the handler does
        // nothing.
        if (isValid) {
            isSaving.value = true
            errorMessage.value = null

            val name = nameState.value.trim()
            // The enum constant's name is uppercased, so a constant named Male is sent as "MALE".
            val gen = gender.value.name.uppercase()
            // A phone of "  " trims to empty, so address receives null.
            val ph = phone.value.trim().takeIf { it.isNotEmpty() }
            val admDate = Clock.System.now()

            val request = CreateStudentRequest(
                studentId = "",
                name = name,
                startProgram = admDate,
                address = ph,
                gender = gen,
                classroomId = classId,
                status = "ACTIVE"
            )

            MainScope().launch {
                try {
                    repository.createStudent(request).getOrThrow()
                    // Reached only if createStudent succeeds; its failure goes to the catch below.
                    onSuccess()
                } catch (e: Exception) {
                    // An exception with no message falls back to the fixed text.
                    errorMessage.value = e.message ?: "Failed to save student"
                } finally {
                    // Runs after success or failure, so the saving flag is cleared either way.
                    isSaving.value = false
                }
            }
        }
    }
}
