package com.valtevex.valtevex.ui.screens.classroom.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.screens.group.components.StudentsLoadMoreItem
import kotlin.time.Instant

/** [count] placeholder rows while the classroom's students load. */
fun LazyListScope.loadingItems(count: Int) {
    items(count) { ClassroomStudentItemPlaceholder() }
}

/**
 * The classroom sheet's list: the count, one row per student (a tap picks it in selection mode and
 * opens it otherwise) and, while the unfiltered list has more pages, the row that loads the next.
 * Students without a numeric id cannot be picked and are left out.
 */
fun LazyListScope.studentListItems(
    isSelectionMode: MutableState<Boolean>,
    selectedStudentIds: MutableState<Set<Long>>,
    filteredStudents: List<Student>,
    searchQuery: MutableState<String>,
    onStudentClick: (Student) -> Unit,
    hasMore: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    lastCreatedAt: MutableState<Instant?>,
    allStudents: MutableState<List<Student>>,
    displayedStudents: MutableState<List<Student>>
) {
    item { StudentCountLabel(filteredStudents, searchQuery)(this) }
    items(filteredStudents.filter { it.id != null }, key = { it.studentId }) { student ->
        val id = student.id!!
        ClassroomStudentItem(
            student = student,
            isSelected = isSelectionMode.value,
            isPrimary = id in selectedStudentIds.value,
            onClick = remember(id) { ToggleStudentSelection(id, selectedStudentIds) },
            onLongClick = remember(id, student) {
                StudentRowClick(id, { onStudentClick(student) }, student, isSelectionMode, selectedStudentIds)
            }
        )
    }
    if (hasMore.value && searchQuery.value.isBlank()) {
        item { StudentsLoadMoreItem(isLoadingMore, hasMore, searchQuery, lastCreatedAt, allStudents, displayedStudents, 1) }
    }
}
