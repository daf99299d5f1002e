/*
 * Draws the rounded back-arrow icon labelled "Kembali" from a two-argument composable lambda kept
 * as a single static instance.
 */
package com.valtevex.valtevex.ui.screens.transfer;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.ArrowBackIosNewKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: TransferStudentsModal.kt */
public final class ComposableSingletons$TransferStudentsModalKt$lambda$_947452063$1 implements Function2 {
    public static final ComposableSingletons$TransferStudentsModalKt$lambda$_947452063$1 INSTANCE = new ComposableSingletons$TransferStudentsModalKt$lambda$_947452063$1();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int intValue = ((Number) p2).intValue();
        // For flags 2, 2 & 3 is 2, so the composer may skip. Any other value in the low two bits
        // draws the icon.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-947452063, intValue, -1, "com.valtevex.valtevex.ui.screens.transfer.ComposableSingletons$TransferStudentsModalKt.lambda$-947452063.<anonymous> (TransferStudentsModal.kt:200)");
            }
            // Of the icons in these lambdas, this is the only one given a content description, so
            // accessibility services can announce it. The modifier and tint stay unset.
            IconKt.Icon_ww6aTOc_3(ArrowBackIosNewKt.getArrowBackIosNew(Icons.Rounded.INSTANCE), "Kembali", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
