/*
 * Holds the settings-icon label lambda of the target achievement card as a static ComposableLambda
 * whose key -1858637966 matches the trace key used inside its instance.
 */
package com.valtevex.valtevex.ui.screens.group.components.cards.points;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons$GroupTargetAchievementCardKt {
    public static final ComposableLambda _lambda$_1858637966 = ComposableLambdaKt.composableLambdaInstance(-1858637966, false, ComposableSingletons$GroupTargetAchievementCardKt$lambda$_1858637966$1.INSTANCE);
}
