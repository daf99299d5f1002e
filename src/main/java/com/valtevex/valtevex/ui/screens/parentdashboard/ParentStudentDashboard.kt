/*
 * Wraps the parent dashboard content so it can show one child as a screen body driven by plain
 * parameters. Each value is put into the state holders that ParentDashboardPaddingContent takes,
 * and the tab chosen inside flows back out through an effect.
 */
package com.valtevex.valtevex.ui.screens.parentdashboard

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.valtevex.valtevex.shared.model.ParentStudent
import kotlinx.datetime.LocalDateTime

/**
 * The selected child's progress in PARENT view (StudentDetail content). The tab picked inside is
 * reported back through onTabSelect; an educator tapped inside is opened through onNavigate.
 */
@Composable
fun ParentStudentDashboard(
    student: ParentStudent?,
    students: List<ParentStudent>,
    today: LocalDateTime,
    selectedTab: Int,
    onTabSelect: (Int) -> Unit,
    onNavigate: (String) -> Unit,
    onBack: () -> Unit
) {
    // Remembered without a key, so it takes selectedTab only on first composition; a later
    // different selectedTab does not reset it.
    val selectedTabState = remember { mutableStateOf(selectedTab) }
    // Also runs on first composition, so onTabSelect is first called with the starting tab and
    // then again on each change.
    LaunchedEffect(selectedTabState.value) { onTabSelect(selectedTabState.value) }

    // Loading is fixed at false, and the subscription callback is an empty lambda here.
    ParentDashboardPaddingContent(
        paddingValues = PaddingValues(),
        selectedStudent = rememberUpdatedState(student),
        currentDate = today,
        isLoading = rememberUpdatedState(false),
        linkedStudents = rememberUpdatedState(students),
        showAddStudentModal = remember { mutableStateOf(false) },
        selectedTabState = selectedTabState,
        onNavigateToEducator = onNavigate,
        onNavigateToSubscription = { }
    )
}
