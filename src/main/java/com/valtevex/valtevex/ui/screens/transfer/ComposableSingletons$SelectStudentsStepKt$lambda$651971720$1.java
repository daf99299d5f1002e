/*
 * Emits an 80 dp tall spacer from a three-argument composable lambda, kept as one static instance
 * for the select-students holder.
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

/* compiled from: SelectStudentsStep.kt */
public final class ComposableSingletons$SelectStudentsStepKt$lambda$651971720$1 implements Function3 {
    public static final ComposableSingletons$SelectStudentsStepKt$lambda$651971720$1 INSTANCE;

    static {
        INSTANCE = new ComposableSingletons$SelectStudentsStepKt$lambda$651971720$1();
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The first argument is ignored. The Composer and the flags come second and third.
        Composer composer = (Composer) p2;
        int i = ((Number) p3).intValue();
        // Bits 0 and 4 decide. For i = 16, masking with 17 leaves 16, so skipping is allowed. For
        // i = 1 the result is 1 and the spacer is emitted.
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(651971720, i, -1, "com.valtevex.valtevex.ui.screens.transfer.ComposableSingletons$SelectStudentsStepKt.lambda$651971720.<anonymous> (SelectStudentsStep.kt:154)");
            }
            // The height is 80 dp here against 16 dp in the select-destination spacer; the two
            // lambdas are otherwise the same.
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(80)), composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
