/*
 * Both public constructors take the same six values in different parameter orders. That order
 * alone decides the classId. Either way, the target receives identical arguments in identical
 * order.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.valtevex.valtevex.ui.screens.classroom.components.cards.warnings.StatCard_T042LqI

// Recomposition callback for the feature card (classId 0) and the warning stat card (classId 1).
class AboutScreenKtLambda16 private constructor(
    @JvmField val classId: Int,
    @JvmField val icon: ImageVector,
    @JvmField val title: String,
    @JvmField val description: String,
    @JvmField val color: Long,
    @JvmField val modifier: Modifier,
    @JvmField val changed: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Icon-first order selects classId 0, the feature card.
     */
    constructor(icon: ImageVector, title: String, description: String, color: Long, modifier: Modifier, changed: Int) :
        this(0, icon, title, description, color, modifier, changed)

    /**
     * Title-first order selects classId 1. The two overloads stay distinct because their first
     * parameter types differ.
     */
    constructor(title: String, description: String, color: Long, icon: ImageVector, modifier: Modifier, changed: Int) :
        this(1, icon, title, description, color, modifier, changed)

    /**
     * The flags argument is unused. Only the captured changed mask is adjusted and passed on.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (classId) {
            // changed or 1 sets bit 0 before updateChangedFlags. For example, a stored 0 becomes
            // 1.
            0 -> FeatureCard_uDo3WH8(updateChangedFlags(changed or 1), color, composer, modifier, icon, title, description)
            else -> StatCard_T042LqI(updateChangedFlags(changed or 1), color, composer, modifier, icon, title, description)
        }
    }
}
