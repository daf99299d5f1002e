/*
 * Renders one of two student screens, chosen once by the constructor's classId rather than by the
 * route itself. A classId of 0 decodes a StudentDetail route and shows StudentDetailScreen, and
 * any other value decodes a StudentInfo route and shows StudentInfoScreen. Most navigation
 * callbacks go to NavigationManager, while plain route navigation and one back action use the
 * NavHostController directly.
 */
package com.valtevex.valtevex.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.repository.StudentRepository
import com.valtevex.valtevex.ui.screens.student.StudentDetailScreen
import com.valtevex.valtevex.ui.screens.student.StudentInfoScreen
import org.koin.compose.koinInject

/**
 * Composable destination for the student routes:
 * - [classId] 0 renders [Destination.StudentDetail],
 * - any other [classId] renders [Destination.StudentInfo].
 */
class StudentDestinationContent(
    private val navigationManager: NavigationManager,
    private val navController: NavHostController,
    private val classId: Int,
) {
    @Composable
    operator fun invoke(
        sharedTransitionScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The branch decides which route type toRoute decodes, so an instance built with classId 0
        // must be used only for StudentDetail entries, and any other value only for StudentInfo
        // entries.
        when (classId) {
            0 -> {
                val studentId = backStackEntry.toRoute<Destination.StudentDetail>().studentId
                // The callbacks are passed by position, so their order must match
                // StudentDetailScreen's parameters: back, home, any route, student info by id,
                // live reading evaluation by id, then settings.
                StudentDetailScreen(
                    studentId,
                    { navigationManager.navigateBack() },
                    { navigationManager.navigateToHome() },
                    { route -> navController.navigate(route) },
                    { id -> navigationManager.navigateToStudentInfo(id) },
                    { id -> navigationManager.navigateToLiveReadingEvaluation(id) },
                    { navigationManager.navigateToSettings() },
                )
            }
            else -> {
                val args = backStackEntry.toRoute<Destination.StudentInfo>()
                val studentRepository = koinInject<StudentRepository>()
                val student = remember { mutableStateOf<Student?>(null) }
                // Fetches the student into remembered state, and runs again only when the route's
                // studentId changes.
                LaunchedEffect(args.studentId) {
                    student.value = studentRepository.getStudentById(args.studentId)
                }
                // The first callback goes back through NavigationManager, while the second pops
                // the NavHostController back stack directly.
                StudentInfoScreen(
                    args.studentId,
                    { navigationManager.navigateBack() },
                    { navController.popBackStack() },
                    {},
                    null,
                )
            }
        }
    }
}
