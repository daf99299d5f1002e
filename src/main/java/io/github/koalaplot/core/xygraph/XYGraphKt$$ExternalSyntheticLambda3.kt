/*
 * Packs the arguments of one of four composable calls into a shared set of untyped slots and
 * replays that call from invoke. Each public constructor writes a fixed `$r8$classId` and stores
 * its parameters in its own slot order. invoke switches on that id, reads the slots back in the
 * matching order and casts each one to the type its target expects. A constructor's slot order and
 * its branch's read order must be changed together. Otherwise a cast fails at runtime, or two
 * values of the same type swap without any error.
 */
package io.github.koalaplot.core.xygraph

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.manager.SubscriptionManager
import com.valtevex.valtevex.shared.manager.UserModeManager
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.preferences.UserPreferences
import com.valtevex.valtevex.shared.repository.EducatorProfileSimpleRepository
import com.valtevex.valtevex.shared.repository.ForceUpdateRepository
import com.valtevex.valtevex.shared.repository.MigrationRepository
import com.valtevex.valtevex.shared.repository.ParentStudentRepository
import com.valtevex.valtevex.ui.screens.InitializationScreen
import com.valtevex.valtevex.ui.screens.classroom.screens.detail.ClassroomDetailScreen
import com.valtevex.valtevex.ui.screens.educatordashboard.viewmodel.EducatorDashboardViewModel
import io.github.koalaplot.core.gestures.GestureConfig
import io.github.koalaplot.core.style.LineStyle

/**
 * Re-invokes one of several composable calls with its captured arguments; the class id selects which.
 */
class `XYGraphKt$$ExternalSyntheticLambda3` private constructor(
    private val `$r8$classId`: Int,
    private val `f$0`: Any?,
    private val `f$1`: Any?,
    private val `f$2`: Any?,
    private val `f$3`: Any?,
    private val `f$4`: Any?,
    private val `f$5`: Any?,
    private val `f$6`: Any?,
    private val `f$7`: Any?,
    private val `f$8`: Any?,
    private val `f$9`: Any?,
    private val `f$10`: Any?,
    private val `f$11`: Any?,
    private val `f$12`: Any?,
    private val `f$13`: Any?,
    private val `f$14`: Any?,
    private val `f$15`: Int,
    private val `f$16`: Int
) {

    /**
     * Id 0 stores the XYGraph arguments in parameter order, f$0 through f$14, so branch 0 reads
     * them back directly.
     */
    constructor(
        xAxisModel: AxisModel<Any?>,
        yAxisModel: AxisModel<Any?>,
        modifier: Modifier,
        xAxisStyle: AxisStyle,
        xAxisLabels: @Composable (Any?) -> Unit,
        xAxisTitle: @Composable () -> Unit,
        yAxisStyle: AxisStyle,
        yAxisLabels: @Composable (Any?) -> Unit,
        yAxisTitle: @Composable () -> Unit,
        horizontalMajorGridLineStyle: LineStyle?,
        horizontalMinorGridLineStyle: LineStyle?,
        verticalMajorGridLineStyle: LineStyle?,
        verticalMinorGridLineStyle: LineStyle?,
        gestureConfig: GestureConfig,
        content: @Composable XYGraphScope<Any?, Any?>.() -> Unit,
        changed: Int,
        changed1: Int
    ) : this(
        0,
        xAxisModel,
        yAxisModel,
        modifier,
        xAxisStyle,
        xAxisLabels,
        xAxisTitle,
        yAxisStyle,
        yAxisLabels,
        yAxisTitle,
        horizontalMajorGridLineStyle,
        horizontalMinorGridLineStyle,
        verticalMajorGridLineStyle,
        verticalMinorGridLineStyle,
        gestureConfig,
        content,
        changed,
        changed1
    )

    /**
     * Id 1 stores the lambda in f$0 and shuffles p1 to p14; for example, p4 lands in f$6, p5 in
     * f$4 and p7 in f$14. Branch 1 reverses this so the lambda sees p1 to p14 in their original
     * order.
     */
    constructor(
        lambda: ComposableLambdaImpl,
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        p6: Any?,
        p7: Any?,
        p8: Any?,
        p9: Any?,
        p10: Any?,
        p11: Any?,
        p12: Any?,
        p13: Any?,
        p14: Any?,
        changed: Int,
        changed1: Int
    ) : this(1, lambda, p1, p2, p3, p5, p8, p4, p6, p9, p10, p11, p12, p13, p14, p7, changed, changed1)

    /**
     * Id 2 stores these inputs out of order, for example viewModel in f$4, thirdCallback in f$5
     * and subscriptionManager in f$14, and branch 2 undoes the shuffle.
     */
    constructor(
        authManager: AuthManager,
        userModeManager: UserModeManager,
        userPreferences: UserPreferences,
        educatorProfileRepository: EducatorProfileSimpleRepository,
        migrationRepository: MigrationRepository,
        viewModel: EducatorDashboardViewModel,
        parentStudentRepository: ParentStudentRepository,
        subscriptionManager: SubscriptionManager,
        forceUpdateRepository: ForceUpdateRepository,
        firstCallback: () -> Unit,
        secondCallback: () -> Unit,
        thirdCallback: (Any?, Any?) -> Unit,
        fourthCallback: (Any?) -> Unit,
        fifthCallback: () -> Unit,
        sixthCallback: () -> Unit,
        changed: Int,
        changed1: Int
    ) : this(
        2,
        authManager,
        userModeManager,
        userPreferences,
        educatorProfileRepository,
        viewModel,
        thirdCallback,
        migrationRepository,
        parentStudentRepository,
        forceUpdateRepository,
        firstCallback,
        secondCallback,
        fourthCallback,
        fifthCallback,
        sixthCallback,
        subscriptionManager,
        changed,
        changed1
    )

    /**
     * Id 3 scatters the twelve callbacks, for example secondCallback to f$6, ninthCallback to f$5
     * and fifthCallback to f$14. Many of them share the (Any?) -> Unit type, so a mismatch with
     * the else branch would not fail a cast but would wire a callback to the wrong
     * ClassroomDetailScreen parameter.
     */
    constructor(
        authManager: AuthManager,
        classroomId: String,
        classroom: Classroom,
        firstCallback: () -> Unit,
        secondCallback: (Any?) -> Unit,
        thirdCallback: (Any?) -> Unit,
        fourthCallback: (Any?) -> Unit,
        fifthCallback: (Any?) -> Unit,
        sixthCallback: (Any?) -> Unit,
        seventhCallback: (Any?) -> Unit,
        eighthCallback: (Any?) -> Unit,
        ninthCallback: (Any?, Any?) -> Unit,
        tenthCallback: (Any?) -> Unit,
        eleventhCallback: (Any?, Any?) -> Unit,
        twelfthCallback: (Any?) -> Unit,
        changed: Int,
        changed1: Int
    ) : this(
        3,
        authManager,
        classroomId,
        classroom,
        firstCallback,
        thirdCallback,
        ninthCallback,
        secondCallback,
        fourthCallback,
        eleventhCallback,
        sixthCallback,
        seventhCallback,
        eighthCallback,
        tenthCallback,
        twelfthCallback,
        fifthCallback,
        changed,
        changed1
    )

    /**
     * This must run inside a composition, because every branch calls a composable and branch 1
     * also reads the caller's currentComposer.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun invoke() {
        // The primary constructor is private and the public ones set only 0, 1, 2 or 3, so the
        // else branch is reached only for id 3.
        when (`$r8$classId`) {
            // Slots are read in index order, matching the first constructor; the title slots f$5
            // and f$8 are cast to argument-less composables.
            0 -> XYGraph(
                `f$0` as AxisModel<Any?>,
                `f$1` as AxisModel<Any?>,
                `f$2` as Modifier,
                `f$3` as AxisStyle,
                `f$4` as @Composable (Any?) -> Unit,
                `f$5` as @Composable () -> Unit,
                `f$6` as AxisStyle,
                `f$7` as @Composable (Any?) -> Unit,
                `f$8` as @Composable () -> Unit,
                `f$9` as LineStyle?,
                `f$10` as LineStyle?,
                `f$11` as LineStyle?,
                `f$12` as LineStyle?,
                `f$13` as GestureConfig,
                `f$14` as @Composable XYGraphScope<Any?, Any?>.() -> Unit,
            )
            // The stored lambda receives p1 to p14 in their restored order, then the caller's
            // composer and both flag words passed through updateChangedFlags. The `or 1` sets the
            // lowest bit of the first word, which Compose reads as forcing this call to run
            // instead of being skipped.
            1 -> (`f$0` as ComposableLambdaImpl).invoke(
                `f$1`,
                `f$2`,
                `f$3`,
                `f$6`,
                `f$4`,
                `f$7`,
                `f$14`,
                `f$5`,
                `f$8`,
                `f$9`,
                `f$10`,
                `f$11`,
                `f$12`,
                `f$13`,
                currentComposer,
                updateChangedFlags(`f$15` or 1),
                updateChangedFlags(`f$16`)
            )
            // Reading f$6 fifth and f$14 eighth reverses the third constructor's shuffle, so each
            // manager, repository and callback returns to the position it had in that
            // constructor's parameter list.
            2 -> InitializationScreen(
                `f$0` as AuthManager,
                `f$1` as UserModeManager,
                `f$2` as UserPreferences,
                `f$3` as EducatorProfileSimpleRepository,
                `f$6` as MigrationRepository,
                `f$4` as EducatorDashboardViewModel,
                `f$7` as ParentStudentRepository,
                `f$14` as SubscriptionManager,
                `f$8` as ForceUpdateRepository,
                `f$9` as () -> Unit,
                `f$10` as () -> Unit,
                `f$5` as (Any?, Any?) -> Unit,
                `f$11` as (Any?) -> Unit,
                `f$12` as () -> Unit,
                `f$13` as () -> Unit,
            )
            else -> ClassroomDetailScreen(
                `f$0` as AuthManager,
                `f$1` as String,
                `f$2` as Classroom,
                `f$3` as () -> Unit,
                `f$6` as (Any?) -> Unit,
                `f$4` as (Any?) -> Unit,
                `f$7` as (Any?) -> Unit,
                `f$14` as (Any?) -> Unit,
                `f$9` as (Any?) -> Unit,
                `f$10` as (Any?) -> Unit,
                `f$11` as (Any?) -> Unit,
                `f$5` as (Any?, Any?) -> Unit,
                `f$12` as (Any?) -> Unit,
                `f$8` as (Any?, Any?) -> Unit,
                `f$13` as (Any?) -> Unit,
            )
        }
    }
}
