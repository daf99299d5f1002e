/*
 * Shows a group's classrooms and runs the admin actions on them. The screen gets a
 * GroupDetailViewModel from Koin for groupId, loads the group, the classrooms and the info data,
 * and renders the ViewModel's classroom list with paging driven from the end of the list. Four
 * nullable Classroom states control the overlays. A tap fills sheetClassroom. Each sheet action
 * clears it and then fills one of the three dialog states. Confirming a dialog calls the
 * ViewModel, and the classroom list is reloaded only through the success callbacks.
 */
package com.valtevex.valtevex.ui.screens.group.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.shared.model.UpdateClassroomRequest
import com.valtevex.valtevex.ui.screens.group.ChangeEducatorDialogCard
import com.valtevex.valtevex.ui.screens.group.ClassroomActionBottomSheetContent
import com.valtevex.valtevex.ui.screens.group.GroupChatBackIcon
import com.valtevex.valtevex.ui.screens.group.GroupDetailViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * The group's classrooms. A tap opens the action sheet: open the classroom, change its educator,
 * take it out of the group or delete it (the last three for group admins only).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupClassroomsScreen(
    groupId: String,
    groupName: String,
    onNavigateBack: () -> Unit,
    onClassroomClick: (String) -> Unit
) {
    // Koin resolves the ViewModel with groupId as its constructor parameter, and the effect below
    // fills it.
    val viewModel: GroupDetailViewModel = koinInject { parametersOf(groupId) }
    // Keyed on groupId, so all three loads run when the screen enters composition and run again
    // only if groupId changes. The group supplies currentUserRole for isAdmin.
    // ensureInfoDataLoaded is called because the change-educator dialog reads infoUiState.members.
    LaunchedEffect(groupId) {
        viewModel.loadGroup()
        viewModel.loadClassrooms()
        viewModel.ensureInfoDataLoaded()
    }
    // The comparison is exact. A null group or any role other than "admin" gives false, so the
    // admin actions stay hidden until the group has loaded.
    val isAdmin = viewModel.uiState.currentGroup?.currentUserRole == "admin"
    // A null value means that overlay is hidden. Each state holds the Classroom object as it was
    // when tapped, so a list reload does not change what an open sheet or dialog shows.
    var sheetClassroom by remember { mutableStateOf<Classroom?>(null) }
    var changeEducatorFor by remember { mutableStateOf<Classroom?>(null) }
    var removeFor by remember { mutableStateOf<Classroom?>(null) }
    var deleteFor by remember { mutableStateOf<Classroom?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(groupName) },
                navigationIcon = { IconButton(onClick = onNavigateBack) { GroupChatBackIcon() } }
            )
        }
    ) { padding ->
        if (viewModel.isLoadingClassrooms && viewModel.classrooms.isEmpty()) {
            // The placeholder replaces the list only while nothing has loaded yet. Later reloads
            // keep the existing items on screen.
            Column(Modifier.padding(padding)) { classroomsLoadingPlaceholder() }
        } else {
            LazyColumn(Modifier.fillMaxSize().padding(padding)) {
                // The classroomId key keeps item identity stable across reloads. Keys must be
                // unique in a LazyColumn, so two classrooms with the same id would break the list.
                items(viewModel.classrooms, key = { it.classroomId }) { classroom ->
                    ListItem(
                        headlineContent = { Text(classroom.name) },
                        supportingContent = { Text("${classroom.totalStudents} Siswa") },
                        modifier = Modifier.fillMaxWidth().clickable { sheetClassroom = classroom }
                    )
                }
                // Paging trigger: the trailing item is composed only when scrolled into view, and
                // its effect is keyed on the list size. For example, with 20 items it fires under
                // key 20. When the page arrives and the size becomes 40, it fires again if the
                // item is still visible. A page that adds nothing leaves the key unchanged, so it
                // does not fire again.
                if (viewModel.hasMoreClassrooms && viewModel.classrooms.isNotEmpty()) {
                    item {
                        LaunchedEffect(viewModel.classrooms.size) { viewModel.loadMoreClassrooms() }
                        Column { classroomItemPlaceholder() }
                    }
                }
            }
        }
    }

    sheetClassroom?.let { classroom ->
        val close = { sheetClassroom = null }
        ModalBottomSheet(onDismissRequest = close) {
            // Each action lambda calls close() before setting a dialog state, so the sheet is
            // dismissed and only one dialog opens.
            with(
                ClassroomActionBottomSheetContent(
                    onDismiss = close,
                    onViewDetail = { onClassroomClick(classroom.classroomId) },
                    isCurrentUserAdmin = isAdmin,
                    classroom = classroom,
                    onChangeEducator = { close(); changeEducatorFor = classroom },
                    onRemoveFromGroup = { close(); removeFor = classroom },
                    onDeleteClassroom = { close(); deleteFor = classroom }
                )
            ) { ScrollContent() }
        }
    }

    // The selection is remembered per classroomId, so opening the dialog for another classroom
    // starts with no member selected. The dialog stays open during the update. Both success and
    // error close it, and only success reloads the list.
    changeEducatorFor?.let { classroom ->
        val selected = remember(classroom.classroomId) { mutableStateOf<Member?>(null) }
        Dialog(onDismissRequest = { changeEducatorFor = null }) {
            ChangeEducatorDialogCard(
                classroom = classroom,
                eligibleMembers = viewModel.infoUiState.members,
                onDismiss = { changeEducatorFor = null },
                selectedMember = selected,
                onConfirm = { member ->
                    viewModel.updateClassroom(
                        classroom.classroomId,
                        UpdateClassroomRequest(educator_id = member.educatorId),
                        onSuccess = { viewModel.loadClassrooms(); changeEducatorFor = null },
                        onError = { changeEducatorFor = null }
                    )
                }
            )
        }
    }

    // The dialog closes at once, without waiting for the request. The list reloads only on
    // success, and the empty error callback leaves it as it was.
    removeFor?.let { classroom ->
        AlertDialog(
            onDismissRequest = { removeFor = null },
            title = removeClassroomTitle,
            text = { Text(classroom.name) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.removeClassroomFromGroup(classroom.classroomId, { viewModel.loadClassrooms() }, {})
                    removeFor = null
                }, content = deleteButtonText)
            },
            dismissButton = { TextButton(onClick = { removeFor = null }, content = cancelButtonText) }
        )
    }

    // Same flow as removal: the dialog closes immediately, and only a successful delete reloads
    // the list.
    deleteFor?.let { classroom ->
        AlertDialog(
            onDismissRequest = { deleteFor = null },
            title = deleteClassroomPermanentTitle,
            text = { Text(classroom.name) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.deleteClassroom(classroom.classroomId, { viewModel.loadClassrooms() }, {})
                    deleteFor = null
                }, content = deleteButtonText)
            },
            dismissButton = { TextButton(onClick = { deleteFor = null }, content = cancelButtonText) }
        )
    }
}
