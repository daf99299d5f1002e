package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.TargetType
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import com.valtevex.valtevex.shared.repository.QuranRepository
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.screens.submission.components.AyatSelectionView
import com.valtevex.valtevex.ui.screens.submission.components.JuzSelectionView
import com.valtevex.valtevex.ui.screens.submission.components.PageSelectionView
import com.valtevex.valtevex.ui.screens.submission.components.SurahSelectionView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Builds the sheet body as a lambda with a ColumnScope receiver. Every state is read inside the
 * lambda, so its recompositions follow changes to targetType, the selections and the loading
 * flags.
 */
@Composable
fun CreateAssignmentModalContent(
    targetType: MutableState<TargetType>,
    showSelectionDialog: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    quranRepository: QuranRepository,
    student: Student,
    quranPageData: MutableState<QuranPageModel?>,
    previousPageData: MutableState<QuranPageModel?>,
    nextPageData: MutableState<QuranPageModel?>,
    currentPageNumber: MutableState<Int>,
    ayatSelections: MutableState<List<Int>>,
    assignmentType: State<SubmissionType>,
    isLoadingQuranData: MutableState<Boolean>,
    isLoadingAdjacentPages: MutableState<Boolean>,
    currentJuz: MutableState<Int>,
    currentPageOrder: MutableState<Int>,
    pageSelections: MutableState<List<Int>>,
    juzSelections: MutableState<List<Int>>,
    surahSelections: MutableState<List<Int>>
): @Composable (ColumnScope.() -> Unit) = {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Pilih " + when (targetType.value) {
                    TargetType.AYAT -> "Ayat"
                    TargetType.HALAMAN -> "Halaman"
                    TargetType.JUZ -> "Juz"
                    TargetType.SURAH -> "Surah"
                },
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            // Closing only hides the dialog. The selection lists are left as they are, so
            // reopening shows what was already picked.
            IconButton(
                onClick = {
                    showSelectionDialog.value = false
                }
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Close"
                )
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // weight(1f) lets the selector take all the height left over, which keeps the button row
        // at the bottom of the sheet.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each target type edits its own selection list, so switching type leaves the other
            // lists unchanged.
            when (targetType.value) {
                TargetType.AYAT -> {
                    // Any assignment type other than ZIYADAH is passed on as MUROJAAH.
                    AyatSelectionView(
                        currentData = quranPageData.value,
                        previousData = previousPageData.value,
                        nextData = nextPageData.value,
                        currentPage = currentPageNumber.value,
                        selection = ayatSelections.value,
                        assignmentType = if (assignmentType.value == SubmissionType.ZIYADAH) SubmissionType.ZIYADAH else SubmissionType.MUROJAAH,
                        isReadOnly = false,
                        isLoading = isLoadingQuranData.value,
                        isLoadingAdjacentPages = isLoadingAdjacentPages.value,
                        onSelectionChange = { newSelection ->
                            ayatSelections.value = ayatSelections.value + newSelection
                        },
                        onPageChange = { newPage ->
                            currentPageNumber.value = newPage
                            coroutineScope.launch {
                                quranRepository.clearCache()
                            }
                        },
                        student = student
                    )
                }

                TargetType.HALAMAN -> {

                    // Uses the same page-change and cache-clearing sequence as the ayat view. It
                    // runs in assignment mode and has no adjacent-page data.
                    PageSelectionView(
                        currentData = quranPageData.value,
                        currentJuz = currentJuz.value,
                        currentPageOrder = currentPageOrder.value,
                        currentPage = currentPageNumber.value,
                        selection = pageSelections.value,
                        assignmentType = if (assignmentType.value == SubmissionType.ZIYADAH) SubmissionType.ZIYADAH else SubmissionType.MUROJAAH,
                        isReadOnly = false,
                        isLoading = isLoadingQuranData.value,
                        onSelectionChange = { newSelection ->
                            pageSelections.value = pageSelections.value + newSelection
                        },
                        onPageChange = { newPage ->
                            currentPageNumber.value = newPage
                            coroutineScope.launch {
                                quranRepository.clearCache()
                            }
                        },
                        student = student,
                        isAssignmentMode = true
                    )
                }

                TargetType.JUZ -> {
                    // Juz and surah selection need no page data or loading state, only their own
                    // lists.
                    JuzSelectionView(
                        selection = juzSelections.value,
                        onSelectionChange = { newSelection ->
                            juzSelections.value = juzSelections.value + newSelection
                        },
                        isAssignmentMode = true
                    )
                }

                TargetType.SURAH -> {
                    SurahSelectionView(
                        selection = surahSelections.value,
                        onSelectionChange = { newSelection ->
                            surahSelections.value = surahSelections.value + newSelection
                        }
                    )
                }
            }
        }

        Row(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Pushes the button to the end of the row
            Spacer(modifier = Modifier.weight(1f))

            // Only dismisses the dialog. The selections are already stored in the shared states by
            // the callbacks above.
            ValtevexButton(
                text = "Selesai",
                onClick = {
                    showSelectionDialog.value = false
                }
            )
        }
    }
}
