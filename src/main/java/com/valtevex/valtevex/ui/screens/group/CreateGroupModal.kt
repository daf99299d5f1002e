/*
 * Shows a dialog with a name field and a description field and saves them through the
 * GroupRepository taken from Koin. Tapping Simpan launches the save in the composable's coroutine
 * scope. In edit mode it updates the group and drops that group's cache entry; otherwise it
 * creates a group owned by the signed-in user. While a save runs, isSaving disables both buttons
 * and blocks dismissal. Afterwards the saved group goes to onGroupCreated, or the failure message
 * shows under the fields.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.cache.CacheKeys
import com.valtevex.valtevex.shared.cache.CacheManager
import com.valtevex.valtevex.shared.model.CreateGroupRequest
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.UpdateGroupRequest
import com.valtevex.valtevex.shared.repository.GroupRepository
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Name and description of a group. Creates a group owned by the signed-in user, or in edit mode
 * (groupId set) updates that group's name and description. onGroupCreated gets the saved group.
 */
@Composable
fun CreateGroupModal(
    authManager: AuthManager,
    onDismiss: () -> Unit,
    onGroupCreated: (Group) -> Unit,
    isEditMode: Boolean = false,
    initialGroupName: String = "",
    initialGroupDescription: String = "",
    groupId: String? = null
) {
    val repository: GroupRepository = koinInject()
    val scope = rememberCoroutineScope()
    // The initial values are read only when the state is first remembered, so later changes to
    // initialGroupName or initialGroupDescription do not reset what the user typed.
    var name by remember { mutableStateOf(initialGroupName) }
    var description by remember { mutableStateOf(initialGroupDescription) }
    var isSaving by remember { mutableStateOf(false) }
    // Holds the last failure message; it is cleared at the start of every save so an old error
    // does not stay up during a retry.
    var error by remember { mutableStateOf<String?>(null) }

    AlertDialog(
        onDismissRequest = { if (!isSaving) onDismiss() },
        title = { Text(if (isEditMode) "Ubah Grup" else "Buat Grup") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text("Nama grup") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = description,
                    onValueChange = { description = it },
                    label = { Text("Deskripsi") },
                    modifier = Modifier.fillMaxWidth()
                )
                error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                if (isSaving) CircularProgressIndicator()
            }
        },
        confirmButton = {
            TextButton(
                enabled = name.isNotBlank() && !isSaving,
                onClick = {
                    isSaving = true
                    error = null
                    scope.launch {
                        // Edit mode needs both isEditMode and a non-null groupId; isEditMode true
                        // with groupId null takes the create branch and makes a new group.
                        val result = if (isEditMode && groupId != null) {
                            // Only a successful update removes the cached entry under
                            // CacheKeys.group(groupId); a failed update leaves the cache as it
                            // was.
                            repository.updateGroup(
                                groupId,
                                UpdateGroupRequest(group_name = name.trim(), description = description.trim())
                            ).onSuccess { CacheManager.invalidate(CacheKeys.group(groupId)) }
                        } else {
                            // The owner is read when Simpan is tapped; with no signed-in user no
                            // repository call is made, and the error text reads "Pengguna belum
                            // masuk".
                            val ownerId = authManager.getCurrentAuthUserId()
                            // Create turns a blank description into null, while update sends the
                            // trimmed text as is: three spaces become null on create and an empty
                            // string on update.
                            if (ownerId == null) Result.failure(Exception("Pengguna belum masuk"))
                            else repository.createGroup(
                                CreateGroupRequest(group_name = name.trim(), description = description.trim().ifBlank { null }),
                                ownerId
                            )
                        }
                        // isSaving is cleared before either outcome is handled, for success and
                        // failure alike.
                        isSaving = false
                        // onGroupCreated also receives the updated group in edit mode; on failure
                        // the exception message becomes the error text, and nothing shows if the
                        // exception has no message.
                        result.onSuccess(onGroupCreated).onFailure { error = it.message }
                    }
                }
            ) { Text("Simpan") }
        },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !isSaving) { Text("Batal") } }
    )
}
