/*
 * Wraps the selection dialog's content in a card on the theme's background color. The card fills
 * the full width inside 20 dp side margins and 80 percent of the available height. It holds no
 * state and starts no work itself. Every holder it receives goes straight to
 * CreateAssignmentSelectionDialogContent, so reads and writes there act on the caller's form
 * state, and page loads, page position and the four selection lists all stay with the caller.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.TargetType
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.shared.repository.QuranRepository
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.screens.submission.AyatSelection
import com.valtevex.valtevex.ui.screens.submission.JuzSelection
import com.valtevex.valtevex.ui.screens.submission.PageSelection
import com.valtevex.valtevex.ui.screens.submission.SurahSelection

import kotlinx.coroutines.CoroutineScope

/**
 * Card shell for the selection dialog. Every argument is passed through unchanged, so the
 * MutableState holders are the caller's own state objects, not copies.
 */
@Composable
fun CreateAssignmentSelectionDialogCard(
    targetType: MutableState<TargetType>,
    showSelectionDialog: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    quranRepository: QuranRepository,
    student: Student,
    quranPageData: MutableState<QuranPageModel?>,
    previousPageData: MutableState<QuranPageModel?>,
    nextPageData: MutableState<QuranPageModel?>,
    currentPageNumber: MutableState<Int>,
    ayatSelections: MutableState<List<AyatSelection>>,
    assignmentType: MutableState<SubmissionType>,
    isLoadingQuranData: MutableState<Boolean>,
    isLoadingAdjacentPages: MutableState<Boolean>,
    currentJuz: MutableState<Int>,
    currentPageOrder: MutableState<Int>,
    pageSelections: MutableState<List<PageSelection>>,
    juzSelections: MutableState<List<JuzSelection>>,
    surahSelections: MutableState<List<SurahSelection>>
) {
    // Padding is applied before fillMaxWidth, so the width fills what is left after 20 dp on each
    // side, while fillMaxHeight(0.8f) takes 80 percent of the incoming maximum height. For
    // example, with 400 dp of width and 800 dp of height available, the card is 360 dp wide and
    // 640 dp tall.
    ValtevexCard(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .fillMaxHeight(0.8f),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.background
        )
    ) {
        // All eighteen arguments are forwarded by name, so a change in parameter order in either
        // function cannot swap two same-typed holders.
        CreateAssignmentSelectionDialogContent(targetType = targetType, showSelectionDialog = showSelectionDialog, coroutineScope = coroutineScope, quranRepository = quranRepository, student = student, quranPageData = quranPageData, previousPageData = previousPageData, nextPageData = nextPageData, currentPageNumber = currentPageNumber, ayatSelections = ayatSelections, assignmentType = assignmentType, isLoadingQuranData = isLoadingQuranData, isLoadingAdjacentPages = isLoadingAdjacentPages, currentJuz = currentJuz, currentPageOrder = currentPageOrder, pageSelections = pageSelections, juzSelections = juzSelections, surahSelections = surahSelections)
    }
}
