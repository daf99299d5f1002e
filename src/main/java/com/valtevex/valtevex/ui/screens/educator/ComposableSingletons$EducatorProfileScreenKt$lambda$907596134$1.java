package com.valtevex.valtevex.ui.screens.educator;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Stateless add-icon body. Its single INSTANCE is wrapped by the matching field in the singletons
 * class.
 */
public final class ComposableSingletons$EducatorProfileScreenKt$lambda$907596134$1 implements Function2 {

    public static final ComposableSingletons$EducatorProfileScreenKt$lambda$907596134$1 INSTANCE = new ComposableSingletons$EducatorProfileScreenKt$lambda$907596134$1();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The body runs unless the low two change bits equal 2 and the composer allows skipping.
        // Otherwise skipToGroupEnd reuses the earlier output.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // Key 907596134 must equal the key passed to composableLambdaInstance.
                ComposerKt.traceEventStart(907596134, intValue, -1, "com.valtevex.valtevex.ui.screens.educator.ComposableSingletons$EducatorProfileScreenKt.lambda$907596134.<anonymous> (EducatorProfileScreen.kt:520)");
            }
            ImageVector add = AddKt.getAdd(Icons.INSTANCE.getDefault());
            String str = "Tambah";
            int i = MaterialTheme.$stable;
            IconKt.Icon_ww6aTOc_3(add, str, null, MaterialTheme.INSTANCE.getColorScheme(composer, i).getPrimary_0d7_KjU(), composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
