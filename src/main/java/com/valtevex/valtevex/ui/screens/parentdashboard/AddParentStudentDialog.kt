/*
 * Links a child to a parent account through a full-width dialog with two steps that share state
 * owned by the dialog. The dialog remembers six states and passes them, along with the coroutine
 * scope and repository, to AddParentStudentDialogContent. searchStudentByKsid fills studentPreview
 * and moves step from 1 to 2. confirmAddStudent sends the KSID and nickname, reloads the parent's
 * linked students, and then calls onStudentAdded and onDismiss. EnterKsidStep and
 * ConfirmStudentStep only render and forward events; they hold no state of their own.
 */
package com.valtevex.valtevex.ui.screens.parentdashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valtevex.valtevex.shared.model.StudentByKsidResponse
import com.valtevex.valtevex.shared.repository.ParentStudentRepository
import com.valtevex.valtevex.ui.components.ValtevexPrimaryButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Links a child to the parent by KSID in two steps: look the student up (step 1), then confirm
 * with an optional nickname (step 2).
 */
@Composable
fun AddParentStudentDialog(
    parentId: String,
    onDismiss: () -> Unit,
    onStudentLinked: () -> Unit
) {
    val repository: ParentStudentRepository = koinInject()
    val scope = rememberCoroutineScope()
    // Step 1 is KSID entry and step 2 is confirmation. Of the functions here, only
    // searchStudentByKsid moves it, and only to 2.
    val step = remember { mutableStateOf(1) }
    val ksid = remember { mutableStateOf("") }
    // An empty string means there is no error. Both step views test isNotEmpty before showing it.
    val error = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    // Stays null until a lookup succeeds; after that it holds the student shown in the
    // confirmation step.
    val studentPreview = remember { mutableStateOf<StudentByKsidResponse?>(null) }
    val nickname = remember { mutableStateOf("") }

    // usePlatformDefaultWidth is false, so the content sets its own width instead of using the
    // platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        AddParentStudentDialogContent(
            scope, repository, onDismiss, parentId, onStudentLinked,
            step, ksid, error, isLoading, studentPreview, nickname
        )
    }
}

/** Looks the KSID up; a found student moves the dialog to the confirmation step. */
internal fun searchStudentByKsid(
    scope: CoroutineScope,
    repository: ParentStudentRepository,
    ksid: MutableState<String>,
    isLoading: MutableState<Boolean>,
    error: MutableState<String>,
    studentPreview: MutableState<StudentByKsidResponse?>,
    nickname: MutableState<String>,
    step: MutableState<Int>
) {
    // The code is trimmed before use, so " AB12 " is searched as "AB12". Blank input sets the
    // error and returns without launching, so isLoading never turns on.
    val code = ksid.value.trim()
    if (code.isBlank()) {
        error.value = "KSID tidak boleh kosong"
        return
    }
    scope.launch {
        isLoading.value = true
        // The previous error is cleared before the request, so a stale message is not shown
        // alongside the new result.
        error.value = ""
        repository.getStudentByKsid(code)
            .onSuccess {
                studentPreview.value = it
                // The nickname is reset on every successful lookup, so a nickname typed for an
                // earlier student does not carry over to the next one.
                nickname.value = ""
                step.value = 2
            }
            .onFailure { error.value = it.message ?: "Siswa tidak ditemukan" }
        // This runs after either branch, so the loading state ends however the Result comes back.
        isLoading.value = false
    }
}

/** Links the student; a blank nickname is sent as none. */
internal fun confirmAddStudent(
    scope: CoroutineScope,
    repository: ParentStudentRepository,
    parentId: String,
    ksid: MutableState<String>,
    nickname: MutableState<String>,
    isLoading: MutableState<Boolean>,
    error: MutableState<String>,
    onStudentAdded: () -> Unit,
    onDismiss: () -> Unit
) {
    scope.launch {
        isLoading.value = true
        error.value = ""
        // The KSID is trimmed again here because the stored field value was never trimmed. ifBlank
        // sends an empty or spaces-only nickname as null. Any other nickname is sent untrimmed, so
        // " Adi " keeps its spaces.
        repository.addStudent(parentId, ksid.value.trim(), nickname.value.ifBlank { null })
            .onSuccess {
                // Linked students for parentId are reloaded before the callbacks run, and only
                // after a successful add.
                repository.loadLinkedStudents(parentId)
                onStudentAdded()
                // The dialog closes only after a success, and onStudentAdded is called first. On
                // failure the dialog stays open and shows the message.
                onDismiss()
            }
            .onFailure { error.value = it.message ?: "Gagal menambahkan siswa" }
        isLoading.value = false
    }
}

/**
 * First step: the field shows the error as supporting text only while error is non-empty. The
 * search button is disabled for blank or spaces-only input, matching the blank check in
 * searchStudentByKsid.
 */
@Composable
internal fun EnterKsidStep(
    ksid: String,
    onKsidChange: (String) -> Unit,
    error: String,
    isLoading: Boolean,
    onSearch: () -> Unit,
    onCancel: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.primaryContainer
        ) {
            // Static explanatory content shown inside the tinted rounded surface above the field.
            ComposableSingletonsAddStudentModalKt.ksidInfo()
        }
        OutlinedTextField(
            value = ksid,
            onValueChange = onKsidChange,
            label = { Text("KSID") },
            singleLine = true,
            isError = error.isNotEmpty(),
            supportingText = if (error.isNotEmpty()) { { Text(error) } } else null,
            modifier = Modifier.fillMaxWidth()
        )
        ValtevexPrimaryButton(
            text = "Cari Siswa",
            onClick = onSearch,
            modifier = Modifier.fillMaxWidth(),
            enabled = ksid.isNotBlank(),
            isLoading = isLoading
        )
        TextButton(onClick = onCancel, modifier = Modifier.fillMaxWidth()) { Text("Batal") }
    }
}

/**
 * Second step: shows the found student, takes an optional nickname, and offers back and confirm
 * actions. Every value comes from the caller.
 */
@Composable
internal fun ConfirmStudentStep(
    student: StudentByKsidResponse,
    nickname: String,
    onNicknameChange: (String) -> Unit,
    isLoading: Boolean,
    error: String,
    onConfirm: () -> Unit,
    onBack: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(64.dp)
                .background(MaterialTheme.colorScheme.primary, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The avatar is drawn centered inside a 64dp circle filled with the primary color.
            ConfirmStudentStepAvatar(student)
        }
        // A student without a name is shown as "Siswa".
        Text(
            text = student.name ?: "Siswa",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold
        )
        // Only the non-null values of classroom and group are joined. Both give "A • B", one gives
        // just that value, and neither gives no line at all.
        listOfNotNull(student.classroomName, student.groupName).takeIf { it.isNotEmpty() }?.let {
            Text(
                text = it.joinToString(" • "),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        OutlinedTextField(
            value = nickname,
            onValueChange = onNicknameChange,
            label = { Text("Nama panggilan (opsional)") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        if (error.isNotEmpty()) {
            Text(text = error, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = onBack, modifier = Modifier.weight(1f)) { Text("Kembali") }
            // isLoading is passed through so the confirm button shows progress while
            // confirmAddStudent runs.
            ValtevexPrimaryButton(
                text = "Tambahkan",
                onClick = onConfirm,
                modifier = Modifier.weight(1f),
                isLoading = isLoading
            )
        }
    }
}
