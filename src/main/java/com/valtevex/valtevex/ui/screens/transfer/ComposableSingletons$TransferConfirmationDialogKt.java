/*
 * Holds the two ComposableLambda wrappers for the confirmation dialog, the warning icon and the
 * bold heading, each created once at class load.
 */
package com.valtevex.valtevex.ui.screens.transfer;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/* compiled from: TransferConfirmationDialog.kt */
public abstract class ComposableSingletons$TransferConfirmationDialogKt {
    public static final ComposableLambda lambda$781912595 = ComposableLambdaKt.composableLambdaInstance(781912595, false, ComposableSingletons$TransferConfirmationDialogKt$lambda$781912595$1.INSTANCE);
    /**
     * Key -914110764 matches the heading body's trace key, just as 781912595 does for the icon.
     */
    public static final ComposableLambda _lambda$_914110764 = ComposableLambdaKt.composableLambdaInstance(-914110764, false, ComposableSingletons$TransferConfirmationDialogKt$lambda$_914110764$1.INSTANCE);
}
