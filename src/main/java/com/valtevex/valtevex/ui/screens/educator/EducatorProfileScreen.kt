/*
 * Renders an educator profile screen in Jetpack Compose, either view-only for another user's id or
 * editable for the signed-in user. The top-level composable holds all screen state in remembered
 * holders: the loaded profile, loading and editing flags, the error text, the creation flags and
 * one draft per editable field. It passes those holders to helper builders for loading, top-bar
 * actions, the body and saving. The body composables hold no profile state of their own. Each card
 * shows the stored value or the draft, depending on isEditing, and reports edits upward as whole
 * new values or lists. The creation dialog collects a name, a phone number and an optional message
 * and hands them to a save action, which on success closes the dialog and loads the profile again.
 */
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
import androidx.compose.material.icons.filled.Add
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
 * Shows the educator profile for userId (another educator's, view-only), or for the signed-in user,
 * who may edit it or create one if none exists. All edits live in drafts until saved.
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
    // The repository always comes from Koin, while authManager can still be passed in by the
    // caller.
    val educatorProfileSimpleRepo: EducatorProfileSimpleRepository = koinInject()
    // Coroutines launched through this scope by the top-bar actions, the body and the save action
    // are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // A profile opened by its user id is someone else's: it is only shown.
    val isViewOnly = userId != null

    // Stays null until a load fills it. The body receives the holder itself, so it sees the value
    // whenever it is set.
    val currentProfile = remember { mutableStateOf<EducatorProfileSimple?>(null) }
    // Read once on first composition because remember has no key, so a later change in the
    // signed-in user reaches the screen only if this holder is written again.
    val userInfo = remember { mutableStateOf(authManager.getCurrentUserInfo()) }
    // Starts true so that the first frame shows loading, before the LaunchedEffect has had a
    // chance to run.
    val isLoading = remember { mutableStateOf(true) }
    val isEditing = remember { mutableStateOf(false) }
    // The loader receives this holder. Dismissing the dialog or completing a create sets it back
    // to false.
    val showCreateDialog = remember { mutableStateOf(false) }
    // These three holders are handed to the save action. isCreating is also read back as the
    // dialog's loading flag.
    val isCreating = remember { mutableStateOf(false) }
    val createError = remember { mutableStateOf<Throwable?>(null) }
    val isCreated = remember { mutableStateOf(false) }
    // Shared by the loader, the top-bar actions and the body, so a message set by any one of them
    // is shown by the body.
    val errorMessage = remember { mutableStateOf<String?>(null) }

    // Drafts
    val editFullName = remember { mutableStateOf("") }
    val editAbout = remember { mutableStateOf("") }
    // List drafts are typed as nullable but start as empty lists rather than null.
    val editEducation = remember { mutableStateOf<List<EducationItem>?>(emptyList()) }
    // Starts at 0, the same value that TeachingDurationCard produces when its text does not parse,
    // for example after the field is cleared.
    val editTeachingDurationYears = remember { mutableStateOf<Int?>(0) }
    val editTeachingExperience = remember { mutableStateOf<List<String>?>(emptyList()) }
    val editAchievements = remember { mutableStateOf<List<String>?>(emptyList()) }
    val editPhoneNumber = remember { mutableStateOf("") }

    // Load the profile, and fill the drafts from it
    LaunchedEffect(userId) {
        // LoadEducatorProfile returns a function that is run at once inside the effect. Because
        // the effect is keyed on userId, a new userId cancels any load still running and starts a
        // fresh one.
        LoadEducatorProfile(
            isViewOnly, userId, authManager, educatorProfileSimpleRepo, isLoading, errorMessage, currentProfile,
            showCreateDialog, editFullName, editAbout, editEducation, editTeachingDurationYears,
            editTeachingExperience, editAchievements, editPhoneNumber
        )()
    }

    // The Scaffold takes the system bar insets, and the padding it computes is passed to the body,
    // where the hero header adds its top part to its own padding.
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
                    EducatorProfileTrailingActions(
                        isViewOnly, scope, educatorProfileSimpleRepo, currentProfile, isEditing, editFullName,
                        editAbout, editEducation, editTeachingDurationYears, editTeachingExperience,
                        editAchievements, editPhoneNumber, errorMessage
                    )(this)
                }
            )
        }
    ) { scaffoldPadding ->
        EducatorProfileScreenLambda(
            scope, isViewOnly, userId, authManager, educatorProfileSimpleRepo, errorMessage, isLoading,
            currentProfile, userInfo, isEditing, editFullName, editAbout, editEducation,
            editTeachingDurationYears, editTeachingExperience, editAchievements, editPhoneNumber
        )(scaffoldPadding)
    }

    // The dialog sits outside the Scaffold, so it overlays whatever branch is shown.
    CreateProfileSimpleDialog(
        show = showCreateDialog.value,
        isLoading = isCreating.value,
        onDismiss = { showCreateDialog.value = false },
        // A created profile is loaded again from the backend, then onProfileCreated follows.
        onCreate = remember(scope) {
            // EducatorSaveAction builds the (name, phone, message) callback. remember(scope) keeps
            // one instance for as long as the scope stays the same, which works because the lambda
            // captures state holders rather than their current values.
            EducatorSaveAction(authManager, scope, educatorProfileSimpleRepo, {
                // The dialog is closed before the reload, so it does not stay open while the
                // profile loads again.
                showCreateDialog.value = false
                // Builds a fresh load action and runs it. It takes the same holders as the first
                // load except the drafts.
                EducatorProfileLaunchAction(
                    scope, isViewOnly, userId, authManager, educatorProfileSimpleRepo, isLoading, errorMessage, currentProfile
                )()
                // The safe call skips the notification when the caller gave no callback.
                onProfileCreated?.invoke()
            }, isCreating, createError, isCreated)
        }
    )
}

/**
 * Keeps the three fields in the dialog's own state and writes nothing to the screen's drafts until
 * confirm. Confirm is disabled while the name is blank, so a name of only spaces also disables it.
 * onCreate receives the values in the order name, phone number, message.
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
 * Holds no state of its own. Every change copies item with exactly one field replaced and passes
 * the copy to onUpdate, so each field shows whatever the caller passes back in.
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
        // A null degree is shown as empty text. Typing stores the typed string, so clearing the
        // field leaves an empty string rather than null; the same holds for field of study.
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
            // Years are parsed with toIntOrNull. Typing "2018" stores 2018, while "20a" or an
            // empty field stores null, which then shows as an empty field.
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
 * Stateless body that picks, card by card, the draft while editing or the stored profile value
 * otherwise. The contact card is the exception: it always gets the phone draft along with
 * isEditing and decides for itself.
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
    // The scroll modifier sits on the outer Column, so the hero header scrolls away together with
    // the cards. Only the header receives the Scaffold's top padding.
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
            ContactInfoCardContent(
                profile = profile,
                isEditing = isEditing,
                editPhoneNumber = contactNumberDraft,
                onEditPhoneNumberChange = onContactNumberChange
            )

            // Education card
            EducationCard(
                educationList = if (isEditing) educationList else profile.education,
                isEditing = isEditing,
                onEducationListUpdate = onEducationListUpdate
            )

            // Teaching duration card
            ValtevexCard {
                // The duration card's content is wrapped in a ValtevexCard here and shows the
                // draft while editing, otherwise the stored teachingDurationYears.
                TeachingDurationCardContent(
                    isEditing = isEditing,
                    durationYears = if (isEditing) teachingDuration else profile.teachingDurationYears,
                    onDurationChange = onTeachingDurationChange
                )
            }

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
 * Draws the header on a vertical gradient that runs from primaryContainer, through the same color
 * at half alpha, to surface.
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
    // The top padding adds 24dp to the Scaffold's top inset; an inset of 48dp, for example, gives
    // 72dp, so the header clears the app bar.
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
        // Builds ProfileHeroHeaderContent from the drafts and the profile, then calls its Content
        // with that object as receiver inside the header slot.
        with(
            ProfileHeroHeaderContent(isEditing, displayNameDraft, onDisplayNameChange, profile, messageDraft, onMessageChange)
        ) { Content() }
    }
}

/**
 * Shows a text field bound to the phone draft while editing, otherwise the stored phone number.
 */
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
                // A null phone number is shown as empty text rather than the word "null".
                Text(text = profile.phoneNumber.orEmpty(), style = MaterialTheme.typography.bodyMedium)
            }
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

/**
 * In edit mode, entries are kept in a local list of Education values. Each change updates that
 * list and reports it upward converted back to EducationItem.
 */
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
            if (isEditing) {
                // Inline edit education
                // The entries are edited as typed (a duration such as "2018 - 2022" is free text);
                // each change is handed up as the stored form.
                var educations by remember { mutableStateOf(educationList.map { Education.of(it) }) }
                // The local list is set first, then the converted list is reported, so what is
                // shown and the caller's draft change together.
                val update = { list: List<Education> ->
                    educations = list
                    onEducationListUpdate(list.map { it.toItem() })
                }
                // The callback replaces only the entry at its own index, leaving the other entries
                // in place.
                educations.forEachIndexed { index, education ->
                    EducationCard(
                        education = education,
                        index = index,
                        educations = educations,
                        isEditing = true,
                        onEditChange = { updated -> update(educations.toMutableList().also { it[index] = updated }) },
                        onEducationsChange = update
                    )
                }
                // Appends an entry built from a default EducationItem.
                AddEntryButton { update(educations + Education.of(EducationItem())) }
            } else {
                educationList.forEach { education ->
                    Text(text = education.institution, style = MaterialTheme.typography.bodyLarge)
                    // Degree and field of study are joined with " - " after dropping nulls: "BSc"
                    // and "Physics" give "BSc - Physics", "BSc" with a null field gives "BSc", and
                    // two nulls give an empty string that is not shown.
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
 * Shows a numeric field while editing and "<n> tahun" otherwise.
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

/**
 * While editing, entries go through EditableTextEntries; otherwise each entry is shown as a bullet
 * line.
 */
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
            if (isEditing) {
                // Inline edit teaching experience
                EditableTextEntries(teachingExperienceList, "Pengalaman", onTeachingExperienceUpdate)
            } else {
                teachingExperienceList.forEach { experience ->
                    Text(text = "• $experience", style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}

/**
 * Same layout as the teaching experience card, applied to the achievements list.
 */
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
            if (isEditing) {
                // Inline edit achievements
                EditableTextEntries(achievementsList, "Pencapaian", onAchievementsUpdate)
            } else {
                achievementsList.forEach { achievement ->
                    Text(text = "• $achievement", style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}

/**
 * Inline editor of a text list card: a field per entry, labelled "[label] n" from 1, with its
 * remove button, then the button that adds an empty entry.
 */
@Composable
private fun EditableTextEntries(entries: List<String>, label: String, onUpdate: (List<String>) -> Unit) {
    // Stateless: every change builds a new list from entries and passes it to onUpdate, so the
    // fields show only what the caller stores and passes back.
    entries.forEachIndexed { index, entry ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            ValtevexTextField(
                value = entry,
                onValueChange = { value -> onUpdate(entries.toMutableList().also { it[index] = value }) },
                label = "$label ${index + 1}",
                modifier = Modifier.weight(1f)
            )
            // Removal is by position, not by text: removing index 2 from ["a", "b", "a"] gives
            // ["a", "b"].
            RemoveEntryButton { onUpdate(entries.filterIndexed { i, _ -> i != index }) }
        }
    }
    // Appends an empty string, which becomes a new blank field labelled with the next number.
    AddEntryButton { onUpdate(entries + "") }
}

/** Adds an empty entry to a list card of the profile. */
@Composable
private fun AddEntryButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(Icons.Default.Add, contentDescription = "Tambah", tint = MaterialTheme.colorScheme.primary)
    }
}

/** Removes one entry of a list card of the profile. */
@Composable
private fun RemoveEntryButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(Icons.Default.Delete, contentDescription = "Hapus", tint = MaterialTheme.colorScheme.error)
    }
}
