/*
 * Maps each student status to a container color, a content color drawn on it and a rounded
 * Material icon. The two color getters are composable: they read the current MaterialTheme color
 * scheme through the passed Composer and wrap each branch in its own replace group. getIcon needs
 * no Composer. Each of the four statuses gets a matched color pair, for example DROPPED_OUT uses
 * errorContainer with onErrorContainer.
 */
package com.valtevex.valtevex.ui.extensions;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.CheckCircleKt;
import androidx.compose.material.icons.rounded.CloseKt;
import androidx.compose.material.icons.rounded.PauseKt;
import androidx.compose.material.icons.rounded.SchoolKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.valtevex.valtevex.shared.model.StudentStatus;

import kotlin.NoWhenBranchMatchedException;

public abstract class StudentStatusExtensionsKt {
    /**
     * Returns a packed long Compose color. ACTIVE, INACTIVE, GRADUATED and DROPPED_OUT map to
     * primaryContainer, surfaceVariant, secondaryContainer and errorContainer respectively.
     */
    public static final long getContainerColor(StudentStatus studentStatus, Composer composer) {
        long primaryContainer_0d7_KjU;
        // Trace events are emitted only while a Compose trace is running, and the start and end
        // calls are gated by the same check.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-323081673, 0, -1, "com.valtevex.valtevex.ui.extensions.<get-containerColor> (StudentStatusExtensions.kt:35)");
        }
        // A null status makes this enum switch throw NullPointerException before any group is
        // opened.
        switch (studentStatus) {
            case ACTIVE:
                // Each branch opens a replace group with its own key, so when the status changes
                // between recompositions Compose replaces that group's contents rather than
                // matching the previous branch's slots. The group is closed before the branch
                // exits.
                composer.startReplaceGroup(-1243839481);
                primaryContainer_0d7_KjU = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimaryContainer_0d7_KjU();
                composer.endReplaceGroup();
                break;
            case INACTIVE:
                composer.startReplaceGroup(-1243836347);
                primaryContainer_0d7_KjU = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getSurfaceVariant_0d7_KjU();
                composer.endReplaceGroup();
                break;
            case GRADUATED:
                composer.startReplaceGroup(-1243833431);
                primaryContainer_0d7_KjU = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getSecondaryContainer_0d7_KjU();
                composer.endReplaceGroup();
                break;
            case DROPPED_OUT:
                composer.startReplaceGroup(-1243830267);
                primaryContainer_0d7_KjU = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getErrorContainer_0d7_KjU();
                composer.endReplaceGroup();
                break;
            // Reached only for a status outside the four handled ones. The empty group still opens
            // and closes before NoWhenBranchMatchedException is thrown.
            default:
                composer.startReplaceGroup(-1243841404);
                composer.endReplaceGroup();
                throw new NoWhenBranchMatchedException();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return primaryContainer_0d7_KjU;
    }

    /**
     * Content counterpart of getContainerColor with the same branch layout. It returns
     * onPrimaryContainer, onSurfaceVariant, onSecondaryContainer or onErrorContainer to sit on the
     * matching container.
     */
    public static final long getContentColor(StudentStatus studentStatus, Composer composer) {
        long onPrimaryContainer_0d7_KjU;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(482498103, 0, -1, "com.valtevex.valtevex.ui.extensions.<get-contentColor> (StudentStatusExtensions.kt:47)");
        }
        switch (studentStatus) {
            case ACTIVE:
                composer.startReplaceGroup(-175788023);
                onPrimaryContainer_0d7_KjU = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnPrimaryContainer_0d7_KjU();
                composer.endReplaceGroup();
                break;
            case INACTIVE:
                composer.startReplaceGroup(-175784921);
                onPrimaryContainer_0d7_KjU = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurfaceVariant_0d7_KjU();
                composer.endReplaceGroup();
                break;
            case GRADUATED:
                composer.startReplaceGroup(-175781845);
                onPrimaryContainer_0d7_KjU = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSecondaryContainer_0d7_KjU();
                composer.endReplaceGroup();
                break;
            case DROPPED_OUT:
                composer.startReplaceGroup(-175778713);
                onPrimaryContainer_0d7_KjU = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnErrorContainer_0d7_KjU();
                composer.endReplaceGroup();
                break;
            default:
                composer.startReplaceGroup(-175789946);
                composer.endReplaceGroup();
                throw new NoWhenBranchMatchedException();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return onPrimaryContainer_0d7_KjU;
    }

    /**
     * Plain lookup into Icons.Rounded that returns a check circle, pause, school or close icon. A
     * null status throws NullPointerException, and an unhandled value throws
     * NoWhenBranchMatchedException.
     */
    public static final ImageVector getIcon(StudentStatus studentStatus) {
        switch (studentStatus) {
            case ACTIVE:
                return CheckCircleKt.getCheckCircle(Icons.Rounded.INSTANCE);
            case INACTIVE:
                return PauseKt.getPause(Icons.Rounded.INSTANCE);
            case GRADUATED:
                return SchoolKt.getSchool(Icons.Rounded.INSTANCE);
            case DROPPED_OUT:
                return CloseKt.getClose(Icons.Rounded.INSTANCE);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
