/*
 * Renders a classroom's detail screen: a header with an initial avatar, the title-cased name, an
 * optional description and two stat chips, then a four-tab segmented control and an animated tab
 * body, all inside one pull-to-refresh scrolling column. The selected tab lives in local state
 * seeded from the UI state, and every change is pushed to the view model through a LaunchedEffect.
 * Pulling to refresh asks the view model to reload the current tab for this classroom. The student
 * stat's action sets a flag that shows a search bottom sheet, and finishing that sheet reloads the
 * students. All navigation goes out through the caller's callbacks.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.detail

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.CoPresent
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.People
import androidx.compose.material.icons.rounded.RecordVoiceOver
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.ui.components.ValtevexHeroHeader
import com.valtevex.valtevex.ui.components.ValtevexHeroHeaderStat
import com.valtevex.valtevex.ui.components.ValtevexHeroHeaderStats
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import com.valtevex.valtevex.ui.screens.classroom.components.ClassroomStudentsSearchBottomSheet
import com.valtevex.valtevex.ui.screens.classroom.components.sections.ClassroomAttendanceSectionWrapper
import com.valtevex.valtevex.ui.screens.classroom.components.sections.ClassroomPointsSection
import com.valtevex.valtevex.ui.screens.classroom.components.sections.ClassroomReadingSection
import com.valtevex.valtevex.ui.screens.classroom.components.sections.ClassroomWarningsSection
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailUiState
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel

/**
 * Reads loading flags and the student list from state but sends every action to model, so the view
 * model is the only place data changes; modifier has no default and must be passed by the caller.
 */
@Composable
fun ClassroomDetailContent(
    classroom: Classroom,
    state: ClassroomDetailUiState,
    model: ClassroomDetailViewModel,
    canEdit: Boolean,
    onNavigateUp: () -> Unit,
    onStudentSelected: (String) -> Unit,
    onNavigateToTargetSettings: () -> Unit,
    onNavigateToWarningSettings: () -> Unit,
    onNavigateToStudent: (String) -> Unit,
    onNavigateToProfile: (String) -> Unit,
    modifier: Modifier
) {
    // Index order matters: position i here must match tabIcons[i], tabColors[i] and branch i of
    // the when block below, so add or reorder tabs in all four places together.
    val tabs = listOf("Poin Hafalan", "Kehadiran", "Sesi Bacaan", "Peringatan")
    val tabIcons = listOf(
        Icons.Rounded.EmojiEvents,
        Icons.Rounded.CalendarMonth,
        Icons.Rounded.RecordVoiceOver,
        Icons.Rounded.Warning,
    )
    // All four items get the same color, but the list still needs one entry per tab.
    val tabColors =
        listOf(
            MaterialTheme.colorScheme.secondary,
            MaterialTheme.colorScheme.secondary,
            MaterialTheme.colorScheme.secondary,
            MaterialTheme.colorScheme.secondary
        )

    // remember has no key, so state.selectedTab is read only on first composition; later changes
    // to the UI state's tab do not move this local value.
    var selectedTab by remember { mutableStateOf(state.selectedTab) }
    // Holds the tab shown before the latest tap and only steers the slide direction; it starts at
    // 0 whatever tab the screen opened on.
    var previousTab by remember { mutableStateOf(0) }

    // Notify ViewModel when tab changes
    LaunchedEffect(selectedTab) {
        // Also runs on first composition, so the seeded tab is sent back to the view model once,
        // then again on every later tab change.
        model.setSelectedTab(selectedTab)
    }
    
    // Pull to refresh states
    val pullRefreshState = rememberPullToRefreshState()
    
    // Students sheet state
    var isSheetVisible by remember { mutableStateOf(false) }

    // The spinner follows state.isRefreshing, and a pull reloads only the tab the view model
    // currently holds, which is why the tab change above has to reach the model first.
    PullToRefreshBox(
        isRefreshing = state.isRefreshing,
        onRefresh = { model.refreshCurrentTab(classroom.classroomId) },
        modifier = modifier,
        state = pullRefreshState
    ) {
        // The header, tabs and section body scroll together as one column, with 16dp between each
        // child.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Header
            val educator = classroom.educator
            ValtevexHeroHeader(
                brush =
                    Brush.verticalGradient(
                        listOf(
                            MaterialTheme.colorScheme.secondaryContainer,
                            MaterialTheme.colorScheme.surface
                        )
                    )
            ) {
                // Avatar circle con iniciales
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.secondary),
                    contentAlignment = Alignment.Center
                ) {
                    // Shows the name's first character in upper case, e.g. "kelas A" gives "K",
                    // and falls back to "?" when the name is empty.
                    Text(
                        text = classroom.name.firstOrNull()?.uppercase() ?: "?",
                        style = MaterialTheme.typography.displayLarge,
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontWeight = FontWeight.Bold
                    )
                }
                // Nombre completo del aula
                Text(
                    text = classroom.name.toTitleCase(),
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold
                )
                // Fixed 12dp rounded container in the secondary container color.
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = MaterialTheme.colorScheme.secondaryContainer
                ) {
                }
                // Descripción de la clase
                if (classroom.description.isNotBlank()) {
                    // Drawn only when the description has a non-whitespace character, so a blank
                    // description adds no empty line to the header.
                    Text(
                        text = classroom.description,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSecondaryContainer
                    )
                }

                // The student chip shows the list size, e.g. 12 students gives "12 Aktif", and its
                // action opens the sheet. The educator chip keeps at most the first two
                // space-separated words of the name, so "A B C" becomes "A B", and shows "Belum
                // ada" when the educator or name is null; its action calls onNavigateToProfile
                // only when both the educator and its userId are non-null.
                ValtevexHeroHeaderStats(
                    stats =
                        listOf(
                            ValtevexHeroHeaderStat(
                                Icons.Rounded.People,
                                "Siswa",
                                "${state.students.size} Aktif"
                            ) { isSheetVisible = true },
                            ValtevexHeroHeaderStat(
                                Icons.Rounded.CoPresent,
                                "Pengajar",
                                educator?.fullName?.split(" ")?.take(2)?.joinToString(" ")
                                    ?: "Belum ada"
                            ) { educator?.userId?.let(onNavigateToProfile) }
                        ),
                    modifier = Modifier.padding(top = 8.dp)
                )
            }

            // Tab Selector
            ValtevexSegmentedControl(
                items = tabs,
                selectedIndex = selectedTab,
                onSelect = { index ->
                    previousTab = selectedTab
                    selectedTab = index
                },
                icons = tabIcons,
                iconOnly = true,
                modifier = Modifier.padding(horizontal = 20.dp),
                itemColors = tabColors
            )

            // Tab Content with transitions
            AnimatedContent(
                targetState = selectedTab,
                transitionSpec = {
                    if (targetState > previousTab) {
                        // Moving to a higher index brings the new section in from the right edge
                        // (offset +width) while the old one leaves to the left, both fading.
                        slideInHorizontally { width -> width } + fadeIn() togetherWith
                                slideOutHorizontally { width -> -width } + fadeOut()
                    } else {
                        // Moving to a lower or equal index mirrors this; e.g. going from tab 3 to
                        // tab 1 gives 1 > 3 false, so the new section enters from the left.
                        slideInHorizontally { width -> -width } + fadeIn() togetherWith
                                slideOutHorizontally { width -> width } + fadeOut()
                    }
                },
                label = "TabContentAnimation"
            ) { tabIndex ->
                when (tabIndex) {
                    // Points tab; the canEdit flag is passed through to it, and its student taps
                    // navigate by id.
                    0 -> ClassroomPointsSection(
                        model = model,
                        canEdit = canEdit,
                        onNavigateToTargetSettings = onNavigateToTargetSettings,
                        onNavigateToStudent = onNavigateToStudent,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // The attendance callback's argument is cast to String before navigating, so
                    // it must be a String at run time or the cast throws.
                    1 -> ClassroomAttendanceSectionWrapper(
                        modifier = Modifier.fillMaxWidth(),
                        viewModel = model,
                        classroomId = classroom.classroomId,
                        onAttendanceAction = { studentId -> onNavigateToStudent(studentId as String) }
                    )
                    // Reading-session tab, given the classroom id so it can work on this
                    // classroom's sessions.
                    2 -> ClassroomReadingSection(
                        modifier = Modifier.fillMaxWidth(),
                        model = model,
                        classroomId = classroom.classroomId,
                        onNavigateToStudent = onNavigateToStudent
                    )
                    // Warnings tab; tapping a warning opens the student it belongs to, and the
                    // info action opens warning settings.
                    3 -> ClassroomWarningsSection(
                        classroomId = classroom.classroomId,
                        classroom = classroom,
                        model = model,
                        canEdit = canEdit,
                        onWarningClick = { warning -> onNavigateToStudent(warning.studentId) },
                        onInfoClick = onNavigateToWarningSettings,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
            // Adds 60dp of empty space after the tab body, on top of the 16dp column spacing, at
            // the end of the scroll.
            Spacer(modifier = Modifier.height(60.dp))

        }
    }
    
    // Show students search bottom sheet when button is clicked
    if (isSheetVisible) {
        // Composed outside the refresh box and only while the flag is true; dismissing clears the
        // flag, choosing a student navigates by its id, and onDone logs and reloads this
        // classroom's students. The classroom id and name go in through the authors and
        // selectedAuthor parameters.
        ClassroomStudentsSearchBottomSheet(
            authors = classroom.classroomId,
            selectedAuthor = classroom.name,
            onDismiss = { isSheetVisible = false },
            onSelect = { student -> onNavigateToStudent(student.studentId) },
            onDone = {
                println("🔄 ClassroomDetailContent: Students changed, reloading...")
                model.loadStudents(classroom.classroomId)
            }
        )
    }
}

// Capitalizes the first letter of each space-separated word
private fun String.toTitleCase(): String =
    split(" ").joinToString(" ") { word ->
        word.lowercase().replaceFirstChar { it.titlecase() }
    }
