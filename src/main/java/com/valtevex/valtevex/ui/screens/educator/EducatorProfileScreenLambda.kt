/*
 * Draws the body of the educator profile screen from state holders that the caller owns and passes
 * in; the class keeps no state of its own. Each recomposition reads those MutableState values, so
 * writes from the load action or the edit callbacks redraw this body. invoke picks one branch in
 * fixed order: an error message wins, then a loaded profile that is not reloading, then
 * placeholders while loading. When there is no error, no profile and no loading, the Box stays
 * empty.
 */
package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.auth.AuthUserInfo
import com.valtevex.valtevex.shared.model.EducationItem
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository
import com.valtevex.valtevex.ui.components.ErrorDisplay
import com.valtevex.valtevex.ui.components.ValtevexPlaceholder
import kotlinx.coroutines.CoroutineScope

// Scaffold body of the educator profile screen: error, profile content or loading placeholders.
internal class EducatorProfileScreenLambda(
    private val coroutineScope: CoroutineScope,
    private val isViewOnly: Boolean,
    private val educatorUserId: String?,
    private val authManager: AuthManager,
    private val repository: EducatorProfileSimpleRepository,
    private val errorMessage: MutableState<String?>,
    private val isLoading: MutableState<Boolean>,
    private val currentProfile: MutableState<EducatorProfileSimple?>,
    private val userInfo: MutableState<AuthUserInfo?>,
    private val isEditing: MutableState<Boolean>,
    private val editFullName: MutableState<String>,
    private val editAbout: MutableState<String>,
    private val editEducation: MutableState<List<EducationItem>?>,
    private val editTeachingDurationYears: MutableState<Int?>,
    private val editTeachingExperience: MutableState<List<String>?>,
    private val editAchievements: MutableState<List<String>?>,
    private val editPhoneNumber: MutableState<String>
) {

    /**
     * As an operator, an instance can be called like a function with the scaffold's inner padding.
     */
    @Composable
    operator fun invoke(values: PaddingValues) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The message is copied to a local so the null check below smart-casts it to String; a
            // MutableState property cannot be smart-cast.
            val value = errorMessage.value
            when {
                // An error takes precedence even when a profile from an earlier load is still
                // held.
                value != null -> {
                    // The action is rebuilt only when one of these five keys changes. The state
                    // holders it writes to are not keys.
                    val loadAction = remember(
                        coroutineScope,
                        isViewOnly,
                        educatorUserId,
                        authManager,
                        repository
                    ) {
                        // The action gets the same isLoading, errorMessage and currentProfile
                        // holders that this body reads. Any result it writes there therefore
                        // selects the next branch.
                        EducatorProfileLaunchAction(
                            coroutineScope, isViewOnly, educatorUserId, authManager, repository,
                            isLoading, errorMessage, currentProfile
                        )
                    }
                    ErrorDisplay(
                        value,
                        "load",
                        loadAction,
                        Modifier.fillMaxSize()
                    )
                }
                // Both conditions are needed, so a reload that sets isLoading switches back to
                // placeholders even though the old profile is still present.
                currentProfile.value != null && !isLoading.value -> {
                    // Each callback is remembered without keys, so its identity stays the same
                    // across recompositions. It writes straight into its edit state, which
                    // recomposes this body with the new value.
                    val onFullNameChange = remember { { newValue: String -> editFullName.value = newValue } }
                    val onAboutChange = remember { { newValue: String -> editAbout.value = newValue } }
                    val onEducationChange = remember { { newValue: List<EducationItem> -> editEducation.value = newValue } }
                    val onTeachingDurationYearsChange = remember { { newValue: Int -> editTeachingDurationYears.value = newValue } }
                    val onTeachingExperienceChange = remember { { newValue: List<String> -> editTeachingExperience.value = newValue } }
                    val onAchievementsChange = remember { { newValue: List<String> -> editAchievements.value = newValue } }
                    val onPhoneNumberChange = remember { { newValue: String -> editPhoneNumber.value = newValue } }
                    // The !! relies on the branch condition checked in this same pass. Null edit
                    // values are shown as empty lists or 0. For example, a null
                    // editTeachingDurationYears displays 0 but stays null until the duration
                    // callback writes a value.
                    EducatorProfileContent(
                        currentProfile.value!!,
                        userInfo.value,
                        isEditing.value,
                        editFullName.value,
                        onFullNameChange,
                        editAbout.value,
                        onAboutChange,
                        editEducation.value ?: emptyList(),
                        onEducationChange,
                        editTeachingDurationYears.value ?: 0,
                        onTeachingDurationYearsChange,
                        editTeachingExperience.value ?: emptyList(),
                        onTeachingExperienceChange,
                        editAchievements.value ?: emptyList(),
                        onAchievementsChange,
                        editPhoneNumber.value,
                        onPhoneNumberChange,
                        values
                    )
                }
                // This branch is reached only when there is no error and the profile branch did
                // not match.
                isLoading.value -> {
                    // padding(values) comes after verticalScroll, so the scaffold insets are part
                    // of the scrolled content rather than fixed around it.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(values)
                            .padding(horizontal = 20.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        ValtevexPlaceholder(
                            modifier = Modifier.fillMaxWidth().height(200.dp)
                        )
                        // With one 200dp block and four 120dp blocks, the skeleton is 680dp tall
                        // plus four 16dp gaps, 744dp before padding.
                        repeat(4) {
                            ValtevexPlaceholder(
                                modifier = Modifier.fillMaxWidth().height(120.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}
