/*
 * Builds the parent dashboard's top bar and the remove-student confirm action.
 * ParentDashboardTopBar fills ValtevexTopAppBar's slots with an empty title, the profile header,
 * and the student switcher row, and passes the shared state holders down unchanged.
 * RemoveStudentConfirmButton hands its holders to removeLinkedStudent. That function sets
 * isRemoving, removes the link in a coroutine on the given scope, and then resets isRemoving and
 * studentToRemove. The switcher row receives the same studentToRemove holder, so it and the
 * confirm action work on one pending student.
 */
package com.valtevex.valtevex.ui.screens.parentdashboard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.model.ParentStudent
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.shared.repository.ParentStudentRepository
import com.valtevex.valtevex.ui.components.ValtevexTopAppBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ParentDashboardTopBar(
    currentMode: State<UserMode?>,
    onNavigateToProfile: () -> Unit,
    userName: String,
    subscriptionManager: SubscriptionManager,
    parentStudentRepository: ParentStudentRepository,
    onNavigateToSubscription: () -> Unit,
    linkedStudents: State<List<ParentStudent>>,
    selectedStudent: State<ParentStudent?>,
    showAddStudentModal: MutableState<Boolean>,
    studentToRemove: MutableState<ParentStudent?>
) {
    // Each slot gets only the holders it uses: the header gets the mode and user name, and the
    // switcher gets the repositories, the student list, the current selection, and both modal
    // flags.
    ValtevexTopAppBar(
        title = { ParentDashboardTitle() },
        navigationIcon = {
            ParentDashboardHeaderContent(
                currentMode = currentMode,
                onNavigateToProfile = onNavigateToProfile,
                userName = userName
            )
        },
        actions = {
            StudentSwitcherRowContent(
                subscriptionManager = subscriptionManager,
                parentStudentRepository = parentStudentRepository,
                onNavigateToSubscription = onNavigateToSubscription,
                linkedStudents = linkedStudents,
                selectedStudent = selectedStudent,
                showAddStudentModal = showAddStudentModal,
                studentToRemove = studentToRemove
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    )
}

/**
 * Action button whose click hands every state holder to removeLinkedStudent. isRemoving also
 * serves as the busy flag that drives the button's enabled state and its spinner.
 */
@Composable
fun RemoveStudentConfirmButton(
    animationScale: MutableFloatState,
    showAddStudentModal: MutableState<Boolean>,
    isRemoving: MutableState<Boolean>,
    studentToRemove: MutableState<ParentStudent?>,
    authManager: AuthManager,
    accountRepository: ParentStudentRepository,
    displayName: String?,
    onNavigateToLogin: () -> Unit,
    onNavigateToProfile: () -> Unit,
    scope: CoroutineScope,
) {
    // If studentToRemove is null or no user is signed in, a click does nothing, because
    // removeLinkedStudent returns before touching isRemoving.
    TextButton(
        onClick = {
            removeLinkedStudent(
                animationScale,
                showAddStudentModal,
                isRemoving,
                studentToRemove,
                authManager,
                accountRepository,
                displayName,
                onNavigateToLogin,
                onNavigateToProfile,
                scope
            )
        },
        // Disabled while the action triggered by this button is still running
        enabled = !isRemoving.value
    ) {
        // The spinner and gap come before the label only while isRemoving is true, so the button
        // grows by 28 dp (a 20 dp indicator plus an 8 dp spacer) for the length of the call.
        if (isRemoving.value) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            Spacer(modifier = Modifier.width(8.dp))
        }
        Text("Hapus")
    }
}

/**
 * The top bar's title slot stays empty: the greeting beside the profile button names the user.
 */
@Composable
internal fun ParentDashboardTitle() = ComposableSingletonsParentDashboardKt.emptyTitle()

/**
 * Removes the link between the signed-in parent and studentToRemove. isRemoving is the busy
 * flag while it runs; the confirmation closes (studentToRemove cleared) once it returns.
 */
@Suppress("UNUSED_PARAMETER")
private fun removeLinkedStudent(
    animationScale: MutableFloatState,
    showAddStudentModal: MutableState<Boolean>,
    isRemoving: MutableState<Boolean>,
    studentToRemove: MutableState<ParentStudent?>,
    authManager: AuthManager,
    accountRepository: ParentStudentRepository,
    displayName: String?,
    onNavigateToLogin: () -> Unit,
    onNavigateToProfile: () -> Unit,
    scope: CoroutineScope,
) {
    // Both guards run before any state changes, so with no pending student or no signed-in user,
    // both the busy flag and the confirmation stay as they were.
    val student = studentToRemove.value ?: return
    val parentId = authManager.getCurrentAuthUserId() ?: return
    // The flag is set on the click itself, before the coroutine starts, so the next recomposition
    // disables the button and shows the spinner while the repository call is still running.
    isRemoving.value = true
    scope.launch {
        // The two resets below run in the same coroutine and only after removeStudent returns, so
        // the spinner covers the whole repository call.
        accountRepository.removeStudent(parentId, student.studentId)
        isRemoving.value = false
        studentToRemove.value = null
    }
}
