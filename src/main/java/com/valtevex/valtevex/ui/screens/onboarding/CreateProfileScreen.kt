/*
 * Collects a full name and creates either an educator or a parent profile for the signed-in user,
 * depending on mode. The name field starts from the current user info. The save button launches a
 * coroutine that picks the repository call by mode and handles the Result it returns: success
 * hands control to onProfileCreated, while failure shows a message above the button. While a call
 * is running, isSaving disables the button and changes its label.
 */
package com.valtevex.valtevex.ui.screens.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.CreateEducatorProfileSimpleRequest
import com.valtevex.valtevex.shared.model.CreateParentProfileRequest
import com.valtevex.valtevex.shared.model.UserMode
import com.valtevex.valtevex.shared.repository.ProfileRepository
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Asks for the full name and creates the profile of the given mode for the signed-in user
 * (educator_profiles or parent_profiles); onProfileCreated follows a successful create.
 */
@Composable
fun CreateProfileScreen(
    mode: UserMode,
    authManager: AuthManager,
    onProfileCreated: () -> Unit,
    profileRepository: ProfileRepository = koinInject()
) {
    val coroutineScope = rememberCoroutineScope()
    // remember has no key, so the field is prefilled once from the current user info. When there
    // is no info or no name, it starts empty, and the button stays disabled until something
    // non-blank is typed.
    var fullName by remember { mutableStateOf(authManager.getCurrentUserInfo()?.fullName ?: "") }
    var isSaving by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
    ) {
        Text("Buat Profil ${mode.displayName}", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        OutlinedTextField(
            value = fullName,
            onValueChange = { fullName = it },
            label = { Text("Nama Lengkap") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // When there is no signed-in user id, the tap returns before launching anything, so no
        // state changes and no message appears.
        Button(
            onClick = {
                val userId = authManager.getCurrentAuthUserId() ?: return@Button
                coroutineScope.launch {
                    // The flag is set inside the launched coroutine, not in the click handler
                    // itself. The previous error is cleared at the same time, so an old message
                    // disappears when a new attempt starts.
                    isSaving = true
                    errorMessage = null
                    // The when is used as an expression over UserMode with only EDUCATOR and
                    // PARENT branches. Any further UserMode entry would need its own branch here
                    // for the code to compile. The name is trimmed first, so "  Sari " is saved as
                    // "Sari".
                    val result = when (mode) {
                        UserMode.EDUCATOR -> profileRepository.createEducatorProfile(
                            CreateEducatorProfileSimpleRequest(userId = userId, fullName = fullName.trim())
                        )
                        UserMode.PARENT -> profileRepository.createParentProfile(
                            CreateParentProfileRequest(userId = userId, fullName = fullName.trim())
                        )
                    }
                    // The flag is cleared before the result is inspected, so the button is enabled
                    // again whether the call succeeded or failed.
                    isSaving = false
                    // onProfileCreated runs only after a success. A failure whose exception has no
                    // message falls back to the fixed Indonesian text.
                    result.onSuccess {
                        println("✅ CreateProfile: ${mode.name} profile created")
                        onProfileCreated()
                    }.onFailure { errorMessage = it.message ?: "Gagal membuat profil" }
                }
            },
            enabled = fullName.isNotBlank() && !isSaving,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(if (isSaving) "Menyimpan..." else "Simpan")
        }
    }
}
