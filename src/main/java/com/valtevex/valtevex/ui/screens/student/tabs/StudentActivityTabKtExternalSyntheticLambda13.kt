/*
 * Groups many small callbacks that all work on one captured MutableState, with classId choosing
 * which one runs. Most of them store the incoming value into the state. Others read the state to
 * draw a circular progress ring, build lazy list sections for a reading level, pick a slide
 * direction, or emit list items. The generic invoke casts its argument to the type its classId
 * expects and forwards to the matching overload, so a classId paired with the wrong argument type
 * throws ClassCastException. Readers rely on what the setters stored: a Number for the rings and
 * transitions, a ReadingLevel for the sections, and a List for the items.
 */
package com.valtevex.valtevex.ui.screens.student.tabs

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import coil3.request.`ImageRequests_androidKt$$ExternalSyntheticLambda1`
import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.shared.model.ParentStudent
import com.valtevex.valtevex.shared.model.StudentPhoto
import com.valtevex.valtevex.ui.screens.classroom.models.Period
import com.valtevex.valtevex.ui.screens.classroom.models.Semester
import com.valtevex.valtevex.ui.screens.reading.components.`ComposableSingletons$ReadingCompetencyGuideDialogKt`
import com.valtevex.valtevex.ui.screens.reading.components.ReadingLevel
import com.valtevex.valtevex.ui.screens.schedule.ScheduleViewMode
import com.valtevex.valtevex.ui.screens.student.AttendancePeriod
import com.valtevex.valtevex.ui.screens.student.StudentDetailContentItem
import com.valtevex.valtevex.ui.screens.transfer.SelectStudentsStepItems
import io.github.koalaplot.core.util.`HoverableElementAreaKt$HoverableElementArea$3$2`

/**
 * classId is fixed at construction and decides the behaviour of every call. state is shared with
 * the composable that created it, so writes here recompose whatever reads it.
 */
class StudentActivityTabKtExternalSyntheticLambda13(private val classId: Int, private val state: MutableState<Any?>) : (Any?) -> Any? {

    /**
     * Several ids share one overload and differ only in which state they were given: 4, 5 and
     * 10–13 use the Boolean setter, and 6–8, 15, 23–25 and 28 use the String setter. Ids 0–28 are
     * listed explicitly; any other value, negatives included, falls through to addListItems.
     */
    override fun invoke(value: Any?): Any? = when (classId) {
        0 -> invoke(value as StudentPhoto)
        1 -> invoke(value as Semester)
        2 -> invoke(value as Int)
        3 -> invoke(value as Period)
        4 -> invoke(value as Boolean)
        5 -> invoke(value as Boolean)
        6 -> invoke(value as String)
        7 -> invoke(value as String)
        8 -> invoke(value as String)
        9 -> invoke(value as ParentStudent)
        10 -> invoke(value as Boolean)
        11 -> invoke(value as Boolean)
        12 -> invoke(value as Boolean)
        13 -> invoke(value as Boolean)
        14 -> invoke(value as Float)
        15 -> invoke(value as String)
        16 -> invoke(value as DrawScope)
        17 -> drawRedProgress(value as DrawScope)
        18 -> invoke(value as IntSize)
        19 -> invoke(value as ReadingLevel)
        20 -> invoke(value as LazyListScope)
        21 -> invoke(value as ScheduleViewMode)
        22 -> invoke(value as DayName)
        23 -> invoke(value as String)
        24 -> invoke(value as String)
        25 -> invoke(value as String)
        26 -> invoke(value as AttendancePeriod)
        27 -> invoke(value as AnimatedContentTransitionScope<Int>)
        28 -> invoke(value as String)
        else -> addListItems(value as LazyListScope)
    }

    /**
     * This and the other one-line setters replace the whole state value with the argument, without
     * merging or validation.
     */
    fun invoke(photo: StudentPhoto): Unit {
        state.value = photo
    }

    fun invoke(semester: Semester): Unit {
        state.value = semester
    }

    fun invoke(number: Int): Unit {
        state.value = number
    }

    fun invoke(period: Period): Unit {
        state.value = period
    }

    fun invoke(flag: Boolean): Unit {
        state.value = flag
    }

    fun invoke(text: String): Unit {
        state.value = text
    }

    fun invoke(student: ParentStudent): Unit {
        state.value = student
    }

    // Clears the state once the fraction reaches its end value
    fun invoke(fraction: Float): Unit {
        // The comparison is exact, so 0.999f leaves the state unchanged; the state is reset to
        // null rather than to a default value.
        if (fraction == 1.0f) {
            state.value = null
        }
    }

    fun invoke(scope: DrawScope): Unit {
        // This is the stroke width in pixels. At density 2 it is 6px, making the radius 48 − 3 =
        // 45px, so the stroke's outer edge lands at 48px, which is 24dp.
        val float = with(scope) { 3.dp.toPx() }
        // A faint, full track circle drawn at 30% alpha behind the progress arc.
        scope.drawCircle(color = Color.Gray, radius = with(scope) { 24.dp.toPx() } - float / 2, alpha = 0.3f, style = Stroke(width = float))
        // The sweep is the state times 360 degrees, starting at 12 o'clock (−90°) and running
        // clockwise; a state of 0.25 draws a quarter arc. The cast throws if the state is not a
        // Number.
        scope.drawArc(color = Color.Gray, startAngle = -90.0f, sweepAngle = (state.value as Number).toFloat() * 360.0f, useCenter = false, style = Stroke(width = float))
    }

    /**
     * Draws the same ring as the Gray overload, but in red, and reads the same Number state.
     */
    fun drawRedProgress(scope: DrawScope): Unit {
        val float = with(scope) { 3.dp.toPx() }
        scope.drawCircle(color = Color.Red, radius = with(scope) { 24.dp.toPx() } - float / 2, alpha = 0.3f, style = Stroke(width = float))
        scope.drawArc(color = Color.Red, startAngle = -90.0f, sweepAngle = (state.value as Number).toFloat() * 360.0f, useCenter = false, style = Stroke(width = float))
    }

    fun invoke(size: IntSize): Unit {
        state.value = size
    }

    fun invoke(level: ReadingLevel): Unit {
        state.value = level
    }

    // Sections shown depend on the selected reading level
    fun invoke(scope: LazyListScope): Unit {
        // The first four sections are always added. Each content lambda reads the shared state and
        // is built with a different selector.
        scope.item(content = composableLambdaInstance(-585796709, true, `HoverableElementAreaKt$HoverableElementArea$3$2`(5, state)) as @Composable LazyItemScope.() -> Unit)
        scope.item(content = composableLambdaInstance(2024329234, true, `HoverableElementAreaKt$HoverableElementArea$3$2`(6, state)) as @Composable LazyItemScope.() -> Unit)
        scope.item(content = composableLambdaInstance(616118483, true, `HoverableElementAreaKt$HoverableElementArea$3$2`(7, state)) as @Composable LazyItemScope.() -> Unit)
        scope.item(content = composableLambdaInstance(-792092268, true, `HoverableElementAreaKt$HoverableElementArea$3$2`(8, state)) as @Composable LazyItemScope.() -> Unit)
        // This checks identity against the enum constant. For level D, one extra static item goes
        // between the fourth and fifth sections.
        if (state.value === ReadingLevel.D) {
            scope.item(content = `ComposableSingletons$ReadingCompetencyGuideDialogKt`.`_lambda$_836750026` as @Composable LazyItemScope.() -> Unit)
        }
        scope.item(content = composableLambdaInstance(2094664277, true, `HoverableElementAreaKt$HoverableElementArea$3$2`(9, state)) as @Composable LazyItemScope.() -> Unit)
        scope.item(content = composableLambdaInstance(686453526, true, `HoverableElementAreaKt$HoverableElementArea$3$2`(10, state)) as @Composable LazyItemScope.() -> Unit)
        // Level D skips this section, which gives these item counts: D has 4 + 1 + 2 = 7, A has 4
        // + 2 + 1 + 1 = 8, and every other level has 4 + 2 + 1 = 7.
        if (state.value !== ReadingLevel.D) {
            scope.item(content = composableLambdaInstance(1376360173, true, `HoverableElementAreaKt$HoverableElementArea$3$2`(11, state)) as @Composable LazyItemScope.() -> Unit)
        }
        // For level A only, a static item is added at the end of the list.
        if (state.value === ReadingLevel.A) {
            scope.item(content = `ComposableSingletons$ReadingCompetencyGuideDialogKt`.`_lambda$_31850578` as @Composable LazyItemScope.() -> Unit)
        }
    }

    fun invoke(mode: ScheduleViewMode): Unit {
        state.value = mode
    }

    fun invoke(day: DayName): Unit {
        state.value = day
    }

    fun invoke(period: AttendancePeriod): Unit {
        state.value = period
    }

    // Slides in the direction of the target relative to the current value
    fun invoke(scope: AnimatedContentTransitionScope<Int>): ContentTransform {
        // direction is 1 when the target index is greater than the current Number in state, and −1
        // otherwise, so equal values also count as −1. Moving from 2 to 3 gives 1, and moving from
        // 3 to 1 gives −1.
        val direction = if (scope.targetState > (state.value as Number).toInt()) 1 else -1
        // Enter and exit each combine a slide and a fade on 300ms tweens. The offset lambdas
        // receive direction along with their own selector, so the entering and leaving content can
        // move according to it.
        return (slideInHorizontally(animationSpec = tween(300), initialOffsetX = `ImageRequests_androidKt$$ExternalSyntheticLambda1`(direction, 10) as (Int) -> Int) +
            fadeIn(animationSpec = tween(300))) togetherWith
            (slideOutHorizontally(animationSpec = tween(300), targetOffsetX = `ImageRequests_androidKt$$ExternalSyntheticLambda1`(direction, 11) as (Int) -> Int) +
                fadeOut(animationSpec = tween(300)))
    }

    fun addListItems(scope: LazyListScope): Unit {
        // The state must hold a List, and the cast throws otherwise. The list read here is
        // captured by both the content-type lambda and the item lambda.
        val list = state.value as List<*>
        // Items get no keys, so they are tracked by position. The count is the list size, and an
        // empty list adds no items.
        scope.items(
            count = list.size,
            key = null,
            contentType = SelectStudentsStepItems(list, 3) as (Int) -> Any?,
            itemContent = composableLambdaInstance(802480018, true, StudentDetailContentItem(list, 2)) as @Composable LazyItemScope.(Int) -> Unit
        )
    }
}
