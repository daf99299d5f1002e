package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.History
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.UserModeManager
import com.valtevex.valtevex.shared.model.FeedbackType
import com.valtevex.valtevex.shared.repository.FeedbackRepository
import com.valtevex.valtevex.ui.components.ValtevexTopAppBar
import org.koin.compose.koinInject

/**
 * Feedback route: type, title, description and optional contact email; sent through
 * FeedbackRepository.submitFeedback. The history action opens the user's earlier feedback.
 */
@Composable
fun FeedbackScreen(
    onNavigateBack: () -> Unit,
    onNavigateToHistory: () -> Unit,
    modifier: Modifier? = null
) {
    val authManager: AuthManager = koinInject()
    val feedbackRepository: FeedbackRepository = koinInject()
    val userModeManager: UserModeManager = koinInject()
    val currentMode = userModeManager.currentMode.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val selectedType = remember { mutableStateOf(FeedbackType.BUG) }
    val title = remember { mutableStateOf("") }
    val description = remember { mutableStateOf("") }
    val contactEmail = remember { mutableStateOf("") }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val isSubmitting = remember { mutableStateOf(false) }
    val showSuccessDialog = remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            ValtevexTopAppBar(
                title = feedbackTitle,
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Kembali")
                    }
                },
                actions = {
                    IconButton(onClick = onNavigateToHistory) {
                        Icon(Icons.Rounded.History, contentDescription = "Riwayat Masukan")
                    }
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { paddingValues ->
        FeedbackScreenContent(
            paddingValues = paddingValues,
            modifier = modifier ?: Modifier,
            isValid = title.value.isNotBlank() && description.value.isNotBlank(),
            coroutineScope = coroutineScope,
            authManager = authManager,
            feedbackRepository = feedbackRepository,
            currentMode = currentMode,
            selectedType = selectedType,
            title = title,
            description = description,
            contactEmail = contactEmail,
            errorMessage = errorMessage,
            isSubmitting = isSubmitting,
            showSuccessDialog = showSuccessDialog
        )
    }

    if (showSuccessDialog.value) {
        AlertDialog(
            onDismissRequest = { showSuccessDialog.value = false },
            icon = feedbackSentIcon,
            title = feedbackSentTitle,
            text = { FeedbackSentMessage() },
            confirmButton = {
                TextButton(
                    onClick = {
                        showSuccessDialog.value = false
                        onNavigateBack()
                    },
                    content = feedbackCloseLabel
                )
            }
        )
    }
}

/** One radio row per feedback type. */
@Composable
internal fun FeedbackTypeOptions(selectedType: FeedbackType, onTypeSelected: (FeedbackType) -> Unit) {
    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        FeedbackType.entries.forEach { type ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(selected = type == selectedType, onClick = { onTypeSelected(type) })
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = type == selectedType, onClick = { onTypeSelected(type) })
                Text(
                    text = when (type) {
                        FeedbackType.BUG -> "Laporan Bug"
                        FeedbackType.FEATURE -> "Permintaan Fitur"
                        FeedbackType.IMPROVEMENT -> "Saran Perbaikan"
                        FeedbackType.QUESTION -> "Pertanyaan"
                        FeedbackType.OTHER -> "Lainnya"
                    },
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
