/*
 * Holds the one shared composable lambda for the login screen, the "Tutup" button label. It is
 * built from id 0 of the label class under key 1649239252.
 */
package com.valtevex.valtevex.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons$LoginScreenKt {
  // Start of Composable singletons
  public static final ComposableLambda lambda$1649239252 = ComposableLambdaKt.composableLambdaInstance(
      1649239252, false, ComposableSingletons$LoginScreenKt$lambda$1649239252$1.INSTANCE);
}
