/*
 * Small stateless building blocks for the educator dashboard: an empty-state column, list rows for
 * classrooms and groups, and a section header. ClassroomItem and GroupItem only turn their model
 * into an icon, a title and a subtitle and hand these to the private ListRow. Every list row
 * therefore shares one card layout, and a row tap goes straight to the caller's lambda. None of
 * these composables keep state, so every action comes from the screen as a callback.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Assignment
import androidx.compose.material.icons.automirrored.rounded.MenuBook
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.EventAvailable
import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.material.icons.rounded.RecordVoiceOver
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.EducatorWarningsSummary
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.MemberAttendance
import com.valtevex.valtevex.shared.model.SearchResult
import com.valtevex.valtevex.shared.model.SearchResultType
import com.valtevex.valtevex.shared.repository.MemberAttendanceRepository
import com.valtevex.valtevex.ui.components.CompactStatsRow
import com.valtevex.valtevex.ui.components.TodayAgendaItem
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexPrimaryButton
import com.valtevex.valtevex.ui.screens.assignment.AssignmentsSummary
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel
import com.valtevex.valtevex.ui.screens.notifications.NotificationBadgeState
import com.valtevex.valtevex.ui.theme.GreenPrimary

/** Centered empty state with one or two actions. */
@Composable
fun EmptyState(
    modifier: Modifier,
    icon: ImageVector,
    title: String,
    description: String,
    primaryAction: Pair<String, () -> Unit>,
    secondaryAction: Pair<String, () -> Unit>? = null
) {
    // The caller's modifier comes first, so any size or alignment it sets wraps the fixed 32 dp
    // padding. The 12 dp spacing puts equal gaps between the icon, the texts and the buttons.
    Column(
        modifier = modifier.padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The icon is decorative and has no content description, so the title text carries the
        // meaning for accessibility.
        Icon(icon, contentDescription = null, modifier = Modifier.size(48.dp), tint = MaterialTheme.colorScheme.primary)
        Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        Text(description, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // The primary action is required and always shown. In each Pair, first is the button label
        // and second is its handler.
        ValtevexPrimaryButton(text = primaryAction.first, onClick = primaryAction.second)
        // With a null secondary action no text button is emitted at all. Otherwise the pair is
        // destructured into its label and its handler.
        secondaryAction?.let { (label, action) -> TextButton(onClick = action) { Text(label) } }
    }
}

/** One classroom row: icon, name, student count. */
@Composable
fun ClassroomItem(classroom: Classroom, onClick: () -> Unit) {
    // The subtitle is the totalStudents number followed by a fixed word, so 25 gives "25 siswa".
    ListRow(Icons.Rounded.School, classroom.name, "${classroom.totalStudents} siswa", onClick)
}

/** One group row; admins see an "Admin" note. */
@Composable
fun GroupItem(group: Group, isGroupAdmin: Boolean, onClick: () -> Unit) {
    // A group with a null name falls back to a fixed label. The subtitle only shows whether the
    // current user administers the group, as passed in by the caller.
    ListRow(Icons.Rounded.Groups, group.groupName ?: "Grup", if (isGroupAdmin) "Admin" else "Anggota", onClick)
}

/**
 * Shared layout for classroom and group rows: a tinted circular icon badge, a title over a
 * subtitle, and a trailing chevron. The whole card forwards clicks to onClick.
 */
@Composable
private fun ListRow(icon: ImageVector, title: String, subtitle: String, onClick: () -> Unit) {
    // The card itself takes the click, so tapping anywhere on the row fires onClick, not only the
    // chevron.
    ValtevexCard(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A fixed 44 dp circle keeps the badge column the same width in every row, so titles
            // line up down the list.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .background(MaterialTheme.colorScheme.primaryContainer, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            }
            // Weight 1 gives the text column all the width left after the badge and the chevron,
            // which pushes the chevron to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            Icon(Icons.Rounded.ChevronRight, contentDescription = null)
        }
    }
}

/** Section header with an icon badge and a subtitle; clickable when onClick is set. */
@Composable
fun SectionTitleWithSubtitle(
    title: String,
    subtitle: String,
    titleIcon: ImageVector,
    iconBgColor: Color,
    iconTint: Color,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier
) {
    // The clickable modifier is added only when onClick is non-null. Without it the row has no
    // ripple and no click semantics, so a header with no action does not act tappable.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The badge colours come from the caller, so each section can choose its own background
        // and tint pair.
        Box(
            modifier = Modifier.size(36.dp).background(iconBgColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(titleIcon, contentDescription = null, tint = iconTint, modifier = Modifier.size(20.dp))
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // The chevron is drawn only when there is a handler, so it always matches whether the
        // clickable modifier was added above.
        if (onClick != null) Icon(Icons.Rounded.ChevronRight, contentDescription = null)
    }
}
