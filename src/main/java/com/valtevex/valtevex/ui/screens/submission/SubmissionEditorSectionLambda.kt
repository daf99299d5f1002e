/*
 * Restart callback that recomposes one of four composables, chosen by `$id`, from the arguments it
 * captured. Ids 1, 2 and higher hand `$onAddPages` as a no-argument callback, with the Int in
 * `$onDismiss`, to ViewAllCard, ViewAllAttendanceCard or AllAttendanceCompletedCard. Id 0 passes
 * the Int first to ErrorCountSection, with `$onAddPages` as a LinkedHashMap.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.valtevex.valtevex.ui.screens.educatordashboard.AllAttendanceCompletedCard
import com.valtevex.valtevex.ui.screens.educatordashboard.ViewAllAttendanceCard
import com.valtevex.valtevex.ui.screens.educatordashboard.ViewAllCard

import java.util.LinkedHashMap

class SubmissionEditorSectionLambda(
    val `$onDismiss`: Int,
    val `$changed`: Int,
    val `$id`: Int,
    val `$onAddPages`: Any?,
) : Function2<Composer, Int, Unit> {
    // `$id` selects which of the merged restart lambdas runs
    public override fun invoke(composer: Composer, it: Int) {
        // Example: `$id` 2 passes the first two checks and fails the third, so
        // ViewAllAttendanceCard runs, while any id above 2, such as 5, reaches
        // AllAttendanceCompletedCard.
        if (`$id` != 0) {
            if (`$id` != 1) {
                if (`$id` != 2) {
                    // Each branch passes on the composer given to invoke and sets the lowest bit
                    // of `$changed` before updateChangedFlags.
                    AllAttendanceCompletedCard(
                        `$onAddPages` as () -> Unit,
                        `$onDismiss`,
                        composer,
                        updateChangedFlags(`$changed` or 1),
                    )
                } else {
                    ViewAllAttendanceCard(
                        `$onAddPages` as () -> Unit,
                        `$onDismiss`,
                        composer,
                        updateChangedFlags(`$changed` or 1),
                    )
                }
            } else {
                ViewAllCard(
                    `$onAddPages` as () -> Unit,
                    `$onDismiss`,
                    composer,
                    updateChangedFlags(`$changed` or 1),
                )
            }
        } else {
            // Here `$onAddPages` must hold a LinkedHashMap, and the cast checks only the map
            // class, not that its keys and values are Int.
            ErrorCountSection(
                `$onDismiss`,
                (`$onAddPages` as LinkedHashMap<Int, Int>),
                composer,
                updateChangedFlags(`$changed` or 1),
            )
        }
    }
}
