/*
 * Renders the plain text labels of three text buttons from one class, with the $id chosen at
 * construction picking which label and trace key a call to invoke uses. Id 0 draws "Tutup" and is
 * wrapped by ComposableSingletons$LoginScreenKt. Id 1 draws "Kembali" and id 2 draws "Login
 * Kembali", and both are wrapped by ComposableSingletons$InitializationScreenKt. Each branch
 * follows the same steps: check the row scope for null, let the composer decide whether to skip,
 * and bracket the text with optional trace events.
 */
package com.valtevex.valtevex.ui.screens;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$LoginScreenKt$lambda$1649239252$1 implements Function3 {
  /**
   * $id is final, so these three shared constants never change and can be reused by every
   * composition that wraps them.
   */
  public static final ComposableSingletons$LoginScreenKt$lambda$1649239252$1 BACK_INSTANCE = new ComposableSingletons$LoginScreenKt$lambda$1649239252$1(1);
  public static final ComposableSingletons$LoginScreenKt$lambda$1649239252$1 LOGIN_BACK_INSTANCE = new ComposableSingletons$LoginScreenKt$lambda$1649239252$1(2);
  public static final ComposableSingletons$LoginScreenKt$lambda$1649239252$1 INSTANCE = new ComposableSingletons$LoginScreenKt$lambda$1649239252$1(0);

  // Selects which of the merged button-label lambdas this instance renders
  public final int $id;

  /**
   * Any id other than 0 or 1 renders the "Login Kembali" branch, not only 2.
   */
  public ComposableSingletons$LoginScreenKt$lambda$1649239252$1(int id) {
    this.$id = id;
  }

  @Override
  public final Object invoke(Object scope, Object composerArg, Object changedArg) {
    // Example: LOGIN_BACK_INSTANCE has $id 2, matches neither case, and lands in default.
    switch ($id) {
      case 0: {
        RowScope $this$TextButton = (RowScope) scope;
        Composer $composer = (Composer) composerArg;
        int $changed = ((Number) changedArg).intValue();
        $this$TextButton.getClass();
        // When the composer reports nothing to redo, the else branch skips the group and the label
        // from the last pass stays on screen.
        if ($composer.shouldExecute(($changed & 0x11) != 16, $changed & 1)) {
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1649239252, $changed, -1, "com.valtevex.valtevex.ui.screens.ComposableSingletons$LoginScreenKt.lambda$1649239252.<anonymous> (LoginScreen.kt:231)");
          }
          TextKt.Text_Nvy7gAk("Tutup", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 262142);
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
          }
        } else {
          $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
      }
      case 1: {
        RowScope $this$TextButton = (RowScope) scope;
        Composer $composer = (Composer) composerArg;
        int $changed = ((Number) changedArg).intValue();
        $this$TextButton.getClass();
        if ($composer.shouldExecute(($changed & 0x11) != 16, $changed & 1)) {
          if (ComposerKt.isTraceInProgress()) {
            // The trace key and source label name the initialization screen, which matches where
            // this instance is wrapped rather than the class name.
            ComposerKt.traceEventStart(-1167861787, $changed, -1, "com.valtevex.valtevex.ui.screens.ComposableSingletons$InitializationScreenKt.lambda$-1167861787.<anonymous> (InitializationScreen.kt:421)");
          }
          TextKt.Text_Nvy7gAk("Kembali", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 262142);
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
          }
        } else {
          $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
      }
      // Each branch returns Unit.INSTANCE, so invoke yields Unit whatever the id.
      default: {
        RowScope $this$TextButton = (RowScope) scope;
        Composer $composer = (Composer) composerArg;
        int $changed = ((Number) changedArg).intValue();
        $this$TextButton.getClass();
        if ($composer.shouldExecute(($changed & 0x11) != 16, $changed & 1)) {
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1082277280, $changed, -1, "com.valtevex.valtevex.ui.screens.ComposableSingletons$InitializationScreenKt.lambda$1082277280.<anonymous> (InitializationScreen.kt:384)");
          }
          TextKt.Text_Nvy7gAk("Login Kembali", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 262142);
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
          }
        } else {
          $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
      }
    }
  }
}
