/*
 * Shows one group's detail screen. It takes a GroupDetailViewModel from GroupViewModelCache, or
 * injects one through Koin and caches it, then asks it to load the group once on entry. It reads
 * the model's uiState to pick the header title, the floating buttons and whether the body shows an
 * error, the content or a loading placeholder. Local boolean flags open and close the students
 * search sheet, the today's attendance sheet, the educators modal and the share report sheet. The
 * last two sheets are drawn outside the Scaffold, so they sit above it. Leaving through the
 * header's back button removes this group's detail and info models from the cache.
 */
package com.valtevex.valtevex.ui.screens.group.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.Button
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.components.share.GroupShareReportBottomSheet
import com.valtevex.valtevex.ui.providers.rememberIsGroupAdmin
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import com.valtevex.valtevex.ui.screens.group.GroupViewModelCache
import com.valtevex.valtevex.ui.screens.group.components.GroupDetailContent
import com.valtevex.valtevex.ui.screens.group.components.GroupStudentsSearchBottomSheet
import com.valtevex.valtevex.ui.screens.group.components.common.GroupDetailLoadingState
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Composable entry for a group, keyed by groupId; initialGroup may be null and is only handed to
 * loadGroup, while every navigation callback is invoked from a click or sheet action, never during
 * composition.
 */
@Composable
fun GroupDetailScreen(
    authManager: AuthManager,
    groupId: String,
    initialGroup: Group?,
    onNavigateBack: () -> Unit,
    onNavigateToGroupInfo: (String) -> Unit,
    onNavigateToTargetSettings: (String, String) -> Unit,
    onNavigateToStudent: (String, String) -> Unit,
    onNavigateToClassroom: (String) -> Unit,
    onNavigateToGroupClassrooms: () -> Unit
) {
    // Remembered so the same host survives recomposition; it is only wired into the Scaffold's
    // SnackbarHost below, which styles snackbars with the inverse colour roles.
    val snackbarHostState = remember { SnackbarHostState() }
    // Reuse a cached ViewModel for this group; otherwise create one through Koin and cache it.
    val cachedModel = remember(groupId) { GroupViewModelCache.detailMap[groupId] }
    // The cache lookup is remembered per groupId, so a model cached after that first read is not
    // seen through cachedModel; on later recompositions the elvis branch runs again and the model
    // comes from getOrPutDetail.
    val model: GroupDetailViewModel = cachedModel
        ?: GroupViewModelCache.getOrPutDetail(
            koinInject<GroupDetailViewModel>(parameters = { parametersOf(groupId) }),
            groupId
        )

    // Check if current user is the group admin
    val isGroupAdmin = rememberIsGroupAdmin(groupId)

    // React to admin status changes for this group
    LaunchedEffect(isGroupAdmin) {
        // Runs on first composition and again whenever isGroupAdmin flips, logging the pair to
        // standard output.
        println("GroupDetailScreen: groupId = $groupId, isGroupAdmin = $isGroupAdmin")
    }

    // Safely read group info for DetailScreen header
    val uiState = model.uiState
    // These three values are read once per composition from the same uiState, so the title, the
    // floating buttons and the body branch below all agree within one pass.
    val currentGroup = uiState.currentGroup
    val isLoading = uiState.isLoading
    val error = uiState.errorMessage

    // State for Students Search bottom sheet
    var showStudentsSearchBottomSheet by remember { mutableStateOf(false) }
    // State for today's attendance bottom sheet
    var showTodayAttendanceBottomSheet by remember { mutableStateOf(false) }
    // State for group educators modal
    var showGroupEducatorsModal by remember { mutableStateOf(false) }
    // Set by the header's share action and cleared by the sheet's dismiss; unlike the other flags
    // it does not depend on the group being loaded.
    var showShareReport by remember { mutableStateOf(false) }
    // Debug logging for modal visibility
    LaunchedEffect(showGroupEducatorsModal) {
        // Logs on first composition and on each open or close of the educators modal.
        println("🔍 GroupDetailScreen: showGroupEducatorsModal = $showGroupEducatorsModal, isAdmin = $isGroupAdmin")
    }

    // Initialize ViewModel
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the screen enters composition; a reused
        // cached model therefore gets loadGroup again on every return to this screen.
        model.loadGroup(initialGroup)
    }

    // The Scaffold supplies padding for the header, the floating buttons and the system bar
    // insets, and the body Box applies that padding.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            DetailScreenHeader(
                title = when {
                    // Loading takes priority over the name: while isLoading is true the title is
                    // "Loading..." even if a group is already present; when not loading, a null
                    // group or a null groupName both give "Group".
                    isLoading -> "Loading..."
                    else -> currentGroup?.groupName ?: "Group"
                },
                onBackClick = {
                    // Drop the cached ViewModels of this group before leaving
                    GroupViewModelCache.detailMap.remove(groupId)
                    GroupViewModelCache.infoMap.remove(groupId)
                    onNavigateBack()
                },
                actions = {
                    // Share the group's report as a PDF, as the classroom detail's header does
                    ValtevexIconButton(icon = Icons.Rounded.Share, onClick = { showShareReport = true })
                    // Settings button (always visible)
                    ValtevexIconButton(
                        icon = Icons.Rounded.Settings,

                        onClick = {
                            currentGroup?.let {
                                // Does nothing until currentGroup is non-null, and navigates with
                                // the screen's groupId rather than a field of the loaded group.
                                onNavigateToGroupInfo(groupId)
                            }
                        }
                    )

                }
            )
        },
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier.padding(bottom = 16.dp),
                snackbar = { snackbarData ->
                    Snackbar(
                        snackbarData = snackbarData,
                        containerColor = MaterialTheme.colorScheme.inverseSurface,
                        contentColor = MaterialTheme.colorScheme.inverseOnSurface,
                        actionColor = MaterialTheme.colorScheme.inversePrimary
                    )
                }
            )
        },
        floatingActionButton = {
            currentGroup?.let { group ->
                if (group.memberAttendanceRequired) {
                    // Shown only for groups whose memberAttendanceRequired is true; the admin
                    // button stacks above the attendance button, 12dp apart and right-aligned.
                    Column(
                        horizontalAlignment = Alignment.End,
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Top FAB (group educators) - only for group admins
                        if (isGroupAdmin) {
                            // Only sets showGroupEducatorsModal; the modal itself is drawn by
                            // GroupDetailContent, so it appears only while the body is in its
                            // content branch, not during error or loading.
                            SmallFloatingActionButton(
                                onClick = { 
                                    println("FAB clicked! isGroupAdmin: $isGroupAdmin, group: ${uiState.currentGroup?.groupName}")
                                    showGroupEducatorsModal = true
                                },
                                shape = CircleShape,
                                containerColor = MaterialTheme.colorScheme.secondary,
                                contentColor = MaterialTheme.colorScheme.onSecondary
                            ) {
                                manageAttendanceIcon()
                            }
                        }

                        // Bottom FAB (attendance) - only when the current member requires attendance
                        uiState.currentMember?.let { it.attendanceRequired }?.let { attendanceRequired ->
                            if (attendanceRequired) {
                                // Shown only when uiState has a current member whose
                                // attendanceRequired is true; with no current member this button
                                // is hidden even for admins.
                                FloatingActionButton(
                                    onClick = {
                                        showTodayAttendanceBottomSheet = true
                                    },
                                    containerColor = MaterialTheme.colorScheme.primary,
                                    contentColor = MaterialTheme.colorScheme.onPrimary
                                ) {
                                    todayAttendanceIcon()
                                }
                            }
                        }
                    }
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.systemBars
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // The order decides the body: any error message wins, content needs both isLoading
            // false and a non-null group, and every other case falls through to the loading
            // placeholder; for example, not loading with no error and a null group still shows the
            // placeholder.
            if (error != null) {
                // Error state
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(20.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Error,
                        contentDescription = "Error",
                        modifier = Modifier.size(64.dp),
                        tint = MaterialTheme.colorScheme.error
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = "Error loading group",
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.error
                    )
                    // The model's message is shown as given, under the fixed title.
                    Text(
                        text = error,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // Retry button
                    Spacer(modifier = Modifier.height(16.dp))
                    // Retry calls refreshGroup rather than loadGroup; the body stays in this
                    // branch until uiState.errorMessage becomes null.
                    Button(onClick = { model.refreshGroup() }) {
                        Text("Retry")
                    }
                }
            } else if (!isLoading && currentGroup != null) {
                // Normal content
                GroupDetailContent(
                    viewModel = model,
                    authManager = authManager,

                    showTodayAttendanceBottomSheet = showTodayAttendanceBottomSheet,
                    onShowTodayAttendanceBottomSheetChange = { showTodayAttendanceBottomSheet = it },
                    showGroupEducatorsModal = showGroupEducatorsModal,
                    onShowGroupEducatorsModalChange = { showGroupEducatorsModal = it },
                    onNavigateToTargetSettings = {
                        onNavigateToTargetSettings(groupId, currentGroup.groupName ?: "")
                    },
                    onNavigateToStudent = onNavigateToStudent,
                    onNavigateToClassroom = onNavigateToClassroom,
                    onNavigateToGroupClassrooms = onNavigateToGroupClassrooms,
                    onShowStudentsSearchBottomSheet = { showStudentsSearchBottomSheet = true },
                    modifier = Modifier.fillMaxSize()
                )
            } else {
                // Covers both an active load and the not-loading, no-error, null-group case.
                GroupDetailLoadingState(
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }

    // Group Students Search Bottom Sheet
    if (showStudentsSearchBottomSheet) {
        // The sheet renders only with a loaded group; if the flag is set while currentGroup is
        // null, nothing shows but the flag stays true, so the sheet appears once a group is
        // present again, with "Grup" as the fallback name.
        currentGroup?.let { group ->
            GroupStudentsSearchBottomSheet(
                groupId = groupId,
                groupName = group.groupName ?: "Grup",
                onDismiss = { showStudentsSearchBottomSheet = false },
                onNavigateToStudent = { studentId, studentGroupId ->
                    onNavigateToStudent(studentId, studentGroupId)
                }
            )
        }
    }

    if (showShareReport) {
        // Receives the whole ViewModel rather than the group, and closing it resets
        // showShareReport so the header's share button can open it again.
        GroupShareReportBottomSheet(
            model = model,
            onDismiss = { showShareReport = false }
        )
    }

}
