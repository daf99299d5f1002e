/*
 * Shows a modal bottom sheet of reading guidance sessions that can be searched by formatted date
 * or page range and filtered by session type. Its state lives in the top composable: the search
 * text, the type filter, the session picked for deletion and a map of student photos. Photo
 * loading starts again whenever the sessions list changes, and each result is merged into that
 * map. The content composable gets the filtered list plus callbacks that write back to this state.
 * formatSessionDate produces both the date shown and the text that search matches against.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.FilterList
import androidx.compose.material.icons.rounded.History
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import com.valtevex.valtevex.shared.model.SessionType
import com.valtevex.valtevex.shared.model.StudentPhoto
import com.valtevex.valtevex.ui.components.FullScreenPhotoViewer
import com.valtevex.valtevex.shared.repository.StudentPhotoRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import org.koin.compose.koinInject
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/**
 * All state here is remembered, so it survives recomposition but is reset once the sheet leaves
 * composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReadingSessionHistoryBottomSheet(
    sessions: List<ReadingGuidanceSession>,
    session: ReadingGuidanceSession?,
    onSessionClick: (ReadingGuidanceSession) -> Unit,
    onDismiss: () -> Unit,
    canEdit: Boolean,
    showPhotos: Boolean,
    onRefresh: (() -> Unit)?,
    onDeleteSession: ((ReadingGuidanceSession) -> Unit)?,
    modifier: Modifier = Modifier
) {
    var searchQuery by remember { mutableStateOf("") }
    var sessionTypeFilter by remember { mutableStateOf<SessionType?>(null) }
    var selectedSession by remember { mutableStateOf<ReadingGuidanceSession?>(null) }
    // Keyed by student id; the value type is nullable, so an id can be stored with a null photo.
    var studentIdToPhoto by remember { mutableStateOf<Map<String, StudentPhoto?>>(emptyMap()) }
    var photoToView by remember { mutableStateOf<StudentPhoto?>(null) }
    var showFullScreenPhoto by remember { mutableStateOf(false) }
    // Handed to the loader together with an update callback, so ids it has already handled are
    // kept between runs of the effect.
    var loadedStudentIds by remember { mutableStateOf(emptySet<String>()) }

    val studentPhotoRepository = koinInject<StudentPhotoRepository>()
    val coroutineScope = rememberCoroutineScope()

    // Keyed on sessions, so the effect runs again each time a different list arrives.
    LaunchedEffect(sessions) {
        loadStudentPhotos(
            sessions = sessions,
            scope = coroutineScope,
            repository = studentPhotoRepository,
            loadedStudentIds = loadedStudentIds,
            onLoadedIdsUpdated = { loadedStudentIds = it },
            studentIdToPhoto = studentIdToPhoto,
            onPhotoLoaded = { id, photo ->
                studentIdToPhoto = studentIdToPhoto + (id to photo)
            }
        )
    }

    // Recomputed only when sessions, the query or the filter change. A blank query matches
    // everything. Both sides are lowercased: "mei" matches a session created in month 5, and "hal
    // 3" matches startPage 3 with endPage 10, because "hal 3-10" contains it.
    val filteredSessions = remember(sessions, searchQuery, sessionTypeFilter) {
        sessions.filter { s ->
            val matchesSearch = if (searchQuery.isBlank()) true else {
                val query = searchQuery.lowercase()
                val sessionDateStr = formatSessionDate(s).lowercase()
                sessionDateStr.contains(query) ||
                        (s.startPage != null && s.endPage != null && "hal ${s.startPage}-${s.endPage}".contains(query))
            }

            // A null filter accepts every session type.
            val matchesType = sessionTypeFilter == null || s.sessionType == sessionTypeFilter

            matchesSearch && matchesType
        }
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = MaterialTheme.colorScheme.background
    ) {
        ReadingSessionHistoryContent(
            sessions = sessions,
            filteredSessions = filteredSessions,
            onDismiss = onDismiss,
            session = session,
            onSessionClick = onSessionClick,
            canEdit = canEdit,
            showPhotos = showPhotos,
            onRefresh = onRefresh,
            studentIdToPhoto = studentIdToPhoto,
            onPhotoClick = { photoToView = it },
            searchQuery = searchQuery,
            onSearchQueryChange = { searchQuery = it },
            sessionTypeFilter = sessionTypeFilter,
            onSessionTypeFilterChange = { sessionTypeFilter = it },
            onSessionSelect = { selectedSession = it },
            onPhotoToViewChange = { showFullScreenPhoto = it }
        )
    }

    // The dialog is shown while a session is selected, and every dismiss path clears the
    // selection. onDeleteSession can be null and is passed on as it is.
    selectedSession?.let { selected ->
        AlertDialog(
            onDismissRequest = { selectedSession = null },
            confirmButton = {
                SessionDetailConfirmButton(
                    session = selected,
                    onDeleteSession = onDeleteSession,
                    onDismiss = { selectedSession = null }
                )
            },
            dismissButton = {
                SessionDetailDismissButton(
                    onDismiss = { selectedSession = null }
                )
            },
            title = {
                ReadingSessionHistoryDeleteTitle()
            },
            text = {
                SessionDeleteWarningContent(
                    session = selected
                )
            },
            shape = RoundedCornerShape(28.dp)
        )
    }

    // The double-bang is needed because a delegated var cannot be smart-cast. Dismissing clears
    // both flags, so the viewer cannot reopen with a stale photo.
    if (showFullScreenPhoto && photoToView != null) {
        FullScreenPhotoViewer(
            photo = photoToView!!,
            onDismiss = {
                showFullScreenPhoto = false
                photoToView = null
            }
        )
    }
}

/**
 * isSelected and isDeleting are always passed as false, and onEditClick is forwarded as the card's
 * delete action.
 */
@Composable
fun SessionCard(
    session: ReadingGuidanceSession,
    sessions: List<ReadingGuidanceSession>,
    canEdit: Boolean,
    showPhotos: Boolean,
    onSessionClick: () -> Unit,
    onEditClick: () -> Unit,
    onPhotoClick: (StudentPhoto) -> Unit,
    modifier: Modifier = Modifier,
    photos: List<StudentPhoto> = emptyList()
) {
    // Calculate total errors
    val annotations = session.annotations
    // A non-empty annotation list is counted by isErrorMark, and notes are then not checked, even
    // when the count is 0. Otherwise the notes are parsed: "Total Kesalahan: 4" gives 4. Missing
    // notes, no match, or digits too large for an Int all give 0.
    val totalErrors = if (!annotations.isNullOrEmpty()) {
        annotations.count { it.isErrorMark }
    } else {
        // Try to parse error count from notes as fallback
        session.notes?.let { notes ->
            val errorPattern = """Total Kesalahan:\s*(\d+)""".toRegex()
            val matchResult = errorPattern.find(notes)
            matchResult?.groupValues?.get(1)?.toIntOrNull() ?: 0
        } ?: 0
    }

    ValtevexCard(
        onClick = onSessionClick,
        modifier = modifier
    ) {
        SessionCardContent(
            session = session,
            errorCount = totalErrors,
            photos = if (showPhotos) photos else emptyList(),
            isSelected = false,
            onDelete = onEditClick,
            onPhotoClick = onPhotoClick,
            isDeleting = false
        )
    }
}

/**
 * Title row with a close button, followed by count chips for the whole list and the filtered list.
 */
@Composable
fun SessionTimelineHeader(
    totalSessions: Int,
    filteredCount: Int,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Riwayat Sesi",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )
            ValtevexCloseButton(onClick = onDismiss)
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Stats chips
            StatsChip(
                label = "Total",
                value = totalSessions.toString(),
                icon = Icons.Rounded.History
            )
            // The second chip appears only when search or the filter narrows the list, e.g. 12
            // total with 5 shown.
            if (filteredCount != totalSessions) {
                StatsChip(
                    label = "Ditampilkan",
                    value = filteredCount.toString(),
                    icon = Icons.Rounded.FilterList
                )
            }
        }
    }
}

@Composable
fun StatsChip(
    label: String,
    value: String,
    icon: ImageVector,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(20.dp),
        color = MaterialTheme.colorScheme.surface
    ) {
        StatsChipContent(
            icon = icon,
            label = label,
            value = value
        )
    }
}

/**
 * createdAt must be an ISO-8601 instant, or Instant.parse throws. The time is converted to the
 * device's current time zone, so one session can show a different day on different devices.
 */
@OptIn(ExperimentalTime::class)
fun formatSessionDate(session: ReadingGuidanceSession): String {
    val datePart = Instant.parse(session.createdAt).toLocalDateTime(TimeZone.currentSystemDefault())
    // The day is not padded, but hour and minute are padded to two digits: day 5, month 5, 9:07
    // gives "5 Mei <year>, 09:07". Month numbers are always 1 to 12, so the else branch is never
    // reached.
    return "${datePart.day} ${when (datePart.month.number) {
        1 -> "Jan"
        2 -> "Feb"
        3 -> "Mar"
        4 -> "Apr"
        5 -> "Mei"
        6 -> "Jun"
        7 -> "Jul"
        8 -> "Agu"
        9 -> "Sep"
        10 -> "Okt"
        11 -> "Nov"
        12 -> "Des"
        else -> ""
    }} ${datePart.year}, ${datePart.hour.toString().padStart(2, '0')}:${datePart.minute.toString().padStart(2, '0')}"
}
