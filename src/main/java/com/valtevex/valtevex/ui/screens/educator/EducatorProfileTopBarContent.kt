/*
 * Builds the educator profile top bar, whose single action either enters edit mode or saves the
 * edits. The edit buffers are read only at save time. They are copied over the current profile and
 * sent through the repository; on success the copy becomes the new current profile and edit mode
 * ends. Loading, profile and error state are shared with the rest of the screen through the same
 * holders.
 */
package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository
import com.valtevex.valtevex.ui.components.ValtevexTopAppBar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * In view-only mode the bar shows navigation only and has no action button.
 */
class EducatorProfileTopBarContent(
    private val onNavigateBack: () -> Unit,
    private val isLoading: MutableState<Boolean>,
    private val isViewOnly: Boolean,
    private val coroutineScope: CoroutineScope,
    private val repository: EducatorProfileSimpleRepository,
    private val currentProfile: MutableState<com.valtevex.valtevex.shared.model.EducatorProfileSimple?>,
    private val isEditing: MutableState<Boolean>,
    private val editFullName: MutableState<String>,
    private val editAbout: MutableState<String>,
    private val editEducation: MutableState<String>,
    private val editTeachingDurationYears: MutableState<Int>,
    private val editTeachingExperience: MutableState<String>,
    private val editAchievements: MutableState<String>,
    private val editPhoneNumber: MutableState<String>,
    private val errorMessage: MutableState<String?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ValtevexTopAppBar(
            isLoading = isLoading.value,
            onNavigationClick = onNavigateBack,
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            actions = {
                if (!isViewOnly) {
                    // The same button does both jobs, choosing by the value of isEditing at click
                    // time.
                    IconButton(onClick = {
                        if (isEditing.value) {
                            // Save logic
                            val userId = currentProfile.value?.educatorUserId
                            // Without a loaded profile id, a click in edit mode does nothing.
                            if (userId != null) {
                                // Set before the launch so the bar shows loading from the moment
                                // of the click.
                                isLoading.value = true
                                coroutineScope.launch {
                                    // Fields not listed in the copy keep their current values.
                                    // Blank optional text becomes null: an About buffer of only
                                    // spaces clears aboutEducator, while fullName is kept even
                                    // when blank. The profile is re-read inside the coroutine, not
                                    // at click time.
                                    val updatedProfile =
                                        currentProfile.value?.copy(
                                            fullName = editFullName.value,
                                            aboutEducator = editAbout.value.ifBlank { null },
                                            educationQualification = editEducation.value.ifBlank { null },
                                            teachingDurationYears = editTeachingDurationYears.value,
                                            teachingExperience = editTeachingExperience.value.ifBlank { null },
                                            achievements = editAchievements.value.ifBlank { null },
                                            phoneNumber = editPhoneNumber.value.ifBlank { null }
                                        )
                                    if (updatedProfile != null) {
                                        val result = repository.updateProfile(updatedProfile)
                                        // currentProfile is replaced by the local copy, not by
                                        // anything the repository returns. On failure, edit mode
                                        // stays on so the buffers survive for another try.
                                        result.onSuccess {
                                            currentProfile.value = updatedProfile
                                            isEditing.value = false
                                        }.onFailure { error ->
                                            errorMessage.value = error.message
                                        }
                                        // Placed after onSuccess and onFailure, so it is cleared
                                        // on both outcomes.
                                        isLoading.value = false
                                    }
                                }
                            }
                        } else {
                            // Only flips the mode; the edit buffers are not filled here.
                            isEditing.value = true
                        }
                    }) {
                        // The icon and its spoken label follow isEditing, so they describe what
                        // the next click will do.
                        Icon(
                            imageVector = if (isEditing.value) Icons.Default.Check else Icons.Default.Edit,
                            contentDescription = if (isEditing.value) "Save" else "Edit Profile"
                        )
                    }
                }
            }
        )
    }
}
