/*
 * Draws the trailing toolbar icons of an educator profile screen. It shows a single edit button,
 * or a cancel and confirm pair while the shared edit flag is set. All state arrives as
 * caller-owned MutableState holders, so writes from these click handlers recompose every reader of
 * the same holders. Cancel copies the saved profile back into the edit fields. Confirm hands every
 * edit holder, along with the scope and repository, to a ConfirmClickHandler.
 */
package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.EducationItem
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.screens.group.components.ConfirmClickHandler

import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
internal class EducatorProfileTrailingActions(
    private val isViewOnly: Boolean,
    private val coroutineScope: CoroutineScope,
    private val repository: EducatorProfileSimpleRepository,
    private val currentProfile: MutableState<EducatorProfileSimple?>,
    private val isEditing: MutableState<Boolean>,
    private val editFullName: MutableState<String>,
    private val editAbout: MutableState<String>,
    private val editEducation: MutableState<List<EducationItem>?>,
    private val editTeachingDurationYears: MutableState<Int?>,
    private val editTeachingExperience: MutableState<List<String>?>,
    private val editAchievements: MutableState<List<String>?>,
    private val editPhoneNumber: MutableState<String>,
    private val errorMessage: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Nothing is drawn in view-only mode or while no profile is loaded, so neither editing nor
        // saving can start without a profile to restore from.
        if (!isViewOnly && currentProfile.value != null) {
            if (isEditing.value) {
                ValtevexIconButton(
                    imageVector = Icons.Rounded.Close,
                    onClick = {
                        // Leave edit mode and restore the fields from the saved profile
                        isEditing.value = false
                        currentProfile.value?.let {
                            editFullName.value = it.fullName
                            // A stored null about or phone becomes an empty string, because these
                            // edit holders are non-null Strings.
                            editAbout.value = it.about ?: ""
                            editEducation.value = it.education
                            editTeachingDurationYears.value = it.teachingDurationYears
                            editTeachingExperience.value = it.teachingExperience
                            editAchievements.value = it.achievements
                            editPhoneNumber.value = it.phoneNumber ?: ""
                        }
                    },
                )
                // The spacer keeps an 8 dp gap between the cancel and confirm icons in the row.
                Spacer(modifier = Modifier.width(8.dp))
                ValtevexIconButton(
                    imageVector = Icons.Rounded.Check,
                    onClick = remember(coroutineScope, repository) {
                        ConfirmClickHandler(editFullName, errorMessage, editAbout, currentProfile, coroutineScope, repository, editEducation, editTeachingDurationYears, editTeachingExperience, editAchievements, editPhoneNumber, isEditing)
                    },
                    enabled = editFullName.value.isNotBlank(),
                )
            } else {
                // With no remember keys, one action instance is kept for the life of this
                // composable. The edit flag is cast to MutableState<Any?> to match the parameter
                // that action takes.
                ValtevexIconButton(
                    imageVector = Icons.Rounded.Edit,
                    onClick = remember { EducatorStateAction(28, isEditing as MutableState<Any?>) },
                )
            }
        }
    }
}
