/*
 * Loads the user's groups once and shows them in a searchable list. A ChatListLoader started from
 * a LaunchedEffect fills the remembered isLoading and groups states. Typing only changes
 * searchQuery, and the filtered list is recomputed from these states on each recomposition. The
 * top bar comes from BackOrDismissContent branch 0, and the empty view from
 * LogoOrEmptyStateContent.
 */
package com.valtevex.valtevex.ui.screens.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.ui.screens.LogoOrEmptyStateContent
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import org.koin.compose.koinInject

/**
 * The user's group chats (ChatList route). Groups come from GroupRepository.getGroupsByUser; the
 * search field filters them by name. A tap opens the group's chat with its id and name.
 */
@Composable
fun ChatListScreen(
    authManager: AuthManager,
    onNavigateBack: () -> Unit,
    onGroupClick: ((String, String) -> Unit)? = null,
    modifier: Modifier? = null
) {
    val groupRepository: GroupRepository = koinInject()
    // Starts as true so the placeholders show before the first load finishes. These states last
    // only while this composable stays in composition.
    val isLoading = remember { mutableStateOf(true) }
    val groups = remember { mutableStateOf<List<Group>>(emptyList()) }
    val searchQuery = remember { mutableStateOf("") }

    // Because the key is Unit, the load runs once each time the screen enters composition and does
    // not rerun when authManager changes. The final 1 is passed to ChatListLoader as is.
    LaunchedEffect(Unit) {
        ChatListLoader(authManager, groupRepository, isLoading, groups, 1).load()
    }

    Scaffold(
        modifier = modifier ?: Modifier,
        topBar = { BackOrDismissContent(0, onNavigateBack)() },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        val shown = groups.value.filter {
            // A blank query, empty or only spaces, keeps every group. Otherwise the name must
            // contain the query, ignoring case. A null groupName is matched as empty text, so such
            // a group shows only while the query is blank.
            searchQuery.value.isBlank() || (it.groupName ?: "").contains(searchQuery.value, ignoreCase = true)
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                // The clear button exists only while the query has text, and it resets the query
                // to empty.
                OutlinedTextField(
                    value = searchQuery.value,
                    onValueChange = { searchQuery.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = searchPlaceholder,
                    leadingIcon = searchIcon,
                    trailingIcon = if (searchQuery.value.isNotEmpty()) {
                        { IconButton(onClick = { searchQuery.value = "" }) { clearIcon() } }
                    } else null,
                    singleLine = true
                )
            }
            // The empty view is chosen from the unfiltered list, so a search that matches nothing
            // shows no rows and no empty view.
            if (isLoading.value) {
                items(5) { ValtevexCard(content = chatItemPlaceholder) }
            } else if (groups.value.isEmpty()) {
                item { LogoOrEmptyStateContent(isSystemInDarkTheme(), Modifier.fillMaxWidth())() }
            } else {
                // groupId keys must be unique. A null groupName is sent to onGroupClick as an
                // empty string, and when onGroupClick is null the tap does nothing.
                items(shown, key = { it.groupId }) { group ->
                    ValtevexCard(onClick = { onGroupClick?.invoke(group.groupId, group.groupName ?: "") }) {
                        ChatItemContent(group)(this)
                    }
                }
            }
        }
    }
}
