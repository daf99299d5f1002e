/*
 * Lays out the assignment form as a sentence: Arabic label texts mixed with chips that open
 * dropdown menus, wrapped in FlowRows so the pieces flow and wrap like words. Two composables
 * share the name AssignmentNarrativeSelector. The first builds five FlowRows itself. The second
 * gets a separate JVM name and assembles row pieces from helper functions inside one FlowRow. Each
 * dropdown button keeps only a remembered expanded flag, and chosen values leave only through
 * callbacks, so a chip changes on screen only after the caller passes the new value back.
 * Extension members at the end supply the Arabic labels and the menu text colours.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.List
import androidx.compose.material.icons.automirrored.rounded.MenuBook
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material.icons.rounded.MenuBook
import androidx.compose.material.icons.rounded.PriorityHigh
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.AssignmentPriority
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.TargetType
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.ui.screens.submission.AyatSelection
import com.valtevex.valtevex.ui.screens.submission.AyatSelection as QuranAyatSelection
import com.valtevex.valtevex.ui.screens.submission.JuzSelection
import com.valtevex.valtevex.ui.screens.submission.JuzSelection as QuranJuzSelection
import com.valtevex.valtevex.ui.screens.submission.PageSelection
import com.valtevex.valtevex.ui.screens.submission.SurahSelection
import com.valtevex.valtevex.ui.screens.submission.SurahSelection as QuranSurahSelection
import com.valtevex.valtevex.ui.theme.getColors
import androidx.compose.ui.graphics.Color

/**
 * Renders five stacked FlowRows inside a Column with 4.dp between rows, each row a label Text
 * followed by one control. Inside a row, FlowRow puts 6.dp between items and 8.dp between wrapped
 * lines, so a long label pushes its chip onto the next line instead of clipping it. Several
 * parameters are not read in this body: the student, the page bounds, the repetition counts and
 * the per-list add callbacks. Only the list sizes, the chip values and their callbacks reach the
 * UI.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AssignmentNarrativeSelector(
    student: Student,
    type: SubmissionType,
    targetType: TargetType,
    ayatList: List<QuranAyatSelection>,
    pagesList: List<QuranPageModel>,
    juzList: List<QuranJuzSelection>,
    surahList: List<QuranSurahSelection>,
    instructions: String,
    priority: AssignmentPriority,
    target: String?,
    selectedAyah_Start: QuranPageModel?,
    selectedAyah_End: QuranPageModel?,
    selectedPage_End: QuranPageModel?,
    revisionPercentage: Int,
    newRepetitions: Int,
    reviewRepetitions: Int,
    onSelectType: (SubmissionType) -> Unit,
    onSelectTargetType: (TargetType) -> Unit,
    onAddAyah: (QuranAyatSelection) -> Unit,
    onSelectPageStart: (QuranPageModel?) -> Unit,
    onSelectJuz: (QuranJuzSelection) -> Unit,
    onSelectSurah: (QuranSurahSelection) -> Unit,
    onPriorityChange: (AssignmentPriority) -> Unit,
    onTargetChange: (String?) -> Unit,
    onEditInstructions: () -> Unit,
    onSelectTargetRange: () -> Unit
) {
    // Count shown in the range chip, read from the list that matches the current target type.
    // Example: targetType PAGES with three pages and five ayat gives 3. Lists for the other target
    // types are not cleared here, so switching back to AYAT shows 5 again. Because this when is
    // used as a value, it must cover every TargetType case, and a new case needs a branch here.
    val totalTasksCount = when (targetType) {
        TargetType.AYAT -> ayatList.size
        TargetType.PAGES -> pagesList.size
        TargetType.JUZ -> juzList.size
        TargetType.SURAH -> surahList.size
    }

    // Layout that reads as a sentence flowing across the rows
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // --- LINE 1: The Core Identity ---
        FlowRow(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Every label Text uses bodyLarge and onSurface so the labels read as one continuous
            // sentence; only the chips change colour.
            Text("يمثل هذا", style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface)

            // The chosen type also decides what the target-type menu below offers, because
            // TargetTypeDropdownButton receives the same type.
            AssignmentTypeDropdownButton(type = type, onSelectType = onSelectType)
        }

        // --- LINE 2: The Target Hierarchy ---
        FlowRow(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("المطلوب المنجز لهذه المهمة", style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface)

            // Gets type so the Juz option can be hidden unless the assignment is murojaah; see the
            // filter in TargetTypeDropdownButton.
            TargetTypeDropdownButton(
                targetType = targetType,
                type = type,
                onSelectTargetType = onSelectTargetType,
            )

            Text("وهو", style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface)

            // Shows only the number and opens the range picker through onSelectTargetRange. The
            // chip is highlighted when at least one item is chosen, so "0" appears in the
            // unselected style. heightIn(36.dp) sets a minimum height that matches the other
            // chips.
            FilterChip(
                selected = totalTasksCount > 0,
                onClick = onSelectTargetRange,
                label = {
                    Text(
                        text = totalTasksCount.toString(),
                        style = MaterialTheme.typography.labelLarge,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                    )
                },
                modifier = Modifier.heightIn(36.dp),
                shape = RoundedCornerShape(18.dp),
            )
        }

        // --- LINE 3: The Education & Values ---
        FlowRow(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("تفاصيل هذه المهمة هي", style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface)

            // Shows the instructions on a single line, cut off with an ellipsis. With empty
            // instructions the chip has a blank label and the unselected style, but tapping it
            // still opens the editor through onEditInstructions.
            FilterChip(
                selected = instructions.isNotEmpty(),
                onClick = onEditInstructions,
                label = {
                    Text(
                        text = instructions,
                        style = MaterialTheme.typography.labelLarge,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                },
                modifier = Modifier.heightIn(36.dp),
                shape = RoundedCornerShape(18.dp),
            )
        }

        // --- LINE 4: The Priority ---
        FlowRow(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("، وهو", style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface)

            // Priority chip with its own dropdown; the chosen priority goes straight to
            // onPriorityChange.
            PriorityDropdownButton(
                priority = priority,
                onPriorityChange = onPriorityChange,
            )
        }

        // --- LINE 5: The Target ---
        FlowRow(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("ويقدر وقت إنجاز هذه المهمة بـ", style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface)

            // Target is nullable here; when it is null the chip shows a placeholder label instead.
            QualityTargetDropdownButton(
                target = target,
                onTargetChange = onTargetChange
            )
        }
    }
}


/**
 * Chip showing the current submission type, coloured by that type, that opens a menu listing every
 * SubmissionType. Picking an entry calls onSelectType and closes the menu. The chip holds no
 * selection of its own, so it changes only when the caller passes a new type.
 */
@Composable
fun AssignmentTypeDropdownButton(
    type: SubmissionType,
    onSelectType: (SubmissionType) -> Unit
) {
    // Menu open flag, remembered per call site so each button opens on its own. It survives
    // recomposition but resets if the button leaves composition.
    var expanded by remember { mutableStateOf(false) }

    Box(modifier = Modifier) {

        // Always drawn as selected so the selected colours (the type's container and content
        // colours) apply; onClick only opens the menu.
        FilterChip(
            selected = true,
            onClick = { expanded = true },
            label = {
                Text(
                    text = type.arabicName,
                    style = MaterialTheme.typography.labelLarge,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,

                )
            },
            modifier = Modifier.heightIn(36.dp),
            leadingIcon = {
                Icon(
                    imageVector = Icons.AutoMirrored.Rounded.MenuBook,
                    contentDescription = type.arabicName,
                    modifier = Modifier.size(16.dp)
                )
            },
            trailingIcon = {
                Icon(
                    imageVector = if (expanded) Icons.Rounded.KeyboardArrowUp else Icons.Rounded.KeyboardArrowDown,
                    contentDescription = "اختيار نوع المهمة",
                    modifier = Modifier.size(16.dp),
                    tint = type.contentColor()
                )
            },
            shape = RoundedCornerShape(18.dp),
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = type.containerColor(),
                selectedLabelColor = type.contentColor(),
                selectedLeadingIconColor = type.contentColor()
            ),
        )

        // Anchored to the Box around the chip, so the menu opens next to it. Tapping outside runs
        // onDismissRequest, which closes the menu without calling onSelectType.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            shape = RoundedCornerShape(24.dp),
            containerColor = MaterialTheme.colorScheme.background
        ) {
            // Lists every SubmissionType entry in declaration order, with the current type in
            // bold. The click handler reports the choice first and then closes the menu; the chip
            // shows the new type only once the caller recomposes with it.
            SubmissionType.entries.forEach { mode ->
                DropdownMenuItem(
                    text = {
                        Column {
                            // Text colour comes from getColor(getCategory()). Since getCategory
                            // returns the receiver itself, this is the entry's own containerColor
                            // from getColors.
                            Text(

                                mode.arabicName,
                                style = MaterialTheme.typography.labelMedium,
                                color = mode.getColor(mode.getCategory()),
                                fontWeight = if (mode == type) FontWeight.Bold else FontWeight.Normal,
                            )
                        }
                    },
                    onClick = {
                        onSelectType(mode)
                        expanded = false
                    }
                )
            }
        }
    }
}



/**
 * Priority chip with a dropdown of every AssignmentPriority value, coloured by the current
 * priority. Like the type button, it reports choices through onPriorityChange and shows only the
 * priority passed in.
 */
@Composable
fun PriorityDropdownButton(
    priority: AssignmentPriority,
    onPriorityChange: (AssignmentPriority) -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }

    Box(modifier = Modifier) {

        // Chip background for each priority: HIGH uses errorContainer, MEDIUM uses
        // secondaryContainer and LOW uses surfaceVariant. These when expressions must cover every
        // priority, so a new priority value needs a branch in all three.
        val priorityBgColor = when (priority) {
            AssignmentPriority.HIGH -> MaterialTheme.colorScheme.errorContainer
            AssignmentPriority.MEDIUM -> MaterialTheme.colorScheme.secondaryContainer
            AssignmentPriority.LOW -> MaterialTheme.colorScheme.surfaceVariant
        }
        // Label colour is the matching "on" colour of the background above. priorityFgColor below
        // maps each priority to the same colour, so the label and the leading icon always match.
        val priorityBgOnColor = when (priority) {
            AssignmentPriority.HIGH -> MaterialTheme.colorScheme.onErrorContainer
            AssignmentPriority.MEDIUM -> MaterialTheme.colorScheme.onSecondaryContainer
            AssignmentPriority.LOW -> MaterialTheme.colorScheme.onSurfaceVariant
        }
        val priorityFgColor = when (priority) {
            AssignmentPriority.HIGH -> MaterialTheme.colorScheme.onErrorContainer
            AssignmentPriority.MEDIUM -> MaterialTheme.colorScheme.onSecondaryContainer
            AssignmentPriority.LOW -> MaterialTheme.colorScheme.onSurfaceVariant
        }

        // Always selected so the per-priority selected colours apply; tapping the chip only opens
        // the menu.
        FilterChip(
            selected = true,
            onClick = { expanded = true },
            label = {
                Text(
                    text = priority.arabicName,
                    style = MaterialTheme.typography.labelLarge,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,

                    )
                    },
            modifier = Modifier.heightIn(36.dp),
            leadingIcon = {
                Icon(
                    imageVector = Icons.Rounded.PriorityHigh,
                    contentDescription = priority.arabicName,
                    modifier = Modifier.size(16.dp)
                )
            },
            trailingIcon = {
                Icon(
                    imageVector = if (expanded) Icons.Rounded.KeyboardArrowUp else Icons.Rounded.KeyboardArrowDown,
                    contentDescription = "أولوية المهمة",
                    modifier = Modifier.size(16.dp)
                )
            },
            shape = RoundedCornerShape(18.dp),
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = priorityBgColor,
                selectedLabelColor = priorityBgOnColor,
                selectedLeadingIconColor = priorityFgColor
            ),
        )

        // Dismissing the menu closes it without changing the priority.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            shape = RoundedCornerShape(24.dp),
            containerColor = MaterialTheme.colorScheme.background
        ) {
            // Entries appear in enum declaration order, with the current one in bold. Their text
            // uses getColor, which returns the base scheme colours (error, secondary,
            // onSurfaceVariant) rather than the container pairs used on the chip. A click reports
            // the choice first and then closes the menu.
            AssignmentPriority.entries.forEach { priorityedS ->
                DropdownMenuItem(
                    text = {
                        Column {
                            Text(
                                priorityedS.arabicName,
                                style = MaterialTheme.typography.labelLarge,
                                color = priorityedS.getColor(),
                                fontWeight = if (priorityedS == priority) FontWeight.Bold else FontWeight.Normal,
                            )
                        }
                    },
                    onClick = {
                        onPriorityChange(priorityedS)
                        expanded = false
                    }
                )
            }
        }
    }
}


/**
 * Chip for the optional quality target. Its menu holds a single entry, which clears the target by
 * passing null to onTargetChange.
 */
@Composable
fun QualityTargetDropdownButton(
    target: String?,
    onTargetChange: (String?) -> Unit,
) {
        // Per-instance open flag, as in the other dropdown buttons.
        var expanded by remember { mutableStateOf(false) }

        Box(modifier = Modifier) {

            // Highlighted only while a target is set. When target is null the label falls back to
            // a fixed placeholder string, so the chip never shows an empty label. Example: target
            // "X" gives a selected chip labelled X; null gives an unselected chip with the
            // placeholder.
            FilterChip(
                selected = target!= null,
                onClick = { expanded = true },
                label = {
                    Text(
                        text = target?:"مستهدف الجودة الخاص",
                        style = MaterialTheme.typography.labelLarge,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,

                        )
                },
                modifier = Modifier.heightIn(36.dp),
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Rounded.Star,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                },
                trailingIcon = {
                    Icon(
                        imageVector = if (expanded) Icons.Rounded.KeyboardArrowUp else Icons.Rounded.KeyboardArrowDown,
                        contentDescription = "أولوية المهمة",
                        modifier = Modifier.size(16.dp)
                    )
                },
                shape = RoundedCornerShape(18.dp),
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = MaterialTheme.colorScheme.tertiaryContainer,
                    selectedLabelColor = MaterialTheme.colorScheme.onTertiaryContainer,
                    selectedLeadingIconColor = MaterialTheme.colorScheme.onTertiaryContainer
                ),
            )

            // Uses the same shape and background as the other menus; dismissing it leaves the
            // target unchanged.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                shape = RoundedCornerShape(24.dp),
                containerColor = MaterialTheme.colorScheme.background
            ) {

                // Disabled while target is already null, since clearing it again would change
                // nothing. When enabled, a click sends null and then closes the menu.
                DropdownMenuItem(

                    text = {
                        Text(
                            text = "انهاء المهمة بدون مستهدفات",
                            style = MaterialTheme.typography.titleMedium,
                            textAlign = TextAlign.Center
                        )
                    },
                    onClick = {
                        onTargetChange(null)
                        expanded = false
                    },
                    enabled = target != null
                )

            }
        }
}

/**
 * Chip for choosing how the target is counted, with a menu built from (label, icon, TargetType)
 * triples. The Juz triple is kept only when type is MUROJAAH, so a ziyadah assignment sees three
 * options and a murojaah one sees four. Choosing an option calls onSelectTargetType and closes the
 * menu.
 */
@Composable
fun TargetTypeDropdownButton(
    targetType: TargetType,
    type: SubmissionType,
    onSelectTargetType: (TargetType) -> Unit,
) {
    // Juz targets are only offered for murojaah
    val options = listOf(
        Triple("Per Ayat", Icons.AutoMirrored.Rounded.List, TargetType.AYAT),
        Triple("Per Halaman", Icons.Rounded.Description, TargetType.PAGES),
        Triple("Per Juz", Icons.AutoMirrored.Rounded.MenuBook, TargetType.JUZ),
        Triple("Per Surah", Icons.Rounded.MenuBook, TargetType.SURAH),
    ).filter { if (it.third == TargetType.JUZ) type == SubmissionType.MUROJAAH else true }
    // Per-instance open flag, as in the other buttons.
    var expanded by remember { mutableStateOf(false) }
    // This is null when the current targetType was filtered out, for example JUZ while type is
    // ZIYADAH. In that case the chip label is an empty string and no leading icon is drawn.
    // Nothing in this button resets targetType when type changes.
    val selectedOption = options.find { it.third == targetType }
    Box(modifier = Modifier) {
        // Always selected and drawn in primary/onPrimary, so it stands apart from the other chips.
        FilterChip(
            selected = true,
            onClick = { expanded = true },
            label = {
                Text(
                    text = selectedOption?.first ?: "",
                    style = MaterialTheme.typography.labelLarge,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            },
            modifier = Modifier.heightIn(36.dp),
            leadingIcon = {
                selectedOption?.let {
                    // Draws the selected option's icon; inside let, "it" is the matched triple.
                    Icon(
                        imageVector = it.second,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                }
            },
            trailingIcon = {
                Icon(
                    imageVector = if (expanded) Icons.Rounded.KeyboardArrowUp else Icons.Rounded.KeyboardArrowDown,
                    contentDescription = "Select Target Type",
                    modifier = Modifier.size(16.dp)
                )
            },
            shape = RoundedCornerShape(18.dp),
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = MaterialTheme.colorScheme.primary,
                selectedLabelColor = MaterialTheme.colorScheme.onPrimary,
                selectedLeadingIconColor = MaterialTheme.colorScheme.onPrimary
            ),
        )

        // Menu anchored to the chip's Box; dismissing it closes the menu without calling
        // onSelectTargetType.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            shape = RoundedCornerShape(24.dp),
            containerColor = MaterialTheme.colorScheme.background
        ) {
            // Inside this lambda, the destructured type is the option's TargetType and shadows the
            // SubmissionType parameter of the same name. Both the bold comparison and the callback
            // use the option's value.
            options.forEachIndexed { index, (label, icon, type) ->
                DropdownMenuItem(
                    text = { Text(label, style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onSurface, fontWeight = if (type == targetType) FontWeight.Bold else FontWeight.Normal) },
                    onClick = {
                        onSelectTargetType(type)
                        expanded = false
                    },
                    leadingIcon = { Icon(imageVector = icon, contentDescription = "", modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.onSurface) })
                // Draws a faint divider between items but not after the last one. With four
                // options, dividers follow indexes 0 to 2; with three options, they follow indexes
                // 0 and 1.
                if (index < options.size - 1) HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.1f))
            }
        }
    }
}

/**
 * The form's narrative: one FlowRow that reads as a sentence, built from the row pieces (type,
 * target and count, priority, quality target, due date). Selections and page data are edited in
 * the selection dialog; here only their count is shown.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
@JvmName("AssignmentNarrativeSelectorForm") // same erased signature as the selector above
fun AssignmentNarrativeSelector(
    student: Student,
    assignmentType: SubmissionType,
    targetType: TargetType,
    selectedAyat: List<AyatSelection>,
    selectedPages: List<PageSelection>,
    selectedJuz: List<JuzSelection>,
    selectedSurahs: List<SurahSelection>,
    dueDate: String,
    priority: AssignmentPriority,
    qualityTarget: String,
    quranPageData: QuranPageModel?,
    previousPageData: QuranPageModel?,
    nextPageData: QuranPageModel?,
    currentJuz: Int,
    currentPageOrder: Int,
    currentPageNumber: Int,
    onAssignmentTypeChange: (SubmissionType) -> Unit,
    onTargetTypeChange: (TargetType) -> Unit,
    onAyatChange: (List<AyatSelection>) -> Unit,
    onPageChange: (List<PageSelection>) -> Unit,
    onJuzChange: (List<JuzSelection>) -> Unit,
    onDueDateChange: (String) -> Unit,
    onPriorityChange: (AssignmentPriority) -> Unit,
    onQualityChange: (String) -> Unit,
    onShowDatePicker: () -> Unit,
    onShowSelectionDialog: () -> Unit
) {
    // Same count rule as in the first selector, read from the list that matches targetType; the
    // result goes to the target row for display.
    val selectionCount = when (targetType) {
        TargetType.AYAT -> selectedAyat.size
        TargetType.PAGES -> selectedPages.size
        TargetType.JUZ -> selectedJuz.size
        TargetType.SURAH -> selectedSurahs.size
    }
    // A single FlowRow holds every piece, so pieces from different rows wrap together as one
    // sentence, with 6.dp between items and 8.dp between wrapped lines.
    FlowRow(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each helper takes its values and callbacks and returns something that is then invoked
        // with the FlowRow scope (this). Its items are therefore emitted directly into this
        // FlowRow, in call order: header, target row, priority, quality target, due date.
        AssignmentNarrativeSelectorHeader(assignmentType, onAssignmentTypeChange)(this)
        AssignmentNarrativeSelectorTargetRow(targetType, assignmentType, onTargetTypeChange, onShowSelectionDialog, selectionCount)(this)
        AssignmentPriorityRowContent(priority, onPriorityChange)(this)
        // Clearing the quality target (null) is kept as an empty string.
        AssignmentQualityTargetRowContent(qualityTarget) { onQualityChange(it ?: "") }(this)
        // The due-date piece receives the current dueDate text to display and onShowDatePicker for
        // taps.
        AssignmentDueDateRowContent(onShowDatePicker, dueDate)(this)
    }
}

/** Arabic label of the submission type shown in the type chip and its menu. */
val SubmissionType.arabicName: String
    get() = when (this) {
        // Exhaustive when over SubmissionType: adding a type without a label here fails to
        // compile.
        SubmissionType.ZIYADAH -> "زيادة"
        SubmissionType.MUROJAAH -> "مراجعة"
    }

/** The memorization category of a submission type: the type itself (ziyadah or murojaah). */
fun SubmissionType.getCategory(): SubmissionType = this

/** Text colour of a menu entry: the category's theme colour (primary for ziyadah, secondary for murojaah). */
@Composable
fun SubmissionType.getColor(category: SubmissionType): Color = category.getColors().containerColor

/** Arabic label of the priority shown in the priority chip and its menu. */
val AssignmentPriority.arabicName: String
    get() = when (this) {
        // Same exhaustiveness rule for AssignmentPriority. These labels appear both in the chip
        // and in each menu entry.
        AssignmentPriority.HIGH -> "عالية"
        AssignmentPriority.MEDIUM -> "متوسطة"
        AssignmentPriority.LOW -> "منخفضة"
    }

/** Text colour of a priority menu entry, the same colours the priority chip uses. */
@Composable
fun AssignmentPriority.getColor(): Color = when (this) {
    // Menu text uses these base scheme colours, while the priority chip uses the container
    // variants and their matching on-colours.
    AssignmentPriority.HIGH -> MaterialTheme.colorScheme.error
    AssignmentPriority.MEDIUM -> MaterialTheme.colorScheme.secondary
    AssignmentPriority.LOW -> MaterialTheme.colorScheme.onSurfaceVariant
}
