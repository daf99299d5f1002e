/*
 * Renders the detail screen for one student, resolving a view model for the given id and switching
 * between a loading view, an error view with a retry button, and the detail content according to
 * the state it emits. The top bar offers share and edit actions. Share opens a report bottom sheet
 * governed by a local flag, and edit passes the id to the student-info callback. The same view
 * model instance is handed to the content and to the share sheet, so both work from the state this
 * screen observes. Navigation is left entirely to the caller's lambdas.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtevex.valtevex.ui.components.ValtevexIconButton
import com.valtevex.valtevex.ui.components.ValtevexPrimaryButton
import com.valtevex.valtevex.ui.components.ValtevexTopAppBar
import com.valtevex.valtevex.ui.components.share.StudentShareReportBottomSheet
import com.valtevex.valtevex.ui.screens.student.components.StudentDetailLoadingState
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

// ─────────────────────────────────────────────
//  Student Detail Screen
// ─────────────────────────────────────────────

@Composable
fun StudentDetailScreen(
    studentId: String,
    onNavigateBack: () -> Unit,
    onNavigateToSubscription: () -> Unit,
    onNavigateToStudentInfo: (String) -> Unit,
    onNavigateToGroup: (String) -> Unit,
    onNavigateToTeacher: (String) -> Unit,
    onNavigateToPayment: () -> Unit
) {
    // The student id is supplied to Koin as an injection parameter, so the resolved view model is
    // tied to this particular student.
    val viewModel: StudentDetailViewModel = koinInject(
        parameters = { parametersOf(studentId) }
    )
    // Collection follows the lifecycle, so state updates are only gathered while the screen's
    // lifecycle is at least started.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // This flag is local UI state. The share action sets it to true and the sheet's dismiss
    // callback sets it back to false.
    var showShareReportSheet by remember { mutableStateOf(false) }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            ValtevexTopAppBar(
                showLoadingIndicator = uiState.isLoading,
                onNavigationClick = onNavigateBack,
                colors = androidx.compose.material3.TopAppBarDefaults.topAppBarColors(
                    containerColor = androidx.compose.ui.graphics.Color.Transparent
                ),
                actions = {
                    ValtevexIconButton(
                        icon = Icons.Rounded.Share,
                        onClick = { showShareReportSheet = true },
                        contentDescription = null
                    )
                    Spacer(Modifier.width(8.dp))
                    ValtevexIconButton(
                        icon = Icons.Rounded.Edit,
                        onClick = { onNavigateToStudentInfo(studentId) },
                        contentDescription = null
                    )
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.systemBars
    ) { paddingValues ->
        val contentModifier = Modifier
            .fillMaxSize()

        // The branches are checked in order: loading wins over an error, and an error wins over
        // loaded data. If none of them matches, the content area stays empty.
        when {
            uiState.isLoading -> {
                StudentDetailLoadingState(modifier = contentModifier)
            }
            // The state is read through a delegated property, which blocks smart casts. That is
            // why the next line reads error again with a non-null assertion, even though this
            // branch has already checked it.
            uiState.error != null -> {
                // The retry lambda is remembered per view model, so recompositions keep passing
                // the same instance until the view model changes.
                StudentDetailErrorState(
                    message = uiState.error!!,
                    onRetry = remember(viewModel) { { viewModel.forceRefresh() } },
                    modifier = contentModifier
                )
            }
            uiState.studentDetail != null -> {
                // The content's subscription callback is wired to onNavigateToPayment. The share
                // sheet below gets onNavigateToSubscription instead.
                StudentDetailContent(
                    viewModel = viewModel,
                    onNavigateToEducator = onNavigateToTeacher,
                    onNavigateToSubscription = onNavigateToPayment,
                    modifier = contentModifier
                )
            }
        }
    }

    // The sheet is emitted after the Scaffold rather than inside its content slot, so it can
    // appear whichever state branch is currently showing.
    if (showShareReportSheet) {
        StudentShareReportBottomSheet(
            viewModel = viewModel,
            onDismiss = { showShareReportSheet = false },
            onNavigateToSubscription = onNavigateToSubscription
        )
    }
}

/**
 * Shows a centred failure layout with the given message and a button that calls onRetry. The
 * caller supplies the size through modifier, and this function adds only padding.
 */
@Composable
fun StudentDetailErrorState(
    message: String,
    onRetry: () -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier.padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is 64dp and takes its tint from the theme's error colour, matching the title
        // below it.
        Icon(
            imageVector = Icons.Rounded.Error,
            contentDescription = "Error",
            modifier = Modifier.size(64.dp),
            tint = MaterialTheme.colorScheme.error
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = "Gagal Memuat Data",
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.error
        )
        // This line shows the message passed in by the caller. The title above it is fixed text.
        Text(
            text = message,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(Modifier.height(16.dp))
        // Pressing this button only calls onRetry. Any reload and the resulting state change come
        // from whoever provided the callback.
        ValtevexPrimaryButton(
            text = "Coba Lagi",
            onClick = onRetry
        )
    }
}
