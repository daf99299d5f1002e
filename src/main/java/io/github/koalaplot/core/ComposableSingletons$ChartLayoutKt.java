/*
 * Creates three ComposableLambda singletons once, at class load. Each one wraps a shared instance
 * under the numeric key that instance traces with, and none of them is tracked.
 */
package io.github.koalaplot.core;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons$ChartLayoutKt {
    public static final ComposableLambda lambda$1358801607 = ComposableLambdaKt.composableLambdaInstance(1358801607, false, ComposableSingletons$ChartLayoutKt$lambda$_559193880$1.INSTANCE$1);
    public static final ComposableLambda lambda$1524472982 = ComposableLambdaKt.composableLambdaInstance(1524472982, false, ComposableSingletons$ChartLayoutKt$lambda$_559193880$1.INSTANCE$2);
    public static final ComposableLambda _lambda$_559193880 = ComposableLambdaKt.composableLambdaInstance(-559193880, false, ComposableSingletons$ChartLayoutKt$lambda$_559193880$1.INSTANCE);
}
