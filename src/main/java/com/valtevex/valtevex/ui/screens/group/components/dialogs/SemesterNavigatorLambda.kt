/*
 * Wraps a semester navigator as a no-argument composable, so callers can pick the variant by
 * classId without branching themselves. classId 0 draws the SemesterNavigator from this package,
 * and every other value draws the classroom screen's navigator. Both receive the same semester,
 * change callback and modifier.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.SemesterNavigator as ClassroomSemesterNavigator
import com.valtevex.valtevex.ui.screens.classroom.models.Semester

internal class SemesterNavigatorLambda(
    private val semester: Semester,
    private val onSemesterChange: (Semester) -> Unit,
    private val modifier: Modifier,
    private val  classId: Int
): @Composable ()->Unit{
    @Composable
    override fun invoke() {
        when(classId){
            0 -> SemesterNavigator(
                semester = semester,
                onSemesterChange = onSemesterChange,
                modifier = modifier
            )
            else -> ClassroomSemesterNavigator(
                semester = semester,
                onSemesterChange = onSemesterChange,
                modifier = modifier
            )

        }
    }
}
