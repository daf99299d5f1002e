/*
 * Renders the parent's home screen. Dependencies come from Koin and their state flows are
 * collected, and the linked-student list decides whether a spinner, an empty state or the student
 * dashboard fills the Scaffold body. When the screen opens, one effect refreshes the user info
 * and, for non-subscribers, fetches and records a campaign pop-up. A second effect loads the
 * linked students and reselects the saved student, and a third writes every later selection back
 * to preferences. Dialog visibility is held in MutableState objects shared with the top bar, so
 * its student switcher can open the add and removal dialogs drawn here.
 */
package com.valtevex.valtevex.ui.screens.parentdashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.material.icons.rounded.SwapHoriz
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.manager.UserModeManager
import com.valtevex.valtevex.shared.model.ValtevexCampaign
import com.valtevex.valtevex.shared.model.ParentStudent
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.shared.preferences.UserPreferences
import com.valtevex.valtevex.shared.repository.CampaignRepository
import com.valtevex.valtevex.shared.repository.ParentStudentRepository
import com.valtevex.valtevex.ui.components.CampaignModal
import com.valtevex.valtevex.ui.components.ValtevexPrimaryButton
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.koin.compose.koinInject
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * Parent Dashboard - shows the students linked to the signed-in parent
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalTime::class)
@Composable
fun ParentDashboard(
    manager: AuthManager,
    onAddStudent: () -> Unit,
    onStudentSelected: () -> Unit,
    onNavigate: (String) -> Unit,
    onBack: () -> Unit
) {
    // Each koinInject call resolves a dependency from the Koin container, and the screen reads all
    // of its repository and manager state through these instances.
    val parentStudentRepository = koinInject<ParentStudentRepository>()
    val campaignRepository = koinInject<CampaignRepository>()
    val authManager = koinInject<AuthManager>()
    val userModeManager = koinInject<UserModeManager>()
    val preferences = koinInject<UserPreferences>()
    val subscriptionManager = koinInject<SubscriptionManager>()
    val scope = rememberCoroutineScope()
    
    // Read on every recomposition; a null id turns off the student load, the campaign lookup and
    // the add-student dialog.
    val parentId = authManager.getCurrentAuthUserId()
    
    // The State objects are kept as well as their delegated values because the top bar takes State
    // parameters and reads them itself.
    val linkedStudentsState = parentStudentRepository.linkedStudents.collectAsState()
    val linkedStudents by linkedStudentsState
    val selectedStudentState = parentStudentRepository.selectedStudent.collectAsState()
    val selectedStudent by selectedStudentState
    val isLoading by parentStudentRepository.isLoading.collectAsState()
    val localSubscription by subscriptionManager.localSubscription.collectAsState()
    // Premium needs both flags, so a subscription that is active but expired counts as not
    // premium.
    val isPremium = localSubscription.isActive && !localSubscription.isExpired
    // Passed to the top bar as a State, unread here.
    val currentModeState = userModeManager.currentMode.collectAsState()
    
    // Get user info for display name - use userInfo for proper name display
    var userInfo by remember { mutableStateOf(authManager.getCurrentUserInfo()) }
    
    // Campaign state
    var currentCampaign by remember { mutableStateOf<ValtevexCampaign?>(null) }
    // Both flags live in remember, so they reset whenever this composable leaves and re-enters
    // composition.
    var showCampaignModal by remember { mutableStateOf(false) }
    var hasShownCampaignThisSession by remember { mutableStateOf(false) }
    
    // Refresh user info and check for an active campaign
    LaunchedEffect(Unit) {
        // Re-reads the user info once the effect starts, replacing the value captured by remember
        // at first composition.
        userInfo = authManager.getCurrentUserInfo()
        // Reads the flow's current value directly, because the key is Unit and the effect runs
        // once, using whatever the manager holds at that moment.
        val subscription = subscriptionManager.localSubscription.value
        val isSubscribed = subscription.isActive && !subscription.isExpired
        // The session flag stops a second pop-up even if this effect were started again within the
        // same composition.
        if (parentId != null && !isSubscribed && !hasShownCampaignThisSession) {
            // getOrNull turns a failed lookup into null, so an error simply shows no modal.
            val campaign = campaignRepository.getActiveCampaignForUser(parentId, "parent").getOrNull()
            if (campaign != null) {
                currentCampaign = campaign
                showCampaignModal = true
                hasShownCampaignThisSession = true
                // The view is recorded when the pop-up shows, so a later button click has a row
                // to mark.
                campaign.id?.let { campaignRepository.markCampaignAsViewed(it, parentId) }
            }
        }
    }
    
    // Full name, else the part of the e-mail before '@', else a generic label
    val fullUserName = userInfo?.fullName?.takeIf { it.isNotBlank() }
        ?: userInfo?.email?.substringBefore("@")?.takeIf { it.isNotBlank() }
        ?: "User"
    
    // Show at most the first two words of the name
    val displayName = remember(fullUserName) {
        // Splits on single spaces and keeps two pieces, so "Siti Nur Aisyah" gives "Siti Nur",
        // while "Ana  Putri" (two spaces) gives ["Ana", "", "Putri"] and becomes "Ana ".
        val name = fullUserName.split(" ").take(2).joinToString(" ")
        // Printed only when fullUserName changes, since the remember block reruns just for a new
        // key.
        println("\uD83D\uDCDD ParentDashboard: Display name = '$name' (from fullUserName = '$fullUserName')")
        name
    }
    
    // Dialog states
    val showAddStudentDialog = remember { mutableStateOf(false) }
    // Null hides the removal dialog; a non-null student both opens it and names the link to
    // remove.
    val showRemovalConfirmation = remember { mutableStateOf<ParentStudent?>(null) }
    // True while a confirmed removal runs.
    val isRemoving = remember { mutableStateOf(false) }
    // Index of the dashboard tab; ParentStudentDashboard reports changes through onTabSelect.
    var selectedTab by remember { mutableStateOf(0) }
    
    // Today's date and time, computed once
    val today = remember {
        // Remembered, so the value stays fixed for as long as the screen stays composed, even
        // across midnight.
        Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    }
    
    // Load students and restore the saved selection
    LaunchedEffect(parentId) {
        if (parentId != null) {
            // Skips the fetch when students are already present or a load is running, so coming
            // back to the screen does not reload.
            if (linkedStudents.isEmpty() && !isLoading) {
                parentStudentRepository.loadLinkedStudents(parentId)
            }
            // Reads the repository flow directly instead of the collected snapshot, which is not
            // updated inside this effect; if no linked student matches the saved id, the current
            // selection is left alone.
            val savedId = preferences.getLastSelectedStudentId()
            if (savedId != null) {
                parentStudentRepository.linkedStudents.value.firstOrNull { it.studentId == savedId }
                    ?.let { parentStudentRepository.selectStudent(it) }
            }
        }
    }
    
    // Remember the selected student in preferences
    LaunchedEffect(selectedStudent) {
        // A null selection writes nothing, so the last saved id persists.
        selectedStudent?.let { student ->
            preferences.setLastSelectedStudentId(student.studentId)
        }
    }
    
    // The top bar gets the shared dialog states, so the add and removal dialogs below can be
    // opened from its switcher.
    Scaffold(
        topBar = {
            // The graph routes the second callback to Profile and the fifth to Subscription.
            ParentDashboardTopBar(
                currentMode = currentModeState,
                onNavigateToProfile = onAddStudent,
                userName = displayName,
                subscriptionManager = subscriptionManager,
                parentStudentRepository = parentStudentRepository,
                onNavigateToSubscription = onBack,
                linkedStudents = linkedStudentsState,
                selectedStudent = selectedStudentState,
                showAddStudentModal = showAddStudentDialog,
                studentToRemove = showRemovalConfirmation
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Branch order matters: the spinner shows only when loading with nothing to display,
            // so a reload over existing students keeps the dashboard visible.
            when {
                isLoading && linkedStudents.isEmpty() -> CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center)
                )
                // Reached when not loading and the list is empty; its button only flips the shared
                // add-dialog flag.
                linkedStudents.isEmpty() -> ParentEmptyState(
                    onAddStudent = { showAddStudentDialog.value = true },
                    modifier = Modifier.fillMaxSize()
                )
                else -> ParentStudentDashboard(
                    student = selectedStudent,
                    students = linkedStudents,
                    today = today,
                    selectedTab = selectedTab,
                    onTabSelect = { selectedTab = it },
                    onNavigate = onNavigate,
                    onBack = onBack
                )
            }
        }
    }
    
    // Add student dialog
    if (showAddStudentDialog.value && parentId != null) {
        // Drawn outside the Scaffold, and only when the parent id exists; dismissing it clears the
        // shared flag.
        AddParentStudentDialog(
            parentId = parentId,
            onDismiss = { showAddStudentDialog.value = false },
            onStudentLinked = { }
        )
    }
    
    // Removal confirmation: the switcher hands over the student; "Hapus" removes the link and
    // shows its progress until the removal returns.
    showRemovalConfirmation.value?.let { student ->
        AlertDialog(
            onDismissRequest = { if (!isRemoving.value) showRemovalConfirmation.value = null },
            confirmButton = {
                RemoveStudentConfirmButton(
                    animationScale = remember { mutableFloatStateOf(1f) },
                    showAddStudentModal = showAddStudentDialog,
                    isRemoving = isRemoving,
                    studentToRemove = showRemovalConfirmation,
                    authManager = authManager,
                    accountRepository = parentStudentRepository,
                    displayName = displayName,
                    onNavigateToLogin = onBack,
                    onNavigateToProfile = onAddStudent,
                    scope = scope
                )
            },
            dismissButton = {
                TextButton(onClick = { showRemovalConfirmation.value = null }, enabled = !isRemoving.value) {
                    ComposableSingletonsParentDashboardKt.cancelText(this)
                }
            },
            icon = ComposableSingletonsParentDashboardKt.removeStudentIcon,
            title = ComposableSingletonsParentDashboardKt.removeStudentTitle,
            text = { ParentDashboardRemoveStudentContent(student) }
        )
    }
    
    // Campaign modal
    if (showCampaignModal && currentCampaign != null) {
        // The !! holds because the condition above has just checked currentCampaign for null in
        // this same composition.
        CampaignModal(
            campaign = currentCampaign!!,
            onDismiss = {
                showCampaignModal = false
                val campaign = currentCampaign
                if (parentId != null && campaign != null) {
                    // The modal is hidden at once and the dismissal is recorded afterwards in the
                    // screen scope; a campaign without an id records nothing. The local copy is
                    // needed because a delegated var cannot be smart-cast.
                    scope.launch {
                        campaign.id?.let { campaignRepository.markCampaignAsViewed(it, parentId, dismissed = true) }
                    }
                }
            },
            onActionClick = {
                showCampaignModal = false
                val campaign = currentCampaign
                if (parentId != null && campaign != null) {
                    // Records the button click for this parent; the modal closes, and nothing here
                    // navigates.
                    scope.launch {
                        campaign.id?.let { campaignRepository.markCampaignCtaClicked(it, parentId) }
                    }
                }
            }
        )
    }
}

/**
 * Empty State - when no linked students
 */
@Composable
fun ParentEmptyState(
    onAddStudent: () -> Unit,
    modifier: Modifier
) {
    // Applies the caller's modifier first, then 32dp padding, and centers its children both ways.
    Column(
        modifier = modifier.padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 120dp circle in half-transparent primaryContainer color that heads the empty state.
        Surface(
            modifier = Modifier.size(120.dp),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.5f)
        ) {
    }
            Spacer(modifier = Modifier.height(24.dp))
            
            // Indonesian welcome heading; the lines below explain adding a child to follow their
            // memorization progress.
            Text(
                text = "Selamat Datang!",
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface
            )
            
            Spacer(modifier = Modifier.height(8.dp))
            
            Text(
                text = "Tambahkan anak Anda untuk mulai memantau perkembangan hafalan mereka",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center
                )
                
                Spacer(modifier = Modifier.height(32.dp))
                
                // Calls onAddStudent, which the dashboard wires to opening the add-student dialog.
                ValtevexPrimaryButton(
                    text = "Tambah Siswa",
                    onClick = onAddStudent,
                    icon = Icons.Rounded.PersonAdd
                )
                
                Spacer(modifier = Modifier.height(24.dp))
                
                // Full-width rounded panel in half-transparent surfaceVariant color at the bottom
                // of the column.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                ) {
            
                }
            }
}

/**
 * Remove Student Confirmation Dialog
 */
@Composable
fun RemoveStudentConfirmationDialog(
    student: ParentStudent,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // Stateless: the caller owns visibility. Tapping outside and "Batal" both call onDismiss,
    // while "Hapus" only calls onConfirm and does not close the dialog itself.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                // The error color marks the confirm action as destructive.
                Text("Hapus", color = MaterialTheme.colorScheme.error)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Batal")
            }
        },
        icon = {
            Icon(
                imageVector = Icons.Rounded.Warning,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.error
            )
        },
        title = { Text("Hapus Siswa") },
        text = {
            Text(
                "Apakah Anda yakin ingin menghapus ${student.displayName} dari daftar siswa yang terhubung?",
                maxLines = Int.MAX_VALUE
            )
        }
    )
}
