/*
 * Shows a full-height, non-dismissable bottom sheet where a student's Quran reading is evaluated
 * page by page: a title bar, the locked student, a page/juz navigation row, a swipeable page area
 * and a bottom action bar. ReadingEvaluationScreen holds flags for the dialogs and sheets drawn
 * after the main sheet, and reads everything else from the view model's uiState flow.
 * LiveEvaluationContent keeps a pager in step with the view model's 1-based page number in both
 * directions. StudentSelectionDialogForReading loads the active students of the current student's
 * classroom for the "new evaluation" action. The user name, auth UID and educator id load once on
 * entry and are passed into save and bookmark calls.
 */
package com.valtevex.valtevex.ui.screens.reading

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.HelpCenter
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.StudentStatus
import com.valtevex.valtevex.shared.repository.StudentRepository
import com.valtevex.valtevex.ui.screens.reading.components.BookmarkAlertDialog
import com.valtevex.valtevex.ui.screens.reading.components.EmptyStateHint
import com.valtevex.valtevex.ui.screens.reading.components.HelpMenuDialog
import com.valtevex.valtevex.ui.screens.reading.components.ManualBookmarkHint
import com.valtevex.valtevex.ui.screens.reading.components.ReadingSessionHistoryBottomSheet
import com.valtevex.valtevex.ui.screens.reading.components.ReadingSessionQuranBottomSheet
import com.valtevex.valtevex.ui.screens.reading.components.SaveSessionBottomSheet
import com.valtevex.valtevex.ui.screens.reading.viewmodel.BookmarkCreationMode
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationUiState
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationViewModel
import com.valtevex.valtevex.ui.screens.reading.viewmodel.rememberReadingEvaluationViewModel
import com.valtevex.valtevex.ui.theme.*

import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * Renders the reading evaluation inside a full-height modal bottom sheet without a Scaffold.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReadingEvaluationScreen(
    student: Student,
    onNavigateBack: () -> Unit
) {
    // The view model is built for the entry student, with its three repositories taken from Koin.
    val viewModel = rememberReadingEvaluationViewModel(
        student = student,
        readingGuidanceRepository = koinInject(),
        quranRepository = koinInject(),
        studentPhotoRepository = koinInject()
    )
    
    // Each new state from the flow recomposes the screen, so every uiState read below shows the
    // latest value.
    val uiState by viewModel.uiState.collectAsState()
    val authManager: AuthManager = koinInject()
    // The scope is tied to this composition, so saves launched in it are cancelled if the screen
    // leaves composition.
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    
    // ✅ Store user name and UID (populated on load)
    var userName by remember { mutableStateOf("") }
    // Stays empty until the LaunchedEffect below sets it, so a save or bookmark made before then
    // receives empty strings.
    var userUid by remember { mutableStateOf("") }
    var educatorId by remember { mutableStateOf("") }
    
    // ✅ Load user name and UID on initialization
    LaunchedEffect(Unit) {
        // Falls back from the full name to the text before the first '@' of the email, then to
        // "Unknown"; with no '@', substringBefore returns the whole email.
        userName = authManager.getCurrentUserInfo()?.fullName ?: authManager.getCurrentUserInfo()?.email?.substringBefore("@") ?: "Unknown"
        // A missing auth UID or educator id becomes an empty string rather than null.
        userUid = authManager.getCurrentAuthUserId() ?: ""
        educatorId = authManager.getCurrentEducatorId() ?: ""
    }
    // skipPartiallyExpanded makes the sheet open straight to full height instead of stopping at a
    // half-height state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    
    // Empty-state hint visibility; isScreenActive is kept but not read
    var showEmptyHint by remember { mutableStateOf(true) }
    var isScreenActive by remember { mutableStateOf(true) }
    // Drives HelpMenuDialog, which is drawn after the sheet and closes by resetting this flag.
    var showHelpMenu by remember { mutableStateOf(false) }
    
    // ✅ Session history and Quran view states
    var showSessionHistory by remember { mutableStateOf(false) }
    // The history session whose annotations are shown; it is set on a history tap and cleared when
    // the annotation sheet closes.
    var selectedSession by remember { mutableStateOf<ReadingGuidanceSession?>(null) }
    // Must be true together with a non-null selectedSession for the annotation sheet to appear.
    var showQuranSheet by remember { mutableStateOf(false) }
    
    // ✅ Student selection dialog state (opened from "New Evaluation" action)
    var showStudentDialog by remember { mutableStateOf(false) }
    
    // State for showing save confirm sheet
    var showSaveSession by remember { mutableStateOf(false) }
    
    // Remembered so that the SnackbarHost in the sheet and both save paths share one host state.
    val snackbarHostState = remember { SnackbarHostState() }
    
    // The bottom sheet handles its own surface and background
    
    ModalBottomSheet(
        onDismissRequest = onNavigateBack,
        sheetState = sheetState,
        dragHandle = null,
        containerColor = MaterialTheme.colorScheme.quranBackground,
        sheetGesturesEnabled = false,  // ✅ Block all drag-to-dismiss interactions
        properties = ModalBottomSheetProperties(shouldDismissOnBackPress = false, shouldDismissOnClickOutside = false)
    ) {
        
        // Fills the whole sheet; only the content area below takes weight(1f), so the bars above
        // and below keep their natural height.
        androidx.compose.foundation.layout.Column(modifier = Modifier.fillMaxSize()) {

            // Read on every recomposition and shared by the student display, the nav row and the
            // bottom bar, so all three show the same count.
            val totalErrors = viewModel.getTotalErrors()

            // ── Top bar: Title + Close button ─────────────────────────────
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 8.dp, top = 12.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title all space left by the two 44dp icon buttons, and the
                // text is centred within that space.
                Text(
                    text = "ریڈنگ ایوالیوشن",
                    modifier = Modifier.weight(1f),
                    fontFamily = QuranFontFamily,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    color = Primary900,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center
                )
                // Only sets the flag; the help dialog itself is composed outside the sheet,
                // further below.
                IconButton(
                    onClick = { showHelpMenu = true },
                    modifier = Modifier.size(44.dp)
                ) {
                    Icon(
                        imageVector = Icons.Filled.HelpCenter,
                        contentDescription = "مدد اور ہدایات",
                        tint = TextPrimary,
                        modifier = Modifier.size(28.dp)
                    )
                }
                Spacer(modifier = Modifier.width(4.dp))
                // ✅ X button replaces drag handle
                IconButton(
                    onClick = { onNavigateBack() },
                    modifier = Modifier.size(44.dp)
                ) {
                    // Back press, outside taps and drag gestures are all turned off on the sheet,
                    // so this button is the in-sheet way to call onNavigateBack.
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "بند کریں",
                        tint = TextPrimary,
                        modifier = Modifier.size(28.dp)
                    )
                }
            }
            
            // ── Student selector (READ-ONLY - locked to entry student) ──
            StudentReadOnlyDisplay(
                student = uiState.student ?: student,
                totalErrors = totalErrors,
            )
            
            // ── Page Nav row: Juz select + Prev/Page/Next + Error chips ──
            UnifiedQuranPageNavRow(
                currentPage = uiState.currentPageNumber,
                onPageChange = { viewModel.updatePageNumber(it) },
                pageCount = ReadingEvaluationUiState.TOTAL_PAGES,
                currentJuz = uiState.currentJuz,
                onJuzSelect = { viewModel.updateJuz(it) },
                showCountyFilter = true,
                modeLabel = when (uiState.bookmarkMode) {
                    // The label follows the bookmark mode; NONE gives an empty label.
                    BookmarkCreationMode.MANUAL -> "میری مرضی"
                    BookmarkCreationMode.IQRA_TEMPLATE -> "اقرأ"
                    BookmarkCreationMode.NONE -> ""
                },
                errors = uiState.annotations[uiState.currentPageNumber] ?: emptyList(),
                totalErrors = totalErrors
            )
            
            // ── Content Area ──────────────────────────────────────────────
            if (uiState.isLoadingQuranData) {
                // Loading is checked first, so while a page loads the spinner shows even if an
                // error message is also set.
                Box(
                    modifier = Modifier.weight(1f).fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    QuranLoadingIndicator()
                }
            } else if (uiState.errorMessage != null) {
                // The same errorMessage also opens the AlertDialog further below, so the error
                // shows both here and in that dialog.
                Box(
                    modifier = Modifier.weight(1f).fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier.padding(horizontal = 32.dp)
                    ) {
                        Text(
                            uiState.errorMessage ?: "",
                            color = IncorrectRed,
                            fontFamily = UrduFontFamily
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // Retry reloads the page the user is on rather than the first page.
                        Button(onClick = { viewModel.loadQuranPage(uiState.currentPageNumber) }) {
                            Text("دوبارہ کوشش", fontFamily = UrduFontFamily)
                        }
                    }
                }
            } else {
                // weight(1f) lets the pager take the height left between the nav row and the
                // bottom bar.
                LiveEvaluationContent(
                    modifier = Modifier.weight(1f).padding(0.dp),
                    state = uiState,
                    viewModel = viewModel,
                    userName = userName,
                    userUid = userUid,
                    educatorId = educatorId,
                    showEmptyHint = showEmptyHint,
                    onDismissEmptyHint = { showEmptyHint = false }
                )
            }

            // ── Bottom Action Bar ─────────────────────────────────────────
            ReadingEvaluationBottomBar(
                hasBookmarks = uiState.hasBookmark,
                onStartNewSession = {
                    showStudentDialog = true
                },
                onShowHistory = {
                    showSessionHistory = true
                },
                onSaveSession = {
                    showSaveSession = true
                    viewModel.clearErrorMessage()
                },
                currentPageErrors = totalErrors,
                modifier = Modifier.padding()
            )

            // Sits at the end of the sheet's column, so save confirmations appear below the bottom
            // bar inside the sheet.
            SnackbarHost(hostState = snackbarHostState)
        } // end Column
    } // end ModalBottomSheet
    
    // ✅ Help Menu Dialog
    if (showHelpMenu) {
        // Closing only resets the local flag; the view model state is not touched.
        HelpMenuDialog(
            onDismiss = { showHelpMenu = false }
        )
    }
    
    // ✅ Session History Bottom Sheet
    if (showSessionHistory) {
        // Tapping a session stores it, asks the view model to load its annotations and opens the
        // annotation sheet on top, while the history sheet stays open; delete passes only the
        // session id.
        ReadingSessionHistoryBottomSheet(
            sessions = uiState.sessionHistory,
            session = selectedSession,
            onSessionClick = { session ->
                selectedSession = session
                viewModel.selectHistorySession(session)
                showQuranSheet = true
            },
            onDismiss = { 
                showSessionHistory = false 
            },
            canEdit = true,
            showPhotos = true,
            onRefresh = { viewModel.loadSessionHistory() },
            onDeleteSession = { viewModel.deleteSession(it.sessionId) }
        )
    }
    
    // ✅ Session Quran Annotation View Sheet
    if (showQuranSheet && selectedSession != null) {
        // A delegated state property cannot be smart-cast, hence the !!; the enclosing check makes
        // it non-null for this composition.
        ReadingSessionQuranBottomSheet(
            session = selectedSession!!,
            annotations = uiState.historyAnnotations,
            isLoading = uiState.isLoadingHistory,
            onDismiss = { 
                showQuranSheet = false
                selectedSession = null
            }
        )
    }
    
    // Opened from the bottom bar's save action, which also clears any error message first so a
    // stale error does not show over the sheet.
    if (showSaveSession) {
        SaveSessionBottomSheet(
            student = uiState.student ?: student,
            totalErrors = viewModel.getTotalErrors(),
            isSaving = uiState.isSaving,
            capturedPhoto = uiState.capturedPhoto,
            onCapturePhoto = { photo -> viewModel.onPhotoCapture(photo) },
            onRemovePhoto = { viewModel.onPhotoRemove() },
            onConfirm = {
                scope.launch {
                    // The trailing lambda is the completion callback and does nothing, so the user
                    // stays on this screen after saving.
                    viewModel.saveSession(
                        student = uiState.student ?: student,
                        userName = userName,
                        educatorId = educatorId
                    ) { /* Navigation disabled - user stays on screen to see status */ }
                    // Runs only after saveSession returns, then the sheet closes before the
                    // snackbar is shown.
                    showSaveSession = false
                    // showSnackbar suspends until the snackbar is dismissed or its action is
                    // tapped, and the result tells which one happened.
                    val result = snackbarHostState.showSnackbar(
                        message = "سیشن محفوظ ہو گیا",
                        actionLabel = "تاریخ"
                    )
                    // Tapping the "history" action opens the session history sheet.
                    if (result == SnackbarResult.ActionPerformed) {
                        showSessionHistory = true
                    }
                }
            },
            onDismiss = {
                if (!uiState.isSaving) {
                    // Dismissal is ignored while a save is running, so the sheet cannot close in
                    // the middle of a save.
                    showSaveSession = false
                }
            }
        )
    }
    
    // ✅ Bookmark Alert Dialog
    if (uiState.showBookmarkAlert) {
        // Shown while the view model flags a missing bookmark; the dialog offers manual bookmark
        // mode, an automatic bookmark on the current page using the educator id and auth UID, or
        // saving without a bookmark.
        BookmarkAlertDialog(
            onDismiss = { viewModel.dismissBookmarkAlert() },
            onManualMode = { viewModel.setManualBookmarkMode() },
            onAutoCreate = { viewModel.createBookmarkOnCurrentPage(educatorId, userUid) },
            onSaveWithoutBookmark = {
                scope.launch {
                    // This path also passes the auth UID, and the sheet flag is not reset because
                    // the save sheet is not involved here.
                    viewModel.saveSession(
                        student = uiState.student ?: student,
                        userName = userName,
                        educatorId = educatorId,
                        userUid = userUid
                    ) { /* Navigation disabled - user stays on screen to see status */ }
                    // Same snackbar flow as the save sheet: the history action opens session
                    // history.
                    val result = snackbarHostState.showSnackbar(
                        message = "سیشن محفوظ ہو گیا",
                        actionLabel = "تاریخ"
                    )
                    if (result == SnackbarResult.ActionPerformed) {
                        showSessionHistory = true
                    }
                }
            }
        )
    }

    // ✅ Error message dialog
    uiState.errorMessage?.let { msg ->
        AlertDialog(
            onDismissRequest = { viewModel.clearErrorMessage() },
            title = {
                Icon(
                    imageVector = Icons.Default.Info,
                    contentDescription = null,
                    tint = AccentGold
                )
            },
            text = {
                Text(
                    text = msg,
                    fontFamily = UrduFontFamily,
                    textAlign = TextAlign.Center,
                    color = Primary900,
                    fontWeight = FontWeight.Medium,
                    fontSize = 14.sp
                )
            },
            shape = RoundedCornerShape(16.dp),
            confirmButton = {
                TextButton(
                    onClick = { viewModel.clearErrorMessage() }
                ) {
                    // Both this button and onDismissRequest clear the message, which also removes
                    // the error branch from the content area.
                    Text(
                        "ٹھیک ہے",
                        fontFamily = UrduFontFamily,
                        fontWeight = FontWeight.Bold,
                        color = AccentGold
                    )
                }
            }
        )
    }
    
    // ✅ Student Selection Dialog for "New Evaluation" action
    if (showStudentDialog) {
        // The dialog closes before changeStudent runs, so the selection only switches the view
        // model to the chosen student.
        StudentSelectionDialogForReading(
            currentStudent = uiState.student ?: student,
            onStudentSelected = { selected ->
                showStudentDialog = false
                viewModel.changeStudent(selected)
            },
            onDismiss = { showStudentDialog = false }
        )
    }
}

/**
 * Draws the swipeable page area: a right-to-left pager over all pages, where each page shows
 * either a saved image or the live evaluation view, plus the annotation list for the current page
 * only. Three effects keep the pager's 0-based index and the view model's 1-based page number in
 * step: one aligns on entry, one reports settled swipes, and one follows page changes made
 * elsewhere, such as from the nav row. A manual-bookmark hint and an empty-state hint are layered
 * above the pager, the second only while the current page has no annotations and the parent has
 * not dismissed it.
 */
@Composable
fun LiveEvaluationContent(
    modifier: Modifier,
    state: ReadingEvaluationUiState,
    viewModel: ReadingEvaluationViewModel,
    userName: String,
    userUid: String,
    educatorId: String,
    showEmptyHint: Boolean,
    onDismissEmptyHint: () -> Unit
) {
    // Box lets the two hints overlay the pager.
    androidx.compose.foundation.layout.Box(
        modifier = modifier.fillMaxSize()
    ) {
        // Read once per recomposition and used as the key of the effect that follows outside
        // changes.
        val currentPage = state.currentPageNumber
        // Pager indices are 0-based and page numbers 1-based: page 5 starts at index 4.
        val pagerState = androidx.compose.foundation.pager.rememberPagerState(
            initialPage = currentPage - 1,
            pageCount = { ReadingEvaluationUiState.TOTAL_PAGES }
        )

        // Align the pager with the current page on entry
        LaunchedEffect(Unit) {
            // Guards against a mismatch between the remembered pager and the state at first
            // composition, jumping without animation.
            if (pagerState.currentPage != state.currentPageNumber - 1) {
                pagerState.scrollToPage(state.currentPageNumber - 1)
            }
        }

        // Report swipes to the view model (pages are 1-based there)
        LaunchedEffect(pagerState.settledPage) {
            // A settle on index 9 reports page 10; the equality check keeps this from calling back
            // when the pager merely reached a page the view model already chose.
            val targetPage = pagerState.settledPage + 1
            if (targetPage != state.currentPageNumber) {
                viewModel.updatePageNumber(targetPage)
            }
        }

        // Follow page changes coming from the view model
        LaunchedEffect(currentPage) {
            // If the nav row sets page 20, this animates to index 19; when that settles, the
            // settledPage effect computes 20, finds it equal and makes no update, so the two
            // effects do not loop.
            if (pagerState.currentPage != state.currentPageNumber - 1) {
                pagerState.animateScrollToPage(state.currentPageNumber - 1)
            }
        }

        // reverseLayout puts index 0 at the right, so pages advance right to left; verticalScroll
        // lets a page taller than the area scroll.
        androidx.compose.foundation.pager.HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize(),
            reverseLayout = true,
        ) { pageIndex ->
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                // The page number for this pager slot, used as the key into the view model's page
                // maps.
                val pageNum = pageIndex + 1
                // A saved image URL for this page switches it from the live viewer to the stored
                // image.
                val imageUrl = viewModel.savedPageImageUrls[pageNum]
                if (imageUrl != null) {
                    // ── Saved mode: show previously-saved image ───────────────
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Coil loads the image asynchronously; FillWidth scales it to the page
                        // width and lets its height follow.
                        coil3.compose.AsyncImage(
                            model = imageUrl,
                            contentDescription = "صفحہ ${pageNum}",
                            modifier = Modifier.fillMaxWidth(),
                            contentScale = androidx.compose.ui.layout.ContentScale.FillWidth,
                        )
                        
                        // ── Printed annotations / bookmark list for saved pages ────────
                        if (pageIndex == state.currentPageNumber - 1) {
                            // Only the current page lists its annotations; neighbouring pages the
                            // pager composes off screen do not.
                            val savedPageAnnotations = state.annotations[pageNum] ?: emptyList()
                            if (savedPageAnnotations.isNotEmpty()) {
                                PrintedAnnotationBookmarkList(annotations = savedPageAnnotations)
                            }
                        }
                    }
                } else {
                    // ── Live viewer ────────────────────────────────────────────────
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Receives the 0-based index and the ids needed to create bookmarks from
                        // the live page.
                        LiveEvaluationPageContent(pageIndex, state, viewModel, educatorId, userUid)
                        
                        // ── Printed annotations / bookmark list ────────
                        if (pageIndex == state.currentPageNumber - 1) {
                            // Same rule as for saved pages: annotations are keyed by 1-based page,
                            // and the list shows only for the current page.
                            val pageAnnotations = state.annotations[pageIndex + 1] ?: emptyList()
                            if (pageAnnotations.isNotEmpty()) {
                                PrintedAnnotationBookmarkList(annotations = pageAnnotations)
                            }
                        }
                    }
                }
            } // close Box(pager)
        } // close HorizontalPager

        // Shown while the view model is in manual bookmark mode; dismissing it goes through the
        // view model.
        if (state.bookmarkMode == BookmarkCreationMode.MANUAL) {
            ManualBookmarkHint(onDismiss = { viewModel.dismissManualBookmarkHint() })
        }

        // Uses the view model's current page, not the pager's position, so the hint follows the
        // selected page.
        val pageAnnotations = state.annotations[currentPage] ?: emptyList()
        // The dismiss flag lives in the parent, so once closed the hint stays hidden on every
        // page.
        if (showEmptyHint && pageAnnotations.isEmpty()) {
            EmptyStateHint(onDismiss = onDismissEmptyHint)
        }
    } // close outer Box(LiveEvaluationContent)
}

/**
 * Lists the active students of the current student's classroom so the user can start an evaluation
 * for one of them. A keyed LaunchedEffect loads the list from StudentRepository, and the body
 * shows a spinner while loading, an empty message if nothing came back, or a tappable card per
 * student. Tapping a card passes that student to onStudentSelected; there is no confirm button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StudentSelectionDialogForReading(
    currentStudent: Student,
    onStudentSelected: (Student) -> Unit,
    onDismiss: () -> Unit
) {
    // Taken from Koin inside the dialog, so the list is loaded only while the dialog is shown.
    val studentRepository: StudentRepository = koinInject()
    var students by remember { mutableStateOf<List<Student>>(emptyList()) }
    // Starts true so the spinner shows until the load finishes, fails or is skipped.
    var isLoading by remember { mutableStateOf(true) }

    // Keyed on the classroom id, so the load runs again if the current student's classroom
    // changes.
    LaunchedEffect(currentStudent.classroomId) {
        // With no classroom id the load is skipped and loading stops, leaving the list empty, so
        // the "no student found" text shows.
        studentRepository.getStudentsByClassroom(currentStudent.classroomId ?: run { isLoading = false; return@LaunchedEffect })
            .onSuccess { list ->
                students = list.filter { it.status == StudentStatus.ACTIVE }
                // Only students with ACTIVE status are kept; if none are, the empty message shows.
                isLoading = false
            }
            .onFailure { isLoading = false }
    }

    // usePlatformDefaultWidth = false allows the 20dp side padding to set the width, and the
    // height is capped at 85% of the available height.
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier
            .fillMaxHeight(0.85f)
            .padding(horizontal = 20.dp),
        shape = RoundedCornerShape(28.dp),
        containerColor = MaterialTheme.colorScheme.background,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        ),
        confirmButton = {},
        title = {
            Surface(
                shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
                color = PrimaryContainer,
                modifier = Modifier.fillMaxWidth()
            ) {
                // The title text takes the remaining width next to the close button, which calls
                // the same onDismiss as a tap outside.
                Row(modifier = Modifier.fillMaxWidth().padding(24.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("طالب علم منتخب کریں", modifier = Modifier.weight(1f), fontSize = 18.sp, fontWeight = FontWeight.Bold, color = Primary900, textAlign = TextAlign.Center, style = Typography.Title)
                    IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, "بند کریں", tint = Primary900) }
                }
            }
        },
        text = {
            Column(modifier = Modifier.fillMaxWidth()) {
                // Cases are tried in order: loading, then an empty list (also reached after a
                // failure), then the list.
                when {
                    isLoading -> Box(modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                    students.isEmpty() -> Box(modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp), contentAlignment = Alignment.Center) { Text("کوئی طالب علم نہیں ملا", fontFamily = UrduFontFamily, color = GrayText) }
                    else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(4.dp), modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                        // The whole card is clickable, and its clip keeps the ripple inside the
                        // rounded shape.
                        items(students) { student ->
                            Card(
                                modifier = Modifier.fillMaxWidth().clip(MaterialTheme.shapes.medium).clickable { onStudentSelected(student) },
                                colors = CardDefaults.cardColors(containerColor = CardColor)
                            ) {
                                Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                                    Column(modifier = Modifier.weight(1f)) {
                                        // A null name shows as an empty line instead of failing.
                                        Text(student.name.orEmpty(), style = Typography.Subtitle, color = TextPrimary, textAlign = TextAlign.Right, modifier = Modifier.fillMaxWidth())
                                        // The roll shows the first 8 characters of studentId in
                                        // upper case: "ab12cd34ef" becomes "AB12CD34"; a shorter
                                        // id is shown whole.
                                        Text("رول: ${student.studentId.take(8).uppercase()}", style = Typography.Label, color = GrayText, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Right)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    )
}
