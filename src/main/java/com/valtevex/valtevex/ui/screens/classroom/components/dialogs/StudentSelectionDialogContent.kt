/*
 * Shows a dialog for picking a student and loads the active students of one or more classrooms
 * through the injected StudentRepository. The single-classroom overload wraps its classroom in a
 * list and forwards to the list overload. The list overload keeps the loaded students and a
 * loading flag in remembered state and refills both in an effect keyed on the classroom list.
 * Depending on that state it shows a spinner, an empty note or a scrollable list. Tapping a row
 * calls onStudentSelected but does not close the dialog; only onDismiss is meant to do that.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.School
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.StudentStatus
import com.valtevex.valtevex.shared.repository.StudentRepository
import org.koin.compose.koinInject

/**
 * Picks a student of one classroom.
 */
@Composable
fun StudentSelectionDialog(
    classroom: Classroom,
    onSelectStudent: (Student) -> Unit,
    onDismiss: () -> Unit
) {
    // Only the callback name differs between the two overloads (onSelectStudent becomes
    // onStudentSelected).
    StudentSelectionDialog(classrooms = listOf(classroom), onStudentSelected = onSelectStudent, onDismiss = onDismiss)
}

/**
 * Picks a student among the active students of the given classrooms, listed by classroom in the
 * order given. A classroom whose students fail to load is left out.
 */
@Composable
fun StudentSelectionDialog(
    classrooms: List<Classroom>,
    onStudentSelected: (Student) -> Unit,
    onDismiss: () -> Unit
) {
    val studentRepository: StudentRepository = koinInject()
    var students by remember { mutableStateOf<List<Student>>(emptyList()) }
    // The flag starts true, so the first frame shows the spinner rather than the "Belum ada siswa"
    // note before any load has run.
    var isLoading by remember { mutableStateOf(true) }

    // The effect restarts, cancelling any running load, whenever a classroom list that is not
    // equal to the previous one is passed in. Classrooms are fetched one after another, and a
    // failed result counts as empty. For example, with two classrooms where the second fails, only
    // the first classroom's ACTIVE students are listed.
    LaunchedEffect(classrooms) {
        // The flag is reset here so that a new classroom list shows the spinner instead of the
        // previous classrooms' students while it loads.
        isLoading = true
        students = classrooms.flatMap { classroom ->
            studentRepository.getStudentsByClassroom(classroom.classroomId).getOrNull().orEmpty()
                .filter { it.status == StudentStatus.ACTIVE }
        }
        isLoading = false
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        icon = { Icon(Icons.Rounded.School, null, tint = MaterialTheme.colorScheme.primary) },
        title = { Text("Pilih Siswa", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Daftar Siswa", style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
                when {
                    // Loading is checked before emptiness, so "Belum ada siswa" appears only after
                    // a load has finished with no active students.
                    isLoading -> Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                    students.isEmpty() -> Text("Belum ada siswa", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    else -> LazyColumn(modifier = Modifier.heightIn(max = 400.dp)) {
                        // LazyColumn requires each key to be unique. A studentId that appears
                        // twice across the given classrooms breaks that rule and makes the list
                        // throw.
                        items(students, key = { it.studentId }) { student ->
                            Row(
                                modifier = Modifier.fillMaxWidth().clickable { onStudentSelected(student) }.padding(vertical = 12.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // A missing name is shown as an empty string, so the row stays
                                // tappable.
                                Text(student.name.orEmpty(), style = MaterialTheme.typography.bodyLarge)
                            }
                        }
                    }
                }
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text("Batal") } }
    )
}
