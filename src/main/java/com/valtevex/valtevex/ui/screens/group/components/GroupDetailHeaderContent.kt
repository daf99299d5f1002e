/*
 * Draws the top of a group's detail page: a circular avatar letter, the title-cased group name, a
 * tertiary-container surface, the optional description and a stats row. It is an extension on
 * ColumnScope, so each element goes straight into the caller's column, and that column decides
 * spacing and alignment. It reads only the group's name and description plus the given stats list,
 * and holds no state.
 */
package com.valtevex.valtevex.ui.screens.group.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.ui.components.ValtevexHeroHeaderStats
import com.valtevex.valtevex.ui.components.toTitleCase

@Composable
fun ColumnScope.GroupDetailHeaderContent(
    group: Group,
    stats: List<com.valtevex.valtevex.ui.components.ValtevexHeroHeaderStat>
) {
    Box(
        modifier = Modifier
            .size(100.dp)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.tertiary),
        contentAlignment = Alignment.Center
    ) {
        // Takes the first character of the name and uppercases it, so "science club" shows "S". A
        // null or empty name shows "?".
        Text(
            text = group.groupName?.firstOrNull()?.toString()?.uppercase() ?: "?",
            style = MaterialTheme.typography.displayLarge,
            color = MaterialTheme.colorScheme.onPrimary,
            fontWeight = FontWeight.Bold
        )
    }

    // A null name gives an empty title instead of the "?" placeholder used in the avatar.
    Text(
        text = group.groupName?.toTitleCase() ?: "",
        style = MaterialTheme.typography.headlineSmall,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )

    Surface(
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.tertiaryContainer
    ) {
        ProvideTextStyle(value = MaterialTheme.typography.labelLarge) {
        }
    }

    // The description Text is emitted only when the description is non-null. An empty string still
    // produces an empty Text.
    group.description?.let { description ->
        Text(
            text = description,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onTertiaryContainer
        )
    }

    // The stats list is passed through unchanged, with 8dp of padding above it to separate it from
    // the text.
    com.valtevex.valtevex.ui.components.ValtevexHeroHeaderStats(
        stats = stats,
        modifier = Modifier.padding(top = 8.dp)
    )
}
