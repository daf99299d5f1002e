/*
 * Renders the create-student form inside a card that fills the width and is padded by 20dp. Every
 * piece of form state comes in as a MutableState owned by the caller and is passed on unchanged to
 * CreateStudentDialogColumnContent. So whatever the form writes into those holders, the caller
 * sees on its next read. isFormValid and classroomId arrive as plain values, and the callbacks are
 * forwarded as they are.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.repository.StudentRepository
import com.valtevex.valtevex.ui.components.ValtevexCard

/**
 * Card that wraps the create-student form, using the theme background as container color.
 */
@Composable
fun CreateStudentDialogContent(
    onDismiss: () -> Unit,
    classroom: MutableState<Classroom?>,
    isAtLimit: MutableState<Boolean>,
    currentStudentCount: MutableState<Int>,
    maxStudentsPerClass: MutableState<Int>,
    onCreateNewClassroom: () -> Unit,
    tierMode: MutableState<String?>,
    errorMessage: MutableState<String?>,
    studentName: MutableState<String>,
    isLoading: MutableState<Boolean>,
    showGenderDropdown: MutableState<Boolean>,
    selectedGender: MutableState<Any?>,
    studentAddress: MutableState<String>,
    isFormValid: Boolean,
    classroomId: String,
    studentRepository: StudentRepository,
    onStudentAdded: () -> Unit
) {
    // The container color is set to the theme background in place of the default card color.
    ValtevexCard(
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.background
            )
    ) {
        // CreateStudentDialogColumnContent returns a function instead of emitting UI itself. That
        // function is called at once with this, the receiver of the card's content lambda, so the
        // form is laid out in that scope. The parameter names gain a State suffix but receive the
        // same holder objects.
        CreateStudentDialogColumnContent(
                onDismiss = onDismiss,
                classroomState = classroom,
                isAtLimitState = isAtLimit,
                currentStudentCountState = currentStudentCount,
                maxStudentsPerClassState = maxStudentsPerClass,
                onCreateNewClassroom = onCreateNewClassroom,
                tierModeState = tierMode,
                errorMessageState = errorMessage,
                studentNameState = studentName,
                isLoadingState = isLoading,
                showGenderDropdownState = showGenderDropdown,
                selectedGenderState = selectedGender,
                studentAddressState = studentAddress,
                isFormValid = isFormValid,
                classroomId = classroomId,
                studentRepository = studentRepository,
                onStudentAdded = onStudentAdded
            )(this)
    }
}
