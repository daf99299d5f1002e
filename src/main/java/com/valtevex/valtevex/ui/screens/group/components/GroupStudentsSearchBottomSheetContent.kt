/*
 * Renders a bottom sheet for finding a student, with a header, a search field, a collapsible
 * classroom and gender filter panel, and a list that shows placeholders, an error, an empty
 * message or the students. The caller owns every MutableState passed in. The sheet writes the
 * query and filter choices into them, and gets back the already filtered list and the
 * hasActiveFilters flag. When the unfiltered list is scrolled to its end, a trailing item starts
 * loadMoreStudents. That function appends the next page to allStudents, copies the result into
 * displayedStudents and moves the lastCreatedAt cursor forward.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Tune
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.StudentWithGroups
import com.valtevex.valtevex.shared.repository.StudentRepository
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexTextField

/**
 * Lays out the whole sheet inside the caller's ColumnScope. It never filters anything itself. The
 * query, classroom and gender states are only written here, and filteredStudents and
 * hasActiveFilters arrive already derived from them. The paging states are passed through
 * unchanged to loadMoreStudents.
 */
@Composable
internal fun ColumnScope.GroupStudentsSearchBottomSheetContent(
    groupName: String,
    onDismiss: () -> Unit,
    onStudentClick: (Student, Group) -> Unit,
    filteredStudents: List<StudentWithGroups>,
    hasActiveFilters: Boolean,
    searchQuery: MutableState<String>,
    showFilters: MutableState<Boolean>,
    selectedClassroom: MutableState<String?>,
    selectedGender: MutableState<String?>,
    availableClassrooms: MutableState<List<Classroom>>,
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    hasMore: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    lastCreatedAt: MutableState<String?>,
    allStudents: MutableState<List<StudentWithGroups>>,
    displayedStudents: MutableState<List<StudentWithGroups>>,
) {
    // The 0.85f height fraction keeps the sheet short of full height, and the fillMaxSize children
    // below fill only that space.
    Column(
        modifier = Modifier
            .padding(vertical = 20.dp)
            .fillMaxWidth()
            .fillMaxHeight(0.85f),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Header
        Row(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Weight 1f lets the title column take the remaining width, so a long group name
            // cannot push the close button off the row.
            Column(verticalArrangement = Arrangement.Top, modifier = Modifier.weight(1f)) {
                Text(
                    text = "Cari Siswa",
                    style = MaterialTheme.typography.titleLarge,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = groupName,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            
            // Dismissal is left to the caller through onDismiss. A student click below also calls
            // it after reporting the selection.
            ValtevexCloseButton(onClick = onDismiss)
        }
        
        // Search Bar & Filters
        Row(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
             // Each keystroke writes straight into the shared searchQuery state. A non-blank value
             // changes the empty-state text and hides the load-more trigger further down.
             ValtevexTextField(
                value = searchQuery.value,
                onValueChange = { searchQuery.value = it },
                label = "Cari Siswa",
                placeholder = "Cari nama siswa...",
                leadingIcon = Icons.Rounded.Search,
                modifier = Modifier.weight(1f)
            )
            
            // Filter Toggle Button
                FilledTonalIconButton(
                    onClick = { showFilters.value = !showFilters.value },
                    colors = IconButtonDefaults.filledTonalIconButtonColors(
                        containerColor = if (hasActiveFilters) 
                            MaterialTheme.colorScheme.primaryContainer 
                        else 
                            MaterialTheme.colorScheme.surfaceVariant
                    )
                ) {
                    // The button's container colour and this badge both follow hasActiveFilters,
                    // so the filter icon stays marked even while the panel is collapsed.
                    BadgedBox(
                        badge = {
                            if (hasActiveFilters) {
                                Badge { Text("‚Ä¢") } // Dot badge
                            }
                        }
                    ) {
                        Icon(Icons.Rounded.Tune, "Filter")
                    }
                }
        }
        
        // Filter Panel
        AnimatedVisibility(visible = showFilters.value) {
            // The panel only exists in composition while showFilters is true. The classExpanded
            // flag remembered inside it is therefore dropped once the panel leaves and starts as
            // false when it is opened again.
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.surfaceContainer)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text("Filter:", style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
                
                // Class Filter Dropdown
                var classExpanded by remember { mutableStateOf(false) }
                // The Box gives the DropdownMenu its anchor, so the menu opens at the full-width
                // button rather than somewhere else in the panel.
                Box {
                    OutlinedButton(
                        onClick = { classExpanded = true },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp)
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(Icons.Rounded.School, contentDescription = null, modifier = Modifier.size(16.dp))
                                Spacer(modifier = Modifier.width(8.dp))
                                // The button shows the name of the selected classroom by looking
                                // up its id in availableClassrooms. If nothing is selected, or the
                                // stored id is missing from that list, it falls back to the
                                // all-classes label.
                                Text(
                                    text = selectedClassroom.value?.let { id -> availableClassrooms.value.find { it.classroomId == id }?.name } ?: "Semua Kelas",
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                            Icon(Icons.Rounded.ArrowDropDown, contentDescription = null)
                        }
                    }
                    DropdownMenu(
                        expanded = classExpanded,
                        onDismissRequest = { classExpanded = false }
                    ) {
                        // The first entry clears the classroom filter by storing null.
                        DropdownMenuItem(
                            text = { Text("Semua Kelas") },
                            onClick = { selectedClassroom.value = null; classExpanded = false }
                        )
                        // Each entry stores the classroom's classroomId, not its display name, in
                        // selectedClassroom. That is why the button label above has to look the
                        // name up again.
                        availableClassrooms.value.forEach { kelas ->
                            DropdownMenuItem(
                                text = { Text(kelas.name) },
                                onClick = { selectedClassroom.value = kelas.classroomId; classExpanded = false }
                            )
                        }
                    }
                }
                
                // Gender Filter Chips
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Gender:", style = MaterialTheme.typography.labelMedium, modifier = Modifier.align(Alignment.CenterVertically))
                    // The two chips act as a single-choice toggle. Tapping the selected chip sets
                    // selectedGender back to null, and tapping the other one replaces the value.
                    // The stored strings must match the gender values the caller filters on.
                    FilterChip(
                        selected = selectedGender.value == "Laki-Laki",
                        onClick = { 
                            selectedGender.value = if (selectedGender.value == "Laki-Laki") null else "Laki-Laki"
                        },
                        label = { Text("üë¶ Laki-laki") },
                        shape = RoundedCornerShape(20.dp)
                    )
                    FilterChip(
                        selected = selectedGender.value == "Perempuan",
                        onClick = { 
                            selectedGender.value = if (selectedGender.value == "Perempuan") null else "Perempuan"
                        },
                        label = { Text("üëß Perempuan") },
                        shape = RoundedCornerShape(20.dp)
                    )
                }
            }
        }
        
        // List
        if (isLoading.value) {
             // While the first load runs, ten StudentItemPlaceholder rows stand in for the list.
             // This branch wins over the error and empty branches.
             LazyColumn(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                items(10) { StudentItemPlaceholder() }
            }
        } else if (error.value != null) {
            // A non-null error replaces the list entirely, even if students were loaded earlier.
            Column(
                modifier = Modifier.fillMaxSize().padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    "Gagal memuat data",
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.error,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(error.value ?: "Unknown error", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else if (filteredStudents.isEmpty()) {
            // The empty state picks its wording from whether a query or filter is active. Example:
            // a blank query with no filters gives the no-students-yet text, while any typed query
            // gives the not-found text.
            Column(
                modifier = Modifier.fillMaxSize().padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(Icons.Rounded.Person, null, Modifier.size(48.dp), MaterialTheme.colorScheme.primary)
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = if (searchQuery.value.isNotBlank() || hasActiveFilters) "Tidak ditemukan" else "Belum ada siswa",
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = if (searchQuery.value.isNotBlank() || hasActiveFilters) "Coba ubah filter atau kata kunci pencarian" else "Siswa akan muncul di sini setelah ditambahkan",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The key is studentId. Compose requires keys to be unique within a LazyColumn, so
                // the same student appearing twice in filteredStudents would throw.
                items(filteredStudents, key = { it.student.studentId }) { studentWithGroups ->
                    val student = studentWithGroups.student
                    // The card uses currentGroup if there is one, otherwise the first listed
                    // group. A student with neither is skipped and renders nothing.
                    val group = studentWithGroups.currentGroup ?: studentWithGroups.groups.firstOrNull() ?: return@items
                    
                    // Example: a student in three groups whose first resolved group is "A" gets
                    // the subtitle "A (+2)". With one group, only that group's name is shown.
                    val groupInfoText = if (studentWithGroups.groups.size > 1) {
                        "${group.groupName} (+${studentWithGroups.groups.size - 1})"
                    } else {
                        group.groupName
                    }

                    // The click hands over the group resolved above, not the full list of groups,
                    // and then closes the sheet.
                    ValtevexStudentCard(
                        student = student,
                        subtitle = groupInfoText,
                        onClick = {
                            onStudentClick(student, group)
                            onDismiss()
                        }
                    )
                }
                
                // Load more trigger
                if (hasMore.value && searchQuery.value.isBlank() && !hasActiveFilters) {
                    // Paging is offered only for the plain list, with a blank query and no
                    // filters, and only while the last page was full. Because of that gate, the
                    // query that loadMoreStudents sends from here is always blank, and it turns it
                    // into null.
                    item {
                        // The effect starts when this trailing item is composed, which happens once
                        // the list is scrolled to its end. It stays in composition while a load
                        // runs, and being keyed on the cursor it runs again only after a page has
                        // loaded while the item is still in composition.
                        LaunchedEffect(key1 = lastCreatedAt.value) {
                            // A second start while a load is still running does nothing, because
                            // loadMoreStudents checks isLoadingMore and hasMore itself before
                            // requesting anything.
                            loadMoreStudents(searchQuery, hasMore, isLoadingMore, lastCreatedAt, allStudents, displayedStudents)
                        }
                        // The spinner sits inside the trailing item, so it shows at the end of the
                        // list only while a page is loading.
                        if (isLoadingMore.value) {
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp),
                                horizontalArrangement = Arrangement.Center
                            ) { 
                                CircularProgressIndicator() 
                            }
                        }
                    }
                }
                
                // A fixed spacer after the last item keeps the final card clear of the sheet's
                // bottom edge.
                item { Spacer(modifier = Modifier.height(20.dp)) }
            }
        }
    }
}

// Appends the next page of students after the current cursor
private suspend fun loadMoreStudents(
    searchQuery: MutableState<String>,
    hasMore: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    lastCreatedAt: MutableState<String?>,
    allStudents: MutableState<List<StudentWithGroups>>,
    displayedStudents: MutableState<List<StudentWithGroups>>,
) {
    // This guard stops overlapping requests, which could otherwise append the same page twice. It
    // also stops calls once a short page has ended paging.
    if (isLoadingMore.value || !hasMore.value) return

    // The flag is set before the request so that a second call arriving while this one suspends
    // returns at the guard.
    isLoadingMore.value = true
    try {
        // The request passes no group id and resumes from the stored lastCreatedAt cursor. A null
        // cursor asks from the start, and a blank query is sent as null.
        StudentRepository.selectStudentsWithGroups(
            groupId = null,
            cursorId = lastCreatedAt.value,
            searchQuery = searchQuery.value.takeIf { it.isNotBlank() }
        ).onSuccess { response ->
            allStudents.value = allStudents.value + response.data
            // displayedStudents is overwritten with the whole accumulated list, not just the new
            // page.
            displayedStudents.value = allStudents.value

            // A page of exactly 20 means more may follow, and any smaller page ends paging.
            // Example: pages of 20, 20 and 7 give three loads, after which hasMore is false. If
            // the last page holds exactly 20, one extra request returns fewer and then stops.
            hasMore.value = response.data.size == 20
            // The next request resumes from the cursor returned with this page. Changing this
            // value also restarts the keyed LaunchedEffect in the trailing item.
            lastCreatedAt.value = response.lastCreatedAt
        }
    } finally {
        // The finally block clears the flag even if the call throws or the coroutine is cancelled.
        // A result without success touches no state except this flag.
        isLoadingMore.value = false
    }
}
