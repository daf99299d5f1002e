/*
 * Sends a two-argument callback by integer code. Code 0 records a captured photo from bytes and a
 * string, stamped with the current time, and any other code creates a pending mark from
 * coordinates and an offset.
 */
package com.valtevex.valtevex.ui.screens.reading

import androidx.compose.ui.geometry.Offset

import com.valtevex.valtevex.shared.model.CapturedPhoto
import com.valtevex.valtevex.shared.model.MarkCoordinates
import com.valtevex.valtevex.ui.screens.reading.viewmodel.ReadingEvaluationViewModel

import kotlin.time.Clock

class ReadingEvaluationPairAction(private val viewModel: ReadingEvaluationViewModel, private val `$action`: Int) : Function2<@ParameterName("p1") Any?, @ParameterName("p2") Any?, Unit> {
    override operator fun invoke(p1: Any?, p2: Any?) {
        when (`$action`) {
            0 -> viewModel.onPhotoCapture(CapturedPhoto(p1 as ByteArray, p2 as String, Clock.System.now()))
            else -> viewModel.createPendingMark(p1 as MarkCoordinates, p2 as Offset)
        }
    }
}
