/*
 * Builds the body of a student-search bottom sheet for one classroom. It has a header whose
 * actions depend on selection mode, a search field, and a body area. The body shows exactly one of
 * four things: loading items, an error message, an empty state, or the student list. The class
 * keeps no state of its own. Every changing value arrives as a caller-owned MutableState. Buttons
 * and the text field write into those holders, and reading `.value` during composition makes the
 * sheet redraw when they change. `filteredStudents` is a plain list fixed at construction. The
 * pagination states are never read here; they are only handed on to `studentListItems`.
 */
package com.valtevex.valtevex.ui.screens.classroom.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexTextField
import kotlin.time.Instant

/**
 * The constructor arguments fall into three groups: callbacks (`onStudentClick`, `onDismiss`),
 * flags the header sets for the caller to act on (`showDeleteConfirmation`,
 * `showAddStudentDialog`), and states that are read here or forwarded to the list. Because the
 * states are shared by reference, a write here is visible at once to any other code holding the
 * same MutableState.
 */
class ClassroomStudentsSearchBottomSheetContent(
    private val filteredStudents: List<Student>,
    private val onStudentClick: (Student) -> Unit,
    private val classroomName: String,
    private val onDismiss: () -> Unit,
    private val isSelectionMode: MutableState<Boolean>,
    private val selectedStudentIds: MutableState<Set<Long>>,
    private val showDeleteConfirmation: MutableState<Boolean>,
    private val showAddStudentDialog: MutableState<Boolean>,
    private val searchQuery: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val hasMore: MutableState<Boolean>,
    private val isLoadingMore: MutableState<Boolean>,
    private val lastCreatedAt: MutableState<Instant?>,
    private val allStudents: MutableState<List<Student>>,
    private val displayedStudents: MutableState<List<Student>>
) {
    /**
     * Declared as an extension on ColumnScope, so it can only be called from inside a column
     * scope, such as a sheet's content lambda.
     */
    @Composable
    fun ColumnScope.Content() {
        // `fillMaxHeight(0.85f)` takes 85% of the height the parent offers. For example, 800dp
        // available gives 680dp. The 16dp spacing separates the header, the search field and
        // whichever body branch is shown.
        Column(
            modifier = Modifier
                .padding(vertical = 20.dp)
                .fillMaxWidth()
                .fillMaxHeight(0.85f),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Header row
            Row(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Title Column
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    androidx.compose.material3.Text(
                        text   = "Cari Siswa",
                        color  = MaterialTheme.colorScheme.onSurface,
                        style  = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold
                    )
                    androidx.compose.material3.Text(
                        text  = classroomName,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                // Aksi
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // In selection mode, the header swaps the select, add and close buttons for a
                    // count and delete and cancel buttons. The close button is therefore absent
                    // while selecting, and the user must cancel selection first to reach it.
                    if (isSelectionMode.value) {
                        // Selection Mode - Delete + Cancel buttons
                        androidx.compose.material3.Text(
                            text = "${selectedStudentIds.value.size} dipilih",
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.SemiBold
                        )
                        // Adds 8dp on top of the row's own 8dp spacing, so the count sits 16dp
                        // from the delete button.
                        Spacer(modifier = Modifier.width(8.dp))

                        // Disabled while the set is empty, so the confirmation cannot open with
                        // nothing chosen. The click only raises the flag; any confirmation and
                        // deletion happen wherever the caller observes `showDeleteConfirmation`.
                        IconButton(
                            onClick = { showDeleteConfirmation.value = true },
                            enabled = selectedStudentIds.value.isNotEmpty()
                        ) {
                            com.valtevex.valtevex.ui.components.ValtevexIcons
                                .Delete(contentDescription = "Hapus Terpilih")
                        }
                        // Cancel clears the selected ids as well as the mode. Re-entering
                        // selection mode therefore starts at "0 dipilih" rather than restoring the
                        // previous picks.
                        IconButton(onClick = {
                            isSelectionMode.value = false
                            selectedStudentIds.value = emptySet()
                        }) {
                            com.valtevex.valtevex.ui.components.ValtevexIcons
                                .Close(contentDescription = "Batal")
                        }
                    } else {
                        // Normal Mode - Select button
                        if (filteredStudents.isNotEmpty()) {
                            // Shown only when the filtered list has entries. If a query matches
                            // nobody, selection mode cannot be entered, even though `allStudents`
                            // may be non-empty.
                            IconButton(onClick = { isSelectionMode.value = true }) {
                                com.valtevex.valtevex.ui.components.ValtevexIcons
                                    .Select(contentDescription = "Pilih Siswa")
                            }
                        }
                        
                        // Add student button (opens sub-dialog)
                        IconButton(onClick = { showAddStudentDialog.value = true }) {
                            com.valtevex.valtevex.ui.components.ValtevexIcons
                                .Add(contentDescription = "Tambah Siswa di Kelas Ini")
                        }
                        
                        // Close bottom sheet
                        ValtevexCloseButton(
                            onClick = onDismiss
                        )
                    }
                }
            }

            // Search Field
            ValtevexTextField(
                value = searchQuery.value,
                onValueChange = { searchQuery.value = it },
                label = "Cari Siswa",
                modifier = Modifier.padding(horizontal = 20.dp),
                placeholder = "Cari nama siswa...",
                leadingIcon = androidx.compose.material.icons.Icons.Rounded.Search
            )

            // Loading state
            if (isLoading.value) {
                // Branch order sets priority: loading, then error, then empty, then list. If
                // `isLoading` is true while `error` is also set, only the loading items appear.
                LazyColumn(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // A fixed count of 6 is passed, regardless of how many students are expected.
                    loadingItems(6)
                }
            } else if (error.value != null) {
                // Fetch error state
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Reached only when not loading and `error` holds a non-null message.
                    androidx.compose.material3.Text(
                        text       = "Gagal memuat data",
                        color      = MaterialTheme.colorScheme.error,
                        style      = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // Shows the caller's message text beneath the fixed heading. The `?:` fallback
                    // only applies if the state reads null at this point.
                    androidx.compose.material3.Text(
                        text  = error.value ?: "Unknown error",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            } else if (filteredStudents.isEmpty()) {
                // Empty state
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The null description marks the icon as decorative; the titles below carry
                    // the meaning.
                    androidx.compose.material3.Icon(
                        imageVector = androidx.compose.material.icons.Icons.Rounded.Person,
                        contentDescription = null,
                        modifier = Modifier.size(48.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // `isBlank` treats an empty query and one of only spaces, such as "   ", the
                    // same way. Both give the no-students-yet wording, and any other query gives
                    // the not-found wording.
                    androidx.compose.material3.Text(
                        text = if (searchQuery.value.isBlank()) "Belum ada siswa" else "Tidak ditemukan",
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // Uses the same blank test as the title above, so the heading and the hint
                    // always describe the same case.
                    androidx.compose.material3.Text(
                        text = if (searchQuery.value.isBlank()) "Siswa akan muncul di sini setelah ditambahkan" else "Coba kata kunci lain",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            } else {
                // Student list
                LazyColumn(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Reached only when not loading, with no error and at least one filtered
                    // student. The list receives both the filtered list and every pagination
                    // state, so any paging or appending happens in `studentListItems` through
                    // these shared holders.
                    studentListItems(
                        isSelectionMode = isSelectionMode,
                        selectedStudentIds = selectedStudentIds,
                        filteredStudents = filteredStudents,
                        searchQuery = searchQuery,
                        onStudentClick = onStudentClick,
                        hasMore = hasMore,
                        isLoadingMore = isLoadingMore,
                        lastCreatedAt = lastCreatedAt,
                        allStudents = allStudents,
                        displayedStudents = displayedStudents
                    )
                }
            }
        }
    }

}
