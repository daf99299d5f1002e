/*
 * Draws the rounded calendar-month icon from the Material icons set, for use through
 * lambda$127856371 in ComposableSingletons$MyAttendanceSectionKt. The Composer and change flags
 * arrive as the two Function2 arguments. The body is skipped when the flags say nothing changed,
 * and trace events bracket the Icon call only while tracing is active.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.CalendarMonthKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$MyAttendanceSectionKt$lambda$127856371$1 implements Function2 {
    public static final ComposableSingletons$MyAttendanceSectionKt$lambda$127856371$1 INSTANCE = new ComposableSingletons$MyAttendanceSectionKt$lambda$127856371$1();

    @Override
    public final Object invoke(Object p1, Object p2) {
        final Composer $composer = (Composer) p1;
        final int $changed = ((Number) p2).intValue();
        // With $changed = 2 the check 2 & 3 == 2 makes the first argument false, letting the
        // composer skip to the group end instead of emitting the icon again.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(127856371, $changed, -1,
                        "com.valtevex.valtevex.ui.screens.group.components.attendance.ComposableSingletons$MyAttendanceSectionKt.lambda$127856371.<anonymous> (MyAttendanceSection.kt:85)");
            }
            IconKt.Icon_ww6aTOc_3(
                    CalendarMonthKt.getCalendarMonth(Icons.Rounded.INSTANCE),
                    null,
                    null,
                    0L,
                    $composer,
                    48,
                    12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        // Returns Unit because the Function2 contract needs an Object result; the drawing happens
        // through the Composer.
        return Unit.INSTANCE;
    }
}
