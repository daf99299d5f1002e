/*
 * Holds one Function2 class whose three shared instances are the content lambdas used by the chart
 * layout. The $r8$classId field picks the branch, and each branch ties to one trace key. Every
 * branch skips its group when the composer allows it; otherwise it only opens and closes a trace
 * event. None of the branches emits any UI, so the lambdas serve as empty slot content.
 */
package io.github.koalaplot.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ChartLayoutKt$lambda$_559193880$1 implements Function2 {
    /**
     * INSTANCE$1 uses branch 1, INSTANCE$2 uses branch 2 through default, and INSTANCE uses branch
     * 0; each matches the key of the ComposableLambda that wraps it.
     */
    public static final ComposableSingletons$ChartLayoutKt$lambda$_559193880$1 INSTANCE$1 = new ComposableSingletons$ChartLayoutKt$lambda$_559193880$1(1);
    public static final ComposableSingletons$ChartLayoutKt$lambda$_559193880$1 INSTANCE$2 = new ComposableSingletons$ChartLayoutKt$lambda$_559193880$1(2);
    public static final ComposableSingletons$ChartLayoutKt$lambda$_559193880$1 INSTANCE = new ComposableSingletons$ChartLayoutKt$lambda$_559193880$1(0);
    public final int $r8$classId;

    public ComposableSingletons$ChartLayoutKt$lambda$_559193880$1(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit;
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                int i = ((Number) obj2).intValue();
                // When the low two bits of the flags equal 2 and the composer reports skipping,
                // the whole group is skipped; otherwise the body runs, and it is empty apart from
                // tracing.
                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    unit = Unit.INSTANCE;
                    break;
                } else {
                    // The start and end calls are each guarded, so a trace event is recorded only
                    // while tracing is active.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-559193880, i, -1, "io.github.koalaplot.core.ComposableSingletons$ChartLayoutKt.lambda$-559193880.<anonymous> (ChartLayout.kt:28)");
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    unit = Unit.INSTANCE;
                    break;
                }
            case 1:
                Composer composer2 = (Composer) obj;
                int i2 = ((Number) obj2).intValue();
                if ((i2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    unit = Unit.INSTANCE;
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1358801607, i2, -1, "io.github.koalaplot.core.ComposableSingletons$ChartLayoutKt.lambda$1358801607.<anonymous> (ChartLayout.kt:25)");
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    unit = Unit.INSTANCE;
                    break;
                }
            // This case covers classId 2 and any other value not matched above.
            default:
                Composer composer3 = (Composer) obj;
                int i3 = ((Number) obj2).intValue();
                if ((i3 & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                    unit = Unit.INSTANCE;
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1524472982, i3, -1, "io.github.koalaplot.core.ComposableSingletons$ChartLayoutKt.lambda$1524472982.<anonymous> (ChartLayout.kt:26)");
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    unit = Unit.INSTANCE;
                    break;
                }
        }
        // Every path returns Unit, and no branch ever reads any state other than the composer and
        // flags it is given.
        return unit;
    }
}
