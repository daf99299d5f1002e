/*
 * Renders the body of the join request message card: a padded full-width column with a semibold
 * label, a 4dp gap and the message text. It runs as the content lambda of the Card built in
 * ClassroomJoinRequestCardLambda, which creates it only when request.message is not null. The
 * column node follows the same open, configure, fill and close sequence as the nodes in the card
 * lambda.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Holds the message text to show, which is non-null because the card lambda creates this only
 * after its null check.
 */
class ClassroomJoinRequestMessageLambda(
    val message: String
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * Uses the same skip rule as the card lambda: the column is emitted only when shouldExecute
     * allows it, and otherwise skipToGroupEnd keeps the previous output.
     */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(357502102, changed, -1, "com.valtevex.valtevex.ui.screens.group.ClassroomJoinRequestCard.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GroupNotificationScreen.kt:508)")
            }
            // The column fills the card width with 12dp inner padding and stacks its children from
            // the top with no extra spacing.
            val modifier = Modifier.fillMaxWidth().padding(12.dp)
            val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val keyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalMap
            val materializedModifier = ComposedModifierKt.materializeModifier(composer, modifier)
            val nodeCompanion = ComposeUiNode.Companion
            val nodeConstructor = nodeCompanion.Constructor
            // A node may not be started without an applier, so invalidApplier is called first when
            // the composer has none.
            if (composer.applier == null) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            val setMeasurePolicy = nodeCompanion.SetMeasurePolicy
            updater.set(measurePolicy, setMeasurePolicy)
            val setLocals = nodeCompanion.SetResolvedCompositionLocals
            updater.set(localMap, setLocals)
            val setKeyHash = nodeCompanion.SetCompositeKeyHash
            // Only push the key hash to the node when it is new or has changed
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                composer.updateRememberedValue(keyHash)
                composer.apply(keyHash, setKeyHash)
            }
            val setModifier = nodeCompanion.SetModifier
            updater.set(materializedModifier, setModifier)
            // The fixed label Pesan: is shown in semibold labelMedium, and a 4dp spacer separates
            // it from the message below.
            TextKt.Text_Nvy7gAk("Pesan:", null, 0L, null, 0L, null, FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.`$stable`).labelMedium, composer, 1572870, 0, 131006)
            val spacerModifier = Modifier.height(4.dp)
            SpacerKt.Spacer(spacerModifier, composer, 6)
            // The message is shown as given, in bodyMedium with the default colour and weight;
            // endNode then closes the column opened above.
            TextKt.Text_Nvy7gAk(message, null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.`$stable`).bodyMedium, composer, 0, 0, 131070)
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
