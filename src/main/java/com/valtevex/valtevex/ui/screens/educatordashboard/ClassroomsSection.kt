/*
 * Renders two educator dashboard sections, one for classrooms and one for groups, and both pick
 * one of three states in the same order. If loading, a fixed skeleton list shows; if not loading
 * and the list is empty, an empty state offers actions; otherwise each entry becomes a clickable
 * item. Because loading is checked first, placeholders replace the list even when data is already
 * present. Item clicks pass the entry's id and display name up to the caller, which handles
 * navigation.
 */
package com.valtevex.valtevex.ui.screens.educatordashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.School
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.ui.components.ValtevexPlaceholder
import com.valtevex.valtevex.ui.providers.rememberIsGroupAdmin

@Composable
fun ClassroomsSection(
    classrooms: List<Classroom>,
    isLoading: Boolean,
    onClassroomClick: (String, String) -> Unit,
    onCreateClassroom: () -> Unit,
    modifier: Modifier = Modifier
) {
    when {
        isLoading -> {
            Column(
                modifier = modifier.padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Always exactly three 80dp placeholders, whatever the eventual list size, spaced
                // 12dp apart rather than the 16dp used for real items.
                repeat(3) {
                    ValtevexPlaceholder(modifier = Modifier.fillMaxWidth().height(80.dp))
                }
            }
        }
        // Reached only when not loading, so an empty list shown during loading never flashes this
        // state. The single action calls onCreateClassroom.
        classrooms.isEmpty() -> {
            EmptyState(
                modifier = Modifier.fillMaxSize(),
                icon = Icons.Rounded.School,
                title = "Belum ada kelas",
                description = "Buat kelas pertama Anda untuk memulai",
                primaryAction = "Buat Kelas" to onCreateClassroom
            )
        }
        else -> {
            Column(
                modifier = modifier.padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Every classroom is composed inside a plain Column, in list order; the click
                // lambda captures this classroom's id and name, so the callback receives
                // (classroomId, name).
                classrooms.forEach { classroom ->
                    ClassroomItem(
                        classroom = classroom,
                        onClick = { onClassroomClick(classroom.classroomId, classroom.name) }
                    )
                }
            }
        }
    }
}

@Composable
fun GroupsSection(
    groups: List<Group>,
    isLoading: Boolean,
    onGroupClick: (String, String) -> Unit,
    onCreateGroup: () -> Unit,
    onJoinGroup: () -> Unit,
    modifier: Modifier = Modifier
) {
    when {
        isLoading -> {
            Column(
                modifier = modifier.padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                repeat(3) {
                    ValtevexPlaceholder(modifier = Modifier.fillMaxWidth().height(80.dp))
                }
            }
        }
        // Unlike classrooms, the empty group state offers two actions: creating a group via
        // onCreateGroup and joining one via onJoinGroup.
        groups.isEmpty() -> {
            EmptyState(
                modifier = Modifier.fillMaxSize(),
                icon = Icons.Rounded.Groups,
                title = "Belum ada grup",
                description = "Buat atau bergabung dengan grup untuk memulai",
                primaryAction = "Buat Grup" to onCreateGroup,
                secondaryAction = "Gabung Grup" to onJoinGroup
            )
        }
        else -> {
            Column(
                modifier = modifier.padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The admin flag is obtained separately for each group through
                // rememberIsGroupAdmin, keyed by that group's groupId, and handed to GroupItem.
                groups.forEach { group ->
                    val isGroupAdmin = rememberIsGroupAdmin(groupId = group.groupId)
                    // A group whose groupName is null is reported to onGroupClick with an empty
                    // string as its name, so the callback's name parameter is never null.
                    GroupItem(
                        group = group,
                        isGroupAdmin = isGroupAdmin,
                        onClick = { onGroupClick(group.groupId, group.groupName ?: "") }
                    )
                }
            }
        }
    }
}
