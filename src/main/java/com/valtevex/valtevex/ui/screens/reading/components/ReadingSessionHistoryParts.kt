package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import com.valtevex.valtevex.shared.model.SessionType
import com.valtevex.valtevex.shared.model.StudentPhoto
import com.valtevex.valtevex.shared.model.getDisplayName
import com.valtevex.valtevex.shared.repository.StudentPhotoRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Loads the latest photo of each student of the sessions not loaded yet, one request per student.
 * The ids are marked loaded before the requests, so a rerun does not ask again; a failed request
 * leaves that student without a photo.
 */
internal fun loadStudentPhotos(
    sessions: List<ReadingGuidanceSession>,
    scope: CoroutineScope,
    repository: StudentPhotoRepository,
    loadedStudentIds: Set<String>,
    onLoadedIdsUpdated: (Set<String>) -> Unit,
    studentIdToPhoto: Map<String, StudentPhoto?>,
    onPhotoLoaded: (String, StudentPhoto?) -> Unit
) {
    val newIds = sessions.map { it.studentId }.distinct().filter { it !in loadedStudentIds && it !in studentIdToPhoto }
    if (newIds.isEmpty()) return
    onLoadedIdsUpdated(loadedStudentIds + newIds)
    newIds.forEach { studentId ->
        scope.launch {
            repository.getPhotosByStudent(studentId, limit = 1)
                .onSuccess { photos -> onPhotoLoaded(studentId, photos.firstOrNull()) }
        }
    }
}

/**
 * The history list: header with counts, search by date or page range, a filter per session type
 * and one card per session. Tapping a card opens the session; its delete button asks to confirm
 * when the list can be edited.
 */
@Composable
fun ReadingSessionHistoryContent(
    sessions: List<ReadingGuidanceSession>,
    filteredSessions: List<ReadingGuidanceSession>,
    onDismiss: () -> Unit,
    session: ReadingGuidanceSession?,
    onSessionClick: (ReadingGuidanceSession) -> Unit,
    canEdit: Boolean,
    showPhotos: Boolean,
    onRefresh: (() -> Unit)?,
    studentIdToPhoto: Map<String, StudentPhoto?>,
    onPhotoClick: (StudentPhoto) -> Unit,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    sessionTypeFilter: SessionType?,
    onSessionTypeFilterChange: (SessionType?) -> Unit,
    onSessionSelect: (ReadingGuidanceSession) -> Unit,
    onPhotoToViewChange: (Boolean) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        SessionTimelineHeader(totalSessions = sessions.size, filteredCount = filteredSessions.size, onDismiss = onDismiss)
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = searchQuery,
                onValueChange = onSearchQueryChange,
                placeholder = { Text("Cari tanggal atau halaman") },
                singleLine = true,
                modifier = Modifier.weight(1f)
            )
            if (onRefresh != null) {
                IconButton(onClick = onRefresh) { Icon(Icons.Rounded.Refresh, contentDescription = "Muat ulang") }
            }
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            item {
                FilterChip(selected = sessionTypeFilter == null, onClick = { onSessionTypeFilterChange(null) }, label = { Text("Semua") })
            }
            items(SessionType.entries) { type ->
                FilterChip(selected = sessionTypeFilter == type, onClick = { onSessionTypeFilterChange(type) }, label = { Text(type.getDisplayName()) })
            }
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            items(filteredSessions, key = { it.sessionId }) { item ->
                SessionCard(
                    session = item,
                    sessions = sessions,
                    canEdit = canEdit,
                    showPhotos = showPhotos,
                    onSessionClick = { onSessionClick(item) },
                    onEditClick = { if (canEdit) onSessionSelect(item) },
                    onPhotoClick = {
                        onPhotoClick(it)
                        onPhotoToViewChange(true)
                    },
                    photos = listOfNotNull(studentIdToPhoto[item.studentId])
                )
            }
        }
    }
}

/**
 * Confirms deleting the session, then closes the dialog.
 */
@Composable
fun SessionDetailConfirmButton(
    session: ReadingGuidanceSession,
    onDeleteSession: ((ReadingGuidanceSession) -> Unit)?,
    onDismiss: () -> Unit
) {
    Button(
        onClick = {
            onDeleteSession?.invoke(session)
            onDismiss()
        },
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
    ) { Text("Hapus") }
}

@Composable
fun SessionDetailDismissButton(onDismiss: () -> Unit) {
    TextButton(onClick = onDismiss) { Text("Batal") }
}

@Composable
fun StatsChipContent(icon: ImageVector, label: String, value: String) {
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.primary)
        Text(value, style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold)
        Text(label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

@Composable
fun HistoryLoadingSkeleton() {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        CircularProgressIndicator()
        Text("Memuat sesi...", color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * A saved session without any marks: nothing to show on the pages.
 */
@Composable
fun PerfectSessionEmptyState(
    session: ReadingGuidanceSession,
    onDismiss: () -> Unit,
    onClose: () -> Unit
) {
    Column(
        modifier = Modifier.padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Icon(Icons.Rounded.Star, contentDescription = null, modifier = Modifier.size(48.dp), tint = MaterialTheme.colorScheme.primary)
        Text("Sempurna!", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Text("Tidak ada kesalahan pada sesi ${formatSessionDate(session)}.", color = MaterialTheme.colorScheme.onSurfaceVariant)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = onDismiss) { Text("Kembali") }
            Button(onClick = onClose) { Text("Tutup") }
        }
    }
}

/**
 * The page shown, opening a list of the session's pages with their error counts.
 */
@Composable
fun QuranHeaderPageDropdown(
    pages: List<Int>,
    currentPageNumber: Int,
    errorCountByPage: Map<Int, Int>,
    onPageSelect: (Int) -> Unit
) {
    var expanded by remember { mutableStateOf(false) }
    Box {
        TextButton(onClick = { expanded = true }, enabled = pages.isNotEmpty()) {
            Text("Halaman $currentPageNumber")
            Icon(Icons.Rounded.ArrowDropDown, contentDescription = null)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            pages.forEach { page ->
                val errors = errorCountByPage[page] ?: 0
                DropdownMenuItem(
                    text = { Text(if (errors > 0) "Halaman $page · $errors kesalahan" else "Halaman $page") },
                    onClick = {
                        expanded = false
                        onPageSelect(page)
                    }
                )
            }
        }
    }
}
