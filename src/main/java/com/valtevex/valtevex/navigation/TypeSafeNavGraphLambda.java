/*
 * Implements every destination body of the navigation graph as one Function4 class whose invoke
 * branches on classId; the seven constants differ only in that number. Compose calls invoke with
 * the animated content scope, the back stack entry, the Composer and the changed flags. Each
 * branch null-checks the first two, opens a trace section when tracing is active, sometimes reads
 * the typed route, draws LoadingScreen and closes the trace.
 */
package com.valtevex.valtevex.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.multidex.ZipUtil;
import androidx.navigation.NavBackStackEntry;

import com.valtevex.valtevex.ui.screens.LoadingScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Reflection;

// Destination bodies of the nav graph, selected by classId; each currently shows the loading screen
public final class TypeSafeNavGraphLambda implements Function4 {
    /**
     * The constants are created once at class load. Their classId values do not follow declaration
     * order, so look up a destination by its number, not by its position.
     */
    public static final TypeSafeNavGraphLambda ATTENDANCE_LIST = new TypeSafeNavGraphLambda(1);
    public static final TypeSafeNavGraphLambda LOADING_SCREEN_700 = new TypeSafeNavGraphLambda(2);
    public static final TypeSafeNavGraphLambda LOADING_SCREEN_710 = new TypeSafeNavGraphLambda(3);
    public static final TypeSafeNavGraphLambda ATTENDANCE_DETAIL = new TypeSafeNavGraphLambda(4);
    public static final TypeSafeNavGraphLambda EDIT_CLASSROOM = new TypeSafeNavGraphLambda(5);
    public static final TypeSafeNavGraphLambda MEMORIZATION_LIST = new TypeSafeNavGraphLambda(6);
    public static final TypeSafeNavGraphLambda MEMORIZATION_DETAIL = new TypeSafeNavGraphLambda(0);
    /**
     * Set by the constructor and then fixed. 0 selects the memorization detail branch, 1 to 5
     * select the numbered cases, and any other value, including 6 for MEMORIZATION_LIST, falls to
     * default.
     */
    public final int classId;

    public TypeSafeNavGraphLambda(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Example: ATTENDANCE_DETAIL has classId 4, so case 4 runs, tracing under key 1150787927
        // and reading a Destination$AttendanceDetail.
        switch (this.classId) {
            case 0:
                AnimatedContentScope animatedComposable = (AnimatedContentScope) obj;
                NavBackStackEntry backStackEntry = (NavBackStackEntry) obj2;
                Composer $composer = (Composer) obj3;
                // The fourth argument arrives boxed. It is unboxed and passed on only to
                // traceEventStart.
                int $changed = ((Number) obj4).intValue();
                // Scope and entry must be non-null; getClass throws NullPointerException
                // otherwise.
                animatedComposable.getClass();
                backStackEntry.getClass();

                // traceEventStart runs only while a trace is in progress. Key 374540373 matches
                // memorizationDetailLambda.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(374540373, $changed, -1, "com.valtevex.valtevex.navigation.ComposableSingletons$TypeSafeNavGraphKt.lambda$374540373.<anonymous> (TypeSafeNavGraph.kt:1304)");
                }

                // The result of ZipUtil.toRoute is cast to the destination type, so a result of
                // another type throws ClassCastException here.
                Destination$MemorizationDetail args = (Destination$MemorizationDetail) ZipUtil.toRoute(backStackEntry, Reflection.getOrCreateKotlinClass(Destination$MemorizationDetail.class));
                // Every branch passes 0 as LoadingScreen's second argument, whatever $changed
                // holds.
                LoadingScreenKt.LoadingScreen($composer, 0);

                if (ComposerKt.isTraceInProgress()) {
                    // Checked again, so an end is emitted only when tracing is active at the
                    // close.
                    ComposerKt.traceEventEnd();
                }
                // Every branch returns Unit.INSTANCE, as a Kotlin lambda returning Unit does.
                return Unit.INSTANCE;

            case 1:
                // Same shape as case 0, but it reads the attendance list route and traces under
                // key -1384819498.
                AnimatedContentScope animatedComposable2 = (AnimatedContentScope) obj;
                NavBackStackEntry backStackEntry2 = (NavBackStackEntry) obj2;
                Composer $composer2 = (Composer) obj3;
                int $changed2 = ((Number) obj4).intValue();
                animatedComposable2.getClass();
                // The null checks come before tracing, so a null scope or entry fails before any
                // trace section opens.
                backStackEntry2.getClass();

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1384819498, $changed2, -1, "com.valtevex.valtevex.navigation.ComposableSingletons$TypeSafeNavGraphKt.lambda$-1384819498.<anonymous> (TypeSafeNavGraph.kt:1316)");
                }

                Destination$AttendanceList args2 = (Destination$AttendanceList) ZipUtil.toRoute(backStackEntry2, Reflection.getOrCreateKotlinClass(Destination$AttendanceList.class));
                LoadingScreenKt.LoadingScreen($composer2, 0);

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;

            case 2:
                // This branch reads no route, so the back stack entry is only null-checked.
                AnimatedContentScope animatedComposable3 = (AnimatedContentScope) obj;
                NavBackStackEntry backStackEntry3 = (NavBackStackEntry) obj2;
                Composer $composer3 = (Composer) obj3;
                int $changed3 = ((Number) obj4).intValue();
                animatedComposable3.getClass();
                backStackEntry3.getClass();

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-403725952, $changed3, -1, "com.valtevex.valtevex.navigation.ComposableSingletons$TypeSafeNavGraphKt.lambda$-403725952.<anonymous> (TypeSafeNavGraph.kt:700)");
                }

                // LoadingScreen receives the same Composer that invoke was given, so it composes
                // as part of this destination's content.
                LoadingScreenKt.LoadingScreen($composer3, 0);

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;

            case 3:
                // Identical to case 2 except for its trace key, -454937450, which pairs with
                // loadingScreen710Lambda.
                AnimatedContentScope animatedComposable4 = (AnimatedContentScope) obj;
                NavBackStackEntry backStackEntry4 = (NavBackStackEntry) obj2;
                Composer $composer4 = (Composer) obj3;
                int $changed4 = ((Number) obj4).intValue();
                animatedComposable4.getClass();
                backStackEntry4.getClass();

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-454937450, $changed4, -1, "com.valtevex.valtevex.navigation.ComposableSingletons$TypeSafeNavGraphKt.lambda$-454937450.<anonymous> (TypeSafeNavGraph.kt:710)");
                }

                LoadingScreenKt.LoadingScreen($composer4, 0);

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;

            case 4:
                // Reads Destination$AttendanceDetail; key 1150787927 matches
                // attendanceDetailLambda.
                AnimatedContentScope animatedComposable5 = (AnimatedContentScope) obj;
                NavBackStackEntry backStackEntry5 = (NavBackStackEntry) obj2;
                Composer $composer5 = (Composer) obj3;
                int $changed5 = ((Number) obj4).intValue();
                animatedComposable5.getClass();
                backStackEntry5.getClass();

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1150787927, $changed5, -1, "com.valtevex.valtevex.navigation.ComposableSingletons$TypeSafeNavGraphKt.lambda$1150787927.<anonymous> (TypeSafeNavGraph.kt:1330)");
                }

                Destination$AttendanceDetail args3 = (Destination$AttendanceDetail) ZipUtil.toRoute(backStackEntry5, Reflection.getOrCreateKotlinClass(Destination$AttendanceDetail.class));
                LoadingScreenKt.LoadingScreen($composer5, 0);

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;

            case 5:
                // Reads Destination$EditClassroom; trace key 2080669975 matches
                // editClassroomLambda.
                AnimatedContentScope animatedComposable6 = (AnimatedContentScope) obj;
                NavBackStackEntry backStackEntry6 = (NavBackStackEntry) obj2;
                Composer $composer6 = (Composer) obj3;
                int $changed6 = ((Number) obj4).intValue();
                animatedComposable6.getClass();
                backStackEntry6.getClass();

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(2080669975, $changed6, -1, "com.valtevex.valtevex.navigation.ComposableSingletons$TypeSafeNavGraphKt.lambda$2080669975.<anonymous> (TypeSafeNavGraph.kt:719)");
                }

                Destination$EditClassroom args4 = (Destination$EditClassroom) ZipUtil.toRoute(backStackEntry6, Reflection.getOrCreateKotlinClass(Destination$EditClassroom.class));
                LoadingScreenKt.LoadingScreen($composer6, 0);

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;

            default:
                // Reached for classId 6 and for any value outside 0 to 5. It reads
                // Destination$MemorizationList under key 2133900244.
                AnimatedContentScope animatedComposable7 = (AnimatedContentScope) obj;
                NavBackStackEntry backStackEntry7 = (NavBackStackEntry) obj2;
                Composer $composer7 = (Composer) obj3;
                int $changed7 = ((Number) obj4).intValue();
                animatedComposable7.getClass();
                // The casts of obj and obj2 run before these checks, so an argument of the wrong
                // type throws ClassCastException first.
                backStackEntry7.getClass();

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(2133900244, $changed7, -1, "com.valtevex.valtevex.navigation.ComposableSingletons$TypeSafeNavGraphKt.lambda$2133900244.<anonymous> (TypeSafeNavGraph.kt:1292)");
                }

                Destination$MemorizationList args5 = (Destination$MemorizationList) ZipUtil.toRoute(backStackEntry7, Reflection.getOrCreateKotlinClass(Destination$MemorizationList.class));
                LoadingScreenKt.LoadingScreen($composer7, 0);

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
