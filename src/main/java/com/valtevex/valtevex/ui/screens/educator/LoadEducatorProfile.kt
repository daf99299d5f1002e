/*
 * Loads an educator profile into shared Compose state through a suspend invoke. It picks whose
 * profile to fetch, asks the repository for it, and stores the result. On a hit, it also copies
 * the fields into the edit holders so editing starts from saved values. When the viewer's own
 * profile does not exist, it raises the create dialog instead. Failures and a missing user id are
 * reported through errorMessage, while isLoading is set before the fetch and cleared after it.
 */
package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.EducationItem
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository

internal class LoadEducatorProfile(
    private val isViewOnly: Boolean,
    private val educatorUserId: String?,
    private val authManager: AuthManager,
    private val repository: EducatorProfileSimpleRepository,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val currentProfile: MutableState<EducatorProfileSimple?>,
    private val showCreateDialog: MutableState<Boolean>,
    private val editFullName: MutableState<String>,
    private val editAbout: MutableState<String>,
    private val editEducation: MutableState<List<EducationItem>?>,
    private val editTeachingDurationYears: MutableState<Int?>,
    private val editTeachingExperience: MutableState<List<String>?>,
    private val editAchievements: MutableState<List<String>?>,
    private val editPhoneNumber: MutableState<String>,
) {
    suspend operator fun invoke() {
        isLoading.value = true
        // The error is cleared first so a message from an earlier load does not outlive a
        // successful retry.
        errorMessage.value = null
        // View-only mode loads the given educator. Otherwise it loads the signed-in user, and
        // either source may yield null.
        val targetId = if (isViewOnly) educatorUserId else authManager.getCurrentAuthUserId()
        if (targetId != null) {
            repository.getProfileByUserId(targetId)
                .onSuccess { profile ->
                    currentProfile.value = profile
                    // A missing profile opens the create dialog only for the viewer's own account.
                    // In view-only mode, currentProfile is just left null, with no dialog and no
                    // error.
                    if (profile == null && !isViewOnly) {
                        showCreateDialog.value = true
                    } else if (profile != null) {
                        editFullName.value = profile.fullName
                        editAbout.value = profile.about ?: ""
                        editEducation.value = profile.education
                        editTeachingDurationYears.value = profile.teachingDurationYears
                        editTeachingExperience.value = profile.teachingExperience
                        editAchievements.value = profile.achievements
                        editPhoneNumber.value = profile.phoneNumber ?: ""
                    }
                }
                .onFailure { errorMessage.value = it.message }
        } else {
            // A null target id never reaches the repository.
            errorMessage.value = "User not authenticated"
        }
        // The loading flag is cleared after either branch has finished writing its state.
        isLoading.value = false
    }
}
