/*
 * Draws the classroom summary at the top of the dialog's list: a school icon beside the classroom
 * name and its student count, on the primary-container colour.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.School
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.ui.components.ValtevexCard

@Composable
internal fun ChangeEducatorDialogClassroomCard(classroom: Classroom) {
 // primaryContainer sets this summary apart from the surfaceVariant cards used for the current
 // educator and the unselected members listed after it.
 ValtevexCard(
 colors = CardDefaults.cardColors(
 containerColor = MaterialTheme.colorScheme.primaryContainer
 )
 ) {
 // The row centres the 32 dp icon vertically against the two-line text column. It has 16 dp
 // padding inside the card and 12 dp between the icon and the text.
 Row(
 modifier = Modifier.fillMaxWidth().padding(16.dp),
 horizontalArrangement = Arrangement.spacedBy(12.dp),
 verticalAlignment = Alignment.CenterVertically
 ) {
 // Icon
 Icon(
 imageVector = Icons.Rounded.School,
 contentDescription = null,
 tint = MaterialTheme.colorScheme.onPrimaryContainer,
 modifier = Modifier.size(32.dp)
 )
 
 // Info
 Column(
 verticalArrangement = Arrangement.Top,
 horizontalAlignment = Alignment.Start
 ) {
 Text(
 text = classroom.name,
 style = MaterialTheme.typography.titleMedium,
 fontWeight = FontWeight.SemiBold,
 color = MaterialTheme.colorScheme.onPrimaryContainer
 )
 // totalStudents is interpolated as is, so a classroom with 0 students shows "0 Siswa". The line
 // is drawn at 70% alpha of onPrimaryContainer so it reads as secondary to the name.
 Text(
 text = "${classroom.totalStudents} Siswa",
 style = MaterialTheme.typography.bodySmall,
 color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.7f)
 )
 }
 }
 }
 }
