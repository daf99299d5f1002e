/*
 * Renders the selection panel of the submission form and shows one of three pickers (ayah, page or
 * juz), chosen by the selected entry. The caller owns every selection list and gives it in. The
 * panel never changes those lists in place: each picker hands a new list back through the matching
 * callback. The close icon and the finish button both set the shared MutableState flag to false,
 * and the caller reads that flag to hide the panel. Page navigation only goes out as a request
 * through onPageChangeRequested, and the caller supplies the previous, current and next page data.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionEntry
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.ui.components.ValtevexCloseButton
import com.valtevex.valtevex.ui.components.ValtevexTextButton
import com.valtevex.valtevex.ui.screens.submission.components.AyatSelectionView
import com.valtevex.valtevex.ui.screens.submission.components.JuzSelectionView
import com.valtevex.valtevex.ui.screens.submission.components.PageSelectionView
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel

/**
 * Holds no state of its own, so each recomposition draws the lists exactly as passed. A selection
 * change shows only after the caller stores the new list and passes it back in.
 */
@Composable
internal fun SubmissionNarrativeSelectorContent(
    selectedEntry: SubmissionEntry,
    showSelectionDialogDelegate: MutableState<Boolean>,
    quranPageData: QuranPageModel?,
    previousPageData: QuranPageModel?,
    nextPageData: QuranPageModel?,
    currentPageNumber: Int,
    ayatSelections: List<AyatSelection>,
    selectedCategory: SubmissionType,
    isZiyadahCompleted: Boolean,
    isCheckingZiyadahCompletion: Boolean,
    onAyatSelectionChanged: (List<AyatSelection>) -> Unit,
    onPageChangeRequested: (Int) -> Unit,
    student: Student?,
    viewModel: SubmissionFormViewModel,
    currentJuz: Int,
    currentPageOrder: Int,
    pageSelections: List<PageSelection>,
    onPageSelectionChanged: (List<PageSelection>) -> Unit,
    juzSelections: List<JuzSelection>,
    onJuzSelectionChanged: (List<JuzSelection>) -> Unit,
) {
    // Fills the width less 20dp on each side and 80% of the height it is given, with 28dp rounded
    // corners.
    Surface(
        modifier =
            Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .fillMaxHeight(0.8f),
        shape = RoundedCornerShape(28.dp),
        color = MaterialTheme.colorScheme.background,
    ) {
        // Stacks a header row, a body that grows, and a footer row, inside 20dp of inner padding.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(20.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title is built from the selected entry's displayName.
                Text(
                    text = "Pilih ${selectedEntry.displayName}",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                )
                // Closing only clears the shared flag. It does not clear, confirm or save any
                // selection, so whatever the caller last stored stays.
                ValtevexCloseButton(
                    onClick = { showSelectionDialogDelegate.value = false },
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // weight(1f) gives the body all the height the header and footer leave, which keeps
            // the footer at the bottom of the panel.
            Column(
                modifier = Modifier.Companion.weight(1f),
                verticalArrangement = Arrangement.Top,
            ) {
                when (selectedEntry) {
                    // The ayah picker gets the neighbouring pages as well as the current one. Taps
                    // are turned off while isCheckingZiyadahCompletion is true, and page changes
                    // go straight to the caller.
                    SubmissionEntry.AYAT ->
                        AyatSelectionView(
                            previousPage = previousPageData,
                            currentPage = quranPageData,
                            nextPage = nextPageData,
                            page = currentPageNumber,
                            selections = ayatSelections,
                            submissionType = selectedCategory,
                            isSelectable = !isCheckingZiyadahCompletion,
                            isCompact = false,
                            showSurahHeader = true,
                            // A tap adds the ayah, or drops it when it is already selected.
                            onAyahClick = { ayah, _ ->
                                onAyatSelectionChanged(
                                    if (ayatSelections.any { it.ayahNumberInQuran == ayah.number }) {
                                        // Matching uses ayahNumberInQuran, the number across the
                                        // whole Quran, so equal in-surah numbers from different
                                        // surahs never collide. For example, with selections 8 and
                                        // 9, tapping 8 leaves only 9. Every entry with that number
                                        // is removed, duplicates included.
                                        ayatSelections.filter { it.ayahNumberInQuran != ayah.number }
                                    } else {
                                        // The new ayah goes on the end, so the list keeps tap
                                        // order, not Quran order. It copies the surah number,
                                        // englishName, text and page at the moment of the tap.
                                        ayatSelections + AyatSelection(
                                            surah = ayah.surah.number,
                                            surahName = ayah.surah.englishName,
                                            ayahNumberInQuran = ayah.number,
                                            ayahNumberInSurah = ayah.numberInSurah,
                                            ayatText = ayah.text,
                                            pageNumber = ayah.page
                                        )
                                    }
                                )
                            },
                            onPageChanged = onPageChangeRequested,
                            student = student,
                        )

                    // The page picker looks up error counts through a reference to the view
                    // model's getErrorCountForPage method and also receives isZiyadahCompleted.
                    SubmissionEntry.PAGE ->
                        PageSelectionView(
                            currentJuz = currentJuz,
                            currentPageOrder = currentPageOrder,
                            currentPageNumber = currentPageNumber,
                            pageSelections = pageSelections,
                            selectedCategory = selectedCategory,
                            isZiyadahCompleted = isZiyadahCompleted,
                            onPageSelectionChanged = onPageSelectionChanged,
                            onPageChangeRequested = onPageChangeRequested,
                            student = student,
                            getErrorCountForPage = viewModel::getErrorCountForPage,
                        )

                    // The juz picker needs only its list and its callback: no page data, student
                    // or view model.
                    SubmissionEntry.JUZ ->
                        JuzSelectionView(
                            juzSelections = juzSelections,
                            onJuzSelectionChanged = onJuzSelectionChanged,
                        )
                }
            }
            // The spacer and button split the row by weight, 1 to 0.4, so the button takes about
            // 0.4/1.4, or roughly 29% of the width, on the right.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Spacer(
                    modifier =
                        Modifier.Companion
                            .weight(1f),
                )
                // Does the same as the close button and only hides the panel.
                ValtevexTextButton(
                    text = "Selesai",
                    onClick = { showSelectionDialogDelegate.value = false },
                    modifier = Modifier.Companion.weight(0.4f),
                )
            }
        }
    }
}
