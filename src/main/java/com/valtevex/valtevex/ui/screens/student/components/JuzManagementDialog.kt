/*
 * Shows a student's progress through the 30 juz in a full-width dialog, with read and write access
 * to stored records through a CompletedZiyadahRepository injected by Koin. The completedJuz list
 * is the single source of state: it is loaded when the dialog opens, and the 30 JuzItem rows, each
 * with a fixed name and a completion flag, are rebuilt from it. Tapping a row, unless the dialog
 * is read-only, opens JuzDetailDialog, whose confirm button toggles completion. The toggle runs as
 * a create or delete, then a full reload, and only then calls onRefresh. Load and update failures
 * are reported in a snackbar over the list.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.valtevex.valtevex.shared.model.CompletedZiyadah
import com.valtevex.valtevex.shared.repository.CompletedZiyadahRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Detail dialog for a single juz, shown on top of the juz management dialog.
 */
@Composable
fun JuzDetailDialog(
    item: JuzItem,
    studentId: String,
    onDismiss: () -> Unit,
    onSave: (JuzItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // The confirm button hands the unchanged item back, and onSave chooses delete or create from
    // item.isCompleted, so the labels here must stay in step with that branch.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onSave(item) }) {
                Text(if (item.isCompleted) "Mark as not completed" else "Mark as completed")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancel")
            }
        },
        icon = {
            Icon(
                imageVector = if (item.isCompleted) Icons.Default.CheckCircle else Icons.Default.Info,
                contentDescription = null
            )
        },
        title = {
            Text(text = "Juz ${item.juzNumber}")
        },
        text = {
            Column {
                Text(text = item.juzName)
                // completedAt is only set when a record exists, so this line appears only for
                // completed juz and shows the raw createdAt value.
                item.completedAt?.let { Text(text = "Completed: $it") }
            }
        },
        shape = RoundedCornerShape(28.dp),
        containerColor = MaterialTheme.colorScheme.background
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JuzManagementDialog(
    studentId: String,
    studentName: String,
    onDismiss: () -> Unit,
    onRefresh: () -> Unit = {},
    isReadOnly: Boolean = false,
    modifier: Modifier = Modifier
) {
    val completedRepo: CompletedZiyadahRepository = koinInject()
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    
    var completedJuz by remember { mutableStateOf<List<CompletedZiyadah>>(emptyList()) }
    // Starts true so the first frame shows the spinner before the load effect has run.
    var isLoading by remember { mutableStateOf(true) }
    var showDetailDialog by remember { mutableStateOf(false) }
    var selectedJuzItem by remember { mutableStateOf<JuzItem?>(null) }
    

    // Keyed on studentId, so a new student restarts the load and cancels any load still running.
    LaunchedEffect(studentId) {
        isLoading = true
        try {
            // getOrThrow turns a failed Result into an exception, so the catch handles returned
            // failures and thrown ones alike; on failure completedJuz keeps its previous value,
            // which is empty at first and shows "0 / 30 Juz".
            completedJuz = completedRepo.getCompletedZiyadahByStudent(studentId).getOrThrow()
        } catch (e: Exception) {
            // showSnackbar suspends until the message is dismissed or times out, so it runs in its
            // own coroutine and the spinner can clear without waiting.
            scope.launch { snackbarHostState.showSnackbar("Failed to load juz progress") }
        }
        // Reached after success and after a caught failure alike, so the spinner clears in both
        // cases.
        isLoading = false
    }

    // Keyed on completedJuz, so the 30 items are rebuilt only when a new list is assigned, after a
    // load or an update.
    val juzItems: List<JuzItem> = remember(completedJuz) {
        val list: List<CompletedZiyadah> = completedJuz
        (1..30).map { juz ->
            val ziyadah: CompletedZiyadah? = list.find { it.juz == juz }
            JuzItem(
                juzNumber = juz,
                juzName = when (juz) {
                    1 -> "Al-Fatihah - Al-Baqarah (141)"
                    2 -> "Al-Baqarah (142-252)"
                    3 -> "Al-Baqarah (253) - Ali 'Imran (92)"
                    4 -> "Ali 'Imran (93) - An-Nisa (23)"
                    5 -> "An-Nisa (24-147)"
                    6 -> "An-Nisa (148) - Al-Ma'idah (81)"
                    7 -> "Al-Ma'idah (82) - Al-An'am (110)"
                    8 -> "Al-An'am (111) - Al-A'raf (87)"
                    9 -> "Al-A'raf (88) - Al-Anfal (40)"
                    10 -> "Al-Anfal (41) - At-Taubah (92)"
                    11 -> "At-Taubah (93) - Hud (5)"
                    12 -> "Hud (6) - Yusuf (52)"
                    13 -> "Yusuf (53) - Ibrahim (52)"
                    14 -> "Al-Hijr - An-Nahl (128)"
                    15 -> "Al-Isra - Al-Kahf (74)"
                    16 -> "Al-Kahf (75) - Taha (135)"
                    17 -> "Al-Anbiya - Al-Hajj (78)"
                    18 -> "Al-Mu'minun - Al-Furqan (20)"
                    19 -> "Al-Furqan (21) - An-Naml (55)"
                    20 -> "An-Naml (56) - Al-'Ankabut (45)"
                    21 -> "Al-'Ankabut (46) - Al-Ahzab (30)"
                    22 -> "Al-Ahzab (31) - Ya-Sin (27)"
                    23 -> "Ya-Sin (28) - Az-Zumar (31)"
                    24 -> "Az-Zumar (32) - Fussilat (46)"
                    25 -> "Fussilat (47) - Al-Jathiyah (37)"
                    26 -> "Al-Ahqaf - Adh-Dhariyat (30)"
                    27 -> "Adh-Dhariyat (31) - Al-Hadid (29)"
                    28 -> "Al-Mujadila - At-Tahrim"
                    29 -> "Al-Mulk - Al-Mursalat"
                    30 -> "An-Naba - An-Nas"
                    else -> "Juz $juz"
                },
                isCompleted = ziyadah != null,
                completedAt = ziyadah?.createdAt
            )
        }
    }

    // With records for juz 3 and 30, two items are completed and the header reads "2 / 30 Juz".
    val completedCountVal: Int = juzItems.count { it.isCompleted }

    // Turning off the platform default width lets the surface size itself instead of being held to
    // the standard dialog width.
    BasicAlertDialog(
        onDismissRequest = onDismiss,
        modifier = modifier,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            shape = RoundedCornerShape(28.dp),
            color = MaterialTheme.colorScheme.background
        ) {
            // The Box lets the SnackbarHost float over the bottom of the column rather than taking
            // a row of its own.
            Box {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(text = studentName, style = MaterialTheme.typography.titleLarge)
                    Text(text = "$completedCountVal / 30 Juz", style = MaterialTheme.typography.bodyMedium)
                    if (isLoading) {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
                    } else {
                        // weight with fill = false lets the list shrink to its content but stop at
                        // the height left over, so the Close button stays on screen when all 30
                        // rows do not fit.
                        LazyColumn(
                            modifier = Modifier.weight(1f, fill = false),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            items(juzItems) { juzItem ->
                                JuzListItem(
                                    item = juzItem,
                                    onClick = {
                                        // Read-only viewers can browse the list but not edit a juz
                                        if (!isReadOnly) {
                                            // The item is stored before the flag is raised; the
                                            // detail dialog below needs both.
                                            selectedJuzItem = juzItem
                                            showDetailDialog = true
                                        }
                                    }
                                )
                            }
                        }
                    }
                    TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) {
                        Text("Close")
                    }
                }
                SnackbarHost(
                    hostState = snackbarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter)
                )
            }
        }
    }

    // Copied to a local val so the null check can smart-cast; a delegated var cannot be
    // smart-cast.
    val selected = selectedJuzItem
    if (showDetailDialog && selected != null) {
        JuzDetailDialog(
            item = selected,
            studentId = studentId,
            onDismiss = { showDetailDialog = false },
            onSave = { juzItem ->
                showDetailDialog = false
                scope.launch {
                    try {
                        // Branches on the state the item had when it was tapped: a completed juz
                        // is deleted, any other is created.
                        if (juzItem.isCompleted) {
                            completedRepo.deleteCompletedZiyadah(studentId, juzItem.juzNumber)
                        } else {
                            completedRepo.createCompletedZiyadah(studentId, juzItem.juzNumber)
                        }
                        // Reloading from the repository keeps the screen in line with stored data,
                        // and assigning the list rebuilds juzItems and the count.
                        completedJuz = completedRepo.getCompletedZiyadahByStudent(studentId).getOrThrow()
                        // Cleared only on success; on failure the selection remains, but the
                        // dialog stays hidden because showDetailDialog was already set to false.
                        selectedJuzItem = null
                        // The caller is told to refresh only after the write and reload have both
                        // succeeded.
                        onRefresh()
                    } catch (e: Exception) {
                        // Runs inside the coroutine from rememberCoroutineScope, which is
                        // cancelled if this dialog leaves composition.
                        snackbarHostState.showSnackbar("Failed to update juz progress")
                    }
                }
            }
        )
    }
}

/**
 * Draws one juz row as a clickable card; completed rows get a faint primaryContainer tint at 30%
 * alpha and a check icon.
 */
@Composable
fun JuzListItem(
    item: JuzItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // fillMaxWidth is chained after the caller's modifier, so the row spans the list width
    // whatever the caller passes.
    val m: Modifier = modifier.fillMaxWidth()
    val containerColor = if (item.isCompleted) MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f) else MaterialTheme.colorScheme.surface
    
    ValtevexCard(
        modifier = m,
        onClick = onClick,
        colors = CardDefaults.cardColors(containerColor = containerColor)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text column takes all remaining width, which pushes the check icon to the end of
            // the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = "Juz ${item.juzNumber}", style = MaterialTheme.typography.titleMedium)
                Text(text = item.juzName, style = MaterialTheme.typography.bodySmall)
            }
            if (item.isCompleted) {
                Icon(
                    imageVector = Icons.Default.CheckCircle,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }
    }
}
