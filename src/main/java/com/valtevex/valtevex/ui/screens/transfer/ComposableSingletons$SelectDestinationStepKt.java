/*
 * Wraps the 16 dp spacer lambda in one static ComposableLambda, created at class load and keyed
 * with the same number its body traces.
 */
package com.valtevex.valtevex.ui.screens.transfer;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/* compiled from: SelectDestinationStep.kt */
public abstract class ComposableSingletons$SelectDestinationStepKt {
    public static final ComposableLambda lambda$129580494 = ComposableLambdaKt.composableLambdaInstance(129580494, false, ComposableSingletons$SelectDestinationStepKt$lambda$129580494$1.INSTANCE);
}
