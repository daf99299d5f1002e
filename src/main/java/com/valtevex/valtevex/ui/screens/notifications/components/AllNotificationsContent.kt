/*
 * Renders the notifications screen body in one of three states, checked in order: loading
 * placeholders, an empty-state message, or a lazy list of request cards. The list holds mixed
 * request types. notificationItems picks a card for each item by its runtime type and, for
 * classroom and absence requests, by whether searchQuery matches the sender. Cards for the user's
 * own requests get a callback that passes the request's id to onRequestProcessed. Review cards get
 * searchQuery and onRefresh instead.
 */
package com.valtevex.valtevex.ui.screens.notifications.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.AbsencePermissionRequest
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequest
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser
import com.valtevex.valtevex.ui.screens.migration.SingleArgumentLambda

/**
 * Everything shown comes from the parameters. modifier is applied only to the outer Box, not to
 * the inner lists or column.
 */
@Composable
internal fun AllNotificationsContent(
    list: List<Any>,
    isLoading: Boolean,
    searchQuery: String,
    onRefresh: () -> Unit,
    onRequestProcessed: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Companion.TopStart
    ) {
        // isLoading is tested before emptiness, so a non-empty list still shows placeholders while
        // loading, and the empty message appears only when loading is false and there are zero
        // items.
        when {
            isLoading -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(20.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Placeholder cards while notifications are loading: always five cards of
                    // 120dp, whatever the size of the list that is still loading.
                    SingleArgumentLambda(26)(this)
                }
            }

            list.isEmpty() -> {
                // The Column's centered spacing places the icon and both texts as one group in the
                // vertical middle, inside the 32dp padding.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(32.dp),
                    verticalArrangement = Arrangement.spacedBy(
                        space = 16.dp,
                        alignment = Alignment.Companion.CenterVertically
                    ),
                    horizontalAlignment = Alignment.Companion.CenterHorizontally
                ) {
                    // The icon is decorative, so its null contentDescription keeps it out of
                    // accessibility services; it is drawn in the primary colour at half alpha.
                    Icon(
                        imageVector = Icons.Rounded.Notifications,
                        contentDescription = null,
                        modifier = Modifier.size(64.dp),
                        tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f)
                    )
                    Text(
                        text = "Tidak ada notifikasi",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Text(
                        text = "Semua notifikasi akan muncul di sini",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }

            else -> {
                // This list uses the same 20dp padding and 16dp spacing as the loading list, so
                // placeholders and real cards line up.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(20.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // An item of any type other than the four request types matches no branch of
                    // the when and renders nothing.
                    notificationItems(
                        notifications = list,
                        searchQuery = searchQuery,
                        onRequestProcessed = onRequestProcessed,
                        onRefresh = onRefresh,
                    )
                }
            }
        }
    }
}

/**
 * One card per notification. searchQuery carries the signed-in user's id: a classroom or absence
 * request sent by that user shows as the user's own request, any other as one to review.
 */
private fun LazyListScope.notificationItems(
    notifications: List<Any>,
    searchQuery: String,
    onRequestProcessed: (String) -> Unit,
    onRefresh: () -> Unit
) {
    // Each kind of request is keyed apart, so equal ids of two kinds never clash.
    items(notifications, key = { SingleArgumentLambda(27)(it) as String }) { item ->
        when (item) {
            is GroupMemberJoinRequestWithUser -> AdminMemberJoinRequestCard(item, searchQuery, onRefresh)
            is GroupMemberJoinRequest -> MyMemberJoinRequestCard(item, { onRequestProcessed(item.requestId) })
            is ClassroomJoinRequest ->
                if (item.requestedByUserId == searchQuery) {
                    // For the user's own classroom request, the callback reports only its
                    // requestId to onRequestProcessed and does not call onRefresh here.
                    MyClassroomJoinRequestCard(item, { onRequestProcessed(item.requestId) })
                } else {
                    // This review card receives searchQuery and onRefresh, not onRequestProcessed.
                    AdminClassroomJoinRequestCard(item, searchQuery, onRefresh)
                }
            is AbsencePermissionRequest ->
                if (item.member?.userId == searchQuery) {
                    // The user's own absence request is wired the same way as the user's own
                    // member and classroom requests.
                    MyAbsenceRequestCard(item, { onRequestProcessed(item.requestId) })
                } else {
                    // An absence request with a null member makes the ?. call yield null, which
                    // never equals searchQuery, so it always lands here as a request to review.
                    AdminAbsenceRequestCard(item, searchQuery, onRefresh)
                }
        }
    }
}
