/*
 * Full-width dialog for creating a classroom, or for editing one when existingClassroomName is
 * given. It keeps the form state in remembered MutableState holders and hands them, together with
 * the repository, coroutine scope, auth and callbacks, to CreateClassroomModalCard, which can read
 * and change them. A LaunchedEffect reruns checkClassroomLimits whenever the classroom list or the
 * selected group changes, passing it the limit states the card displays. The point-system info
 * dialog is drawn when showPointSystemInfo becomes true.
 */
package com.valtevex.valtevex.ui.screens.classroom

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.ui.components.PointSystemInfoDialog
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.CreateClassroomModalCard
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.UserCapacityUsage
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.checkClassroomLimits
import org.koin.compose.koinInject

/**
 * onCreated reaches the card as onSaveSuccess, onCreateGroupInstead as onCreateGroup, and the
 * isCreating state as isLoading.
 */
@Composable
fun CreateClassroomModal(
    authManager: AuthManager,
    onDismiss: () -> Unit,
    onCreated: () -> Unit,
    onNavigateToSubscription: (() -> Unit)? = null,
    onUpgradeToPremium: (() -> Unit)? = null,
    isNightMode: Boolean,
    nextIdCode: String = "",
    nextClassNumber: String = "",
    existingClassroomName: String? = null,
    preSelectedTeacherId: String? = null,
    memberIds: List<Student> = emptyList(),
    classroomId: String? = null,
    onCreateGroupInstead: () -> Unit = {},
    existingClassrooms: List<Classroom>? = null
) {
    // The scope is tied to this composable, so coroutines the card launches with it are cancelled
    // when the dialog leaves composition.
    val scope = rememberCoroutineScope()
    val classroomRepository: ClassroomRepository = koinInject()
    val groupRepository: GroupRepository = koinInject()
    val subscriptionManager: SubscriptionManager = koinInject()
    subscriptionManager.subscription.collectAsState()
    // These remembers have no keys, so later changes to nextIdCode or nextClassNumber do not reset
    // fields the user has already seen.
    val name = remember { mutableStateOf(existingClassroomName ?: nextIdCode) }
    val description = remember { mutableStateOf("") }
    var classNumber by remember { mutableStateOf(nextClassNumber) }
    // Default point system: 100 points, with 3 ziyadah and 3 murojaah entries.
    val pointValue = remember { mutableFloatStateOf(100f) }
    // The card receives pointValue, ziyadahCount and murojaahCount as submissionTarget,
    // submissionDayThreshold and attendanceDayThreshold, so these counts are edited under those
    // names.
    val ziyadahCount = remember { mutableIntStateOf(3) }
    val murojaahCount = remember { mutableIntStateOf(3) }
    val showPointSystemInfo = remember { mutableStateOf(false) }
    val isCreating = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    var selectedGroupId by remember { mutableStateOf<String?>(null) }
    var isLoadingGroups by remember { mutableStateOf(false) }
    var isLoadingTeachers by remember { mutableStateOf(false) }
    var selectedTeacherId by remember { mutableStateOf<String?>(null) }
    var selectedGroupName by remember { mutableStateOf<String?>(null) }
    var showUpgradeDialog by remember { mutableStateOf(false) }
    // Limits of the current mode, worked out by checkClassroomLimits from the classrooms already loaded:
    // the caller's list when given, else the repository's.
    val editMode = existingClassroomName != null
    // Collected even when existingClassrooms is supplied, so the dialog recomposes on every new
    // value of the repository flow while it is shown.
    val loadedClassrooms by classroomRepository.classroomsWithTeam.collectAsState()
    // A non-null caller list wins even when it is empty. Only null falls back to the repository's
    // classrooms.
    val allClassrooms = existingClassrooms ?: loadedClassrooms
    val currentUsage = remember { mutableStateOf<UserCapacityUsage?>(null) }
    val limitCheckMode = remember { mutableStateOf<String?>(null) }
    val limitWarningMessage = remember { mutableStateOf<String?>(null) }
    val isApproachingLimit = remember { mutableStateOf(false) }
    val isAtLimit = remember { mutableStateOf(false) }

    LaunchedEffect(preSelectedTeacherId, isNightMode, memberIds) {
    }

    // A new classroom list or a different group reruns the check. The limit states are passed as
    // MutableState holders, so checkClassroomLimits can update them. They hold null or false until
    // it does.
    LaunchedEffect(allClassrooms, selectedGroupId) {
        checkClassroomLimits(editMode, selectedGroupId, allClassrooms, isAtLimit, isApproachingLimit, limitCheckMode, currentUsage, limitWarningMessage)
    }

    name.value.isBlank()

    // usePlatformDefaultWidth = false lets the card choose its own width instead of the platform's
    // dialog width. Both a back press and a tap outside call onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // Passing state holders rather than plain values lets the card's edits land in the same
        // remembered objects that persist across recompositions. groupId, by contrast, is a plain
        // value read at this composition.
        CreateClassroomModalCard(
            editMode = editMode,
            onCreateGroup = onCreateGroupInstead,
            onDismiss = onDismiss,
            currentUsage = currentUsage,
            limitCheckMode = limitCheckMode,
            limitWarningMessage = limitWarningMessage,
            isApproachingLimit = isApproachingLimit,
            isAtLimit = isAtLimit,
            errorMessage = errorMessage,
            classroomName = name,
            description = description,
            showPointSystemInfo = showPointSystemInfo,
            submissionTarget = pointValue,
            submissionDayThreshold = ziyadahCount,
            attendanceDayThreshold = murojaahCount,
            coroutineScope = scope,
            classroomId = classroomId,
            classroomRepository = classroomRepository,
            onSaveSuccess = onCreated,
            authManager = authManager,
            groupId = selectedGroupId,
            isLoading = isCreating
        )
    }

    // Closing the info dialog only clears showPointSystemInfo, so the form's fields keep their
    // values.
    if (showPointSystemInfo.value) {
        PointSystemInfoDialog({ showPointSystemInfo.value = false })
    }
}
