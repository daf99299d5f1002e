package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.auth.AuthUserInfo
import com.valtevex.valtevex.shared.model.EducationItem
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.model.CreateEducatorProfileSimpleRequest
import com.valtevex.valtevex.shared.model.UpdateEducatorProfileSimpleRequest
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexDialogWithActions
import com.valtevex.valtevex.ui.components.ValtevexHeroHeader
import com.valtevex.valtevex.ui.components.ValtevexTextField
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Shows the educator profile for userId, or for the signed-in user, and lets a logged-in user edit
 * it or create one if none exists. All edits live in drafts until saved.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EducatorProfileScreen(
    authManager: AuthManager = koinInject(),
    isLoggedIn: Boolean = false,
    userId: String? = null,
    onNavigateUp: () -> Unit,
    onProfileCreated: (() -> Unit)? = null
) {
    val educatorProfileSimpleRepo: EducatorProfileSimpleRepository = koinInject()
    val scope = rememberCoroutineScope()

    var profileSimple: EducatorProfileSimple? by remember { mutableStateOf(null) }
    var userInfo by remember { mutableStateOf(authManager.getCurrentUserInfo()) }
    var loading by remember { mutableStateOf(true) }
    var isEditing by remember { mutableStateOf(false) }
    var showCreateDialog by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // Draft
    var displayNameDraft by remember { mutableStateOf("") }
    var messageDraft by remember { mutableStateOf("") }
    var educationDraft by remember { mutableStateOf<List<EducationItem>>(emptyList()) }
    // Draft for teachingDurationYears, held as a whole number of years.
    var teachingDuration by remember { mutableStateOf(0) }
    var teachingExperienceDraft by remember { mutableStateOf<List<String>>(emptyList()) }
    var achievementsDraft by remember { mutableStateOf<List<String>>(emptyList()) }
    var contactNumberDraft by remember { mutableStateOf("") }

    // This reads the current user once after first composition and does not follow later changes.
    LaunchedEffect(Unit) {
        userInfo = authManager.getCurrentUserInfo()
    }

    // Load educator profile simple
    LaunchedEffect(userId) {
        loading = true
        errorMessage = null
        try {
            // A null userId means the signed-in user's own profile. If there is no session either,
            // no fetch is made and the profile stays null.
            val targetUserId = userId ?: authManager.getCurrentUserInfo()?.id
            val profile = targetUserId?.let { educatorProfileSimpleRepo.getProfileByUserId(it).getOrThrow() }
            profileSimple = profile
            // The drafts are filled from the loaded profile, so edit mode starts from the saved
            // values. If there is no profile and the user is logged in, the create dialog is
            // offered instead. If not logged in, the screen falls through to an empty message.
            if (profile != null) {
                displayNameDraft = profile.fullName
                messageDraft = profile.about.orEmpty()
                educationDraft = profile.education
                teachingDuration = profile.teachingDurationYears
                teachingExperienceDraft = profile.teachingExperience
                achievementsDraft = profile.achievements
                contactNumberDraft = profile.phoneNumber.orEmpty()
            } else if (isLoggedIn) {
                // No profile yet: offer to create one
                showCreateDialog = true
            }
        } catch (e: Exception) {
            errorMessage = e.message
        } finally {
            // Loading ends on success, on a missing profile and on failure alike, so the spinner
            // never stays up.
            loading = false
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.systemBars,
        topBar = {
            TopAppBar(
                title = { Text("Educator Profile") },
                navigationIcon = {
                    IconButton(onClick = onNavigateUp) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    val current = profileSimple
                    if (isLoggedIn && !loading && current != null) {
                        // One button toggles between edit and save. It only appears for a
                        // logged-in user once loading has finished and a profile exists.
                        IconButton(onClick = {
                            if (isEditing) {
                                scope.launch {
                                    errorMessage = null
                                    try {
                                        // The copy keeps every field the drafts don't cover, such
                                        // as emergencyNumber, which this screen never edits. The
                                        // state and isEditing change only after saveProfile
                                        // returns. On failure, editing stays on, the drafts are
                                        // kept, and errorMessage is set.
                                        val updated = current.copy(
                                            fullName = displayNameDraft,
                                            about = messageDraft,
                                            education = educationDraft,
                                            teachingDurationYears = teachingDuration,
                                            teachingExperience = teachingExperienceDraft,
                                            achievements = achievementsDraft,
                                            phoneNumber = contactNumberDraft
                                        )
                                        educatorProfileSimpleRepo.updateProfile(
                                            updated.educatorId,
                                            UpdateEducatorProfileSimpleRequest(
                                                updated.fullName, updated.about, updated.education,
                                                updated.teachingDurationYears, updated.teachingExperience,
                                                updated.achievements, updated.phoneNumber
                                            )
                                        ).getOrThrow()
                                        profileSimple = updated
                                        isEditing = false
                                    } catch (e: Exception) {
                                        errorMessage = e.message
                                    }
                                }
                            } else {
                                isEditing = true
                            }
                        }) {
                            Icon(
                                if (isEditing) Icons.Default.Check else Icons.Default.Edit,
                                contentDescription = null
                            )
                        }
                    }
                }
            )
        }
    ) { scaffoldPadding ->
        val currentProfile = profileSimple
        // The spinner takes priority. Content needs a loaded profile. Otherwise the error text is
        // shown, which is blank when there was no error.
        if (loading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(scaffoldPadding),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        } else if (currentProfile != null) {
            EducatorProfileContent(
                profile = currentProfile,
                user = userInfo,
                isEditing = isEditing,
                displayNameDraft = displayNameDraft,
                onDisplayNameChange = { displayNameDraft = it },
                messageDraft = messageDraft,
                onMessageChange = { messageDraft = it },
                educationList = educationDraft,
                onEducationListUpdate = { educationDraft = it },
                teachingDuration = teachingDuration,
                onTeachingDurationChange = { teachingDuration = it },
                teachingExperienceList = teachingExperienceDraft,
                onTeachingExperienceUpdate = { teachingExperienceDraft = it },
                achievementsList = achievementsDraft,
                onAchievementsUpdate = { achievementsDraft = it },
                contactNumberDraft = contactNumberDraft,
                onContactNumberChange = { contactNumberDraft = it },
                scaffoldPadding = scaffoldPadding
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(scaffoldPadding),
                contentAlignment = Alignment.Center
            ) {
                Text(text = errorMessage.orEmpty())
            }
        }
    }

    // The dialog sits outside the Scaffold, so it overlays whatever branch is shown, including the
    // empty message when there is no profile.
    if (showCreateDialog) {
        CreateProfileSimpleDialog(
            onDismiss = { showCreateDialog = false },
            onCreate = { name, contactNumber, message ->
                scope.launch {
                    // The new profile is created for the current session's uid, not for the userId
                    // parameter. With no session the launch ends silently and the dialog stays
                    // open.
                    val session = authManager.getCurrentUserInfo() ?: return@launch
                    try {
                        profileSimple = educatorProfileSimpleRepo.createProfile(
                            CreateEducatorProfileSimpleRequest(
                                userId = session.id,
                                fullName = name,
                                about = message.ifBlank { null },
                                phoneNumber = contactNumber.ifBlank { null }
                            )
                        ).getOrThrow()
                        // The dialog closes only after createProfile succeeds. On failure it stays
                        // open, so the user can retry, and errorMessage is set.
                        showCreateDialog = false
                        onProfileCreated?.invoke()
                    } catch (e: Exception) {
                        errorMessage = e.message
                    }
                }
            }
        )
    }
}

/**
 * The field values are local to the dialog, so they start empty each time it enters composition.
 * Only the name is required; the contact number and message may be empty.
 */
@Composable
fun CreateProfileSimpleDialog(
    onDismiss: () -> Unit,
    onCreate: (String, String, String) -> Unit
) {
    var name by remember { mutableStateOf("") }
    var contactNumber by remember { mutableStateOf("") }
    var message by remember { mutableStateOf("") }
    ValtevexDialogWithActions(
        onDismissRequest = onDismiss,
        onConfirm = { onCreate(name, contactNumber, message) },
        confirmText = "Buat",
        confirmEnabled = name.isNotBlank()
    ) {
        ValtevexTextField(
            value = name,
            onValueChange = { name = it },
            label = "Nama"
        )
        ValtevexTextField(
            value = contactNumber,
            onValueChange = { contactNumber = it },
            label = "Nomor Telepon"
        )
        ValtevexTextField(
            value = message,
            onValueChange = { message = it },
            label = "Pesan (opsional)"
        )
    }
}

/**
 * This item holds no state of its own. Each keystroke passes up a copy of the item with one field
 * changed, and the parent puts it back into the list.
 */
@Composable
fun EducationEditItem(
    item: EducationItem,
    onUpdate: (EducationItem) -> Unit,
    onDelete: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Pendidikan",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary
            )
            IconButton(onClick = onDelete) {
                Icon(Icons.Default.Delete, contentDescription = null)
            }
        }
        ValtevexTextField(
            value = item.institution,
            onValueChange = { onUpdate(item.copy(institution = it)) },
            label = "Nama Institusi"
        )
        // A null degree is shown as empty. Once edited, it is stored as a string, even an empty
        // one.
        ValtevexTextField(
            value = item.degree ?: "",
            onValueChange = { onUpdate(item.copy(degree = it)) },
            label = "Gelar/Program (opsional)"
        )
        ValtevexTextField(
            value = item.fieldOfStudy ?: "",
            onValueChange = { onUpdate(item.copy(fieldOfStudy = it)) },
            label = "Bidang Studi (opsional)"
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Empty or non-numeric text stores a null year, which shows as an empty field. For
            // example, "2019" stores 2019, while "20a" stores null and the typed text is dropped.
            ValtevexTextField(
                value = item.startYear?.toString() ?: "",
                onValueChange = { onUpdate(item.copy(startYear = it.toIntOrNull())) },
                label = "Tahun Mulai",
                modifier = Modifier.weight(1f)
            )
            ValtevexTextField(
                value = item.endYear?.toString() ?: "",
                onValueChange = { onUpdate(item.copy(endYear = it.toIntOrNull())) },
                label = "Tahun Lulus",
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * While editing, each card shows and changes the drafts. Otherwise it shows the saved profile, so
 * unsaved draft values never appear in read mode.
 */
@Composable
fun EducatorProfileContent(
    profile: EducatorProfileSimple,
    user: AuthUserInfo?,
    isEditing: Boolean,
    displayNameDraft: String,
    onDisplayNameChange: (String) -> Unit,
    messageDraft: String,
    onMessageChange: (String) -> Unit,
    educationList: List<EducationItem>,
    onEducationListUpdate: (List<EducationItem>) -> Unit,
    teachingDuration: Int,
    onTeachingDurationChange: (Int) -> Unit,
    teachingExperienceList: List<String>,
    onTeachingExperienceUpdate: (List<String>) -> Unit,
    achievementsList: List<String>,
    onAchievementsUpdate: (List<String>) -> Unit,
    contactNumberDraft: String,
    onContactNumberChange: (String) -> Unit,
    scaffoldPadding : androidx.compose.foundation.layout.PaddingValues
) {
    // This column is not padded by scaffoldPadding. Only the top inset is used, passed into the
    // hero header. The 80dp spacer at the end keeps the last card clear of the bottom edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // ── Hero header ────────────────────────────────────────────────────────
        ProfileHeroHeader(
            profile = profile,
            user = user,
            isEditing = isEditing,
            displayNameDraft = displayNameDraft,
            onDisplayNameChange = onDisplayNameChange,
            messageDraft = messageDraft,
            onMessageChange = onMessageChange,
            scaffoldPadding = scaffoldPadding.calculateTopPadding()
        )

        // ── Content cards ──────────────────────────────────────────────────────
        Column(
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Contact info card
            ContactInfoCard(
                profile = profile,
                isEditing = isEditing,
                contactNumberDraft = contactNumberDraft,
                onContactNumberChange = onContactNumberChange
            )

            // Education card
            EducationCard(
                educationList = if (isEditing) educationList else profile.education,
                isEditing = isEditing,
                onEducationListUpdate = onEducationListUpdate
            )

            // Teaching duration card
            TeachingDurationCard(
                teachingDuration = if (isEditing) teachingDuration else profile.teachingDurationYears,
                isEditing = isEditing,
                onTeachingDurationChange = onTeachingDurationChange
            )

            // Teaching experience card
            TeachingExperienceCard(
                teachingExperienceList = if (isEditing) teachingExperienceList else profile.teachingExperience,
                isEditing = isEditing,
                onTeachingExperienceUpdate = onTeachingExperienceUpdate
            )

            // Achievements card
            AchievementsCard(
                achievementsList = if (isEditing) achievementsList else profile.achievements,
                isEditing = isEditing,
                onAchievementsUpdate = onAchievementsUpdate
            )

            // Bottom spacing
            Spacer(modifier = Modifier.height(80.dp))
        }
    }
}

/**
 * When not editing, a null displayName falls back to the screen title, and a null message shows as
 * empty.
 */
@Composable
fun ProfileHeroHeader(
    profile: EducatorProfileSimple,
    user: AuthUserInfo?,
    isEditing: Boolean,
    displayNameDraft: String,
    onDisplayNameChange: (String) -> Unit,
    messageDraft: String,
    onMessageChange: (String) -> Unit,
    scaffoldPadding : Dp
) {
    ValtevexHeroHeader(
        brush = Brush.verticalGradient(
            colors = listOf(
                MaterialTheme.colorScheme.primaryContainer,
                MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.5f),
                MaterialTheme.colorScheme.surface
            )
        ),
        topPadding = 24.dp + scaffoldPadding,
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 24.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            if (isEditing) {
                ValtevexTextField(
                    value = displayNameDraft,
                    onValueChange = onDisplayNameChange,
                    label = "Nama"
                )
                ValtevexTextField(
                    value = messageDraft,
                    onValueChange = onMessageChange,
                    label = "Pesan"
                )
            } else {
                Text(
                    text = profile.fullName,
                    style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
                    color = MaterialTheme.colorScheme.onSurface
                )
                Text(
                    text = profile.about.orEmpty(),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
                )
            }
        }
    }
}

@Composable
fun ContactInfoCard(
    profile: EducatorProfileSimple,
    isEditing: Boolean,
    contactNumberDraft: String,
    onContactNumberChange: (String) -> Unit
) {
    ValtevexCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Informasi Kontak",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary
            )
            if (isEditing) {
                ValtevexTextField(
                    value = contactNumberDraft,
                    onValueChange = onContactNumberChange,
                    label = "Nomor Telepon"
                )
            } else {
                Text(text = profile.phoneNumber.orEmpty(), style = MaterialTheme.typography.bodyMedium)
            }
            // The emergency number is read-only here. It is shown only when it is non-blank, with
            // its heading.
            val emergencyNumber: String? = null // EducatorProfileSimple has no emergency number
            if (!emergencyNumber.isNullOrBlank()) {
                Text(
                    text = "Kontak Darurat",
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Text(text = emergencyNumber, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

@Composable
fun EducationCard(
    educationList: List<EducationItem>,
    isEditing: Boolean,
    onEducationListUpdate: (List<EducationItem>) -> Unit
) {
    ValtevexCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Pendidikan",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary
            )
            // Every edit rebuilds the whole list and passes a new instance up. Updates replace by
            // position and deletes filter by position, so two equal entries stay independent and
            // only the tapped one is removed.
            if (isEditing) {
                // Inline edit education
                educationList.forEachIndexed { index, item ->
                    EducationEditItem(
                        item = item,
                        onUpdate = { updated ->
                            onEducationListUpdate(educationList.toMutableList().also { it[index] = updated })
                        },
                        onDelete = {
                            onEducationListUpdate(educationList.filterIndexed { i, _ -> i != index })
                        }
                    )
                }
            } else {
                educationList.forEach { education ->
                    Text(text = education.institution, style = MaterialTheme.typography.bodyLarge)
                    // Only non-null parts are joined. For example, degree "S1" and field "Math"
                    // give "S1 - Math", degree alone gives "S1", and two nulls give "", which
                    // hides the line.
                    val details = listOfNotNull(education.degree, education.fieldOfStudy).joinToString(" - ")
                    if (details.isNotBlank()) {
                        Text(text = details, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }
    }
}

/**
 * In read mode the value is shown with the "tahun" suffix. For example, 3 shows "3 tahun".
 */
@Composable
fun TeachingDurationCard(
    teachingDuration: Int,
    isEditing: Boolean,
    onTeachingDurationChange: (Int) -> Unit
) {
    ValtevexCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Lama Mengajar",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary
            )
            if (isEditing) {
                // Input that is not a number becomes 0, so the field never holds an empty or
                // partial value. For example, clearing it shows "0", then typing "5" gives "05",
                // which is stored as 5 and shown as "5". A lone "-" also becomes 0.
                ValtevexTextField(
                    value = teachingDuration.toString(),
                    onValueChange = { onTeachingDurationChange(it.toIntOrNull() ?: 0) },
                    label = "Tahun"
                )
            } else {
                Text(text = "$teachingDuration tahun", style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

@Composable
fun TeachingExperienceCard(
    teachingExperienceList: List<String>,
    isEditing: Boolean,
    onTeachingExperienceUpdate: (List<String>) -> Unit
) {
    ValtevexCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Pengalaman Mengajar",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary
            )
            // Only existing entries are edited, so the list length is never changed here. Labels
            // are 1-based.
            if (isEditing) {
                // Inline edit teaching experience
                teachingExperienceList.forEachIndexed { index, experience ->
                    ValtevexTextField(
                        value = experience,
                        onValueChange = { value ->
                            onTeachingExperienceUpdate(teachingExperienceList.toMutableList().also { it[index] = value })
                        },
                        label = "Pengalaman ${index + 1}"
                    )
                }
            } else {
                teachingExperienceList.forEach { experience ->
                    Text(text = "• $experience", style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}

@Composable
fun AchievementsCard(
    achievementsList: List<String>,
    isEditing: Boolean,
    onAchievementsUpdate: (List<String>) -> Unit
) {
    ValtevexCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Pencapaian",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary
            )
            // This works the same way as teaching experience: existing entries are replaced by
            // position, and labels start at 1.
            if (isEditing) {
                // Inline edit achievements
                achievementsList.forEachIndexed { index, achievement ->
                    ValtevexTextField(
                        value = achievement,
                        onValueChange = { value ->
                            onAchievementsUpdate(achievementsList.toMutableList().also { it[index] = value })
                        },
                        label = "Pencapaian ${index + 1}"
                    )
                }
            } else {
                achievementsList.forEach { achievement ->
                    Text(text = "• $achievement", style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}
