/*
 * Builds the editor's sentence-like controls: a category pill, an entry-type group with a
 * selection count, and a group for the two scores. A FlowRow holds them so the groups wrap on
 * narrow widths. Values come in as parameters and every edit leaves through the callbacks. The
 * only local state is the open flag of the selection dialog and one open flag for each dropdown
 * menu. The dialog receives all three selection lists with their callbacks, the current, previous
 * and next page data, and the view model. ErrorCountSection separately shows the error-mark total
 * and its chips per aspect.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.MenuBook
import androidx.compose.material.icons.rounded.FormatListNumbered
import androidx.compose.material.icons.rounded.LibraryBooks
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.valtevex.valtevex.shared.model.AspectCategory
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.ui.screens.assignment.containerColor
import com.valtevex.valtevex.ui.screens.assignment.contentColor
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel

/**
 * The editor's narrative sentence: "<category> dengan <entry> sebanyak <n> dengan nilai kelancaran
 * <score> dan bacaan <score>". The count pill opens the selection dialog; every change goes out
 * through the callbacks at once (the view model keeps the cart in step with the selections).
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SubmissionNarrativeSelector(
    student: Student,
    selectedCategory: SubmissionType,
    selectedEntry: SubmissionEntry,
    ayatSelections: List<AyatSelection>,
    pageSelections: List<PageSelection>,
    juzSelections: List<JuzSelection>,
    isZiyadahCompleted: Boolean,
    isCheckingZiyadahCompletion: Boolean,
    quranPageData: QuranPageModel?,
    previousPageData: QuranPageModel?,
    nextPageData: QuranPageModel?,
    currentJuz: Int,
    currentPageOrder: Int,
    currentPageNumber: Int,
    memorizingScore: AssessmentScore,
    recitingScore: AssessmentScore,
    onCategoryChanged: (SubmissionType) -> Unit,
    onEntryChanged: (SubmissionEntry) -> Unit,
    onMemorizingScoreChanged: (AssessmentScore) -> Unit,
    onRecitingScoreChanged: (AssessmentScore) -> Unit,
    onAyatSelectionChanged: (List<AyatSelection>) -> Unit,
    onPageSelectionChanged: (List<PageSelection>) -> Unit,
    onJuzSelectionChanged: (List<JuzSelection>) -> Unit,
    onPageChangeRequested: (Int) -> Unit,
    viewModel: SubmissionFormViewModel
) {
    // The MutableState object itself is handed to both the flow-row content and the dialog
    // content, so either of them can open or close the dialog.
    val showSelectionDialog = remember { mutableStateOf(false) }
    // The pill counts the selections of the entry type shown
    val selectionCount = when (selectedEntry) {
        // This when is exhaustive over SubmissionEntry and has no else. For example, with 3 ayat
        // and 2 pages selected, AYAT shows 3 and switching to PAGE shows 2. The ayat list is held
        // outside this composable, so switching does not clear it.
        SubmissionEntry.AYAT -> ayatSelections.size
        SubmissionEntry.PAGE -> pageSelections.size
        SubmissionEntry.JUZ -> juzSelections.size
    }

    // When the width runs out, whole groups move to a new line, with 8dp between items and between
    // lines.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The category pill is the first group, so it always starts the sentence.
        CategoryDropdownButton(
            selectedCategory = selectedCategory,
            onCategoryChanged = onCategoryChanged
        )
        // This Row keeps its pieces on one line, so a wrap happens only between groups and never
        // inside one.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // with runs Content with the holder as its receiver. The holder is built again from
            // the current parameters each time this body runs, so it never keeps old values.
            with(
                SubmissionNarrativeSelectorFlowRowContent(
                    selectedEntry = selectedEntry,
                    selectedCategory = selectedCategory,
                    onEntryChanged = onEntryChanged,
                    showSelectionDialog = showSelectionDialog,
                    selectionCount = selectionCount
                )
            ) { Content() }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Score changes go straight out through the two callbacks. Nothing is kept locally.
            with(
                SubmissionNarrativeSelectorScoreContent(
                    memorizingScore = memorizingScore,
                    onMemorizingScoreChanged = onMemorizingScoreChanged,
                    recitingScore = recitingScore,
                    onRecitingScoreChanged = onRecitingScoreChanged
                )
            ) { Content() }
        }
    }

    // The Dialog is composed only while the flag is true. A dismiss request from outside the
    // dialog clears the flag and removes it.
    if (showSelectionDialog.value) {
        Dialog(onDismissRequest = { showSelectionDialog.value = false }) {
            // The dialog content is given the same flag so it can close itself. It also gets the
            // juz, page order and page number, so it can work out which page to show or ask for a
            // new one through onPageChangeRequested.
            SubmissionNarrativeSelectorContent(
                selectedEntry = selectedEntry,
                showSelectionDialogDelegate = showSelectionDialog,
                quranPageData = quranPageData,
                previousPageData = previousPageData,
                nextPageData = nextPageData,
                currentPageNumber = currentPageNumber,
                ayatSelections = ayatSelections,
                selectedCategory = selectedCategory,
                isZiyadahCompleted = isZiyadahCompleted,
                isCheckingZiyadahCompletion = isCheckingZiyadahCompletion,
                onAyatSelectionChanged = onAyatSelectionChanged,
                onPageChangeRequested = onPageChangeRequested,
                student = student,
                viewModel = viewModel,
                currentJuz = currentJuz,
                currentPageOrder = currentPageOrder,
                pageSelections = pageSelections,
                onPageSelectionChanged = onPageSelectionChanged,
                juzSelections = juzSelections,
                onJuzSelectionChanged = onJuzSelectionChanged
            )
        }
    }
}

/**
 * Pill button with the category icon and name; its menu lists every SubmissionType.
 */
@Composable
fun CategoryDropdownButton(
    selectedCategory: SubmissionType,
    onCategoryChanged: (SubmissionType) -> Unit,
    modifier: Modifier = Modifier
) {
    // Each button keeps its own menu flag, so opening this menu has no effect on the entry-type
    // menu.
    val isExpanded = remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        // A tap only opens the menu. The category changes only when a menu item is picked.
        Button(
            onClick = { isExpanded.value = true },
            shape = RoundedCornerShape(22.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = selectedCategory.containerColor(),
                contentColor = selectedCategory.contentColor()
            )
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon, label and arrow are all built from the selected category, and the
                // arrow also receives the menu's open flag.
                CategoryDropdownIcon(selectedCategory)()
                CategoryDropdownLabel(selectedCategory)()
                CategoryDropdownArrowIcon(selectedCategory, isExpanded)()
            }
        }
        DropdownMenu(
            expanded = isExpanded.value,
            onDismissRequest = { isExpanded.value = false }
        ) {
            // The menu shows one item per SubmissionType in declaration order, including the
            // category already selected. Each click handler receives the callback, its category
            // and the menu flag.
            SubmissionType.entries.forEach { category ->
                DropdownMenuItem(
                    text = { CategoryTextLambda(0, category)() },
                    onClick = CategorySelectLambda(onCategoryChanged, category, isExpanded, 0),
                    leadingIcon = { CategoryMenuItemIcon(category)() }
                )
            }
        }
    }
}

/**
 * Button naming the entry type (per ayat, page or juz) with a menu of all three.
 */
@Composable
fun EntryTypeDropdownButton(
    selectedEntry: SubmissionEntry,
    selectedCategory: SubmissionType,
    onEntryChanged: (SubmissionEntry) -> Unit,
    modifier: Modifier = Modifier
) {
    val expanded = remember { mutableStateOf(false) }
    // The map keeps SubmissionEntry declaration order. Each value holds the display name, the icon
    // and the category's content colour, and all three entries share that colour.
    val items = SubmissionEntry.entries.associateWith { entry ->
        Triple(entry.displayName, entryTypeIcon(entry), selectedCategory.contentColor())
    }
    // The third value of the triple becomes the button's container colour, so the background
    // follows the category while the text uses onPrimary.
    val selectedItem = items[selectedEntry]
    Box(modifier = modifier) {
        Button(
            onClick = { expanded.value = true },
            shape = RoundedCornerShape(22.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = selectedItem?.third ?: MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary
            )
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                EntryTypeLeadingIcon(selectedItem)()
                EntryTypeLabel(selectedItem)()
                EntryTypeTrailingIcon(expanded)()
            }
        }
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false }
        ) {
            // A click sends the entry even if it is already selected, then closes the menu.
            items.forEach { (entry, item) ->
                DropdownMenuItem(
                    text = { Text(item.first) },
                    onClick = {
                        onEntryChanged(entry)
                        expanded.value = false
                    },
                    leadingIcon = { EntryTypeMenuItemIcon(item.second)() }
                )
            }
        }
    }
}

/**
 * Exhaustive over SubmissionEntry, so a new entry type needs an icon here before it compiles.
 */
private fun entryTypeIcon(entry: SubmissionEntry): ImageVector = when (entry) {
    SubmissionEntry.AYAT -> Icons.Rounded.FormatListNumbered
    SubmissionEntry.PAGE -> Icons.AutoMirrored.Rounded.MenuBook
    SubmissionEntry.JUZ -> Icons.Rounded.LibraryBooks
}

/**
 * Total of the error marks with one chip per aspect, e.g. "Mad: 3".
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ErrorCountSection(
    totalErrorCount: Int,
    errorCountsByAspect: Map<AspectCategory, Int>
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The total is drawn in the theme's error colour.
        Text(
            text = "Kesalahan: $totalErrorCount",
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.error
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // There is one chip per map entry, in the map's iteration order. An aspect mapped to 0
            // still gets a chip. An empty map leaves only the total line.
            errorCountsByAspect.forEach { (category, count) ->
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = MaterialTheme.colorScheme.surfaceVariant
                ) {
                    ErrorCountLabel(category, count)()
                }
            }
        }
    }
}
