/*
 * Provides a composable body with no parameters that emits no UI. When it runs it only brackets
 * its group with optional trace events, and when Compose reports no change it skips to the group
 * end.
 */
package com.valtevex.valtevex.ui.screens.subscription;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$SubscriptionScreenKt$lambda$1715234793$1 implements Function2 {
    public static final ComposableSingletons$SubscriptionScreenKt$lambda$1715234793$1 INSTANCE = new ComposableSingletons$SubscriptionScreenKt$lambda$1715234793$1();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // With two arguments the check masks bits 0 and 1: a value of 2 gives 2 & 3 = 2, so with
        // bit 0 clear the body may be skipped, while 0 or 3 runs it.
        if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1715234793, intValue, -1, "com.valtevex.valtevex.ui.screens.subscription.ComposableSingletons$SubscriptionScreenKt.lambda$1715234793.<anonymous> (SubscriptionScreen.kt:66)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
