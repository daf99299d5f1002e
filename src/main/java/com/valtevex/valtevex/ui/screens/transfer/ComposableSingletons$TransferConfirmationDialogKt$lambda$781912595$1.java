/*
 * Draws the rounded warning icon in the theme's primary color, with no content description, from a
 * two-argument composable lambda kept as a single static instance.
 */
package com.valtevex.valtevex.ui.screens.transfer;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.WarningKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: TransferConfirmationDialog.kt */
public final class ComposableSingletons$TransferConfirmationDialogKt$lambda$781912595$1 implements Function2 {
    public static final ComposableSingletons$TransferConfirmationDialogKt$lambda$781912595$1 INSTANCE;

    static {
        INSTANCE = new ComposableSingletons$TransferConfirmationDialogKt$lambda$781912595$1();
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int i = ((Number) p2).intValue();
        // For flags 2 the mask gives 2 and the composer may skip. For flags 0, 1 or 3 the body
        // runs. When tracing is active, it brackets only the icon call.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(781912595, i, -1, "com.valtevex.valtevex.ui.screens.transfer.ComposableSingletons$TransferConfirmationDialogKt.lambda$781912595.<anonymous> (TransferConfirmationDialog.kt:62)");
            }
            // The primary color comes from whichever MaterialTheme encloses the call site, read
            // through this composer. The modifier is left null.
            IconKt.Icon_ww6aTOc_3(WarningKt.getWarning(Icons.Rounded.INSTANCE), null, null, MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimary_0d7_KjU(), composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
