/*
 * Draws the bold "Permintaan Kelas" title with 8dp of bottom padding. The top padding is 16dp when
 * memberRequests has entries and 8dp when it is empty.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.GroupMemberJoinRequestWithUser

/** Header of the classroom join requests; more top padding when member requests are listed above it */
internal class JoinRequestsHeader(
    private val memberRequests: List<GroupMemberJoinRequestWithUser>,
) {

    /**
     * Declared as an operator extension on LazyItemScope, so it can only be called where that
     * scope is the receiver, such as inside a lazy list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(
            text = "Permintaan Kelas",
            modifier = Modifier.padding(
                top = if (memberRequests.isNotEmpty()) 16.dp else 8.dp,
                bottom = 8.dp,
            ),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
