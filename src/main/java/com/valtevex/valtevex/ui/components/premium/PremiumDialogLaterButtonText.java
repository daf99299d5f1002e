/*
 * Renders the premium dialog's later-button label as a Compose Text. PremiumDialogComposables
 * wraps it and calls it with a scope, the current Composer and a changed-flags integer. It skips
 * its body when Compose allows it and always returns Unit.
 */
package com.valtevex.valtevex.ui.components.premium;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class PremiumDialogLaterButtonText implements Function3 {
    public static final PremiumDialogLaterButtonText INSTANCE = new PremiumDialogLaterButtonText();

    @Override
    public final Object invoke(Object scope, Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        int intValue = ((Number) changed).intValue();
        // The check (changed & 17) != 16 is false only when bit 4 is set and bit 0 is clear. For
        // example, changed 16 gives 16 & 17 = 16, so shouldExecute may skip to the group end
        // instead of emitting the text.
        if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1829166676, intValue, -1, "com.valtevex.valtevex.ui.components.premium.ComposableSingletons$PremiumDialogKt.lambda$-1829166676.<anonymous> (PremiumDialog.kt:118)");
            }
            TextStyle bodyMedium = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getBodyMedium();
            // The color comes from the theme's onSurfaceVariant and the style from bodyMedium. In
            // the mask 131066 (0x1FFFA), bits 0 and 2 are clear, matching the text and color that
            // are actually passed.
            TextKt.Text_Nvy7gAk(
                    "Nanti Saja",
                    null,
                    MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU(),
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    bodyMedium,
                    composer,
                    6,
                    0,
                    131066);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
