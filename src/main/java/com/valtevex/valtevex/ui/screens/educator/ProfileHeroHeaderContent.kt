/*
 * Renders the top of an educator's profile inside a caller's Column: a round avatar, the full
 * name, the about text and a row of three stats. The class keeps no state of its own. The caller
 * supplies the editing flag, the draft name and about strings, and their change callbacks, and
 * must pass updated drafts back for typing to show. When editing is on, the name and about become
 * input fields, and the about field gets a live length check. Otherwise the saved values from
 * profile are shown read-only.
 */
package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.EducatorProfileSimple
import com.valtevex.valtevex.ui.components.ValtevexHeroHeaderStat
import com.valtevex.valtevex.ui.components.ValtevexHeroHeaderStats
import com.valtevex.valtevex.ui.components.ValtevexMultilineTextField
import com.valtevex.valtevex.ui.components.ValtevexTextField

/**
 * The draft strings and callbacks are used only while isEditing is true; in view mode every text
 * comes from profile.
 */
class ProfileHeroHeaderContent(
    private val isEditing: Boolean,
    private val editFullName: String,
    private val onEditFullNameChange: (String) -> Unit,
    private val profile: EducatorProfileSimple,
    private val editAbout: String,
    private val onEditAboutChange: (String) -> Unit
) {
    @Composable
    fun ColumnScope.Content() {
        // A fixed 100dp primary-colored circle with a centered 50dp person icon; no photo is ever
        // shown here.
        Box(
            modifier = Modifier
                .size(100.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primary),
            contentAlignment = Alignment.Center
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            Icon(
                imageVector = Icons.Rounded.Person,
                contentDescription = null,
                modifier = Modifier.size(50.dp),
                tint = MaterialTheme.colorScheme.onPrimary
            )
        }

        if (isEditing) {
            // The field shows editFullName rather than profile.fullName. Typing only calls
            // onEditFullNameChange, so the text changes once the caller passes the new value back.
            ValtevexTextField(
                value = editFullName,
                onValueChange = onEditFullNameChange,
                label = "Nama Lengkap",
                singleLine = true,
                leadingIcon = Icons.Rounded.Person,
                modifier = Modifier.fillMaxWidth()
            )
        } else {
            Text(
                text = profile.fullName,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }

        if (isEditing) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                ValtevexMultilineTextField(
                    value = editAbout,
                    onValueChange = onEditAboutChange,
                    label = "Tentang Anda",
                    minLines = 3,
                    maxLines = 5
                )

                // An empty description is allowed; otherwise at least 10 characters are required
                val isValid = editAbout.isBlank() || editAbout.length >= 10
                // Example: a 6-character editAbout is not blank and below 10, so the message asks
                // for 4 more, and isValid is false, which tints it with the error color. A
                // whitespace-only string counts as blank and is treated as the optional empty
                // case.
                val validationMessage = when {
                    editAbout.isBlank() -> "Opsional (minimal 10 karakter)"
                    // The remaining count uses the raw length, so spaces count toward the
                    // 10-character minimum.
                    editAbout.length < 10 -> "Minimal 10 karakter (${10 - editAbout.length} lagi)"
                    else -> "✓ Valid"
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 4.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // isValid only picks the hint color; nothing here blocks saving an invalid
                    // description.
                    Text(
                        text = validationMessage,
                        style = MaterialTheme.typography.bodySmall,
                        color = if (isValid) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.error
                    )
                    // Shows the full length, whitespace included, with no upper limit checked.
                    Text(
                        text = "${editAbout.length} karakter",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        } else {
            // Copying into a local lets the null check below smart-cast about to String in the
            // else branch.
            val about = profile.about
            // A null or blank about falls back to placeholder text in italic at half opacity.
            Text(
                text = if (about.isNullOrBlank()) "Belum ada deskripsi" else about,
                style = MaterialTheme.typography.bodyMedium,
                color = if (about.isNullOrBlank()) MaterialTheme.colorScheme.onSurfaceVariant.copy(
                    alpha = 0.5f
                )
                else MaterialTheme.colorScheme.onSurfaceVariant,
                fontStyle = if (about.isNullOrBlank()) FontStyle.Italic else FontStyle.Normal,
                textAlign = TextAlign.Center
            )
        }

        // Education and achievements show how many list entries they hold, not their contents,
        // while teaching years shows its number as text.
        ValtevexHeroHeaderStats(
            stats = listOf(
                ValtevexHeroHeaderStat(Icons.Rounded.Timer, "Tahun Mengajar", profile.teachingDurationYears.toString()),
                ValtevexHeroHeaderStat(Icons.Rounded.School, "Pendidikan", profile.education.size.toString()),
                ValtevexHeroHeaderStat(Icons.Rounded.EmojiEvents, "Prestasi", profile.achievements.size.toString())
            ),
            modifier = Modifier.padding(top = 8.dp),
            columns = 4
        )
    }
}
