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
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.ui.components.PointSystemInfoDialog
import org.koin.compose.koinInject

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
    memberIds: List<Student> = emptyList()
) {
    val scope = rememberCoroutineScope()
    val classroomRepository: ClassroomRepository = koinInject()
    val groupRepository: GroupRepository = koinInject()
    val subscriptionManager: SubscriptionManager = koinInject()
    subscriptionManager.subscription.collectAsState()
    // These remembers have no keys, so later changes to nextIdCode or nextClassNumber do not reset
    // fields the user has already seen.
    var name by remember { mutableStateOf(nextIdCode) }
    var classNumber by remember { mutableStateOf(nextClassNumber) }
    // Default point system: 100 points, with 3 ziyadah and 3 murojaah entries.
    var pointValue by remember { mutableFloatStateOf(100f) }
    var ziyadahCount by remember { mutableIntStateOf(3) }
    var murojaahCount by remember { mutableIntStateOf(3) }
    var showPointSystemInfo by remember { mutableStateOf(false) }
    var isCreating by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var selectedGroupId by remember { mutableStateOf<String?>(null) }
    var isLoadingGroups by remember { mutableStateOf(false) }
    var isLoadingTeachers by remember { mutableStateOf(false) }
    var selectedTeacherId by remember { mutableStateOf<String?>(null) }
    var selectedGroupName by remember { mutableStateOf<String?>(null) }
    var showUpgradeDialog by remember { mutableStateOf(false) }

    LaunchedEffect(preSelectedTeacherId, isNightMode, memberIds) {
    }

    name.isBlank()

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
    }

    if (showPointSystemInfo) {
        PointSystemInfoDialog({ showPointSystemInfo = false })
    }
}
