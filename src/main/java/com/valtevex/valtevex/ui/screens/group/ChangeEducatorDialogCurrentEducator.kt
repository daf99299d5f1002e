/*
 * Shows a heading, then either the classroom's current educator in a surfaceVariant card or, when
 * classroom.educator is null, a plain fallback line instead of the card.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Member
import com.valtevex.valtevex.ui.components.ValtevexCard

@Composable
internal fun ChangeEducatorDialogCurrentEducator(
    classroom: Classroom,
    eligibleMembers: List<Member>
) {
 Column(
 verticalArrangement = Arrangement.spacedBy(8.dp),
 horizontalAlignment = Alignment.Start
 ) {
 Text(
 text = "Guru Saat Ini:",
 style = MaterialTheme.typography.labelLarge,
 fontWeight = FontWeight.SemiBold,
 color = MaterialTheme.colorScheme.onSurfaceVariant
 )

 classroom.educator?.let { educator ->
 ValtevexCard(
 colors = CardDefaults.cardColors(
 containerColor = MaterialTheme.colorScheme.surfaceVariant
 )
 ) {
 // eligibleMembers is passed on only so the educator's role can be looked up. If the educator is
 // not among them, the card shows the name alone.
 ChangeEducatorDialogEducatorContent(educator, eligibleMembers)
 }
 } ?: run {
 Text(
 text = "Belum ada guru",
 style = MaterialTheme.typography.bodyMedium,
 color = MaterialTheme.colorScheme.onSurfaceVariant
 )
 }
 }
 }
