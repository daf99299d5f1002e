/*
 * Renders an underlined "Syarat Penggunaan" label in the primary color using the labelSmall text
 * style, as a composable with a RowScope receiver held as a single INSTANCE. It follows the same
 * pattern as the other underlined label lambda in the same holder: skip when unchanged, otherwise
 * read theme values through the composer and emit one Text between optional trace events.
 */
package com.valtevex.valtevex.ui.screens.subscription;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextDecoration;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$SubscriptionScreenKt$lambda$_2109736203$1 implements Function3 {
    public static final ComposableSingletons$SubscriptionScreenKt$lambda$_2109736203$1 INSTANCE = new ComposableSingletons$SubscriptionScreenKt$lambda$_2109736203$1();

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
        RowScope scope = (RowScope) receiver;
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        if (!composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // The trace key is negative and equals the key the holder passes for
                // _lambda$_2109736203, so the trace event and the registered lambda refer to the
                // same group.
                ComposerKt.traceEventStart(-2109736203, intValue, -1, "com.valtevex.valtevex.ui.screens.subscription.ComposableSingletons$SubscriptionScreenKt.lambda$-2109736203.<anonymous> (SubscriptionScreen.kt:431)");
            }
            MaterialTheme materialTheme = MaterialTheme.INSTANCE;
            int themeStable = MaterialTheme.$stable;
            TextStyle labelSmall = materialTheme.getTypography(composer, themeStable).getLabelSmall();
            long primary_0d7_KjU = materialTheme.getColorScheme(composer, themeStable).getPrimary_0d7_KjU();
            TextDecoration underline = TextDecoration.Companion.getUnderline();
            // Only the color, the underline decoration and the style are supplied; the nulls and
            // zeros fill the other Text parameters, which the call leaves at their defaults.
            TextKt.Text_Nvy7gAk("Syarat Penggunaan", null, primary_0d7_KjU, null, 0L, null, null, null, 0L, underline, null, 0L, 0, false, 0, 0, null, labelSmall, composer, 805306374, 0, 130554);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
