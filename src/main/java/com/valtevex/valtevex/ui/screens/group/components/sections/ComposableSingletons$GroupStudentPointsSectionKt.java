/*
 * Holds one shared composable lambda that draws the retry button content; its key, -185293378,
 * matches the trace key used inside GroupStudentPointsSectionRetryButton.
 */
package com.valtevex.valtevex.ui.screens.group.components.sections;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons$GroupStudentPointsSectionKt {
    public static final ComposableLambda retryButtonLambda = ComposableLambdaKt.composableLambdaInstance(-185293378, false, GroupStudentPointsSectionRetryButton.INSTANCE);
}
