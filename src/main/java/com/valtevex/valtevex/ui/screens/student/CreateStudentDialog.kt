/*
 * Lets a user add a student to a classroom through a dialog, and warns when the classroom has
 * reached its student limit. When the dialog opens it loads the classroom and that classroom's
 * students, chooses the limit by whether the classroom belongs to a group, and then compares the
 * student count with that limit. Every form and status value is kept in a remembered MutableState
 * that is passed unchanged to CreateStudentDialogContent, which reads and writes it. This function
 * only fills in the loaded values and decides when the dialog may be dismissed.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valtevex.valtevex.shared.constants.AppLimits
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.StudentGender
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.StudentRepository
import org.koin.compose.koinInject

/**
 * Dialog to add a student to a classroom. The classroom and its student count are loaded when the
 * dialog opens, so the capacity banner shows how many places are left; at the limit the form is
 * hidden and onShowPaywall is offered instead.
 */
@Composable
fun CreateStudentDialog(
    classroomId: String,
    onDismiss: () -> Unit,
    onStudentCreated: () -> Unit,
    onShowPaywall: () -> Unit = {}
) {
    val studentRepository = koinInject<StudentRepository>()
    val classroomRepository = koinInject<ClassroomRepository>()

    // Each holder is remembered and passed whole to CreateStudentDialogContent, so this function
    // and the content read and write the same values across recompositions.
    val classroom = remember { mutableStateOf<Classroom?>(null) }
    val isAtLimit = remember { mutableStateOf(false) }
    val currentStudentCount = remember { mutableStateOf(0) }
    // Starts at the personal limit, and keeps that limit if the classroom fails to load.
    val maxStudentsPerClass = remember { mutableStateOf(AppLimits.PersonalClassroom.MAX_STUDENTS_PER_CLASSROOM) }
    val tierMode = remember { mutableStateOf<String?>(null) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val studentName = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    val showGenderDropdown = remember { mutableStateOf(false) }
    val selectedGender = remember { mutableStateOf<Any?>(StudentGender.MALE) }
    val studentAddress = remember { mutableStateOf("") }

    // Keyed on classroomId: a new id cancels the load in progress and starts the same steps again
    // for the new classroom.
    LaunchedEffect(classroomId) {
        classroomRepository.getClassroom(classroomId).onSuccess { loaded ->
            classroom.value = loaded
            // A classroom in a group gets the group limit, a personal one the personal limit
            val inGroup = loaded.groupId != null
            tierMode.value = if (inGroup) "PREMIUM" else "PERSONAL"
            maxStudentsPerClass.value = if (inGroup) AppLimits.GroupClassroom.MAX_STUDENTS_PER_CLASSROOM
                else AppLimits.PersonalClassroom.MAX_STUDENTS_PER_CLASSROOM
        }
        // If this load fails, the count keeps its previous value, which is 0 on first open.
        studentRepository.getStudentsByClassroom(classroomId).onSuccess { students ->
            currentStudentCount.value = students.size
        }
        // Runs after both loads. For example, with a limit of 30 and 30 students, 30 >= 30 marks
        // the class as full; with 29 students it stays open.
        isAtLimit.value = currentStudentCount.value >= maxStudentsPerClass.value
    }

    // Back presses and taps outside the dialog are ignored while isLoading is true; the Dialog
    // itself makes no other check before calling onDismiss.
    Dialog(
        onDismissRequest = { if (!isLoading.value) onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // isFormValid is recomputed on every recomposition from the current name, so a name made
        // only of spaces counts as empty.
        CreateStudentDialogContent(
            onDismiss = onDismiss,
            classroom = classroom,
            isAtLimit = isAtLimit,
            currentStudentCount = currentStudentCount,
            maxStudentsPerClass = maxStudentsPerClass,
            onCreateNewClassroom = onShowPaywall,
            tierMode = tierMode,
            errorMessage = errorMessage,
            studentName = studentName,
            isLoading = isLoading,
            showGenderDropdown = showGenderDropdown,
            selectedGender = selectedGender,
            studentAddress = studentAddress,
            isFormValid = studentName.value.isNotBlank(),
            classroomId = classroomId,
            studentRepository = studentRepository,
            onStudentAdded = onStudentCreated
        )
    }
}
