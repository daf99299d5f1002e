/*
 * Holds one shared composable lambda, keyed -1829166676 and built once at class load, that renders
 * the premium dialog's later-button label.
 */
package com.valtevex.valtevex.ui.components.premium;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class PremiumDialogComposables {
    public static final ComposableLambda laterButtonText = ComposableLambdaKt.composableLambdaInstance(-1829166676, false, PremiumDialogLaterButtonText.INSTANCE);
}
