/*
 * Chooses which of five bodies the student list screen shows: a loading skeleton, an error panel
 * with retry, an empty-class prompt, a no-match message for the active filter, or the list itself.
 * The class takes the already filtered and sorted rows plus the State holders it reads and writes.
 * invoke receives the scaffold's padding and reads isLoading, students and error, so Compose
 * recomposes it when any of them changes. User actions flow back only by writing MutableState:
 * needsRefresh for retry and refresh, showAddStudentDialog for the add prompt, and selectedFilter
 * to clear a filter.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.ui.components.ValtevexPrimaryButton

/**
 * students holds the full unfiltered roster, while filteredAndSortedStudents holds the rows to
 * display; the branches compare the two to tell an empty class apart from a filter that matched
 * nothing.
 */
class StudentListScaffoldContent(
    private val filteredAndSortedStudents: List<Any>,
    /** Null only while an error is shown, so the list branches below always have it. */
    private val classroom: Classroom?,
    private val onStudentClick: (Any) -> Unit,
    private val isLoading: State<Boolean>,
    private val students: MutableState<List<Any>>,
    private val error: State<String?>,
    private val needsRefresh: MutableState<Boolean>,
    private val showAddStudentDialog: MutableState<Boolean>,
    private val selectedFilter: MutableState<StudentFilter>,
    private val selectedSorter: MutableState<StudentSorter>
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The 60dp bottom padding is added on top of the scaffold insets.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(bottom = 60.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Branch order decides precedence. The skeleton replaces content only when there is
            // nothing to show yet, so a reload with students already present falls through and
            // keeps the list visible. An error outranks both empty states. Example: 12 students, a
            // filter matching 0, no load running and no error gives the no-results state.
            when {
                // Loading state
                isLoading.value && students.value.isEmpty() -> {
                    ValtevexStudentListLoading(
                        modifier = Modifier.fillMaxSize(),
                        itemCount = 8
                    )
                }

                // Error state
                error.value != null -> {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            imageVector = Icons.Default.Error,
                            contentDescription = "Error",
                            modifier = Modifier.size(64.dp),
                            tint = MaterialTheme.colorScheme.error
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = "Gagal memuat daftar siswa",
                            style = MaterialTheme.typography.titleMedium,
                            color = MaterialTheme.colorScheme.error
                        )
                        // Shows the raw error text; this branch is entered only when error.value
                        // is non-null.
                        Text(
                            text = error.value!!,
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // Retry only sets needsRefresh to true; nothing in this class sets it back
                        // to false.
                        ValtevexPrimaryButton(
                            text = "Coba Lagi",
                            onClick = { needsRefresh.value = true }
                        )
                    }
                }

                // Empty state
                students.value.isEmpty() && !isLoading.value -> {
                    // Reached with no students and no load running; the add action only raises the
                    // dialog flag.
                    StudentEmptyState(
                        onAddStudentClick = { showAddStudentDialog.value = true }
                    )
                }

                // Empty state after filtering
                filteredAndSortedStudents.isEmpty() && students.value.isNotEmpty() -> {
                    // Clearing resets selectedFilter to ALL and leaves the chosen sorter
                    // unchanged.
                    StudentNoResultsState(
                        activeFilter = selectedFilter.value,
                        onClearFilter = { selectedFilter.value = StudentFilter.ALL }
                    )
                }

                // Student list
                else -> {
                    // isLoadingMore receives isLoading, which can be true here only when students
                    // is already non-empty; totalCount is the unfiltered roster size, not the
                    // number of shown rows.
                    StudentListContent(
                        students = filteredAndSortedStudents,
                        classroom = classroom!!,
                        onStudentClick = onStudentClick,
                        onRefresh = { needsRefresh.value = true },
                        isLoadingMore = isLoading.value,
                        activeFilter = selectedFilter.value,
                        activeSorter = selectedSorter.value,
                        totalCount = students.value.size
                    )
                }
            }
        }
    }
}
