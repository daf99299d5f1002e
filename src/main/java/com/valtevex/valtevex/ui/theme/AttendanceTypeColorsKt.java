/*
 * Maps each AttendanceType to its visuals for composable code: a rounded Material icon, a solid
 * color pair, a light tinted pair, and a pair taken from the current Material3 color scheme. Every
 * function switches over the same four states and wraps its work in Compose trace markers that
 * fire only while a trace is being recorded. The changed argument is passed only to
 * traceEventStart. Only getThemeColors also takes the caller's Composer, because it reads
 * MaterialTheme's color scheme during composition; the other three return values that do not
 * depend on the theme.
 */
package com.valtevex.valtevex.ui.theme;

import androidx.compose.material.BottomNavigationKt$$ExternalSyntheticOutline0;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.BlockKt;
import androidx.compose.material.icons.rounded.CheckCircleKt;
import androidx.compose.material.icons.rounded.EventKt;
import androidx.compose.material.icons.rounded.MedicalServicesKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.google.android.datatransport.runtime.TransportImpl$$ExternalSyntheticLambda0;
import com.valtevex.valtevex.shared.model.AttendanceType;

public abstract class AttendanceTypeColorsKt {

    /**
     * Returns the rounded icon for a state: PRESENT gives a check circle, SICK_LEAVE medical
     * services, PERSONAL_LEAVE an event and UNEXCUSED a block sign, each read from Icons.Rounded.
     */
    public static final ImageVector icon(AttendanceType type, int changed) {
        // traceEventStart here and traceEventEnd below are guarded by the same check, so no trace
        // section is opened or closed while tracing is off.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2066809407, changed, -1,
                    "com.valtevex.valtevex.ui.theme.icon (AttendanceTypeColors.kt:56)");
        }
        ImageVector vector;
        // A null type fails here with a NullPointerException, because a switch on an enum reads
        // its ordinal.
        switch (type) {
            case PRESENT:
                vector = CheckCircleKt.getCheckCircle(Icons.Rounded.INSTANCE);
                break;
            case SICK_LEAVE:
                vector = MedicalServicesKt.getMedicalServices(Icons.Rounded.INSTANCE);
                break;
            case PERSONAL_LEAVE:
                vector = EventKt.getEvent(Icons.Rounded.INSTANCE);
                break;
            case UNEXCUSED:
                vector = BlockKt.getBlock(Icons.Rounded.INSTANCE);
                break;
            default:
                TransportImpl$$ExternalSyntheticLambda0.m();
                return null;
        }
        // Closes the section opened at entry. It is reached only from one of the four mapped
        // cases.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return vector;
    }

    /**
     * Fixed palette colors: a solid base hue with white content.
     */
    public static final AttendanceTypeColors getColors(AttendanceType type, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1582675639, changed, -1,
                    "com.valtevex.valtevex.ui.theme.getColors (AttendanceTypeColors.kt:30)");
        }
        AttendanceTypeColors colors;
        // Every state gets White content and only the container differs; for example, SICK_LEAVE
        // yields (YellowPrimary, White). A new pair is built on each call, but two calls for the
        // same state return pairs that are equal under equals.
        switch (type) {
            case PRESENT:
                colors = new AttendanceTypeColors(ColorsKt.GreenPrimary, ColorsKt.White);
                break;
            case SICK_LEAVE:
                colors = new AttendanceTypeColors(ColorsKt.YellowPrimary, ColorsKt.White);
                break;
            case PERSONAL_LEAVE:
                colors = new AttendanceTypeColors(ColorsKt.PurplePrimary, ColorsKt.White);
                break;
            case UNEXCUSED:
                colors = new AttendanceTypeColors(ColorsKt.RedPrimary, ColorsKt.White);
                break;
            default:
                TransportImpl$$ExternalSyntheticLambda0.m();
                return null;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return colors;
    }

    /**
     * Light tinted container with the matching base hue as content color.
     */
    public static final AttendanceTypeColors getLightColors(AttendanceType type, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1115535717, changed, -1,
                    "com.valtevex.valtevex.ui.theme.getLightColors (AttendanceTypeColors.kt:76)");
        }
        AttendanceTypeColors colors;
        // Here the light variant fills the container and the base hue is the content; for example,
        // PRESENT gives (GreenPrimaryLight, GreenPrimary). SICK_LEAVE takes the Amber entries
        // here, not the YellowPrimary that getColors uses for the same state.
        switch (type) {
            case PRESENT:
                colors = new AttendanceTypeColors(ColorsKt.GreenPrimaryLight, ColorsKt.GreenPrimary);
                break;
            case SICK_LEAVE:
                colors = new AttendanceTypeColors(ColorsKt.AmberPrimaryLight, ColorsKt.AmberPrimary);
                break;
            case PERSONAL_LEAVE:
                colors = new AttendanceTypeColors(ColorsKt.PurplePrimaryLight, ColorsKt.PurplePrimary);
                break;
            case UNEXCUSED:
                colors = new AttendanceTypeColors(ColorsKt.RedPrimaryLight, ColorsKt.RedPrimary);
                break;
            default:
                TransportImpl$$ExternalSyntheticLambda0.m();
                return null;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return colors;
    }

    /**
     * Resolves each attendance state through the active Material3 color scheme.
     */
    public static final AttendanceTypeColors getThemeColors(AttendanceType type, Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1008720498, changed, -1,
                    "com.valtevex.valtevex.ui.theme.getThemeColors (AttendanceTypeColors.kt:102)");
        }
        AttendanceTypeColors colors;
        // Scheme roles per state are secondary/onSecondary for PRESENT, tertiary/onTertiary for
        // SICK_LEAVE, primary/onPrimary for PERSONAL_LEAVE and error/onError for UNEXCUSED. The
        // result follows whatever scheme MaterialTheme provides at this point in composition, so
        // it changes whenever the provided scheme changes.
        switch (type) {
            case PRESENT: {
                // Each branch opens a replace group with its own key and closes it before break.
                // When the state changes between recompositions, Compose then replaces the group's
                // contents instead of reusing the slots of another branch. Start and end must stay
                // paired in every branch.
                composer.startReplaceGroup(1282214336);
                MaterialTheme theme = MaterialTheme.INSTANCE;
                // $stable is passed as the changed flags for each colorScheme read. The scheme is
                // read once for each of the two colors.
                int stable = MaterialTheme.$stable;
                colors = new AttendanceTypeColors(
                        theme.getColorScheme(composer, stable).getSecondary_0d7_KjU(),
                        theme.getColorScheme(composer, stable).getOnSecondary_0d7_KjU());
                composer.endReplaceGroup();
                break;
            }
            case SICK_LEAVE: {
                composer.startReplaceGroup(1282222272);
                MaterialTheme theme = MaterialTheme.INSTANCE;
                int stable = MaterialTheme.$stable;
                colors = new AttendanceTypeColors(
                        theme.getColorScheme(composer, stable).getTertiary_0d7_KjU(),
                        theme.getColorScheme(composer, stable).getOnTertiary_0d7_KjU());
                composer.endReplaceGroup();
                break;
            }
            case PERSONAL_LEAVE: {
                composer.startReplaceGroup(1282230334);
                MaterialTheme theme = MaterialTheme.INSTANCE;
                int stable = MaterialTheme.$stable;
                colors = new AttendanceTypeColors(
                        theme.getColorScheme(composer, stable).getPrimary_0d7_KjU(),
                        theme.getColorScheme(composer, stable).getOnPrimary_0d7_KjU());
                composer.endReplaceGroup();
                break;
            }
            case UNEXCUSED: {
                composer.startReplaceGroup(1282238173);
                MaterialTheme theme = MaterialTheme.INSTANCE;
                int stable = MaterialTheme.$stable;
                colors = new AttendanceTypeColors(
                        theme.getColorScheme(composer, stable).getError_0d7_KjU(),
                        theme.getColorScheme(composer, stable).getOnError_0d7_KjU());
                composer.endReplaceGroup();
                break;
            }
            default:
                // Unlike the other three functions, an unmatched state here ends in a thrown
                // exception, built from the composer and a group key, instead of a null return.
                throw BottomNavigationKt$$ExternalSyntheticOutline0.m(composer, 1282213596);
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return colors;
    }
}
