/*
 * Draws a rounded settings icon followed by the two-line text "Atur\nTarget", for use through
 * _lambda$_1858637966 in ComposableSingletons$GroupTargetAchievementCardKt. As a Function3 it
 * takes the Composer and change flags as its second and third arguments. It skips the body when
 * the flags and composer allow, and brackets the drawing with trace events while tracing is
 * active.
 */
package com.valtevex.valtevex.ui.screens.group.components.cards.points;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.SettingsKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Anchor$$ExternalSyntheticOutline0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$GroupTargetAchievementCardKt$lambda$_1858637966$1 implements Function3 {
    public static final ComposableSingletons$GroupTargetAchievementCardKt$lambda$_1858637966$1 INSTANCE = new ComposableSingletons$GroupTargetAchievementCardKt$lambda$_1858637966$1();

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        Composer $composer = (Composer) p2;
        int $changed = ((Number) p3).intValue();
        // Mask 17 with skip value 16: $changed = 16 leaves 16 & 17 = 16, so the composer may skip,
        // and the else branch then calls skipToGroupEnd.
        if ($composer.shouldExecute(($changed & 17) != 16, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1858637966, $changed, -1,
                        "com.valtevex.valtevex.ui.screens.group.components.cards.points.ComposableSingletons$GroupTargetAchievementCardKt.lambda$-1858637966.<anonymous> (GroupTargetAchievementCard.kt:173)");
            }
            // One Modifier companion is the base for both the icon size and the call placed
            // between icon and text.
            Modifier.Companion companion = Modifier.Companion_2;
            // The icon is fixed at 18 dp through size_3ABfNKs on the companion, with
            // Dp.constructor_impl(18) giving the dp value.
            IconKt.Icon_ww6aTOc_3(
                    SettingsKt.getSettings(Icons.Rounded.INSTANCE),
                    null,
                    SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(18)),
                    0L,
                    $composer,
                    432,
                    8);
            Anchor$$ExternalSyntheticOutline0.m(8, companion, $composer, 6);
            // The embedded newline splits the label into two lines. The weight comes from
            // FontWeight.Companion.getSemiBold() and the style from labelMedium, read through the
            // Composer so it follows the current MaterialTheme.
            TextKt.Text_Nvy7gAk(
                    "Atur\nTarget",
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    FontWeight.Companion.getSemiBold(),
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    MaterialTheme.INSTANCE.getTypography($composer, MaterialTheme.$stable).getLabelMedium(),
                    $composer,
                    1572870,
                    0,
                    131006);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        // Returns Unit to meet the Function3 contract; all output goes through the Composer.
        return Unit.INSTANCE;
    }
}
