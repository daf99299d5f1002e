/*
 * Wraps the back-arrow icon lambda in one static ComposableLambda, made at class load and keyed
 * with the same number its body traces.
 */
package com.valtevex.valtevex.ui.screens.transfer;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/* compiled from: TransferStudentsModal.kt */
public abstract class ComposableSingletons$TransferStudentsModalKt {
    public static final ComposableLambda _lambda$_947452063 = ComposableLambdaKt.composableLambdaInstance(-947452063, false, ComposableSingletons$TransferStudentsModalKt$lambda$_947452063$1.INSTANCE);
}
