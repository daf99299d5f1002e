/*
 * Decodes the LiveReadingEvaluation route, loads that student through the Koin-injected
 * StudentRepository inside a LaunchedEffect, and renders one of three states: a centered progress
 * indicator, an error with a retry action, or ReadingEvaluationScreen. Three remembered values
 * drive the switch: the loaded student, a failure flag and a reload counter. The counter is part
 * of the effect key, so bumping it reruns the load. Back navigation from the evaluation screen
 * goes through NavigationManager.
 */
package com.valtevex.valtevex.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.repository.StudentRepository
import com.valtevex.valtevex.ui.components.ErrorDisplay
import com.valtevex.valtevex.ui.screens.reading.ReadingEvaluationScreen
import org.koin.compose.koinInject

/**
 * Composable destination for [Destination.LiveReadingEvaluation]. Loads the student for the
 * route's student ID from the repository and shows a progress indicator until it is available.
 */
class LiveReadingEvaluationContent(
    private val navigationManager: NavigationManager,
) {
    @Composable
    operator fun invoke(
        sharedTransitionScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val args = backStackEntry.toRoute<Destination.LiveReadingEvaluation>()
        val studentRepository = koinInject<StudentRepository>()
        val student = remember { mutableStateOf<Student?>(null) }
        val loadFailed = remember { mutableStateOf(false) }
        // Retry counter that exists only to change the effect key: a retry moves it from 0 to 1,
        // which restarts the load.
        val reloadKey = remember { mutableStateOf(0) }
        // A new studentId or a changed reloadKey cancels any running load and starts a fresh one.
        LaunchedEffect(args.studentId, reloadKey.value) {
            // Clearing the flag first makes a retry show the progress indicator while loading, not
            // the old error.
            loadFailed.value = false
            student.value = studentRepository.getStudentById(args.studentId)
            // The only failure case is a null result, and the flag is set only once the fetch has
            // returned.
            loadFailed.value = student.value == null
        }
        val activeStudent = student.value
        // If getStudentById yields null, an error with a retry button replaces the indicator.
        if (activeStudent == null) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // While the student is null, this flag tells "still loading" apart from "loaded
                // but not found".
                if (loadFailed.value) {
                    ErrorDisplay("Gagal memuat data siswa", onAction = { reloadKey.value++ })
                } else {
                    CircularProgressIndicator()
                }
            }
        } else {
            ReadingEvaluationScreen(
                student = activeStudent,
                onBackClick = { navigationManager.navigateBack() },
            )
        }
    }
}
