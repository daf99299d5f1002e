/*
 * Draws the top app bar for the student list screen. It opens no dialogs itself: each action
 * button only sets one of the caller's MutableState flags to true, and whatever observes those
 * flags shows the dialog. The title fades with the loading state, and the filter icon reads the
 * selected filter to show whether the list is narrowed.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Sort
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight

/**
 * Parameters are State holders rather than plain values, so the bar can write the caller's flags
 * and will recompose when any value it reads changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StudentListScreenTopBar(
    isLoading: State<Boolean>,
    onNavigateBack: () -> Unit,
    showFilterDialog: androidx.compose.runtime.MutableState<Boolean>,
    selectedFilter: androidx.compose.runtime.MutableState<StudentFilter>,
    showSortDialog: androidx.compose.runtime.MutableState<Boolean>,
    showAddStudentDialog: androidx.compose.runtime.MutableState<Boolean>
) {
    CenterAlignedTopAppBar(
        title = {
            AnimatedVisibility(
                visible = !isLoading.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Text(
                    "Daftar Siswa",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
            }
        },
        navigationIcon = {
            IconButton(onClick = onNavigateBack) {
                Icon(Icons.Default.ArrowBack, contentDescription = "Back")
            }
        },
        actions = {
            IconButton(onClick = { showFilterDialog.value = true }) {
                // Any filter other than StudentFilter.ALL counts as active. The icon is then
                // tinted primary instead of onSurface, so a narrowed list is visible at a glance.
                val isActive = selectedFilter.value != StudentFilter.ALL
                Icon(
                    Icons.Default.FilterList,
                    contentDescription = "Filter",
                    tint = if (isActive) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.onSurface
                )
            }
            IconButton(onClick = { showSortDialog.value = true }) {
                // The sort icon does not read any sort state, so it looks the same whichever order
                // is chosen.
                Icon(Icons.Default.Sort, contentDescription = "Sort")
            }
            IconButton(onClick = { showAddStudentDialog.value = true }) {
                Icon(Icons.Default.PersonAdd, contentDescription = "Tambah Siswa")
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = MaterialTheme.colorScheme.background
        )
    )
}
