/*
 * Fills the parent dashboard's content area with the shared student detail screen in parent mode,
 * passing the caller's tab state and navigation callbacks through unchanged.
 */
package com.valtevex.valtevex.ui.screens.parentdashboard

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.ui.screens.student.StudentDetailContent
import com.valtevex.valtevex.ui.screens.student.StudentDetailViewMode
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel
import androidx.compose.runtime.MutableState

@Composable
internal fun ParentDashboardBoxContent(
    viewModel: StudentDetailViewModel,
    selectedTabState: MutableState<Int>,
    onNavigateToEducator: (String) -> Unit,
    onNavigateToSubscription: () -> Unit
) {
    // selectedTabState is passed as the holder itself, not its value, so it is the same
    // MutableState that the refresh handler in ParentDashboardPaddingContent reads to pick which
    // tab to reload.
    StudentDetailContent(
        viewModel = viewModel,
        viewMode = StudentDetailViewMode.PARENT,
        initialTab = selectedTabState,
        onNavigateToEducator = onNavigateToEducator,
        onNavigateToSubscription = onNavigateToSubscription,
        modifier = Modifier.fillMaxSize()
    )
}
