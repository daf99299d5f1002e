/*
 * Recomposition callback for ValtevexTextField: it holds every argument from one call, and invoke
 * repeats that call with the Composer it is given, ignoring its second argument.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.VisualTransformation

/** Re-invokes [ValtevexTextField] with the captured arguments when its scope recomposes. */
class ValtevexTextFieldSyntheticLambda1(val value: String, val onValueChange: Function1<String, Unit>, val label: String, val modifier: Modifier?, val placeholder: String, val leadingIcon: ImageVector?, val trailingIcon: Function2<Composer, Int, Unit>, val isError: Boolean, val prefix: String?, val suffix: String?, val maxLines: Int, val visualTransformation: VisualTransformation?, val singleLine: Boolean, val keyboardType: Int, val imeAction: Int, val enabled: Boolean, val readOnly: Boolean, val shape: Shape?, val changed: Int, val changed1: Int, val default: Int) : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        // ORing 1 sets the lowest bit of the first flag word, the bit that shouldExecute takes as
        // its force argument, so the rerun is not skipped. changed1 is adjusted without setting
        // that bit, and default is passed on as stored, so the same parameters use their defaults
        // as in the first call.
        val updateChangedFlags = updateChangedFlags(changed or 1)
        val updateChangedFlags1 = updateChangedFlags(changed1)
        ValtevexTextField(value, onValueChange, label, modifier, placeholder, leadingIcon, trailingIcon, isError, prefix, suffix, maxLines, visualTransformation, singleLine, keyboardType, imeAction, enabled, readOnly, shape, composer, updateChangedFlags, updateChangedFlags1, default)
        return Unit
    }
}
