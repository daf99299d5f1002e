/*
 * Holds the two ComposableLambda wrappers for the group-and-classroom step, each created once at
 * class load.
 */
package com.valtevex.valtevex.ui.screens.transfer;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/* compiled from: SelectGroupAndClassroomStep.kt */
public abstract class ComposableSingletons$SelectGroupAndClassroomStepKt {
    /**
     * The body comes from the shared text lambda with classId 2, which draws "Grup Tujuan". Its
     * key matches the trace key in that class's default branch.
     */
    public static final ComposableLambda _lambda$_1060354570 = ComposableLambdaKt.composableLambdaInstance(-1060354570, false, ComposableSingletons$EnterInvitationCodeStepKt$lambda$1636825138$1.INSTANCE$2);
    public static final ComposableLambda lambda$1858706169 = ComposableLambdaKt.composableLambdaInstance(1858706169, false, ComposableSingletons$SelectGroupAndClassroomStepKt$lambda$1858706169$1.INSTANCE);
}
