/*
 * Renders the student detail screen from the view model's uiState flow, showing nothing until a
 * student detail is loaded. The main view is a pull-to-refresh scrolling column with the profile
 * card, highlights and activity list. The highlights section can open a full-height bottom sheet
 * that shows one of three analysis tabs. The selected tab index is kept either in the caller's
 * MutableState or in a local fallback. That one index drives the segmented control, the refresh
 * request and the animated tab body, and each tab change records a slide direction before it
 * updates the index.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.RecordVoiceOver
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexSegmentedControl
import com.valtevex.valtevex.ui.screens.student.components.HighlightsSection
import com.valtevex.valtevex.ui.screens.student.tabs.StudentActivityTab
import com.valtevex.valtevex.ui.screens.student.tabs.StudentAttendanceTab
import com.valtevex.valtevex.ui.screens.student.tabs.StudentReadingTab
import com.valtevex.valtevex.ui.screens.student.tabs.points.StudentPointTab
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailUiState
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StudentDetailContent(
    viewModel: StudentDetailViewModel,
    viewMode: StudentDetailViewMode = StudentDetailViewMode.EDUCATOR,
    initialTab: MutableState<Int>? = null,
    onNavigateToEducator: (String) -> Unit,
    onNavigateToSubscription: (() -> Unit)?,
    modifier: Modifier
) {
    // When the caller passes a MutableState, it holds the selected tab, so the caller can preset
    // the opening tab and read back the user's choice.
    val selectedTabState = initialTab
    val onUpgradeClick = onNavigateToSubscription
    // collectAsState recomposes this function on every new StudentDetailUiState, so the
    // isRefreshing flag and studentDetail below always reflect the latest emission.
    val state: StudentDetailUiState by viewModel.uiState.collectAsState()
    // An early return while studentDetail is null skips the whole UI, including the refresh box
    // and sheet, so the user cannot pull to refresh until a detail has arrived once.
    val studentDetail = state.studentDetail ?: return

    // Labels and icons are matched by position, and positions 0, 1 and 2 must stay in step with
    // the branches of the when at the bottom that pick the tab composable.
    val tabs = listOf("Poin Hafalan", "Kehadiran", "Bimbingan Bacaan")
    val tabIcons =
        listOf(Icons.Rounded.EmojiEvents, Icons.Rounded.CalendarMonth, Icons.Rounded.RecordVoiceOver)

    // This is only a fallback: it is read and written only when initialTab is null, otherwise it
    // stays at 0 untouched.
    var internalSelectedTab by remember { mutableStateOf(0) }
    // For example, if the caller passes a state holding 2, selectedTab is 2 whatever
    // internalSelectedTab holds; if the caller passes null, the local value is used.
    val selectedTab =
        selectedTabState?.value ?: internalSelectedTab

    // Direction of the last tab change, used by the slide transition
    var previousTab by remember { mutableStateOf(0) }
    val pullToRefreshState = rememberPullToRefreshState()
    var showSecondarySheet by remember { mutableStateOf(false) }
    // This flag alone decides whether the analysis bottom sheet is in the composition; the
    // highlights callback sets it true, and dismissing or the close button sets it false.
    var showStudentDetailContent by remember { mutableStateOf(false) }

    // The refresh asks the view model to reload only the tab currently selected in the sheet, even
    // while the sheet is closed; the spinner follows state.isRefreshing, so the view model must
    // clear that flag to end it.
    PullToRefreshBox(
        isRefreshing = state.isRefreshing,
        onRefresh = { viewModel.refreshCurrentTab(selectedTab) },
        modifier = modifier,
        state = pullToRefreshState
    ) {
        // The whole main page scrolls as one column, with 24dp between the profile card,
        // highlights and activity sections.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Educator navigation is passed straight through, so the card decides which String the
            // callback receives.
            StudentProfileCard(
                studentDetail,
                onNavigateToEducator,
                Modifier.fillMaxWidth()
            )

            // Only onViewAllHighlights is wired to local state here, and it opens the analysis
            // sheet below.
            HighlightsSection(
                modifier = Modifier.fillMaxWidth(),
                viewModel = viewModel,
                onViewAllHighlights = { showStudentDetailContent = true },
                onShareReport = {}
            )

            // When no subscription callback is given, an empty lambda is passed so the activity
            // tab always receives a non-null handler.
            StudentActivityTab(
                model = viewModel,
                onBack = onUpgradeClick ?: {}
            )

            // The 60dp spacer leaves room at the end of the scroll so the last content is not
            // flush with the bottom edge.
            Spacer(modifier = Modifier.height(60.dp))
        }
    }

    // skipPartiallyExpanded makes the sheet open straight to full height, matching fillMaxHeight
    // below. The state is remembered outside the if, so it is not lost when the sheet leaves the
    // composition.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    if (showStudentDetailContent) {
        ModalBottomSheet(
            onDismissRequest = { showStudentDetailContent = false },
            modifier = Modifier.fillMaxHeight(),
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.background
        ) {
            // The header and segmented control sit in their own column above the scrolling area,
            // so they stay fixed while the tab body scrolls.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Analisa Detail",
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleLarge
                        )

                        // Closing by button clears the same flag as a swipe or outside tap, so
                        // both paths remove the sheet the same way.
                        ValtevexCloseButton(onClick = { showStudentDetailContent = false })
                    }

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The control highlights selectedTab, so it shows the caller's state when
                        // one is given and the local fallback otherwise.
                        ValtevexSegmentedControl(
                            items = tabs,
                            selectedIndex = selectedTab,
                            onSelect = { index ->
                                val newDirection = if (index >= selectedTab) 1 else -1
                                previousTab = newDirection
                                if (selectedTabState != null) {
                                    selectedTabState.value = index
                                } else {
                                    internalSelectedTab = index
                                }
                            },
                            icons = tabIcons,
                            modifier = Modifier.weight(1f)
                        )
                    }
                }

                // This column has its own scroll state, separate from the main page, so scrolling
                // a long tab does not move the page behind the sheet.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The transition runs whenever selectedTab changes, including when the caller
                    // changes initialTab from outside. In that case previousTab keeps its last
                    // value, which starts at 0 and so gives a forward slide.
                    AnimatedContent(
                        targetState = selectedTab,
                        transitionSpec = {
                            val prev = previousTab
                            val enter = if (prev >= 0) {
                                // Every slide and fade uses the same low-bouncy,
                                // medium-low-stiffness spring, so enter and exit finish with
                                // matching motion.
                                slideIntoContainer(
                                    towards = AnimatedContentTransitionScope.SlideDirection.Start,
                                    animationSpec = spring(
                                        dampingRatio = Spring.DampingRatioLowBouncy,
                                        stiffness = Spring.StiffnessMediumLow
                                    )
                                ) + fadeIn(
                                    animationSpec = spring(
                                        dampingRatio = Spring.DampingRatioLowBouncy,
                                        stiffness = Spring.StiffnessMediumLow
                                    )
                                )
                            } else {
                                slideIntoContainer(
                                    towards = AnimatedContentTransitionScope.SlideDirection.End,
                                    animationSpec = spring(
                                        dampingRatio = Spring.DampingRatioLowBouncy,
                                        stiffness = Spring.StiffnessMediumLow
                                    )
                                ) + fadeIn(
                                    animationSpec = spring(
                                        dampingRatio = Spring.DampingRatioLowBouncy,
                                        stiffness = Spring.StiffnessMediumLow
                                    )
                                )
                            }

                            val exit = if (prev >= 0) {
                                slideOutOfContainer(
                                    towards = AnimatedContentTransitionScope.SlideDirection.Start,
                                    animationSpec = spring(
                                        dampingRatio = Spring.DampingRatioLowBouncy,
                                        stiffness = Spring.StiffnessMediumLow
                                    )
                                ) + fadeOut(
                                    animationSpec = spring(
                                        dampingRatio = Spring.DampingRatioLowBouncy,
                                        stiffness = Spring.StiffnessMediumLow
                                    )
                                )
                            } else {
                                slideOutOfContainer(
                                    towards = AnimatedContentTransitionScope.SlideDirection.End,
                                    animationSpec = spring(
                                        dampingRatio = Spring.DampingRatioLowBouncy,
                                        stiffness = Spring.StiffnessMediumLow
                                    )
                                ) + fadeOut(
                                    animationSpec = spring(
                                        dampingRatio = Spring.DampingRatioLowBouncy,
                                        stiffness = Spring.StiffnessMediumLow
                                    )
                                )
                            }
                            enter.togetherWith(exit)
                        },
                        label = "TabContentAnimation"
                    ) { targetTab ->
                        when (targetTab) {
                            0 -> StudentPointTab(viewModel)
                            1 -> StudentAttendanceTab(viewModel)
                            2 -> StudentReadingTab(viewModel)
                        }
                    }
                }
            }
        }
    }
}
