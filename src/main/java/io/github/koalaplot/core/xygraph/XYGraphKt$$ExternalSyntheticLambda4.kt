/*
 * Wraps one of three actions behind the (Any?) -> Unit type, chosen by `$r8$classId`. The actions
 * are: painting axis grid lines on a DrawScope, launching a coroutine that records a group
 * attendance, and filling a LazyListScope with two lists of join requests. Up to six values sit in
 * untyped slots. invoke casts both the slots and its argument back to the types the chosen branch
 * needs. A wrong slot order or argument type therefore throws when invoke runs, not at
 * construction.
 */
package io.github.koalaplot.core.xygraph

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.repository.MemberAttendanceRepository
import com.valtevex.valtevex.ui.components.TodayAgendaItem.GroupAttendance
import com.valtevex.valtevex.ui.screens.educatordashboard.recordGroupAttendance
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel
import com.valtevex.valtevex.ui.screens.group.JoinRequestItem
import com.valtevex.valtevex.ui.screens.group.JoinRequestsHeader
import io.github.koalaplot.core.style.LineStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs one of several captured single-argument actions; the class id selects which.
 */
class `XYGraphKt$$ExternalSyntheticLambda4` private constructor(
    private val `$r8$classId`: Int,
    private val `f$0`: Any?,
    private val `f$1`: Any?,
    private val `f$2`: Any?,
    private val `f$3`: Any?,
    private val `f$4`: Any?,
    private val `f$5`: Any?
) : (Any?) -> Unit {

    /**
     * Id 0 stores the axis states and styles in parameter order, so branch 0 reads f$0 to f$5
     * directly.
     */
    constructor(
        xAxisState: AxisState,
        verticalMajorGridLineStyle: LineStyle?,
        verticalMinorGridLineStyle: LineStyle?,
        yAxisState: AxisState,
        horizontalMajorGridLineStyle: LineStyle?,
        horizontalMinorGridLineStyle: LineStyle?
    ) : this(
        0,
        xAxisState,
        verticalMajorGridLineStyle,
        verticalMinorGridLineStyle,
        yAxisState,
        horizontalMajorGridLineStyle,
        horizontalMinorGridLineStyle
    )

    /**
     * value1 moves to f$3, and value2 and value3 move to f$1 and f$2. For id 1, a caller therefore
     * passes scope, authManager, repository, state, secondaryState and viewModel in that order.
     * Any id other than 0 or 1 selects the join-request branch.
     */
    constructor(
        value0: Any?,
        value1: Any?,
        value2: Any?,
        value3: Any?,
        value4: Any?,
        value5: Any?,
        classId: Int
    ) : this(classId, value0, value2, value3, value1, value4, value5)

    /**
     * p1 must be a DrawScope for id 0, a GroupAttendance for id 1 and a LazyListScope otherwise,
     * or its cast throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (`$r8$classId`) {
            0 -> {
                val xAxisState = `f$0` as AxisState
                val verticalMajorGridLineStyle = `f$1` as LineStyle?
                val verticalMinorGridLineStyle = `f$2` as LineStyle?
                val yAxisState = `f$3` as AxisState
                val horizontalMajorGridLineStyle = `f$4` as LineStyle?
                val horizontalMinorGridLineStyle = `f$5` as LineStyle?
                val scope = p1 as DrawScope
                // Vertical lines follow the x axis ticks and are scaled by the width, horizontal ones by the height.
                scope.drawVerticalGridLines(xAxisState.majorTickOffsets, scope.size.width, verticalMajorGridLineStyle)
                // Minor lines are drawn after major ones, so where they overlap the minor style
                // paints on top.
                scope.drawVerticalGridLines(xAxisState.minorTickOffsets, scope.size.width, verticalMinorGridLineStyle)
                // Horizontal lines come after all vertical ones, so they lie on top at every
                // crossing.
                scope.drawHorizontalGridLines(
                    yAxisState.majorTickOffsets,
                    scope.size.height,
                    horizontalMajorGridLineStyle
                )
                scope.drawHorizontalGridLines(
                    yAxisState.minorTickOffsets,
                    scope.size.height,
                    horizontalMinorGridLineStyle
                )
            }
            1 -> {
                val scope = `f$0` as CoroutineScope
                val authManager = `f$3` as AuthManager
                val attendanceRepository = `f$1` as MemberAttendanceRepository
                val state = `f$2` as MutableState<Any?>
                val secondaryState = `f$4` as MutableState<Any?>
                val viewModel = `f$5` as EducatorDashboardViewModel
                // The attendance comes from each call's argument, so every invocation records the
                // item it was handed.
                val attendance = p1 as GroupAttendance
                // launch returns at once, so invoke does not wait for the recording, and the work
                // stops if this scope is cancelled.
                scope.launch {
                    recordGroupAttendance(
                        authManager,
                        attendance,
                        attendanceRepository,
                        state,
                        secondaryState,
                        viewModel
                    )
                }
            }
            else -> {
                val requests = `f$0` as List<*>
                val otherRequests = `f$3` as List<*>
                val onRequestAction = `f$1` as (Any?) -> Unit
                val onRequestSecondaryAction = `f$2` as (Any?) -> Unit
                val onOtherRequestAction = `f$4` as (Any?) -> Unit
                val onOtherRequestSecondaryAction = `f$5` as (Any?) -> Unit
                val scope = p1 as LazyListScope
                // Each non-empty list gets a header followed by its rows.
                if (requests.isNotEmpty()) {
                    scope.item { JoinRequestsHeader() }
                    // One row is emitted per element in list order, and each row gets the first
                    // list's pair of actions.
                    scope.items(requests) { request ->
                        JoinRequestItem(request, onRequestAction, onRequestSecondaryAction)
                    }
                }
                if (otherRequests.isNotEmpty()) {
                    // Unlike the first header, this one is given the list itself, and its rows get
                    // only the second pair of actions.
                    scope.item { JoinRequestsHeader(otherRequests) }
                    scope.items(otherRequests) { request ->
                        JoinRequestItem(request, onOtherRequestAction, onOtherRequestSecondaryAction)
                    }
                }
            }
        }
    }
}
