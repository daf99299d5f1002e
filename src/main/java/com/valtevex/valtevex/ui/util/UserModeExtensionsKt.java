/*
 * Maps each UserMode to the icon and color the UI shows for it. getIcon picks a Material vector
 * icon and needs no composition context. getColor takes the Composer because it reads the theme
 * and opens replace groups, so it must run during composition. Only EDUCATOR and PARENT have their
 * own branches.
 */
package com.valtevex.valtevex.ui.util;

import androidx.compose.material.BottomNavigationKt$$ExternalSyntheticOutline0;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.FamilyRestroomKt;
import androidx.compose.material.icons.rounded.CoPresentKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.google.android.datatransport.runtime.TransportImpl$$ExternalSyntheticLambda0;
import com.valtevex.valtevex.shared.model.UserMode;

import io.ktor.http.FileContentTypeKt$$ExternalSyntheticOutline0;

public abstract class UserModeExtensionsKt {

    public static final ImageVector getIcon(UserMode $this$icon) {
        // EDUCATOR takes the rounded icon set and PARENT the filled one; any other mode reaches
        // the default branch, which returns null after its call.
        switch ($this$icon) {
            case EDUCATOR:
                return CoPresentKt.getCoPresent(Icons.Rounded.INSTANCE);
            case PARENT:
                return FamilyRestroomKt.getFamilyRestroom(Icons.Filled.INSTANCE);
            default:
                TransportImpl$$ExternalSyntheticLambda0.m();
                return null;
        }
    }

    public static final long getColor(UserMode $this$color, Composer $composer) {
        long j;
        // The trace start here and the end below both run only while tracing is active, so
        // untraced composition skips them.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1901525581, 0, -1, "com.valtevex.valtevex.ui.util.getColor (UserModeExtensions.kt:28)");
        }
        // EDUCATOR's color is read from MaterialTheme through the composer, so it follows the
        // active theme; PARENT uses a fixed packed color constant and closes its group at once;
        // other modes throw what m returns for the composer and group key.
        switch ($this$color) {
            case EDUCATOR:
                $composer.startReplaceGroup(2004985684);
                j = FileContentTypeKt$$ExternalSyntheticOutline0.m(MaterialTheme.INSTANCE, $composer, MaterialTheme.$stable);
                break;
            case PARENT:
                $composer.startReplaceGroup(2004986686);
                $composer.endReplaceGroup();
                j = ColorKt.Color(4283215696L);
                break;
            default:
                throw BottomNavigationKt$$ExternalSyntheticOutline0.m($composer, 2004983832);
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }
}
