/*
 * Draws the single word "Mengerti" as a Text, for use through _lambda$_1029693511 in
 * ComposableSingletons$MyAttendanceSectionKt. As a Function3, it takes the Composer as its second
 * argument and the change flags as its third.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$MyAttendanceSectionKt$lambda$_1029693511$1 implements Function3 {
    public static final ComposableSingletons$MyAttendanceSectionKt$lambda$_1029693511$1 INSTANCE = new ComposableSingletons$MyAttendanceSectionKt$lambda$_1029693511$1();

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        Composer $composer = (Composer) p2;
        int $changed = ((Number) p3).intValue();
        // Here the mask is 17 and the skip value 16: $changed = 16 gives 16 & 17 = 16, so the
        // composer may skip, while $changed = 17 gives 17 and the text is emitted again.
        if ($composer.shouldExecute(($changed & 17) != 16, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // Trace key -1029693511 equals the key registered for _lambda$_1029693511.
                ComposerKt.traceEventStart(-1029693511, $changed, -1,
                        "com.valtevex.valtevex.ui.screens.group.components.attendance.ComposableSingletons$MyAttendanceSectionKt.lambda$-1029693511.<anonymous> (MyAttendanceSection.kt:105)");
            }
            TextKt.Text_Nvy7gAk("Mengerti", null, 0L, null, 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
