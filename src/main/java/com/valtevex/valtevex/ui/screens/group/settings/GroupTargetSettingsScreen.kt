/*
 * Shows a settings screen where a group's monthly submission point target is picked on a slider
 * and saved through the injected GroupRepository. The slider writes to a local float. The top-bar
 * Save button opens a confirmation dialog, and confirming sends the rounded value with updateGroup
 * before handing control back through the two callbacks. The repository's loading flow hides Save
 * while a request is in progress. PointRow lays out the label and value pairs shown in the rules
 * card.
 */
package com.valtevex.valtevex.ui.screens.group.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.UpdateGroupRequest
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.theme.BluePrimary
import com.valtevex.valtevex.ui.theme.PrimaryContainer
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Places the label at the start and the value at the end of a full-width row, with the value
 * tinted and semibold. It is used only for the three fixed rule lines in the rules card.
 */
@Composable
fun PointRow(label: String, value: String, color: Color) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(label)
        Text(value, color = color, fontWeight = FontWeight.SemiBold)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupTargetSettingsScreen(
    groupId: String,
    existingSubmissionTarget: Int,
    authManager: AuthManager,
    onNavigateBack: () -> Unit,
    onSaveSuccess: () -> Unit,
) {
    // This scope belongs to the composition, so the save coroutine launched from the dialog is
    // cancelled if the screen leaves composition before the request finishes.
    val scope = rememberCoroutineScope()
    val repository: GroupRepository = koinInject()
    // Collected as state so the top bar recomposes when loading starts or stops, hiding the Save
    // button for the duration of any repository request.
    val isLoading by repository.isLoading.collectAsState()
    // Seeded once from existingSubmissionTarget. Because remember has no key, a different
    // existingSubmissionTarget passed while the screen stays composed does not reset the slider.
    // Starting at the saved value keeps hasChanges false until the slider is moved.
    var tempTarget by remember { mutableFloatStateOf(existingSubmissionTarget.toFloat()) }
    var showSaveDialog by remember { mutableStateOf(false) }

    // The comparison uses the rounded value, so a slider Float such as 37.999 still counts as 38
    // and does not look like a change. The Save action in the top bar appears only when this is
    // true, the repository is not loading and the target is above 0.
    val hasChanges = tempTarget.roundToInt() != existingSubmissionTarget

    // The Scaffold padding is applied before verticalScroll, so the scrolling column stays below
    // the top bar and inside the system bar insets. The 20 dp inner padding is then added inside
    // that area.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Target Setoran Halaman", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) { Icon(Icons.Default.ArrowBack, null) }
                },
                actions = {
                    if (hasChanges && !isLoading && tempTarget.roundToInt() > 0)
                        TextButton(onClick = { showSaveDialog = true }) { Text("Simpan") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = PrimaryContainer)
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.systemBars,
    ) { padding ->
        Column(
            modifier =
                Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())
                    .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // INFO TITLE
            Text(
                "Apa itu Poin Setoran?",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge,
            )
            Text(
                "Poin adalah sistem penilaian untuk setiap hafalan yang disetorkan siswa. Dengan sistem ini, guru dapat memantau perkembangan hafalan siswa secara berkala.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )

            // RULES CARD
            ValtevexCard {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Text("Aturan Poin Setoran:", fontWeight = FontWeight.SemiBold)
                    PointRow(
                        "1 halaman",
                        "= 1 Poin Bulanan",
                        BluePrimary,
                    )
                    PointRow(
                        "1 juz halaman",
                        "= 12 Poin Bulanan",
                        BluePrimary,
                    )
                    PointRow(
                        "1 juz per hari",
                        "= 30 Poin Bulanan",
                        BluePrimary,
                    )
                }
            }

            // TARGET SLIDER
            Column(horizontalAlignment = Alignment.Start) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text("Target Poin Bulanan", style = MaterialTheme.typography.titleMedium)
                    // Shows the same rounded integer that hasChanges compares and the dialog
                    // saves, so the number on screen is the number that gets sent.
                    Text(
                        text = "${tempTarget.roundToInt()} poin",
                        color = BluePrimary,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // A range of 0 to 200 with 99 steps gives 101 positions, each 200 / 100 = 2 points
                // apart, so dragging yields 0, 2, 4 and so on up to 200. The 0 position can be
                // reached, but the Save button stays hidden there.
                Slider(
                    value = tempTarget,
                    onValueChange = { tempTarget = it },
                    valueRange = 0f..200f,
                    steps = 99,
                )
            }

            // REQUIREMENTS CARD
            ValtevexCard {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Icon(Icons.Default.Security, null, tint = BluePrimary)
                    Text("Persyaratan Target:", fontWeight = FontWeight.SemiBold)
                    // These requirement lines are fixed text. Of the three, only the above-0 rule
                    // is enforced on this screen, through the Save button condition; the student
                    // count is not checked here.
                    Text("• Guru harus memiliki minimal 1 murid murid di grup ini")
                    Text("• Target harus lebih dari 0 poin")
                    Text("• Perubahan berlaku untuk bulan baru yang akan direkap")
                }
            }
        }
    }

    // Every way out of the dialog (dismissing it, Batal, or confirming) sets showSaveDialog back
    // to false, so the dialog closes before any request starts.
    if (showSaveDialog) {
        // When Save is confirmed, the update is launched in this screen's coroutine scope.
        // onSaveSuccess runs once the update has succeeded, onNavigateBack once it has returned.
        // The value saved is the same rounded integer the dialog text shows.
        AlertDialog(
            onDismissRequest = { showSaveDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        val target = tempTarget.roundToInt()
                        showSaveDialog = false
                        scope.launch {
                            // The request carries only submission_point_target, and onSaveSuccess
                            // is chained to its onSuccess, so it is skipped when the update fails.
                            repository.updateGroup(groupId, UpdateGroupRequest(submission_point_target = target))
                                .onSuccess { onSaveSuccess() }
                            // Called outside onSuccess, so it runs after a failed update as well
                            // as a successful one.
                            onNavigateBack()
                        }
                    },
                ) { Text("Simpan", color = BluePrimary) }
            },
            dismissButton = {
                TextButton(onClick = { showSaveDialog = false }) { Text("Batal") }
            },
            title = { Text("Simpan Target?") },
            text = {
                Text(
                    "Ubah target dari $existingSubmissionTarget ke ${tempTarget.roundToInt()} poin?"
                )
            },
        )
    }
}
