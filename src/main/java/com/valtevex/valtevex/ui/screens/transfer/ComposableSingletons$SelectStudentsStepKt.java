/*
 * Holds the two ComposableLambda wrappers for the select-students step: the 80 dp spacer and the
 * person icon. Each is made once at class load, with a key equal to its body's trace key.
 */
package com.valtevex.valtevex.ui.screens.transfer;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/* compiled from: SelectStudentsStep.kt */
public abstract class ComposableSingletons$SelectStudentsStepKt {
    public static final ComposableLambda lambda$651971720 = ComposableLambdaKt.composableLambdaInstance(651971720, false, ComposableSingletons$SelectStudentsStepKt$lambda$651971720$1.INSTANCE);
    public static final ComposableLambda _lambda$_132489287 = ComposableLambdaKt.composableLambdaInstance(-132489287, false, ComposableSingletons$SelectStudentsStepKt$lambda$_132489287$1.INSTANCE);
}
