/*
 * Holds, as static fields, the two ComposableLambda wrappers for the invitation-code step's
 * labels. Both are built once at class load from the shared text lambda, with ids 0 and 1.
 */
package com.valtevex.valtevex.ui.screens.transfer;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/* compiled from: EnterInvitationCodeStep.kt */
public abstract class ComposableSingletons$EnterInvitationCodeStepKt {
    /**
     * Key 1636825138 matches the trace key in case 0. Both fields pass false as the second
     * argument.
     */
    public static final ComposableLambda lambda$1636825138 = ComposableLambdaKt.composableLambdaInstance(1636825138, false, ComposableSingletons$EnterInvitationCodeStepKt$lambda$1636825138$1.INSTANCE);
    public static final ComposableLambda _lambda$_1105054797 = ComposableLambdaKt.composableLambdaInstance(-1105054797, false, ComposableSingletons$EnterInvitationCodeStepKt$lambda$1636825138$1.INSTANCE$1);
}
