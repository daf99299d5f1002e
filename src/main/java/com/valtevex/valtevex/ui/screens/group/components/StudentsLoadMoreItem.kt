package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.ui.screens.classroom.components.ClassroomStudentItemPlaceholder
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/**
 * Number of students appended per load; the "next 20" step below uses it.
 */
private const val PAGE_SIZE = 20

// Infinite scroll trigger item - automatically loads more when reached.
// classId 0 shows the group placeholder, any other value the classroom one.
@OptIn(ExperimentalTime::class)
@Composable
fun LazyItemScope.StudentsLoadMoreItem(
    isLoadingMore: MutableState<Boolean>,
    hasMore: MutableState<Boolean>,
    searchQuery: MutableState<String>,
    lastCreatedAt: MutableState<Instant?>,
    allStudents: MutableState<List<Student>>,
    displayedStudents: MutableState<List<Student>>,
    classId: Int
) {
    // Load more when this item appears in viewport (triggered when scrolling reaches end)
    LaunchedEffect(Unit) {
        // Loading is skipped while a search query is active, so paging only ever extends the
        // unfiltered list.
        if (!isLoadingMore.value && hasMore.value && searchQuery.value.isBlank()) {
            // Use cursor-based pagination
            val cursor = lastCreatedAt.value
            // With no cursor nothing loads, and hasMore keeps its current value.
            if (cursor != null) {
                isLoadingMore.value = true
                // Get next 20 from cursor
                val nextPage = allStudents.value
                    .filter { it.createdAt < cursor || (it.createdAt == cursor && it !in displayedStudents.value) }
                    .sortedByDescending { it.createdAt }
                    .take(PAGE_SIZE)
                // An empty page clears hasMore, so reaching this item again loads nothing.
                if (nextPage.isNotEmpty()) {
                    displayedStudents.value = displayedStudents.value + nextPage
                    // Update cursor to the last student in this page
                    lastCreatedAt.value = nextPage.lastOrNull()?.createdAt
                    // Check if there are more students
                    hasMore.value = displayedStudents.value.size < allStudents.value.size
                    println("✅ Loaded ${nextPage.size} more students (cursor-based)")
                } else {
                    // No more students
                    hasMore.value = false
                }
                isLoadingMore.value = false
            }
        }
    }

    return when (classId) {
        0 -> { StudentItemPlaceholder() }
        else -> { ClassroomStudentItemPlaceholder() }
    }
}
