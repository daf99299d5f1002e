package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.runtime.MutableState
import com.valtevex.valtevex.shared.model.EducationItem
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.model.UpdateEducatorProfileSimpleRequest
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The owner's save button of the educator profile: checks the name and description as the form's
 * validation (SelfCheckInModalLambda case 3) does, then saves the drafts over the loaded profile.
 * On success the saved profile is shown and edit mode ends; on failure the drafts stay and the
 * error is shown.
 */
internal class SaveEducatorProfileAction(
    private val editFullName: MutableState<String>,
    private val errorMessage: MutableState<String?>,
    private val editAbout: MutableState<String>,
    private val currentProfile: MutableState<EducatorProfileSimple?>,
    private val scope: CoroutineScope,
    private val repository: EducatorProfileSimpleRepository,
    private val editEducation: MutableState<List<EducationItem>?>,
    private val editTeachingDurationYears: MutableState<Int?>,
    private val editTeachingExperience: MutableState<List<String>?>,
    private val editAchievements: MutableState<List<String>?>,
    private val editPhoneNumber: MutableState<String>,
    private val isEditing: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (editFullName.value.isBlank()) {
            errorMessage.value = "Nama lengkap tidak boleh kosong"
            return
        }
        if (editAbout.value.isNotBlank() && editAbout.value.length < 10) {
            errorMessage.value = "Tentang Anda minimal 10 karakter atau kosongkan"
            return
        }
        val profile = currentProfile.value ?: return
        scope.launch {
            val request = UpdateEducatorProfileSimpleRequest(
                editFullName.value.trim(), editAbout.value, editEducation.value,
                editTeachingDurationYears.value, editTeachingExperience.value, editAchievements.value,
                editPhoneNumber.value
            )
            repository.updateProfile(profile.educatorId, request)
                .onSuccess { updated ->
                    currentProfile.value = updated
                    isEditing.value = false
                }
                .onFailure { errorMessage.value = it.message }
        }
    }
}
