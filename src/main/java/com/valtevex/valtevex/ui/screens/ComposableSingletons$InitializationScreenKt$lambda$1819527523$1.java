/*
 * Draws the same refresh icon, gap and "Coba Lagi" label as the lambda$1482439479 class, but under
 * its own key 1819527523. Because the keys differ, the two call sites get distinct composition
 * groups. Its INSTANCE is wrapped by
 * ComposableSingletons$InitializationScreenKt.lambda$1819527523.
 */
package com.valtevex.valtevex.ui.screens;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.RefreshKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Anchor$$ExternalSyntheticOutline0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$InitializationScreenKt$lambda$1819527523$1 implements Function3 {
  public static final ComposableSingletons$InitializationScreenKt$lambda$1819527523$1 INSTANCE = new ComposableSingletons$InitializationScreenKt$lambda$1819527523$1();

  @Override
  public final Object invoke(Object scope, Object composerArg, Object changedArg) {
    RowScope $this$TextButton = (RowScope) scope;
    Composer $composer = (Composer) composerArg;
    int $changed = ((Number) changedArg).intValue();
    // A null scope fails here with NullPointerException before anything is drawn.
    $this$TextButton.getClass();
    // Skipping depends only on the $changed bits the caller supplies. A skipped call emits nothing
    // new and leaves the earlier icon and label in place.
    if ($composer.shouldExecute(($changed & 0x11) != 16, $changed & 1)) {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(1819527523, $changed, -1, "com.valtevex.valtevex.ui.screens.ComposableSingletons$InitializationScreenKt.lambda$1819527523.<anonymous> (InitializationScreen.kt:426)");
      }
      ImageVector refresh = RefreshKt.getRefresh(Icons.Rounded.INSTANCE);
      Modifier.Companion companion = Modifier.Companion_2;
      // The 18 dp size matches the other refresh button, so both retry buttons look identical.
      IconKt.Icon_ww6aTOc_3(refresh, null, SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(18)), 0L, $composer, 432, 8);
      // Gap between the icon and the label
      Anchor$$ExternalSyntheticOutline0.m(8, companion, $composer, 6);
      TextKt.Text_Nvy7gAk("Coba Lagi", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 262142);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    } else {
      $composer.skipToGroupEnd();
    }
    return Unit.INSTANCE;
  }
}
