/*
 * Draws the rounded arrow-drop-down icon, with no content description, from a two-argument
 * composable lambda. The lambda is kept as one static instance and wrapped by the
 * group-and-classroom holder.
 */
package com.valtevex.valtevex.ui.screens.transfer;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.ArrowDropDownKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: SelectGroupAndClassroomStep.kt */
public final class ComposableSingletons$SelectGroupAndClassroomStepKt$lambda$1858706169$1 implements Function2 {
    public static final ComposableSingletons$SelectGroupAndClassroomStepKt$lambda$1858706169$1 INSTANCE = new ComposableSingletons$SelectGroupAndClassroomStepKt$lambda$1858706169$1();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int intValue = ((Number) p2).intValue();
        // For flags 2, 2 & 3 is 2, which lets the composer skip. Any other value in the low two
        // bits runs the body.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1858706169, intValue, -1, "com.valtevex.valtevex.ui.screens.transfer.ComposableSingletons$SelectGroupAndClassroomStepKt.lambda$1858706169.<anonymous> (SelectGroupAndClassroomStep.kt:68)");
            }
            // The description is null, so accessibility services get no label for this icon. The
            // modifier and tint are left unset as null and 0L.
            IconKt.Icon_ww6aTOc_3(ArrowDropDownKt.getArrowDropDown(Icons.Rounded.INSTANCE), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
