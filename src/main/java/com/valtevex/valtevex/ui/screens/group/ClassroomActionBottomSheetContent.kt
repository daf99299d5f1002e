/*
 * Builds the body of a bottom sheet of actions for one Classroom. A header shows the class name,
 * the educator's name when there is one, and the student count. Below it is a detail row that
 * every user sees. When isCurrentUserAdmin is true, ScrollContent also calls ClassOptionsScreen,
 * which adds rows to change the educator, remove the educator from the group and delete the class.
 * All behaviour goes out through the constructor callbacks; the class holds no state of its own
 * beyond these values.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.PersonRemove
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.SwapHoriz
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom

class ClassroomActionBottomSheetContent(
    private val onDismiss: () -> Unit,
    private val onViewDetail: () -> Unit,
    private val isCurrentUserAdmin: Boolean,
    private val classroom: Classroom,
    private val onChangeEducator: () -> Unit,
    private val onRemoveFromGroup: () -> Unit,
    private val onDeleteClassroom: () -> Unit
) {
    
    /**
     * Outer column for the whole sheet. The 32dp bottom padding leaves space under the last row,
     * which is the delete row for admins and the detail row for everyone else.
     */
    @Composable
    fun ColumnScope.ScrollContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(bottom = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                androidx.compose.material3.Text(
                    text = classroom.name,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.SemiBold
                )
                // The educator line appears only when both educator and its fullName are non-null;
                // otherwise the header drops to two lines with no placeholder.
                classroom.educator?.fullName?.let {
                    androidx.compose.material3.Text(
                        text = it,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
                // totalStudents goes straight into the label, so 30 shows as "30 Siswa", and the
                // word does not change for 0 or 1.
                androidx.compose.material3.Text(
                    text = "${classroom.totalStudents} Siswa",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
            
            // A tap calls onDismiss first and then onViewDetail, so the sheet asks to close before
            // the detail action runs. The admin rows below call only their own callback and never
            // onDismiss, so closing the sheet after those is left to the caller.
            androidx.compose.material3.ListItem(
                headlineContent = { androidx.compose.material3.Text("Lihat Detail Kelas") },
                supportingContent = { androidx.compose.material3.Text("Daftar siswa, statistik, dan log") },
                leadingContent = { Icon(Icons.Rounded.School, contentDescription = null) },
                modifier = Modifier.fillMaxWidth().clickable { onDismiss(); onViewDetail() }
            )
            
            // Non-admins see only the header and the detail row; the second divider and the admin
            // options exist only inside this branch.
            if (isCurrentUserAdmin) {
                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
                
                ClassOptionsScreen()

            }
        }
    }

    /**
     * Lays out the admin rows in a fixed order: change educator, then remove from group when an
     * educator is set, then delete. Each row runs its callback directly on tap.
     */
    @Composable
    fun ColumnScope.ClassOptionsScreen() {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This row is shown even when the classroom has no educator, so it also serves to
            // assign the first one.
            ListItem(
                headlineContent = { Text("Ganti Pengajar") },
                supportingContent = { Text("Pilih pengajar baru untuk kelas ini") },
                leadingContent = { Icon(Icons.Rounded.SwapHoriz, contentDescription = null) },
                modifier = Modifier.fillMaxWidth().clickable(onClick = onChangeEducator)
            )
            HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
            
            // Checks the educator object, not its fullName, so a classroom whose educator has no
            // name shows no name in the header but still offers this row. Its divider sits inside
            // the same branch, so two dividers never end up next to each other.
            if (classroom.educator != null) {
                ListItem(
                    headlineContent = { Text("Keluarkan dari Grup", color = MaterialTheme.colorScheme.error) },
                    supportingContent = { Text("Hapus pengajar saat ini dari grup") },
                    leadingContent = { Icon(Icons.Rounded.PersonRemove, contentDescription = null, tint = MaterialTheme.colorScheme.error) },
                    modifier = Modifier.fillMaxWidth().clickable(onClick = onRemoveFromGroup)
                )
                HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
            }
            
            // No confirmation step happens in this composable; one tap calls onDeleteClassroom.
            ListItem(
                headlineContent = { Text("Hapus Kelas", color = MaterialTheme.colorScheme.error) },
                supportingContent = { Text("Kelas akan dihapus dari sistem secara permanen") },
                leadingContent = { Icon(Icons.Rounded.Delete, contentDescription = null, tint = MaterialTheme.colorScheme.error) },
                modifier = Modifier.fillMaxWidth().clickable(onClick = onDeleteClassroom)
            )
        }
    }
}
