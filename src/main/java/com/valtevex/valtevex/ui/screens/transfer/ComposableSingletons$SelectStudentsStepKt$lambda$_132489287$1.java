/*
 * Draws the rounded person icon, tinted with the theme's primary color, from a two-argument
 * composable lambda kept as one static instance.
 */
package com.valtevex.valtevex.ui.screens.transfer;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.PersonKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: SelectStudentsStep.kt */
public final class ComposableSingletons$SelectStudentsStepKt$lambda$_132489287$1 implements Function2 {
    public static final ComposableSingletons$SelectStudentsStepKt$lambda$_132489287$1 INSTANCE = new ComposableSingletons$SelectStudentsStepKt$lambda$_132489287$1();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int intValue = ((Number) p2).intValue();
        // For flags 2, 2 & 3 is 2, and the composer may reuse the last output. Other values run
        // the body.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-132489287, intValue, -1, "com.valtevex.valtevex.ui.screens.transfer.ComposableSingletons$SelectStudentsStepKt.lambda$-132489287.<anonymous> (SelectStudentsStep.kt:225)");
            }
            // Padding is applied before size, so the 8 dp inset sits outside the 24 dp box. The
            // icon therefore takes 24 + 8 + 8 = 40 dp in each direction. The primary color is read
            // from MaterialTheme each time the body runs, and the description is null.
            IconKt.Icon_ww6aTOc_3(PersonKt.getPerson(Icons.Rounded.INSTANCE), null, SizeKt.size_3ABfNKs(PaddingKt.padding_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(8)), Dp.constructor_impl(24)), MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimary_0d7_KjU(), composer, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
