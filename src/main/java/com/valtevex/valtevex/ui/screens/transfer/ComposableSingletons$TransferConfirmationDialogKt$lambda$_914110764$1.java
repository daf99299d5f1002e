/*
 * Draws the bold heading "Konfirmasi Perpindahan" in the theme's titleLarge style, from a
 * two-argument composable lambda kept as one static instance.
 */
package com.valtevex.valtevex.ui.screens.transfer;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: TransferConfirmationDialog.kt */
public final class ComposableSingletons$TransferConfirmationDialogKt$lambda$_914110764$1 implements Function2 {
    public static final ComposableSingletons$TransferConfirmationDialogKt$lambda$_914110764$1 INSTANCE;

    static {
        INSTANCE = new ComposableSingletons$TransferConfirmationDialogKt$lambda$_914110764$1();
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int i = ((Number) p2).intValue();
        // For flags 2, 2 & 3 is 2, and the composer may keep the old heading. Other values rebuild
        // it.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-914110764, i, -1, "com.valtevex.valtevex.ui.screens.transfer.ComposableSingletons$TransferConfirmationDialogKt.lambda$-914110764.<anonymous> (TransferConfirmationDialog.kt:69)");
            }
            // The style is read through the same composer that the Text call below receives, so it
            // follows the enclosing MaterialTheme.
            TextStyle titleLarge = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getTitleLarge();
            // The bold weight is passed next to titleLarge. An explicit weight takes precedence
            // over the style's own weight in Text, so the heading is bold whatever titleLarge
            // sets.
            TextKt.Text_Nvy7gAk("Konfirmasi Perpindahan", null, 0L, null, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, titleLarge, composer, 1572870, 0, 131006);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
