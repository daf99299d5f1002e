/*
 * Holds each composable lambda of the attendance section as one shared static ComposableLambda,
 * built once at class load from the singleton instances. Each key passed to
 * composableLambdaInstance equals the key that instance passes to traceEventStart, so changing one
 * needs the other changed too.
 */
package com.valtevex.valtevex.ui.screens.group.components.attendance;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons$MyAttendanceSectionKt {
    public static final ComposableLambda lambda$1134537618       = ComposableLambdaKt.composableLambdaInstance(1134537618, false, ComposableSingletons$MyAttendanceSectionKt$lambda$1134537618$1.INSTANCE);
    /**
     * Wraps INSTANCE$1 with classId 1, so this lambda draws the description branch and not the
     * title.
     */
    public static final ComposableLambda lambda$2141218865       = ComposableLambdaKt.composableLambdaInstance(2141218865, false, ComposableSingletons$MyAttendanceSectionKt$lambda$1134537618$1.INSTANCE$1);
    public static final ComposableLambda _lambda$_1029693511       = ComposableLambdaKt.composableLambdaInstance(-1029693511, false, ComposableSingletons$MyAttendanceSectionKt$lambda$_1029693511$1.INSTANCE);
    public static final ComposableLambda lambda$127856371       = ComposableLambdaKt.composableLambdaInstance(127856371, false, ComposableSingletons$MyAttendanceSectionKt$lambda$127856371$1.INSTANCE);
}
