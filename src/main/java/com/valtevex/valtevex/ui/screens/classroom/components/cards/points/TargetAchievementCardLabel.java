/*
 * Draws the contents of a row for a target card: a rounded settings icon 18 dp wide, then a
 * semi-bold label in the theme's labelMedium style. Compose calls invoke with the row scope, the
 * composer and a change-flag integer. The body either emits these elements or skips them when the
 * flags allow it.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.cards.points;

import androidx.compose.foundation.layout.RowScope;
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
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class TargetAchievementCardLabel implements Function3 {
    public static final TargetAchievementCardLabel INSTANCE = new TargetAchievementCardLabel();

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        RowScope rowScope = (RowScope) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        rowScope.getClass();
        // The first argument is true, which forces execution, unless bit 16 is set and bit 1 is
        // clear; for example, flags of 16 give 16 & 17 == 16, so the composer may skip.
        if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1695284129, intValue, -1, "com.valtevex.valtevex.ui.screens.classroom.components.cards.points.ComposableSingletons$TargetAchievementCardKt.lambda$1695284129.<anonymous> (TargetAchievementCard.kt:174)");
            }
            // The icon gets no content description because null is passed.
            IconKt.Icon_ww6aTOc_3(SettingsKt.getSettings(Icons.Rounded.INSTANCE), (String) null, SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(18)), 0L, composer, 432, 8);
            Anchor$$ExternalSyntheticOutline0.m(8, Modifier.Companion, composer, 6);
            TextStyle labelMedium = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelMedium();
            // The newline splits the label over two lines, and the semi-bold weight is given here
            // alongside the labelMedium style.
            TextKt.Text_Nvy7gAk("Atur\nTarget", null, 0L, null, 0L, null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, labelMedium, composer, 1572870, 0, 131006);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        // Reached when the composer allows skipping; it jumps past the group, so the icon and text
        // emitted earlier stay as they are.
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
