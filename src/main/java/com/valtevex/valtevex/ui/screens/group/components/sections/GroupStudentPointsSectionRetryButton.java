/*
 * Draws the inside of a retry button row: a rounded refresh icon sized 20 dp, then the label "Coba
 * Lagi". ComposableSingletons$GroupStudentPointsSectionKt wraps the single shared INSTANCE as a
 * composable lambda, so the same object serves every button. Compose calls the generic
 * three-argument invoke, which unboxes the changed-flags integer and passes it to the typed
 * overload that emits the icon and text.
 */
package com.valtevex.valtevex.ui.screens.group.components.sections;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.RefreshKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Anchor$$ExternalSyntheticOutline0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class GroupStudentPointsSectionRetryButton implements Function3 {
    public static final GroupStudentPointsSectionRetryButton INSTANCE = new GroupStudentPointsSectionRetryButton();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The Function3 bridge receives boxed arguments; the third is the changed-flags bitmask,
        // read through Number before the typed overload is called.
        invoke((RowScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(RowScope rowScope, Composer composer, int i) {
        // Skips recomposition when nothing this content reads has changed
        if (composer.shouldExecute((i & 0x11) != 16, i & 1)) {
            // Trace start and end are both guarded by the same check, so each start has its
            // matching end while tracing is on.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-185293378, i, -1, "com.valtevex.valtevex.ui.screens.group.components.sections.ComposableSingletons$GroupStudentPointsSectionKt.lambda$-185293378.<anonymous> (GroupStudentPointsSection.kt:270)");
            }
            ImageVector refresh = RefreshKt.getRefresh(Icons.Rounded.INSTANCE);
            Modifier.Companion companion = Modifier.Companion_2;
            Modifier size = SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(20));
            // A null content description gives the icon no accessibility label of its own.
            IconKt.Icon_ww6aTOc_3(refresh, null, size, 0L, composer, 432, 8);
            Anchor$$ExternalSyntheticOutline0.m(8, companion, composer, 6);
            TextKt.Text_Nvy7gAk("Coba Lagi", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }
}
