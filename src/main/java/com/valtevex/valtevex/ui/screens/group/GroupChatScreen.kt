/*
 * Shows one group's messages in a list above a text field and sends new ones. The messages and the
 * loading flag are StateFlows held by the GroupChatRepository from Koin, so the screen only reads
 * them. One effect keyed on groupId loads the history, subscribes to the group and unsubscribes
 * when the effect ends. Sending builds a request with a random message id and hands it to the same
 * repository.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.CreateChatMessageRequest
import com.valtevex.valtevex.shared.repository.GroupChatRepository
import java.util.UUID
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.compose.koinInject

/**
 * Realtime chat of one group: loads the latest messages, listens on the group's channel while
 * shown, and sends what the user types under currentUserId.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupChatScreen(
    groupId: String,
    groupName: String,
    currentUserId: String,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    val repository: GroupChatRepository = koinInject()
    // messages and isLoading are the repository's values; the screen reads them and never writes
    // them.
    val messages by repository.messages.collectAsState()
    val isLoading by repository.isLoading.collectAsState()
    val scope = rememberCoroutineScope()
    var text by remember { mutableStateOf("") }

    // The channel stays subscribed while the screen is shown and is left when it goes away.
    LaunchedEffect(groupId) {
        // History is fetched first, and the subscription is set up only after getGroupMessages
        // returns.
        repository.getGroupMessages(groupId)
        repository.subscribeToGroup(groupId)
        try {
            // Suspends until the effect is cancelled, which happens when the screen leaves
            // composition or groupId changes; a new groupId unsubscribes first, then loads and
            // subscribes again.
            awaitCancellation()
        } finally {
            // The coroutine is already cancelled inside this finally block, so without
            // NonCancellable a suspending unsubscribe call would throw CancellationException at
            // its first suspension point instead of running.
            withContext(NonCancellable) { repository.unsubscribeFromGroup() }
        }
    }

    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(groupName) },
                navigationIcon = { IconButton(onClick = onNavigateBack) { GroupChatBackIcon() } }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            LazyColumn(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                when {
                    // The loading indicator shows only while the list is empty; a reload over
                    // existing messages keeps them on screen.
                    isLoading && messages.isEmpty() -> item { GroupChatLoadingIndicator() }
                    // The empty check uses the unfiltered list, while the items below skip deleted
                    // messages, so a list of only deleted messages shows neither the empty state
                    // nor any item.
                    messages.isEmpty() -> item { GroupChatEmptyState() }
                    else -> items(messages.filter { !it.isDeleted }, key = { it.messageId }) { message ->
                        val mine = message.senderId == currentUserId
                        // A message counts as mine when senderId equals currentUserId; mine align
                        // to the end, others to the start.
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                            horizontalAlignment = if (mine) Alignment.End else Alignment.Start
                        ) {
                            // Only other people's messages carry the sender's display name, and a
                            // message without a sender gets an empty label.
                            if (!mine) {
                                Text(
                                    message.sender?.displayName ?: "",
                                    style = MaterialTheme.typography.labelSmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                            Text(message.messageText, style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                OutlinedTextField(
                    value = text,
                    onValueChange = { text = it },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text("Tulis pesan") }
                )
                // A body that is empty after trimming is not sent; otherwise the field is cleared
                // before the request is launched.
                IconButton(
                    onClick = {
                        val body = text.trim()
                        if (body.isNotEmpty()) {
                            text = ""
                            // The send runs in the scope from rememberCoroutineScope, which is
                            // cancelled when this screen leaves composition.
                            scope.launch {
                                // Each message gets a fresh random UUID as message_id, paired with
                                // groupId, currentUserId and the trimmed text.
                                repository.sendMessage(
                                    CreateChatMessageRequest(
                                        message_id = UUID.randomUUID().toString(),
                                        group_id = groupId,
                                        sender_id = currentUserId,
                                        message_text = body
                                    )
                                )
                            }
                        }
                    }
                ) { Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Kirim") }
            }
        }
    }
}
