/*
 * Shows the signed-in user's submitted feedback: on first composition it asks the auth manager for
 * the current user, loads that user's feedback from the repository, and keeps the result in
 * Compose state that chooses between placeholders, an error screen, an empty state or the list.
 * The list starts with a summary card of counts by status, then one card per entry with type icon,
 * priority and status badges. Tapping a card stores it as the selected entry, which opens a detail
 * dialog until it is dismissed. The top-level helpers map raw type, priority and status codes to
 * icons, colors and labels.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material.icons.rounded.BugReport
import androidx.compose.material.icons.rounded.ChatBubbleOutline
import androidx.compose.material.icons.rounded.HelpOutline
import androidx.compose.material.icons.rounded.Lightbulb
import androidx.compose.material.icons.rounded.TrendingUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Feedback
import com.valtevex.valtevex.shared.repository.FeedbackRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexEmptyState
import com.valtevex.valtevex.ui.components.ValtevexErrorScreen
import com.valtevex.valtevex.ui.components.ValtevexLoadingScreen
import com.valtevex.valtevex.ui.components.ValtevexScrollableColumn
import com.valtevex.valtevex.ui.components.ValtevexTopAppBar
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedbackHistoryScreen(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val authManager = koinInject<AuthManager>()
    val feedbackRepository = koinInject<FeedbackRepository>()
    val scope = rememberCoroutineScope()

    // A null value means nothing has loaded yet; it is assigned only when the repository call
    // succeeds, so after a failure it stays null and the error branch is shown instead.
    var feedbacks by remember { mutableStateOf<List<Feedback>?>(null) }
    // Starts true so the first frame shows placeholders. Every outcome of the load (success,
    // failure, no user) sets it to false.
    var isLoading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    // Holds the entry whose detail dialog is open; null means no dialog.
    var selectedFeedback by remember { mutableStateOf<Feedback?>(null) }

    // The Unit key makes the load start once when the screen enters composition and not again on
    // recomposition. No retry is triggered from this screen.
    LaunchedEffect(Unit) {
        scope.launch {
            val user = authManager.getCurrentUserInfo()
            if (user != null) {
                // The fold handles both sides of the result. A failure whose exception has no
                // message falls back to a generic text, so the error branch always has something
                // to show.
                feedbackRepository.getFeedbackByUser(user.id).fold(
                    onSuccess = { list ->
                        feedbacks = list
                        isLoading = false
                    },
                    onFailure = { e ->
                        error = e.message ?: "Terjadi kesalahan"
                        isLoading = false
                    },
                )
            } else {
                // With no current user, no repository call is made and the screen goes straight to
                // the error branch.
                error = "Belum login"
                isLoading = false
            }
        }
    }

    Scaffold(
        topBar = {
            ValtevexTopAppBar(
                title = { Text("Keluhan Saya") },
                onNavigationClick = onBack,
            )
        },
    ) { padding ->
        when {
            // Branch order matters: loading wins over error, and error wins over an empty list.
            // Placeholder rows stand in for the list while it loads.
            isLoading -> LazyColumn(
                modifier = Modifier.padding(padding).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Always three placeholder rows, each given its index.
                items(3) { feedbackHistoryLoadingItem(it) }
            }
            // The Elvis fallback is there because a delegated `var` cannot be smart-cast after the
            // null check. In practice, error is non-null whenever this branch runs.
            error != null -> ValtevexErrorScreen(
                message = error ?: "Terjadi kesalahan",
                modifier = Modifier.padding(padding),
            )
            // Covers both a null list and an empty one, which is what makes the `!!` in the else
            // branch non-null.
            feedbacks.isNullOrEmpty() -> {
                ValtevexEmptyState(
                    message = "Belum ada keluhan",
                    icon = Icons.Outlined.Inbox,
                )
            }
            else -> {
                ValtevexScrollableColumn(
                    modifier = Modifier.padding(padding),
                ) {
                    // The summary is built from the whole list, so its counts match the cards
                    // below it.
                    FeedbackSummaryCard(feedbacks!!)

                    // Each card's click stores that entry. The dialog below then reacts to the
                    // state change.
                    feedbacks!!.forEach { feedback ->
                        FeedbackHistoryItem(
                            feedback = feedback,
                            onClick = { selectedFeedback = feedback },
                        )
                    }
                }
            }
        }
    }

    // Drawn after the Scaffold so the dialog appears over whichever branch is showing.
    selectedFeedback?.let { feedback ->
        FeedbackDetailDialog(
            feedback = feedback,
            onDismiss = { selectedFeedback = null },
        )
    }
}

@Composable
fun FeedbackSummaryCard(feedbacks: List<Feedback>) {
    // Reviewed and in-progress items count together, as do resolved and closed ones.
    val pending = feedbacks.count { it.status == "PENDING" }
    // Statuses other than the five listed here fall into no bucket, so the three counts can add up
    // to less than the list size. For example, statuses PENDING, IN_REVIEW, CLOSED and an unknown
    // code give 1, 1, 1 for four entries.
    val inProgress = feedbacks.count { it.status in listOf("IN_REVIEW", "IN_PROGRESS") }
    val resolved = feedbacks.count { it.status in listOf("RESOLVED", "CLOSED") }

    ValtevexCard {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            SummaryItem("Menunggu", pending, MaterialTheme.colorScheme.tertiary)
            SummaryItem("Diproses", inProgress, MaterialTheme.colorScheme.primary)
            // The three items are spaced evenly across the full card width.
            SummaryItem("Selesai", resolved, Color(0xFF4CAF50))
        }
    }
}

@Composable
fun SummaryItem(label: String, count: Int, color: Color) {
    // The count sits above its label, both centered, with the count drawn in the given color.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = count.toString(),
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            color = color,
        )
        Text(
            text = label,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedbackHistoryItem(
    feedback: Feedback,
    onClick: () -> Unit,
) {
    // The whole card is the click target for opening the detail dialog.
    ValtevexCard(onClick = onClick) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // The type code drives the icon, its accessibility description and its tint through
            // the three helpers at the end of the file.
            Icon(
                imageVector = getTypeIcon(feedback.type),
                contentDescription = getTypeLabel(feedback.type),
                tint = getTypeColor(feedback.type),
            )
            // The weight lets the text column take all width left after the icon and the badge
            // column, keeping the badges at the trailing edge.
            Column(modifier = Modifier.weight(1f)) {
                ListItem(
                    headlineContent = {
                        Text(
                            text = feedback.title,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    },
                    supportingContent = {
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Text(
                                text = feedback.message,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                            )
                            Text(
                                text = feedback.createdAt.take(10),
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.outline,
                            )
                        }
                    },
                )
            }
            // Priority is stacked above status at the end of the row.
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                PriorityBadge(feedback.priority)
                StatusBadge(feedback.status)
            }
        }
    }
}

@Composable
fun PriorityBadge(priority: String) {
    // Only CRITICAL, HIGH and LOW get a translated label. Any other code is shown as-is in the
    // outline color, which LOW also uses.
    val (color, label) = when (priority) {
        "CRITICAL" -> Color(0xFFD32F2F) to "Kritis"
        "HIGH" -> Color(0xFFFF9800) to "Tinggi"
        "LOW" -> MaterialTheme.colorScheme.outline to "Rendah"
        else -> MaterialTheme.colorScheme.outline to priority
    }
    Surface(
        shape = MaterialTheme.shapes.small,
        color = color.copy(alpha = 0.1f),
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelSmall,
            color = color,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        )
    }
}

@Composable
fun StatusBadge(status: String) {
    // Each known status gets its own label, but some share a color: IN_REVIEW and IN_PROGRESS both
    // use primary. An unknown code is shown raw in the outline color.
    val (color, label) = when (status) {
        "PENDING" -> MaterialTheme.colorScheme.tertiary to "Menunggu"
        "IN_REVIEW" -> MaterialTheme.colorScheme.primary to "Ditinjau"
        "IN_PROGRESS" -> MaterialTheme.colorScheme.primary to "Diproses"
        "RESOLVED" -> Color(0xFF4CAF50) to "Selesai"
        "CLOSED" -> MaterialTheme.colorScheme.outline to "Ditutup"
        else -> MaterialTheme.colorScheme.outline to status
    }
    Surface(
        shape = MaterialTheme.shapes.small,
        color = color.copy(alpha = 0.1f),
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelSmall,
            color = color,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        )
    }
}

@Composable
fun FeedbackDetailDialog(
    feedback: Feedback,
    onDismiss: () -> Unit,
) {
    // Tapping outside the dialog and pressing its single button both call the same dismiss
    // callback, which clears the selection.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(feedback.title, fontWeight = FontWeight.Bold)
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    text = feedback.message,
                    style = MaterialTheme.typography.bodyMedium,
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Unlike the list badges, these rows show the raw priority and status codes.
                    // The equal weights split the row in half.
                    Column(modifier = Modifier.weight(1f)) { DetailRow("Prioritas", feedback.priority) }
                    Column(modifier = Modifier.weight(1f)) { DetailRow("Status", feedback.status) }
                }

                // Cut to ten characters, the same as on the list card.
                DetailRow("Dibuat", feedback.createdAt.take(10))

                if (feedback.imageUrls.isNotEmpty()) {
                    // Only the number of attached image URLs is shown. The images themselves are
                    // not loaded here.
                    DetailRow("Lampiran", "${feedback.imageUrls.size} foto")
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text("Tutup")
            }
        },
    )
}

@Composable
fun DetailRow(label: String, value: String) {
    // The label goes at the start and the value at the end of the full-width row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            text = value,
            style = MaterialTheme.typography.bodySmall,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Uses the same type codes as getTypeIcon and getTypeLabel, so a new type must be added to all
 * three to get a consistent icon, color and label. Unknown codes get a fixed fallback color.
 */
internal fun getTypeColor(type: String): Color = when (type) {
    "QUESTION" -> Color(0xFFF57C00)
    "FEATURE" -> Color(0xFF1976D2)
    "BUG" -> Color(0xFFD32F2F)
    "IMPROVEMENT" -> Color(0xFF388E3C)
    else -> Color(0xFF757575)
}

/**
 * Unknown or empty type codes fall back to the chat-bubble icon.
 */
internal fun getTypeIcon(type: String): ImageVector = when (type) {
    "QUESTION" -> Icons.Rounded.HelpOutline
    "FEATURE" -> Icons.Rounded.Lightbulb
    "BUG" -> Icons.Rounded.BugReport
    "IMPROVEMENT" -> Icons.Rounded.TrendingUp
    else -> Icons.Rounded.ChatBubbleOutline
}

/**
 * Unknown type codes get a generic label, which also serves as the icon's content description.
 */
internal fun getTypeLabel(type: String): String = when (type) {
    "QUESTION" -> "Pertanyaan"
    "FEATURE" -> "Fitur"
    "BUG" -> "Bug"
    "IMPROVEMENT" -> "Perbaikan"
    else -> "Lainnya"
}
