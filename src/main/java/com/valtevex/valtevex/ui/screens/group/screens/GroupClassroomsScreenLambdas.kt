/*
 * Reusable composable lambdas for a classrooms screen: skeleton placeholders shown while data
 * loads, dialog titles and button labels. They are stored as vals, so each use passes the same
 * lambda object as slot content. Each receiver type (ColumnScope, RowScope or none) limits where a
 * lambda can be invoked and matches the slot it is meant for. The loading placeholder stacks five
 * list-item skeletons, and the item placeholder mimics one row with an icon and two text lines.
 */
package com.valtevex.valtevex.ui.screens.group.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexListItemPlaceholder
import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

// ── Loading State ─────────────────────────────────────────────────────────────
internal val classroomsLoadingPlaceholder: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Always five skeleton rows, spaced 16.dp apart by the parent Column; the count does not
        // follow the real number of classrooms.
        repeat(5) {
            ValtevexListItemPlaceholder(Modifier, true, true)
        }
    }
}

// Placeholder for individual classroom item
internal val classroomItemPlaceholder: @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 20.dp square stands in for the leading icon.
        ValtevexTextPlaceholder(modifier = Modifier.size(20.dp))
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives this column all width left after the 20.dp square and the 12.dp spacer,
        // so the fractional widths below are taken of that remainder.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Bars at 60% and 40% width, 20.dp and 16.dp tall, imitate a title line and a shorter
            // subtitle line.
            ValtevexTextPlaceholder(modifier = Modifier.fillMaxWidth(0.6f).height(20.dp))
            Spacer(modifier = Modifier.height(4.dp))
            ValtevexTextPlaceholder(modifier = Modifier.fillMaxWidth(0.4f).height(16.dp))
        }
    }
}

// ── Title for removing a classroom from the group ─────────────────────────────
internal val removeClassroomTitle: @Composable () -> Unit = {
    Text("Hapus Kelas dari Grup?")
}

// ── Title for deleting a classroom permanently ────────────────────────────────
internal val deleteClassroomPermanentTitle: @Composable () -> Unit = {
    Text("Hapus Kelas Permanen?")
}

// ── Button labels ─────────────────────────────────────────────────────────────
internal val deleteButtonText: @Composable RowScope.() -> Unit = {
    Text("Hapus")
}

/**
 * Labels take a RowScope receiver, so they can be passed directly as Material3 button content,
 * which is a RowScope lambda.
 */
internal val cancelButtonText: @Composable RowScope.() -> Unit = {
    Text("Batal")
}
