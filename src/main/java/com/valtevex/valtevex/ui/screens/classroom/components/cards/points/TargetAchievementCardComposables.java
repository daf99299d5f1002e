/*
 * Holds one shared composable lambda for the target card's label, keyed with the same number its
 * body uses when tracing.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.cards.points;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class TargetAchievementCardComposables {
    public static final ComposableLambda targetAchievementLabel = ComposableLambdaKt.composableLambdaInstance(1695284129, false, TargetAchievementCardLabel.INSTANCE);
}
