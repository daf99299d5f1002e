package com.valtevex.valtevex.ui.screens.classroom.components

import com.valtevex.valtevex.ui.screens.student.CreateStudentDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.StudentRepository
import com.valtevex.valtevex.ui.components.ValtevexTextField
import kotlin.time.Instant
import org.koin.compose.koinInject

/** Students shown per page of the classroom's list. */
private const val STUDENT_PAGE_SIZE = 20

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClassroomStudentsSearchBottomSheet(
    authors: String,
    selectedAuthor: String,
    onDismiss: () -> Unit,
    onSelect: (Student) -> Unit,
    onDone: () -> Unit
) {
    val studentRepository: StudentRepository = koinInject()
    val classroomRepository: ClassroomRepository = koinInject()
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    val searchQueryState = remember { mutableStateOf("") }
    var searchQuery by searchQueryState
    val allStudentsState = remember { mutableStateOf<List<Student>>(emptyList()) }
    var allStudents by allStudentsState
    val classroomStudentsState = remember { mutableStateOf<List<Student>>(emptyList()) }
    var classroomStudents by classroomStudentsState
    val isLoadingState = remember { mutableStateOf(true) }
    var isLoading by isLoadingState
    val isLoadingMore = remember { mutableStateOf(false) }
    val errorMessageState = remember { mutableStateOf<String?>(null) }
    var errorMessage by errorMessageState
    // The createdAt of the last student shown: the next page starts after it.
    val nextCursor = remember { mutableStateOf<Instant?>(null) }
    val hasMoreState = remember { mutableStateOf(true) }
    var hasMore by hasMoreState
    val showCreateStudentDialogState = remember { mutableStateOf(false) }
    var showCreateStudentDialog by showCreateStudentDialogState
    val refreshTriggerState = remember { mutableStateOf(0) }
    var refreshTrigger by refreshTriggerState
    val isSelectionModeState = remember { mutableStateOf(false) }
    val selectedStudentIdsState = remember { mutableStateOf(emptySet<Long>()) }
    val showConfirmDialogState = remember { mutableStateOf(false) }
    var showConfirmDialog by showConfirmDialogState
    val confirmationTextState = remember { mutableStateOf("") }
    var confirmationText by confirmationTextState
    val isProcessing = remember { mutableStateOf(false) }

    // This restarts whenever authors or refreshTrigger changes, and cancels any load still running
    // for the previous keys.
    LaunchedEffect(authors, refreshTrigger) {
        isLoading = true
        errorMessage = null
        studentRepository.getStudentsByClassroom(authors)
            .onSuccess { students ->
                // Newest first; the first page is shown and later pages follow the cursor.
                allStudents = students.sortedWith(StudentCreatedAtDescendingComparator(0))
                classroomStudents = allStudents.take(STUDENT_PAGE_SIZE)
                nextCursor.value = classroomStudents.lastOrNull()?.createdAt
                hasMore = classroomStudents.size < allStudents.size
            }
            .onFailure { errorMessage = it.message }
        isLoading = false
    }

    // A blank query shows the classroom's students, otherwise all students are searched by name
    val filteredStudents = remember(classroomStudents, allStudents, searchQuery) {
        if (searchQuery.isBlank()) {
            classroomStudents
        } else {
            // The name match is case-sensitive, and students with a null name never appear in
            // search results.
            allStudents.filter { it.name?.contains(searchQuery) == true }
        }
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        sheetGesturesEnabled = false,
        containerColor = MaterialTheme.colorScheme.background,
        dragHandle = null
    ) {
        with(
            ClassroomStudentsSearchBottomSheetContent(
                filteredStudents, onSelect, selectedAuthor, onDismiss, isSelectionModeState, selectedStudentIdsState,
                showConfirmDialogState, showCreateStudentDialogState, searchQueryState, isLoadingState, errorMessageState,
                hasMoreState, isLoadingMore, nextCursor, allStudentsState, classroomStudentsState
            )
        ) { Content() }
    }

    if (showCreateStudentDialog) {
        CreateStudentDialog(
            authors,
            { showCreateStudentDialog = false },
            {
                // Closing the dialog first and then bumping refreshTrigger restarts the
                // LaunchedEffect keyed on it, which reloads the student lists before onDone runs.
                showCreateStudentDialog = false
                refreshTrigger++
                onDone()
            },
            { onDismiss() }
        )
    }

    if (showConfirmDialog) {
        AlertDialog(
            onDismissRequest = {
                showConfirmDialog = false
                confirmationText = ""
            },
            confirmButton = {
                ClassroomStudentsSearchDeleteButton(
                    scope, studentRepository, classroomRepository, authors, onDone, isProcessing, confirmationTextState,
                    selectedStudentIdsState, allStudentsState, showConfirmDialogState, isSelectionModeState, refreshTriggerState
                )()
            },
            dismissButton = {
                ClassroomStudentsSearchCancelButton(isProcessing, showConfirmDialogState, confirmationTextState)()
            },
            icon = {
                Icon(Icons.Rounded.Warning, contentDescription = null, tint = MaterialTheme.colorScheme.error)
            },
            title = {
                Text("Hapus ${selectedStudentIdsState.value.size} Siswa?")
            },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text("Siswa yang dipilih beserta riwayatnya akan dihapus permanen. Ketik \"hapus\" untuk melanjutkan.")
                    ValtevexTextField(
                        value = confirmationText,
                        onValueChange = { confirmationText = it },
                        placeholder = "hapus",
                        enabled = !isProcessing.value
                    )
                }
            }
        )
    }
}
