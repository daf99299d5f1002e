/*
 * Draws a two-step dialog that links a student to a parent. Step 1 takes an identifier and
 * searches for the student. Step 2 shows the student found and takes a nickname before confirming.
 * All dialog state lives in MutableState holders owned by the caller, so it survives
 * recomposition. searchStudentByKsid and confirmAddStudent receive those same holders and update
 * them. The value in step picks which child composable renders, and step 2 needs studentPreview to
 * be set.
 */
package com.valtevex.valtevex.ui.screens.parentdashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.StudentByKsidResponse
import com.valtevex.valtevex.shared.repository.ParentStudentRepository
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun AddParentStudentDialogContent(
    scope: CoroutineScope,
    repository: ParentStudentRepository,
    onDismiss: () -> Unit,
    parentId: String,
    onStudentAdded: () -> Unit,
    step: MutableState<Int>,
    ksid: MutableState<String>,
    error: MutableState<String>,
    isLoading: MutableState<Boolean>,
    studentPreview: MutableState<StudentByKsidResponse?>,
    nickname: MutableState<String>,
) {
    Surface(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        shape = RoundedCornerShape(28.dp),
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 6.dp
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Title Row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = if (step.value == 1) "Tambah Siswa" else "Konfirmasi",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
                IconButton(
                    onClick = onDismiss
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "Close",
                        tint = MaterialTheme.colorScheme.outline
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Step Content
            when (step.value) {
                // Step values other than 1 or 2 render nothing below the title row.
                1 -> {
                    // Editing the identifier clears the error, so an old message disappears as
                    // soon as the user types. The lambda captures the holder objects rather than
                    // their values, so remember needs no keys while the caller keeps passing the
                    // same holders.
                    val onKsidChange = remember { { value: String -> ksid.value = value; error.value = "" } }
                    // Only scope and repository are keys, so a new scope or repository rebuilds
                    // the callback. The holders are read when the search runs, so the current
                    // identifier is used.
                    val onSearch = remember(scope, repository) { { searchStudentByKsid(scope, repository, ksid, isLoading, error, studentPreview, nickname, step) } }
                    EnterKsidStep(
                        ksid = ksid.value,
                        onKsidChange = onKsidChange,
                        error = error.value,
                        isLoading = isLoading.value,
                        onSearch = onSearch,
                        onCancel = onDismiss
                    )
                }

                2 -> {
                    // Reaching step 2 while studentPreview is null throws here, so the step must
                    // only change to 2 after a preview is stored.
                    val student = studentPreview.value!!
                    val nicknameValue = nickname.value
                    val onNicknameChange = remember { { value: String -> nickname.value = value } }
                    val isLoadingValue = isLoading.value
                    val errorValue = error.value
                    // The keys cover the plain values and callbacks this lambda captures, so a new
                    // parentId or new callbacks are not lost to a stale closure. The identifier
                    // and nickname are read from their holders when Confirm is pressed.
                    val onConfirm = remember(scope, repository, parentId, onStudentAdded, onDismiss) {
                        { confirmAddStudent(scope, repository, parentId, ksid, nickname, isLoading, error, onStudentAdded, onDismiss) }
                    }
                    // Going back resets only the step and the error. The identifier, preview and
                    // nickname stay in their holders, so the search field keeps its text.
                    val onBack = remember { { step.value = 1; error.value = "" } }
                    ConfirmStudentStep(
                        student = student,
                        nickname = nicknameValue,
                        onNicknameChange = onNicknameChange,
                        isLoading = isLoadingValue,
                        error = errorValue,
                        onConfirm = onConfirm,
                        onBack = onBack
                    )
                }
            }
        }
    }
}
