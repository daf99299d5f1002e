/*
 * Chooses one of three year navigators by classId and exposes it as a no-argument composable. 0
 * uses this package's YearNavigator, 1 the classroom screen's, and any other value the personal
 * attendance one. Each gets the modifier, change callback and year positionally.
 */
package com.valtevex.valtevex.ui.screens.group.components.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.YearNavigator as ClassroomYearNavigator
import com.valtevex.valtevex.ui.screens.group.components.attendance.personal.YearNavigator as MemberYearNavigator

class YearNavigatorLambda(
    private val year: Int,
    private val onYearChange: (Int) -> Unit,
    private val modifier: Modifier,
    private val classId: Int
): @Composable ()->Unit{
    @Composable
    override fun invoke() {
        when(classId){
            0 -> YearNavigator(modifier, onYearChange, year)
            1 -> ClassroomYearNavigator( modifier, onYearChange, year)
            else -> MemberYearNavigator(modifier, onYearChange, year)

        }
    }
}
