/*
 * Stores the arguments of one bottom sheet call so they can be replayed: invoking the object with
 * a composer and a changed mask passes every stored value, plus those two, to a function in the
 * Material 3 bottom sheet module and returns its result.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.ModalBottomSheet_androidKt
import androidx.compose.runtime.Composer

class ModalBottomSheetRecomposeLambda(
    private val onDismiss: () -> Unit,
    private val color: Long,
    private val properties: ModalBottomSheetProperties,
    private val animatable: Animatable<*, *>,
    private val content: (Composer, Int) -> Unit,
    private val changedFlags: Int
) {
    // Hands the captured state to the library's own restart lambda for the bottom sheet.
    operator fun invoke(composer: Composer, changed: Int): Any? {
        // The stored changedFlags and the call-time changed are separate masks, passed in that
        // order after content, so keep this order the same as the constructor's.
        return ModalBottomSheet_androidKt.`$r8$lambda$k27XyDNU0H2UsVVLk_BygPuo92w`(
            onDismiss, color, properties, animatable, content, changedFlags, composer, changed
        )
    }
}
