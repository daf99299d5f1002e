/*
 * Returns the reading evaluation view model for one student, building it only when the host's view
 * model store holds nothing under that student's key, so recomposition gets the same instance
 * back.
 */
package com.valtevex.valtevex.ui.screens.reading.viewmodel

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.repository.QuranRepository
import com.valtevex.valtevex.shared.repository.ReadingGuidanceRepository
import com.valtevex.valtevex.shared.repository.StudentPhotoRepository

/**
 * The screen's view model, kept per student for the life of the host's view model store.
 */
@Composable
fun rememberReadingEvaluationViewModel(
    student: Student,
    readingGuidanceRepository: ReadingGuidanceRepository,
    quranRepository: QuranRepository,
    studentPhotoRepository: StudentPhotoRepository
): ReadingEvaluationViewModel = viewModel(key = "reading-evaluation-${student.studentId}") {
    // Runs only on the first request for the key, so later calls passing other repository
    // instances still get the first model and its repositories.
    ReadingEvaluationViewModel(student, readingGuidanceRepository, quranRepository, studentPhotoRepository)
}
