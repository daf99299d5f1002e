/*
 * Holds three shared ComposableLambda wrappers, each built once at class initialization from a
 * lambda's INSTANCE and the same integer key that lambda uses for tracing, so callers reuse one
 * object instead of allocating one per composition.
 */
package com.valtevex.valtevex.ui.screens.subscription;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons$SubscriptionScreenKt {
    /**
     * Passing false creates each wrapper untracked, which fits bodies that capture no values.
     */
    public static final ComposableLambda lambda$1715234793 = ComposableLambdaKt.composableLambdaInstance(1715234793, false, ComposableSingletons$SubscriptionScreenKt$lambda$1715234793$1.INSTANCE);

    public static final ComposableLambda lambda$1658673918 = ComposableLambdaKt.composableLambdaInstance(1658673918, false, ComposableSingletons$SubscriptionScreenKt$lambda$1658673918$1.INSTANCE);

    public static final ComposableLambda _lambda$_2109736203 = ComposableLambdaKt.composableLambdaInstance(-2109736203, false, ComposableSingletons$SubscriptionScreenKt$lambda$_2109736203$1.INSTANCE);
}
