/*
 * Shows two full-width modal info cards, one for a classroom and one for a student group, built
 * from the same layout: a gradient hero header with a round icon, a title, an optional description
 * and an optional row of stats, plus a close button drawn over the header. Both dialogs read only
 * the passed info model and report back solely through callbacks. Dismissal comes from the outside
 * tap or back gesture or the close button, and all of them call the same onDismiss. The classroom
 * dialog can also turn the educator stat into a link that closes the dialog and then passes the
 * educator id on.
 */
package com.valtevex.valtevex.ui.screens.student.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CoPresent
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.People
import androidx.compose.material.icons.rounded.School
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.valtevex.valtevex.shared.model.ClassroomInfo
import com.valtevex.valtevex.shared.model.StudentTeamInfo
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexHeroHeader
import com.valtevex.valtevex.ui.components.ValtevexHeroHeaderStat
import com.valtevex.valtevex.ui.components.ValtevexHeroHeaderStats

/**
 * Classroom details in a dialog; the educator stat is clickable only when both educatorUserId and
 * onNavigateToEducator are given, otherwise it is display-only.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClassroomInfoDialog(
    info: ClassroomInfo,
    educatorUserId: String? = null,
    onDismiss: () -> Unit,
    onNavigateToEducator: ((String) -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // Turning off the platform default width lets the card's fillMaxWidth plus its 20dp side
    // padding set the dialog width instead of the platform's narrower dialog size.
    BasicAlertDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The card uses the theme background color so the header gradient, which fades to surface,
        // stands out against it.
        ValtevexCard(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background)
        ) {
            // Stacking in a Box lets the close row, declared after the header, be drawn on top of
            // the header rather than below it.
            Box(contentAlignment = Alignment.TopCenter) {
                ValtevexHeroHeader(
                    brush = Brush.verticalGradient(
                        listOf(
                            MaterialTheme.colorScheme.secondaryContainer,
                            MaterialTheme.colorScheme.surface
                        )
                    ),
                    contentPadding = PaddingValues(24.dp),
                    topPadding = 0.dp,
                ) {
                    // Adds 32dp of space above the avatar, on top of the header's own padding; the
                    // close row drawn over the header sits in this top area.
                    Spacer(Modifier.height(32.dp))

                    Box(
                        modifier = Modifier
                            .size(80.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.secondary),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Rounded.School, null, Modifier.size(40.dp), tint = MaterialTheme.colorScheme.onSecondary)
                    }

                    Text(
                        text = info.name,
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )

                    Surface(
                        shape = RoundedCornerShape(12.dp),
                        color = MaterialTheme.colorScheme.secondaryContainer
                    ) {

                    }

                    // Null and blank descriptions are both skipped, so whitespace-only text never
                    // produces an empty line.
                    info.description?.takeIf { it.isNotBlank() }?.let {
                        Text(
                            text = it,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }

                    // Rebuilt on every recomposition from the current info, so stats appear or
                    // vanish as the nullable fields change.
                    val studentStats = mutableListOf<ValtevexHeroHeaderStat>()

                    // A null count adds no stat, but zero still shows; for example 25 becomes "25
                    // Aktif" and 0 becomes "0 Aktif".
                    info.totalStudents?.let {
                        studentStats += ValtevexHeroHeaderStat(
                            icon = Icons.Rounded.People,
                            label = "Siswa",
                            value = "$it Aktif",
                        )
                    }
                    // The educator stat needs a non-blank name; its value keeps at most the first
                    // two space-separated words, so a three-word name shows only its first two and
                    // a one-word name is shown unchanged.
                    info.educatorName?.takeIf { it.isNotBlank() }?.let {
                        println("🔍 ClassroomInfoDialog: educatorUserId=${educatorUserId}, onNavigateToEducator=${onNavigateToEducator != null}")
                        // The onClick below is null unless both the id and the callback are
                        // present, and in that case the stat gets no click handler.
                        studentStats += ValtevexHeroHeaderStat(
                            icon = Icons.Rounded.CoPresent,
                            label = "Pengajar",
                            value = it.split(" ").take(2).joinToString(" "),
                            onClick = if (educatorUserId != null && onNavigateToEducator != null) {
                                // Keyed on the id and both callbacks, the same lambda instance is
                                // reused across recompositions until one of them changes; calling
                                // remember inside this branch is allowed because Compose tracks it
                                // by call position.
                                remember(educatorUserId, onDismiss, onNavigateToEducator) {
                                    {
                                        // Closes this dialog first, then hands the captured
                                        // educator id to the navigation callback.
                                        onDismiss()
                                        onNavigateToEducator(educatorUserId)
                                    }
                                }
                            } else null
                        )
                    }
                    // With no counts and no educator name the list stays empty and the stats row
                    // is left out entirely.
                    if (studentStats.isNotEmpty()) {
                        ValtevexHeroHeaderStats(
                            stats = studentStats,
                            modifier = Modifier.padding(top = 8.dp),
                        )
                    }
                }

                // ── Close row (overlay on hero header) ────────────────────
                Row(
                    modifier = Modifier.padding(20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The weighted spacer takes the leftover width in the row so the close button
                    // is pushed to its end.
                    Spacer(modifier = Modifier.weight(1f))
                    ValtevexCloseButton(onClick = onDismiss)
                }
            }
        }
    }
}

/**
 * Group details in a dialog with the same structure as the classroom one, using tertiary colors
 * and only a classroom-count stat; it has no navigation callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupInfoDialog(
    info: StudentTeamInfo,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // As in the classroom dialog, the platform width limit is off so the card's own width and
    // padding decide the size.
    BasicAlertDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        ValtevexCard(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background)
        ) {
            // Top-end alignment places the overlaid close row at the card's top-right corner over
            // the header.
            Box(contentAlignment = Alignment.TopEnd) {
                ValtevexHeroHeader(
                    brush = Brush.verticalGradient(
                        listOf(
                            MaterialTheme.colorScheme.tertiaryContainer,
                            MaterialTheme.colorScheme.surface
                        )
                    ),
                    contentPadding = PaddingValues(24.dp),
                    topPadding = 0.dp,
                ) {
                    Spacer(Modifier.height(32.dp))

                    Box(
                        modifier = Modifier
                            .size(80.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.tertiary),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Rounded.Groups, null, Modifier.size(40.dp), tint = MaterialTheme.colorScheme.onTertiary)
                    }

                    // Only a null name falls back to "Grup"; an empty or blank name is shown as it
                    // is.
                    Text(
                        text = info.groupName ?: "Grup",
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )

                    Surface(
                        shape = RoundedCornerShape(12.dp),
                        color = MaterialTheme.colorScheme.tertiaryContainer
                    ) {

                    }

                    // Null and blank descriptions are both skipped here as well.
                    info.description?.takeIf { it.isNotBlank() }?.let {
                        Text(
                            text = it,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }

                    // Gets at most one entry, from totalClassrooms, so it is either empty or holds
                    // just that stat.
                    val groupStats = mutableListOf<ValtevexHeroHeaderStat>()

                    // A null count adds nothing; for example 3 becomes "3 Kelas" and 0 still shows
                    // as "0 Kelas".
                    info.totalClassrooms?.let {
                        groupStats += ValtevexHeroHeaderStat(
                            icon = Icons.Rounded.School,
                            label = "Kelas",
                            value = "$it Kelas",
                        )
                    }
                    // When totalClassrooms is null the list stays empty and no stats row is drawn.
                    if (groupStats.isNotEmpty()) {
                        ValtevexHeroHeaderStats(
                            stats = groupStats,
                            modifier = Modifier.padding(top = 8.dp),
                        )
                    }
                }

                // ── Close button overlay ───────────────────
                Row(
                    modifier = Modifier.padding(20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The spacer fills the row's spare width ahead of the close button, which
                    // calls the same onDismiss as the outside tap.
                    Spacer(modifier = Modifier.weight(1f))
                    ValtevexCloseButton(onClick = onDismiss)
                }
            }
        }
    }
}
