/*
 * Chooses what the parent dashboard body shows from the loading flag and the linked-student list:
 * a loading placeholder, an empty state that can open the add-student modal, or the chosen child's
 * detail screen inside pull-to-refresh. The order of the checks matters, because the spinner
 * appears only while no students are listed yet, so reloading with students already present keeps
 * the detail screen on screen. In the detail branch, a StudentDetailViewModel is injected through
 * Koin with the child's id. Its refreshing flag drives the pull-to-refresh indicator.
 */
package com.valtevex.valtevex.ui.screens.parentdashboard

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.model.ParentStudent
import com.valtevex.valtevex.ui.screens.student.components.StudentDetailLoadingState
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.number
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * The opt-in is needed because PullToRefreshBox is an experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ParentDashboardPaddingContent(
    paddingValues: PaddingValues,
    selectedStudent: State<ParentStudent?>,
    currentDate: LocalDateTime,
    isLoading: State<Boolean>,
    linkedStudents: State<List<ParentStudent>>,
    showAddStudentModal: MutableState<Boolean>,
    selectedTabState: MutableState<Int>,
    onNavigateToEducator: (String) -> Unit,
    onNavigateToSubscription: () -> Unit
) {
    // Example: if isLoading is true and two students are linked, this branch is skipped and the
    // detail screen stays visible; if isLoading is true and no students are linked, the spinner is
    // shown.
    if (isLoading.value && linkedStudents.value.isEmpty()) {
        StudentDetailLoadingState(
            modifier = Modifier.fillMaxSize().padding(paddingValues)
        )
    } else if (linkedStudents.value.isEmpty()) {
        // Reached only when loading has finished and the list is still empty; tapping add sets
        // showAddStudentModal, the same holder the top bar's switcher receives.
        ParentEmptyState(
            onAddStudent = { showAddStudentModal.value = true },
            modifier = Modifier.fillMaxSize().padding(paddingValues)
        )
    } else {
        // With no child selected (none restored yet, or the selection cleared), the first linked
        // child is shown. The view model is keyed on the child, so a switch loads the new child.
        val student = selectedStudent.value ?: linkedStudents.value.first()
        key(student.studentId) {
        val viewModel = koinInject<StudentDetailViewModel>(
            parameters = { parametersOf(student.studentId) }
        )
        // collectAsState recomposes this block on every uiState change, although only isRefreshing
        // is read here.
        val isRefreshing = viewModel.uiState.collectAsState().value.isRefreshing

        // onRefresh reads selectedTabState and currentDate when the pull happens, so the active
        // tab is refreshed; month is passed as its number from 1 to 12, e.g. March is 3.
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = { viewModel.forceRefreshActiveTab(selectedTabState.value, currentDate.month.number, currentDate.year) },
            modifier = Modifier.fillMaxSize().padding(paddingValues)
        ) {
            ParentDashboardBoxContent(
                viewModel = viewModel,
                selectedTabState = selectedTabState,
                onNavigateToEducator = onNavigateToEducator,
                onNavigateToSubscription = onNavigateToSubscription
            )
        }
        }
    }
}
