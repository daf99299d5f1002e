/*
 * Draws one classroom join request as card content in Jetpack Compose. It shows a header with a
 * school icon, the classroom name and a fixed subtitle, then an optional inner card with the
 * requester's message, then a row of reject and approve buttons. The class acts as a composable
 * content lambda that takes a ColumnScope, a Composer and a change mask, and the caller supplies
 * the request and both click callbacks. Each layout node is opened, given its measure policy,
 * composition locals, key hash and modifier, filled with children, then closed by endNode, so
 * opens and closes must stay balanced and nested. The message body is handed to
 * ClassroomJoinRequestMessageLambda.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.ClassroomJoinRequest

/**
 * Holds the request whose classroom name and message are shown, and the two callbacks, which are
 * passed unchanged to the reject and approve buttons; invoke is the only member that reads them.
 */
class ClassroomJoinRequestCardLambda(
    val request: ClassroomJoinRequest,
    val onReject: Function0<Unit>,
    val onApprove: Function0<Unit>
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * Emits the whole card content whenever shouldExecute allows it; otherwise skipToGroupEnd
     * keeps what was emitted before.
     */
    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        // The first argument is (changed and 0x11) != 16. For changed = 16 it is false, and for
        // changed = 0 or 17 it is true; shouldExecute decides from it and the low bit whether to
        // run the body or skip.
        if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
            // Tracing calls come in pairs: this start is matched by traceEventEnd at the end of
            // the executed branch, and both run only while a trace is in progress.
            if (isTraceInProgress()) {
                traceEventStart(
                    444042524,
                    changed,
                    -1,
                    "com.valtevex.valtevex.ui.screens.group.ClassroomJoinRequestCard.<anonymous> (GroupNotificationScreen.kt:461)"
                )
            }
            // The outer column spans the full width with 16dp inner padding and puts 12dp between
            // the header, the message card and the action row.
            val modifier = Modifier.fillMaxWidth().padding(16.dp)
            val arrangement = Arrangement
            val columnSpacing = arrangement.spacedBy(12.dp)
            val columnPolicy = ColumnKt.columnMeasurePolicy(columnSpacing, Alignment.Start, composer, 6)
            val columnKeyHash = composer.compositeKeyHashCode.hashCode()
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = ComposedModifierKt.materializeModifier(composer, modifier)
            val nodeCompanion = ComposeUiNode.Companion
            val columnConstructor = nodeCompanion.Constructor
            // No node may be started without an applier, so invalidApplier is called first when
            // the composer has none; every node block in this file repeats this guard.
            if (composer.applier == null) {
                invalidApplier()
            }
            // On insert a new layout node is built from ComposeUiNode.Constructor, and on
            // recomposition the existing node at this position is reused instead.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(columnConstructor)
            } else {
                composer.useNode()
            }
            val columnUpdater = Updater<ComposeUiNode>(composer)
            val columnSetPolicy = nodeCompanion.SetMeasurePolicy
            columnUpdater.set(columnPolicy, columnSetPolicy)
            val columnSetLocals = nodeCompanion.SetResolvedCompositionLocals
            columnUpdater.set(columnLocals, columnSetLocals)
            val columnSetKeyHash = nodeCompanion.SetCompositeKeyHash
            // The key hash is remembered and pushed to the node only on insert or when it differs
            // from the stored value, which avoids a node update on every recomposition.
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                composer.updateRememberedValue(columnKeyHash)
                composer.apply(columnKeyHash, columnSetKeyHash)
            }
            val columnSetModifier = nodeCompanion.SetModifier
            // The modifier is set last, after the policy, locals and key hash; every node block in
            // this file follows the same order.
            columnUpdater.set(columnModifier, columnSetModifier)
            val headerRowModifier = Modifier
            val headerArrangement = Arrangement
            val headerSpacing = headerArrangement.spacedBy(12.dp)
            val headerAlignment = Alignment.CenterVertically
            // The header row centers the icon box and the title column vertically, with 12dp
            // between them.
            val headerPolicy = RowKt.rowMeasurePolicy(headerSpacing, headerAlignment, composer, 54)
            val headerKeyHash = composer.compositeKeyHashCode.hashCode()
            val headerLocals = composer.currentCompositionLocalMap
            val headerModifier = ComposedModifierKt.materializeModifier(composer, headerRowModifier)
            val headerConstructor = nodeCompanion.Constructor
            if (composer.applier == null) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(headerConstructor)
            } else {
                composer.useNode()
            }
            val headerUpdater = Updater<ComposeUiNode>(composer)
            val headerSetPolicy = nodeCompanion.SetMeasurePolicy
            headerUpdater.set(headerPolicy, headerSetPolicy)
            val headerSetLocals = nodeCompanion.SetResolvedCompositionLocals
            headerUpdater.set(headerLocals, headerSetLocals)
            val headerSetKeyHash = nodeCompanion.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != headerKeyHash) {
                composer.updateRememberedValue(headerKeyHash)
                composer.apply(headerKeyHash, headerSetKeyHash)
            }
            val headerSetModifier = nodeCompanion.SetModifier
            headerUpdater.set(headerModifier, headerSetModifier)
            val rowScope: RowScope = RowScopeInstance
            val headerItemModifier = Modifier
            val iconBoxSize = headerItemModifier.size(48.dp)
            val shape = CircleShape
            // A 48dp square clipped to a circle holds the icon, which the box policy centers.
            val iconBoxModifier = iconBoxSize.clip(shape)
            val alignment = Alignment.Center
            val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
            val boxKeyHash = composer.compositeKeyHashCode.hashCode()
            val boxLocals = composer.currentCompositionLocalMap
            val boxModifier = ComposedModifierKt.materializeModifier(composer, iconBoxModifier)
            val boxConstructor = nodeCompanion.Constructor
            if (composer.applier == null) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(boxConstructor)
            } else {
                composer.useNode()
            }
            val boxUpdater = Updater<ComposeUiNode>(composer)
            val boxSetPolicy = nodeCompanion.SetMeasurePolicy
            boxUpdater.set(boxPolicy, boxSetPolicy)
            val boxSetLocals = nodeCompanion.SetResolvedCompositionLocals
            boxUpdater.set(boxLocals, boxSetLocals)
            val boxSetKeyHash = nodeCompanion.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                composer.updateRememberedValue(boxKeyHash)
                composer.apply(boxKeyHash, boxSetKeyHash)
            }
            val boxSetModifier = nodeCompanion.SetModifier
            boxUpdater.set(boxModifier, boxSetModifier)
            val defaultIcons = Icons.Default
            val school = defaultIcons.School
            val iconModifier = headerItemModifier.size(32.dp)
            // A 32dp school icon with no content description, tinted with the theme primary
            // colour; the endNode right after it closes the icon box.
            IconKt.Icon_ww6aTOc_3(school, null, iconModifier, MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.`$stable`).primary, composer, 432, 0)
            composer.endNode()
            // weight(1f) gives the title column all header width left after the 48dp box and the
            // 12dp gap. In a 360dp card, 360 - 2·16 padding = 328, so the column gets 328 - 48 -
            // 12 = 268dp.
            val titleColumnWeight = with(rowScope) { headerItemModifier.weight(1f) }
            val titleArrangementScope = Arrangement
            val titleArrangement = titleArrangementScope.Top
            val titlePolicy = ColumnKt.columnMeasurePolicy(titleArrangement, Alignment.Start, composer, 0)
            val titleKeyHash = composer.compositeKeyHashCode.hashCode()
            val titleLocals = composer.currentCompositionLocalMap
            val titleModifier = ComposedModifierKt.materializeModifier(composer, titleColumnWeight)
            val titleConstructor = nodeCompanion.Constructor
            if (composer.applier == null) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(titleConstructor)
            } else {
                composer.useNode()
            }
            val titleUpdater = Updater<ComposeUiNode>(composer)
            val titleSetPolicy = nodeCompanion.SetMeasurePolicy
            titleUpdater.set(titlePolicy, titleSetPolicy)
            val titleSetLocals = nodeCompanion.SetResolvedCompositionLocals
            titleUpdater.set(titleLocals, titleSetLocals)
            val titleSetKeyHash = nodeCompanion.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != titleKeyHash) {
                composer.updateRememberedValue(titleKeyHash)
                composer.apply(titleKeyHash, titleSetKeyHash)
            }
            val titleSetModifier = nodeCompanion.SetModifier
            titleUpdater.set(titleModifier, titleSetModifier)
            val classroom: Classroom? = request.classroom
            // When the classroom or its name is null, the literal Kelas is shown, so the title
            // slot still gets text.
            val name = classroom?.name ?: "Kelas"
            TextKt.Text_Nvy7gAk(name, null, 0L, null, 0L, null, FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.`$stable`).titleMedium, composer, 1572864, 0, 131006)
            val subtitleColor = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.`$stable`).onSurfaceVariant
            // A fixed subtitle in the onSurfaceVariant colour and bodyMedium style, shown for
            // every request.
            TextKt.Text_Nvy7gAk("Permintaan bergabung ke grup", null, subtitleColor, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.`$stable`).bodyMedium, composer, 6, 0, 131066)
            // The first endNode closes the title column and the second closes the header row, so
            // the following content lands in the outer column again.
            composer.endNode()
            composer.endNode()

            val message = request.message
            // The two branches use different replace-group keys, so when a request changes between
            // having no message and having one, the group is replaced rather than reusing slots
            // from the other branch. The empty branch still opens and closes its group so that the
            // group structure stays the same shape.
            if (message == null) {
                composer.startReplaceGroup(245892800)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(245892801)
                // The message body comes from ClassroomJoinRequestMessageLambda, wrapped by
                // rememberComposableLambda under the same key that its trace call uses. The Card
                // background is the theme background colour.
                val messageLambda = ClassroomJoinRequestMessageLambda(message)
                CardKt.Card(
                    null,
                    null,
                    CardDefaults.INSTANCE.cardColors(
                        MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.`$stable`).background,
                        0L,
                        0L,
                        0L,
                        composer,
                        CardDefaults.`$stable` shl 12,
                        14
                    ),
                    null,
                    null,
                    ComposableLambdaKt.rememberComposableLambda(
                        357502102,
                        true,
                        messageLambda,
                        composer,
                        54
                    ) as Function3<ColumnScope, Composer, Int, Unit>,
                    composer,
                    196608,
                    27
                )
                composer.endReplaceGroup()
            }
            val actionItemModifier = Modifier
            // The action row fills the width with 8dp between the buttons. Both buttons get
            // weight(1f), so in a 328dp row each one is (328 - 8) / 2 = 160dp wide.
            val actionRowModifier = actionItemModifier.fillMaxWidth()
            val actionArrangement = Arrangement
            val actionSpacing = actionArrangement.spacedBy(8.dp)
            val actionAlignment = Alignment.Top
            val actionPolicy = RowKt.rowMeasurePolicy(actionSpacing, actionAlignment, composer, 6)
            val actionKeyHash = composer.compositeKeyHashCode.hashCode()
            val actionLocals = composer.currentCompositionLocalMap
            val actionModifier = ComposedModifierKt.materializeModifier(composer, actionRowModifier)
            val actionConstructor = nodeCompanion.Constructor
            if (composer.applier == null) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(actionConstructor)
            } else {
                composer.useNode()
            }
            val actionUpdater = Updater<ComposeUiNode>(composer)
            val actionSetPolicy = nodeCompanion.SetMeasurePolicy
            actionUpdater.set(actionPolicy, actionSetPolicy)
            val actionSetLocals = nodeCompanion.SetResolvedCompositionLocals
            actionUpdater.set(actionLocals, actionSetLocals)
            val actionSetKeyHash = nodeCompanion.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != actionKeyHash) {
                composer.updateRememberedValue(actionKeyHash)
                composer.apply(actionKeyHash, actionSetKeyHash)
            }
            val actionSetModifier = nodeCompanion.SetModifier
            actionUpdater.set(actionModifier, actionSetModifier)
            val rejectModifier = with(rowScope) { actionItemModifier.weight(1f) }
            val rejectShape = RoundedCornerShape(12.dp)
            val rejectContent = `ComposableSingletons$GroupNotificationScreenKt`.`_lambda$_418846599` as Function3<RowScope, Composer, Int, Unit>
            // Reject is an outlined button and approve a filled one, both with 12dp rounded
            // corners. Their labels come from shared singleton lambdas, and clicks go straight to
            // onReject and onApprove.
            ButtonKt.OutlinedButton(
                onReject,
                rejectModifier,
                false,
                rejectShape,
                null,
                null,
                null,
                null,
                null,
                rejectContent,
                composer,
                805306368,
                500
            )
            val approveModifier = with(rowScope) { actionItemModifier.weight(1f) }
            val approveShape = RoundedCornerShape(12.dp)
            val approveContent = `ComposableSingletons$GroupNotificationScreenKt`.`lambda$2038935995` as Function3<RowScope, Composer, Int, Unit>
            ButtonKt.Button(
                onApprove,
                approveModifier,
                false,
                approveShape,
                null,
                null,
                null,
                null,
                null,
                approveContent,
                composer,
                805306368,
                500
            )
            // Close the action row and the outer column
            composer.endNode()
            composer.endNode()
            // Closes the trace opened at the top of the body, only while tracing is active.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When shouldExecute returns false, nothing is emitted and the composer jumps past
            // this group, keeping its earlier content.
            composer.skipToGroupEnd()
        }
    }
}
