/*
 * Renders a student's memorization submission history inside a modal bottom sheet, with one card
 * per submission showing its photos and a sentence built from its category, target, scores and
 * line-error count. SubmissionHistoryView owns the screen state: it asks the view model to load
 * the student's pages, and for each newly loaded item it fetches an error count and photos into
 * local maps handed to SubmissionHistoryViewContent. MemorizationHistoryCard picks ZiyadahRow or
 * MurojaahRow by category. The delete dialog, Quran view and full-screen photo overlays each show
 * while their MutableState holders are set, and each dismiss handler clears them.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AddCircle
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Memorization
import com.valtevex.valtevex.shared.model.StudentPhoto
import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.repository.MemorizationRepository
import com.valtevex.valtevex.shared.repository.StudentPhotoRepository
import com.valtevex.valtevex.ui.components.ChevronRight
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonSize
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.FullScreenPhotoViewer
import com.valtevex.valtevex.ui.components.InstagramStylePhotoDisplay
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionHistoryViewModel
import com.valtevex.valtevex.utils.toRelativeTimeString
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Passes every argument unchanged to MemorizationHistoryCard and leaves its modifier at the
 * default; a new card parameter has to be added here as well before callers of this function can
 * set it.
 */
@Composable
fun HistoryItem(
    memorization: Memorization,
    memorizations: List<Memorization>,
    isDeleted: Boolean = false,
    onDelete: () -> Unit,
    onClick: () -> Unit,
    onEdit: (Memorization) -> Unit,
    lineErrorsCount: Int? = null,
    photos: List<StudentPhoto> = emptyList(),
    onPhotoClick: (StudentPhoto) -> Unit = {}
) {
    MemorizationHistoryCard(
        memorization = memorization,
        memorizations = memorizations,
        isDeleted = isDeleted,
        onDelete = onDelete,
        onClick = onClick,
        onEdit = onEdit,
        lineErrorsCount = lineErrorsCount,
        photos = photos,
        onPhotoClick = onPhotoClick
    )

}

// MARK: - Ziyadah Row Component
@Composable
fun ZiyadahRow(
    memorization: Memorization,
    memorizations: List<Memorization>,
    isDeleted: Boolean = false,
    onDelete: () -> Unit,
    onEdit: (Memorization) -> Unit,
    lineErrorsCount: Int? = null
) {
    // Lays out a ziyadah entry as a text block taking the spare width and a right-hand action
    // column. For example, a PAGE entry with value 5, field 2, scores 80 and 90 and three line
    // errors reads "Ziyadah pada Halaman ke 5 Juz 2, dengan skor Bacaan 80 dan Hafalan 90.
    // Terdapat 3 kesalahan".
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the text side only the width left after the action column, so long
        // sentences wrap instead of pushing the delete button off the card.
        Row(
            modifier = Modifier
                .weight(1f),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Icon (24x24)
            Icon(
                imageVector = Icons.Rounded.AddCircle,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.primary
            )

            // Memorization Category
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            // The enum name is lowercased and its first char uppercased, so
                            // ZIYADAH shows as "Ziyadah"; a null category leaves this bold span
                            // empty.
                            append(
                                memorization.category?.name?.lowercase()?.replaceFirstChar { it.uppercase() } ?: ""
                            )
                        }

                        // Only PAGE entries get the "pada Halaman ke … Juz …" wording; every other
                        // entry type, including JUZ, falls back to the free-text information
                        // field.
                        if (memorization.submissionEntry == SubmissionEntry.PAGE) {
                            append(" pada ")

                            withStyle(
                                SpanStyle(
                                    fontWeight = FontWeight.Bold
                                )
                            ) {
                                // A null value or field prints nothing in its slot, so a missing
                                // page gives "Halaman ke  Juz 2" with a double space.
                                append("Halaman ke ${memorization.value ?: ""} Juz ${memorization.field ?: ""}")
                            }
                        } else {
                            // A null information leaves the sentence as "Ziyadah , dengan skor …",
                            // with the space kept before the comma.
                            append(" ")

                            withStyle(
                                SpanStyle(
                                    fontWeight = FontWeight.Bold
                                )
                            ) {
                                append(memorization.information ?: "")
                            }
                        }

                        // Scores follow the target, labelled "Bacaan" for recitingScore and
                        // "Hafalan" for memorizingScore; a null score leaves just the label.
                        append(", dengan skor ")

                        withStyle(
                            SpanStyle(
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            append("Bacaan ${memorization.recitingScore ?: ""}")
                        }

                        append(" dan ")

                        withStyle(
                            SpanStyle(
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            append("Hafalan ${memorization.memorizingScore ?: ""}")
                        }

                        // A null count and a count of zero both end the sentence with a plain ".";
                        // only a positive count adds the error clause, drawn in the theme's error
                        // colour and left without a closing period.
                        if (lineErrorsCount != null) {
                            if (lineErrorsCount > 0) {
                                append(". Terdapat ")
                                withStyle(SpanStyle(
                                    color = MaterialTheme.colorScheme.error,
                                    fontWeight = FontWeight.Bold
                                )) {
                                    append("$lineErrorsCount kesalahan")
                                }
                            } else {
                                append(".")
                            }
                        } else {
                            append(".")
                        }
                    },
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.bodySmall
                )

                // Submission Date
                Text(
                    memorization.createdAt?.toRelativeTimeString() ?: "",
                    color = MaterialTheme.colorScheme.secondary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        // ChevronRight gets no click handler here; a tap on the card goes to the card's onClick.
        // The delete button is disabled once isDeleted is true, so the same row cannot ask for
        // deletion again.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.End
        ) {
            // Chevron Right
            ChevronRight(
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // Delete Button
            ValtevexButton(
                text = "Hapus",
                onClick = onDelete,
                style = ValtevexButtonStyle.TEXT_DANGER,
                size = ValtevexButtonSize.SMALL,
                isEnabled = !isDeleted
            )
        }

    }
}

// MARK: - Murojaah Row Component
@Composable
fun MurojaahRow(
    memorization: Memorization,
    memorizations: List<Memorization>,
    isDeleted: Boolean = false,
    onDelete: () -> Unit,
    onEdit: (Memorization) -> Unit,
    lineErrorsCount: Int? = null
) {
    // Same layout and sentence shape as ZiyadahRow, differing in the refresh icon with secondary
    // tint and in the target wording: no "pada", and JUZ entries get their own short form, e.g. a
    // JUZ entry with field 30 reads "Murojaah Juz 30, dengan skor …".
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {

        Row(
            modifier = Modifier
                .weight(1f),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Icon (24x24)
            Icon(
                imageVector = Icons.Rounded.Refresh,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.secondary
            )

            // Memorization Category
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            append(
                                memorization.category?.name?.lowercase()?.replaceFirstChar { it.uppercase() } ?: ""
                            )
                        }

                        append(" ")

                        // PAGE prints page and juz, JUZ prints only field as the juz, and any
                        // other entry, a null one included, prints the information text.
                        when (memorization.submissionEntry) {
                            SubmissionEntry.PAGE -> {
                                withStyle(
                                    SpanStyle(
                                        fontWeight = FontWeight.Bold
                                    )
                                ) {
                                    append("Halaman ke ${memorization.value ?: ""} Juz ${memorization.field ?: ""}")
                                }
                            }
                            SubmissionEntry.JUZ -> {
                                withStyle(
                                    SpanStyle(
                                        fontWeight = FontWeight.Bold
                                    )
                                ) {
                                    // value is not used for JUZ entries; a null field leaves "Juz
                                    // " with nothing after it.
                                    append("Juz ${memorization.field ?: ""}")
                                }
                            }
                            else -> {
                                withStyle(
                                    SpanStyle(
                                        fontWeight = FontWeight.Bold
                                    )
                                ) {
                                    append(memorization.information ?: "")
                                }
                            }
                        }

                        append(", dengan skor ")

                        withStyle(
                            SpanStyle(
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            append("Bacaan ${memorization.recitingScore ?: ""}")
                        }

                        append(" dan ")

                        withStyle(
                            SpanStyle(
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            append("Hafalan ${memorization.memorizingScore ?: ""}")
                        }

                        // Same ending rule as ZiyadahRow: null or 0 gives ".", and a count of 2
                        // gives ". Terdapat 2 kesalahan" in the error colour.
                        if (lineErrorsCount != null) {
                            if (lineErrorsCount > 0) {
                                append(". Terdapat ")
                                withStyle(SpanStyle(
                                    color = MaterialTheme.colorScheme.error,
                                    fontWeight = FontWeight.Bold
                                )) {
                                    append("$lineErrorsCount kesalahan")
                                }
                            } else {
                                append(".")
                            }
                        } else {
                            append(".")
                        }
                    },
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.bodySmall
                )

                // Submission Date
                Text(
                    memorization.createdAt?.toRelativeTimeString() ?: "",
                    color = MaterialTheme.colorScheme.secondary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.End
        ) {
            // Chevron Right
            ChevronRight(
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // Delete Button
            ValtevexButton(
                text = "Hapus",
                onClick = onDelete,
                style = ValtevexButtonStyle.TEXT_DANGER,
                size = ValtevexButtonSize.SMALL,
                isEnabled = !isDeleted
            )
        }

    }
}

// MARK: - Memorization History Card Component
@Composable
fun MemorizationHistoryCard(
    memorization: Memorization,
    memorizations: List<Memorization>,
    modifier: Modifier = Modifier,
    isDeleted: Boolean = false,
    onDelete: () -> Unit,
    onClick: () -> Unit,
    onEdit: (Memorization) -> Unit,
    lineErrorsCount: Int? = null,
    photos: List<StudentPhoto> = emptyList(),
    onPhotoClick: (StudentPhoto) -> Unit = {}
) {
    // The whole card is one click target through onClick, and any photos are drawn above the row.
    ValtevexCard(
        modifier = modifier,
        onClick = onClick
    ) {
        // With no photos, the photo display is left out entirely and the card begins with its row.
        if (photos.isNotEmpty()) {
            InstagramStylePhotoDisplay(photos = photos, onPhotoClick = onPhotoClick)
        }
        // Only ZIYADAH and MUROJAAH draw a row; any other or null category yields a card holding
        // at most the photos, with no text and no delete button.
        when (memorization.category) {
            SubmissionType.ZIYADAH -> {
                ZiyadahRow(
                    memorization = memorization,
                    memorizations = memorizations,
                    isDeleted = isDeleted,
                    onDelete = onDelete,
                    onEdit = onEdit,
                    lineErrorsCount = lineErrorsCount
                )
            }

            SubmissionType.MUROJAAH -> {
                MurojaahRow(
                    memorization = memorization,
                    memorizations = memorizations,
                    isDeleted = isDeleted,
                    onDelete = onDelete,
                    onEdit = onEdit,
                    lineErrorsCount = lineErrorsCount
                )
            }
            else -> {}
        }
    }
}


// MARK: - Submission History View

/**
 * Submission History View (modal sheet)
 *
 * Presented as a ModalBottomSheet
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubmissionHistoryView(
    studentId: String?,
    onDismiss: () -> Unit
) {
    // The view model is created once with remember and no key, so it keeps the first repository
    // instance it was given even if the injected instance later differs.
    val repository = koinInject<MemorizationRepository>()
    val viewModel = remember { SubmissionHistoryViewModel(repository) }

    // Read on each composition pass; the effects below key on its paginationState.items, so they
    // rerun whenever the list of loaded items changes.
    val uiState = viewModel.uiState

    // These holders are passed on as MutableState objects rather than values, so
    // SubmissionHistoryViewContent can write the flags and selections that the overlays at the end
    // of this function read.
    val selectedForDeletion = remember { mutableStateOf<Memorization?>(null) }
    val isDeleting = remember { mutableStateOf(false) }
    val selectedForViewing = remember { mutableStateOf<Memorization?>(null) }
    val showLineReportByQuranSheet = remember { mutableStateOf(false) }
    // Maps memorization id to its line-error count; only non-null counts are ever stored.
    val lineErrorsCounts = remember { mutableStateOf(emptyMap<String, Int>()) }
    val originalReportPhoto = remember { mutableStateOf<StudentPhoto?>(null) }
    val showOriginalReportPhoto = remember { mutableStateOf(false) }
    // Ids whose count request has started; entries are never removed, so each id is requested at
    // most once while this sheet stays composed, whatever the result.
    val fetchingLineErrorKeys = remember { mutableStateOf(emptySet<String>()) }

    val studentPhotoRepository = koinInject<StudentPhotoRepository>()
    // Photos per memorization id; ids already asked for are not fetched again.
    val photosMap = remember { mutableStateOf(emptyMap<String, List<StudentPhoto>>()) }

    // Shared with the content so the paging effect below can read canScrollForward.
    val lazyListState = rememberLazyListState()
    // Count fetches run in this scope rather than the effect's own, so a fetch already started
    // keeps running when a new page changes the items and restarts the effect.
    val coroutineScope = rememberCoroutineScope()

    // Runs again only for a new studentId; a null id starts no load.
    LaunchedEffect(studentId) {
        studentId?.let { viewModel.initialize(it) }
    }

    // Pre-fetch line errors counts for loaded memorizations
    LaunchedEffect(uiState.paginationState.items) {
        // The count is fetched for one memorization, so it is keyed by that memorization's id.
        uiState.paginationState.items.forEach { memorization ->
            val key = memorization.memorizationId
            // Both checks are needed: the map skips items whose count is known, and the in-flight
            // set skips items whose request has not returned, which would otherwise be requested
            // again on each items change.
            if (lineErrorsCounts.value[key] == null && key !in fetchingLineErrorKeys.value) {
                // The key is marked before the launch, so a rerun of this effect in the meantime
                // sees it as taken.
                fetchingLineErrorKeys.value = fetchingLineErrorKeys.value + key
                coroutineScope.launch {
                    // Ziyadah entries need a non-null value and other entries a non-null field
                    // before the count is requested; the request itself uses only the memorization
                    // id, and a failed Result becomes null through getOrNull.
                    val count = if (memorization.category == SubmissionType.ZIYADAH) {
                        memorization.value?.let { surah ->
                            repository.getErrorCountForMemorization(memorization.memorizationId).getOrNull()
                        }
                    } else {
                        memorization.field?.let { juz ->
                            repository.getErrorCountForMemorization(memorization.memorizationId).getOrNull()
                        }
                    }
                    // A null surah or juz gives a null count and nothing is stored, so the row
                    // falls back to the plain "." ending.
                    if (count != null) {
                        // A new map is assigned rather than the old one changed, so the state
                        // write is seen and rows reading the count recompose.
                        lineErrorsCounts.value = lineErrorsCounts.value + (key to count)
                    }
                }
            }
        }
    }

    // Load the photos of newly loaded memorizations
    LaunchedEffect(uiState.paginationState.items) {
        // Only ids not yet keys of photosMap are sent, in one batch per items change; if a page
        // adds ids c and d to a and b, only c and d are requested.
        val newIds = uiState.paginationState.items.map { it.memorizationId }.filter { it !in photosMap.value }
        if (newIds.isNotEmpty()) {
            // On success every requested id is stored, with an empty list when the result has no
            // entry for it, so photoless items are not asked for again; on failure nothing is
            // stored and those ids go out again on the next items change.
            studentPhotoRepository.getPhotosByMemorizations(newIds).onSuccess { photos ->
                photosMap.value = photosMap.value + newIds.associateWith { photos[it].orEmpty() }
            }
        }
    }

    // Load the next page once the list can no longer scroll forward
    LaunchedEffect(lazyListState.canScrollForward, uiState.paginationState.canLoadMore) {
        // canScrollForward is false at the end of a scrolled list and also when every loaded item
        // fits on screen. The effect reruns only when one of its two keys changes, not on every
        // recomposition.
        if (!lazyListState.canScrollForward && uiState.paginationState.canLoadMore) {
            viewModel.loadNextPage()
        }
    }

    // Remembered against coroutineScope, repository and viewModel, so a new lambda is built only
    // when one of them changes. Clearing selectedForDeletion first closes the confirmation dialog
    // before the delete call starts.
    val onSwipeToDelete: (Memorization) -> Unit = remember(coroutineScope, repository, viewModel) {
        { memorization ->
            selectedForDeletion.value = null
            // The view model deletes the row in the repository and drops it from the list once the
            // call succeeds; on failure the row stays.
            viewModel.deleteMemorization(memorization.memorizationId)
        }
    }

    // skipPartiallyExpanded makes the sheet open straight to full height with no half-expanded
    // stop.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.background
    ) {
        // Receives the state holders themselves so it can set the values the overlays below read;
        // photos, by contrast, is passed as the current map value.
        SubmissionHistoryViewContent(
            uiState = uiState,
            viewModel = viewModel,
            onDismiss = onDismiss,
            lazyListState = lazyListState,
            lineErrors = lineErrorsCounts,
            selectedForDeletion = selectedForDeletion,
            selectedForViewing = selectedForViewing,
            showLineReportByQuranSheet = showLineReportByQuranSheet,
            originalReportPhoto = originalReportPhoto,
            showOriginalReportPhoto = showOriginalReportPhoto,
            photos = photosMap.value
        )
    }

    // The dialog shows while a memorization is selected for deletion; the selection is captured as
    // currentSelected so the buttons and text all refer to the same item, and both the outside-tap
    // dismiss and the dismiss button set it back to null.
    selectedForDeletion.value?.let { currentSelected ->
        AlertDialog(
            onDismissRequest = { selectedForDeletion.value = null },
            confirmButton = {
                SubmissionHistoryViewDeleteConfirmButton(
                    onSwipeToDelete = onSwipeToDelete,
                    selectedForDeletion = currentSelected
                )
            },
            dismissButton = {
                SubmissionHistoryViewDeleteDismissButton(
                    onClick = { selectedForDeletion.value = null }
                )
            },
            title = {
                SubmissionHistoryViewDialogTitle()
            },
            text = {
                SubmissionHistoryViewDialogContent(currentSelected)
            },
            shape = RoundedCornerShape(24.dp),
            containerColor = MaterialTheme.colorScheme.background
        )
    }

    // Both the flag and the selection must be set; the !! relies on this null check in the same
    // pass, and dismissing clears both, so the next opening needs a fresh selection.
    if (showLineReportByQuranSheet.value && selectedForViewing.value != null) {
        SubmissionQuranViewModal(
            memorization = selectedForViewing.value!!,
            onDismiss = {
                showLineReportByQuranSheet.value = false
                selectedForViewing.value = null
            }
        )
    }

    // Same pattern for the full-screen photo: it shows only while the flag is on and a photo is
    // chosen, and its dismiss clears both.
    if (showOriginalReportPhoto.value && originalReportPhoto.value != null) {
        FullScreenPhotoViewer(
            photo = originalReportPhoto.value!!,
            onDismiss = {
                showOriginalReportPhoto.value = false
                originalReportPhoto.value = null
            }
        )
    }
}
