package com.valtevex.valtevex.ui.screens.educator;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Each field wraps the stateless INSTANCE of its lambda class, so every composition reuses one
 * object.
 */
public abstract class ComposableSingletons$EducatorProfileScreenKt {
    // Shared composable lambdas for the add and delete icons of the educator profile screen.
    public static final ComposableLambda lambda$907596134 = ComposableLambdaKt.composableLambdaInstance(907596134, false, ComposableSingletons$EducatorProfileScreenKt$lambda$907596134$1.INSTANCE);
    /**
     * A leading underscore marks a negative key, so -755699772 appears as _755699772 in the names.
     */
    public static final ComposableLambda _lambda$_755699772 = ComposableLambdaKt.composableLambdaInstance(-755699772, false, ComposableSingletons$EducatorProfileScreenKt$lambda$_755699772$1.INSTANCE);
    /**
     * The false argument is the tracked flag. None of these bodies capture anything.
     */
    public static final ComposableLambda lambda$1039134105 = ComposableLambdaKt.composableLambdaInstance(1039134105, false, ComposableSingletons$EducatorProfileScreenKt$lambda$1039134105$1.INSTANCE);
    public static final ComposableLambda lambda$1244936857 = ComposableLambdaKt.composableLambdaInstance(1244936857, false, ComposableSingletons$EducatorProfileScreenKt$lambda$1244936857$1.INSTANCE);
    public static final ComposableLambda lambda$1903883622 = ComposableLambdaKt.composableLambdaInstance(1903883622, false, ComposableSingletons$EducatorProfileScreenKt$lambda$1903883622$1.INSTANCE);
    public static final ComposableLambda _lambda$_432209306 = ComposableLambdaKt.composableLambdaInstance(-432209306, false, ComposableSingletons$EducatorProfileScreenKt$lambda$_432209306$1.INSTANCE);
}
