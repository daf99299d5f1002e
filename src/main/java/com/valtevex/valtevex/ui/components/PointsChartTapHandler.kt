/*
 * Supplies a shared pointer-input handler that runs Compose tap detection for chart gestures.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler

val PointsChartTapHandler: PointerInputEventHandler = PointerInputEventHandler {
    detectTapGestures(
        onTap =  {
        }
    )
}
