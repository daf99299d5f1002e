/*
 * Renders one of three fixed text labels as Compose content, using a single Function2 class whose
 * int classId picks the body. Three static instances are built, with ids 0, 1 and 2. The holder
 * classes for the invitation-code step and the group-and-classroom step wrap these instances in
 * ComposableLambda objects. Each call receives the Composer and a change-flags int. It then either
 * skips to the saved output or emits a Text, with trace events around the Text when tracing is on.
 */
package com.valtevex.valtevex.ui.screens.transfer;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* Shared body for three text lambdas, selected by classId. */
public final class ComposableSingletons$EnterInvitationCodeStepKt$lambda$1636825138$1 implements Function2 {
    /**
     * Id 1 draws "ABCD1234". The three instances differ only in classId, and the constructor sets
     * nothing else, so the order in which they are declared does not matter.
     */
    public static final ComposableSingletons$EnterInvitationCodeStepKt$lambda$1636825138$1 INSTANCE$1 = new ComposableSingletons$EnterInvitationCodeStepKt$lambda$1636825138$1(1);
    public static final ComposableSingletons$EnterInvitationCodeStepKt$lambda$1636825138$1 INSTANCE = new ComposableSingletons$EnterInvitationCodeStepKt$lambda$1636825138$1(0);
    public static final ComposableSingletons$EnterInvitationCodeStepKt$lambda$1636825138$1 INSTANCE$2 = new ComposableSingletons$EnterInvitationCodeStepKt$lambda$1636825138$1(2);
    /**
     * Fixed for each instance. Values 0 and 1 have their own cases, and every other value,
     * including 2, falls to the default branch.
     */
    public final int classId;

    public ComposableSingletons$EnterInvitationCodeStepKt$lambda$1636825138$1(int classId) {
        this.classId = classId;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (classId) {
            case 0:
            {
                Composer composer = (Composer) p1;
                int intValue = ((Number) p2).intValue();
                // The body runs unless the flags say the inputs are unchanged. For intValue 2, 2 &
                // 3 is 2, so the first argument is false and the composer may skip. For intValue 0
                // or 3 the test is true. The low bit is also passed to the composer.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        // This trace key equals the key the holder class gives this lambda. Each
                        // start is paired with the end below under the same isTraceInProgress
                        // check.
                        ComposerKt.traceEventStart(1636825138, intValue, -1, "com.valtevex.valtevex.ui.screens.transfer.ComposableSingletons$EnterInvitationCodeStepKt.lambda$1636825138.<anonymous> (EnterInvitationCodeStep.kt:67)");
                    }
                    TextKt.Text_Nvy7gAk("Kode Undangan", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping leaves the Text emitted earlier in place and emits nothing new.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1:
            {
                Composer composer = (Composer) p1;
                int intValue = ((Number) p2).intValue();
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1105054797, intValue, -1, "com.valtevex.valtevex.ui.screens.transfer.ComposableSingletons$EnterInvitationCodeStepKt.lambda$-1105054797.<anonymous> (EnterInvitationCodeStep.kt:68)");
                    }
                    TextKt.Text_Nvy7gAk("ABCD1234", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Reached for classId 2, the instance used by the group-and-classroom holder. Its
            // trace names that step, not the invitation-code step.
            default:
            {
                Composer composer = (Composer) p1;
                int intValue = ((Number) p2).intValue();
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1060354570, intValue, -1, "com.valtevex.valtevex.ui.screens.transfer.ComposableSingletons$SelectGroupAndClassroomStepKt.lambda$-1060354570.<anonymous> (SelectGroupAndClassroomStep.kt:66)");
                    }
                    TextKt.Text_Nvy7gAk("Grup Tujuan", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
