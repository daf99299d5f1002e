/*
 * Holds four shared composable lambdas used as button contents, each created once with a fixed
 * integer key. Two point at the refresh-plus-label classes in this package. The other two point at
 * id-selected instances of the LoginScreen label class, which draw the "Login Kembali" and
 * "Kembali" labels.
 */
package com.valtevex.valtevex.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons$InitializationScreenKt {
  // Start of Composable singletons
  public static final ComposableLambda lambda$1482439479 = ComposableLambdaKt.composableLambdaInstance(
      1482439479, false, ComposableSingletons$InitializationScreenKt$lambda$1482439479$1.INSTANCE);
  /**
   * Reuses the LoginScreen label class with id 2, which falls to its default branch.
   */
  public static final ComposableLambda lambda$1082277280 = ComposableLambdaKt.composableLambdaInstance(
      1082277280, false, ComposableSingletons$LoginScreenKt$lambda$1649239252$1.LOGIN_BACK_INSTANCE);
  /**
   * The same negative key is passed to traceEventStart in case 1 of the label class.
   */
  public static final ComposableLambda _lambda$_1167861787 = ComposableLambdaKt.composableLambdaInstance(
      -1167861787, false, ComposableSingletons$LoginScreenKt$lambda$1649239252$1.BACK_INSTANCE);
  public static final ComposableLambda lambda$1819527523 = ComposableLambdaKt.composableLambdaInstance(
      1819527523, false, ComposableSingletons$InitializationScreenKt$lambda$1819527523$1.INSTANCE);
}
