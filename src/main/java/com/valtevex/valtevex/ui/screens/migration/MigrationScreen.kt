/*
 * Walks the user through moving old data with a step machine held in currentStep, which starts at
 * CHECKING_DATA. The repository exposes preview, loading, result, error, status and its own
 * progress step as flows, which are collected into Compose state. MigrationStatusEffect receives
 * the status together with currentStep, and a remembered MigrationStepContent maps each step to
 * one of the step composables below. The educator and classroom names live in screen state, so
 * they survive moving between steps. MigratingStep starts the migration itself when it is shown.
 */
package com.valtevex.valtevex.ui.screens.migration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.MigrationPreview
import com.valtevex.valtevex.shared.model.MigrationResult
import com.valtevex.valtevex.shared.preferences.UserPreferences
import com.valtevex.valtevex.shared.repository.MigrationRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexPrimaryButton
import org.koin.compose.koinInject

/** Steps of the migration screen, in the order the user goes through them. */
enum class MigrationStep {
    /**
     * CHECKING_DATA is the initial value of the screen's currentStep state.
     */
    CHECKING_DATA,
    ENTERING_EDUCATOR_NAME,
    ENTERING_CLASSROOM_NAME,
    MIGRATING,
    COMPLETE,
    ERROR
}

/**
 * Migration route: moves the user's data from the old (V2) app. It checks the status and loads the
 * preview for the email, asks for the educator and classroom names, then runs the migration.
 * Skipping marks the migration as checked before onSkip runs.
 */
@Composable
fun MigrationScreen(
    userId: String,
    email: String,
    onMigrationComplete: () -> Unit,
    onSkip: () -> Unit,
    migrationRepository: MigrationRepository? = null,
    userPreferences: UserPreferences? = null
) {
    // A passed repository or preferences object takes precedence. Only a null argument falls back
    // to Koin.
    val repository = migrationRepository ?: koinInject()
    val preferences = userPreferences ?: koinInject()
    val coroutineScope = rememberCoroutineScope()
    // These states are remembered at the screen level rather than inside a step, so going back
    // from the classroom step keeps the typed educator name.
    val currentStep = remember { mutableStateOf(MigrationStep.CHECKING_DATA) }
    val educatorName = remember { mutableStateOf("") }
    val classroomName = remember { mutableStateOf("") }
    // collectAsState is called without an initial value, which requires each of these to be a
    // StateFlow, so their current values are available on the first frame.
    val preview = repository.preview.collectAsState()
    val isLoading = repository.isLoading.collectAsState()
    val result = repository.result.collectAsState()
    val error = repository.error.collectAsState()
    val migrationStatus = repository.migrationStatus.collectAsState()

    // Keyed on userId and email. The status check and the preview request run in sequence in one
    // coroutine and run again if either key changes.
    LaunchedEffect(userId, email) {
        repository.checkMigrationStatus(userId, email)
        repository.getPreview(email)
    }

    // The State objects themselves are passed, not their values, so the effect reads the latest
    // status and can write currentStep.
    MigrationStatusEffect(preferences, migrationStatus, currentStep)

    // The content object is kept only for these three keys, so the onMigrationComplete and onSkip
    // captured at that time stay in use. Steps and names are passed as State objects, so each call
    // still reads their current values.
    val stepContent = remember(repository, userId, email) {
        MigrationStepContent(
            currentStep, preview, isLoading, result, error, educatorName, classroomName,
            onMigrationComplete, repository, userId, email, coroutineScope,
            MigrationSkipHandler(preferences, onSkip)::invoke
        )
    }

    Scaffold(containerColor = MaterialTheme.colorScheme.background) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = "Migrasi Data",
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold
            )
            // Reading currentStep.value here subscribes this column to step changes, so each
            // transition recomposes the shown step.
            stepContent(currentStep.value)
        }
    }
}

@Composable
internal fun PreviewStep(
    preview: MigrationPreview?,
    isLoading: Boolean,
    onContinue: () -> Unit,
    onSkip: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // Loading takes priority over the preview. A null preview or one without data shows the
        // message without a continue button, and Skip is shown in every case.
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
        } else if (preview == null || !preview.hasData) {
            Text("Tidak ada data dari aplikasi lama untuk dimigrasi.")
        } else {
            ValtevexCard {
                with(PreviewStepContent(preview)) { Content() }
            }
            ValtevexPrimaryButton(text = "Lanjutkan", onClick = onContinue, modifier = Modifier.fillMaxWidth())
        }
        TextButton(onClick = onSkip, modifier = Modifier.fillMaxWidth()) { Text("Lewati") }
    }
}

@Composable
internal fun EducatorNameStep(
    currentValue: String,
    onValueChange: (String) -> Unit,
    onBack: () -> Unit,
    onContinue: () -> Unit
) {
    // Same layout as the classroom step; only the label and the action text differ.
    NameStep("Nama Anda", currentValue, onValueChange, onBack, "Lanjutkan", onContinue)
}

@Composable
internal fun ClassroomNameStep(
    currentValue: String,
    onValueChange: (String) -> Unit,
    onBack: () -> Unit,
    onStart: () -> Unit
) {
    NameStep("Nama Kelas", currentValue, onValueChange, onBack, "Mulai Migrasi", onStart)
}

@Composable
private fun NameStep(
    label: String,
    currentValue: String,
    onValueChange: (String) -> Unit,
    onBack: () -> Unit,
    actionText: String,
    onAction: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        OutlinedTextField(
            value = currentValue,
            onValueChange = onValueChange,
            label = { Text(label) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // A blank value disables the action, so an input of only spaces cannot be submitted. No
        // trimming happens here.
        ValtevexPrimaryButton(
            text = actionText,
            onClick = onAction,
            modifier = Modifier.fillMaxWidth(),
            enabled = currentValue.isNotBlank()
        )
        TextButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) { Text("Kembali") }
    }
}

/** Runs the migration once when shown; the status effect moves on to COMPLETE or ERROR. */
@Composable
internal fun MigratingStep(
    userId: String,
    email: String,
    educatorName: String,
    classroomName: String,
    migrationRepository: MigrationRepository
) {
    // This is the repository's own progress step, separate from the screen's MigrationStep.
    val step = migrationRepository.currentStep.collectAsState()
    // Keyed on Unit, so the migration runs once each time this step enters composition. Returning
    // to MIGRATING later runs it again with the names captured at that point.
    LaunchedEffect(Unit) {
        migrationRepository.executeMigration(userId, email, educatorName, classroomName)
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        CircularProgressIndicator()
        // The raw enum constant name of the repository's step is shown inside the progress text.
        Text("Memigrasi data... (${step.value.name})")
    }
}

@Composable
internal fun CompleteStep(result: MigrationResult?, onDone: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text("Migrasi selesai!", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        // The summary card appears only when a result exists. Otherwise only the title and the
        // done button are shown.
        result?.let { ValtevexCard { CompleteStepSummaryContent(it) } }
        ValtevexPrimaryButton(text = "Selesai", onClick = onDone, modifier = Modifier.fillMaxWidth())
    }
}

@Composable
internal fun ErrorStep(
    errorMessage: String?,
    onRetry: () -> Unit,
    onClearData: () -> Unit,
    onSkip: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text("Migrasi gagal", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        // The detail card is left out when the message is null, and the three buttons are shown
        // regardless.
        errorMessage?.let { ValtevexCard { ErrorDetailContent(it) } }
        ValtevexPrimaryButton(text = "Coba Lagi", onClick = onRetry, modifier = Modifier.fillMaxWidth())
        TextButton(onClick = onClearData, modifier = Modifier.fillMaxWidth()) { Text("Ubah Nama") }
        TextButton(onClick = onSkip, modifier = Modifier.fillMaxWidth()) { Text("Lewati") }
    }
}

/** One summary line: icon, label, and the value at the end. */
@Composable
internal fun DataRow(icon: ImageVector, label: String, value: String) {
    // The label's weight(1f) takes the remaining width, so the value sits at the end of the row
    // and a long label wraps instead of pushing the value off.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(12.dp))
        Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        Text(value, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
    }
}
