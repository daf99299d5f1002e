/*
 * Adapts a MutableState into a two-argument function that stores its arguments as a Pair, with
 * classId choosing which argument types it expects.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation

private class QuranPageAnnotationPairSetter(
    private val classId: Int,
    private val receiver: MutableState<*>,
): Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            0 -> {
                val annotation = p1 as QuranMarkAnnotation?
                val progress = p2 as Float
                (receiver as MutableState<Pair<QuranMarkAnnotation, Float>?>).value = annotation?.to(progress)
                Unit
            }
            1 -> {
                val offset = p1 as Offset?
                val progress = p2 as Float
                (receiver as MutableState<Pair<Offset, Float>?>).value = offset?.to(progress)
                Unit
            }
            else -> {
                // Unlike the other cases, both arguments must be non-null, and a pair is always
                // stored.
                val annotation = p1 as QuranMarkAnnotation
                val offset = p2 as Offset
                (receiver as MutableState<Pair<QuranMarkAnnotation, Offset>?>).value = annotation to offset
                Unit
            }
        }
    }
}
