package com.valtevex.valtevex.ui.screens.classroom.components

import com.valtevex.valtevex.ui.screens.student.CreateStudentDialog
import androidx.compose.material3.AlertDialog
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
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.StudentRepository
import org.koin.compose.koinInject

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
    var searchQuery by remember { mutableStateOf("") }
    var allStudents by remember { mutableStateOf<List<Student>>(emptyList()) }
    var classroomStudents by remember { mutableStateOf<List<Student>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    var isLoadingMore by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var nextCursor by remember { mutableStateOf<String?>(null) }
    var hasMore by remember { mutableStateOf(true) }
    var showCreateStudentDialog by remember { mutableStateOf(false) }
    var refreshTrigger by remember { mutableStateOf(0) }
    var isSelectionMode by remember { mutableStateOf(false) }
    var selectedStudentIds by remember { mutableStateOf(emptySet<String>()) }
    var showConfirmDialog by remember { mutableStateOf(false) }
    var confirmationText by remember { mutableStateOf("") }
    var isProcessing by remember { mutableStateOf(false) }

    // This restarts whenever authors or refreshTrigger changes, and cancels any load still running
    // for the previous keys.
    LaunchedEffect(authors, refreshTrigger) {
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
            },
            dismissButton = {
            },
            icon = {
            },
            title = {
            },
            text = {
            }
        )
    }
}
