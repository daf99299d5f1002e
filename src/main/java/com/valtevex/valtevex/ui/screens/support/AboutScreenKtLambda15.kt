/*
 * Re-invokes one of two composable calls on recomposition. Two public constructors pack different
 * arguments into the same first, second, intValue and longValue slots. The label-taking
 * constructor builds classId 0 for FundAllocationItem_Bx497Mc. The OffsetProvider-taking
 * constructor builds classId 1, which forwards to the imported lambda function.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.foundation.text.`$r8$lambda$kPnVATs2EC4_AtfxAqlj7Xb1xpE`
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

// Recomposition callback shared by the fund allocation item and the cursor handle.
class AboutScreenKtLambda15 private constructor(
    @JvmField val classId: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val intValue: Int,
    @JvmField val longValue: Long,
    @JvmField val changed: Int,
) : Function2<Composer, Int, Any?> {

    /**
     * The color is stored in longValue and value in intValue. Branch 0 passes them back in that
     * order after label.
     */
    constructor(value: Int, changed: Int, color: Long, icon: ImageVector, label: String) :
        this(0, icon, label, value, color, changed)

    /**
     * size goes to longValue and value to intValue, matching the argument order branch 1 forwards.
     */
    constructor(provider: OffsetProvider, modifier: Modifier, size: Long, value: Int, changed: Int) :
        this(1, provider, modifier, value, size, changed)

    /**
     * Branch 0 always returns Unit. Branch 1 returns whatever the forwarded function returns.
     */
    override fun invoke(composer: Composer, flags: Int): Any? {
        when (classId) {
            0 -> {
                val icon = first as ImageVector
                val label = second as String
                val updatedFlags = updateChangedFlags(changed or 1)
                FundAllocationItem_Bx497Mc(icon, label, intValue, longValue, composer, updatedFlags)
                return Unit
            }
            else -> {
                val provider = first as OffsetProvider
                val modifier = second as Modifier
                // Unlike branch 0, changed is passed unadjusted and the runtime's flags are
                // forwarded as well, so any flag handling happens in the called function.
                return `$r8$lambda$kPnVATs2EC4_AtfxAqlj7Xb1xpE`(provider, modifier, longValue, intValue, changed, composer, flags)
            }
        }
    }
}
