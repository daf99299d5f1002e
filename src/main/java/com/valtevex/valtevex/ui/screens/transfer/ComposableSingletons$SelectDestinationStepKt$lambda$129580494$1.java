/*
 * Emits a 16 dp tall spacer from a three-argument composable lambda, kept as one static instance
 * and wrapped by the select-destination holder.
 */
package com.valtevex.valtevex.ui.screens.transfer;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/* compiled from: SelectDestinationStep.kt */
public final class ComposableSingletons$SelectDestinationStepKt$lambda$129580494$1 implements Function3 {
    public static final ComposableSingletons$SelectDestinationStepKt$lambda$129580494$1 INSTANCE;

    static {
        INSTANCE = new ComposableSingletons$SelectDestinationStepKt$lambda$129580494$1();
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The first argument is never read. The Composer arrives second and the change flags
        // third.
        Composer composer = (Composer) p2;
        int i = ((Number) p3).intValue();
        // Mask 17 tests bits 0 and 4 of the flags. For i = 16 the result is 16, so the composer
        // may skip. For i = 0 or i = 17 the test is true and the spacer is emitted.
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(129580494, i, -1, "com.valtevex.valtevex.ui.screens.transfer.ComposableSingletons$SelectDestinationStepKt.lambda$129580494.<anonymous> (SelectDestinationStep.kt:99)");
            }
            // The height is fixed at 16 dp on a bare modifier, so the output does not depend on
            // any argument.
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(16)), composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
