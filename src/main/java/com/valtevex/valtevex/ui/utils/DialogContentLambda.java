/*
 * Holds one Function2 class that stands in for several small composable callbacks. Each instance
 * stores a callback action, the caller's changed flags and a classId. When the composer invokes
 * the instance, classId picks which composable receives the action and flags. Every case follows
 * the same steps: cast the first argument to Composer, ignore the second, adjust the flags, call
 * the target and return Unit. This lets one class serve a back handler, info dialogs, leaderboard
 * sheets, a subscription card, an empty state and a subscription screen.
 */
package com.valtevex.valtevex.ui.utils;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.tracing.Trace;

import com.valtevex.valtevex.ui.components.WarningInfoDialogKt;
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.ClassroomAttendanceTrendBottomSheetKt;
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.ClassroomPointTrendBottomSheetKt;
import com.valtevex.valtevex.ui.screens.profile.SubscriptionStatusCardKt;
import com.valtevex.valtevex.ui.screens.reading.components.ReadingCompetencyGuideDialogKt;
import com.valtevex.valtevex.ui.screens.student.StudentListScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogContentLambda implements Function2 {
    public final Function0 action;
    public final int changedFlags;
    // Selects which composable this shared lambda class invokes
    public final int classId;

    /**
     * The constructor takes changedFlags first and classId second, the reverse of how the fields
     * are assigned, so callers must pass arguments in constructor order.
     */
    public DialogContentLambda(int changedFlags, int classId, Function0 action) {
        this.classId = classId;
        this.action = action;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        Unit unit;
        // Values 0 through 6 each select a named composable; any other classId, including negative
        // ones, falls to the default case.
        switch (this.classId) {
            case 0:
                Composer $composer = (Composer) p0;
                ((Number) p1).intValue();
                // The lowest bit is set on the stored flags before updateChangedFlags normalizes
                // them, so the target receives the captured flags rather than the current call's.
                int $dirty = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                Trace.BackHandler(this.action, $composer, $dirty);
                unit = Unit.INSTANCE;
                break;
            case 1:
                Composer $composer2 = (Composer) p0;
                ((Number) p1).intValue();
                int $dirty2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                WarningInfoDialogKt.WarningInfoDialog(this.action, $composer2, $dirty2);
                unit = Unit.INSTANCE;
                break;
            case 2:
                Composer $composer3 = (Composer) p0;
                ((Number) p1).intValue();
                int $dirty3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ClassroomAttendanceTrendBottomSheetKt.AttendanceLeaderboardInfoSheet(this.action, $composer3, $dirty3);
                unit = Unit.INSTANCE;
                break;
            case 3:
                Composer $composer4 = (Composer) p0;
                ((Number) p1).intValue();
                int $dirty4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ClassroomPointTrendBottomSheetKt.LeaderboardInfoSheet(this.action, $composer4, $dirty4);
                unit = Unit.INSTANCE;
                break;
            case 4:
                Composer $composer5 = (Composer) p0;
                ((Number) p1).intValue();
                int $dirty5 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SubscriptionStatusCardKt.FreeUserCard(this.action, $composer5, $dirty5);
                unit = Unit.INSTANCE;
                break;
            case 5:
                Composer $composer6 = (Composer) p0;
                ((Number) p1).intValue();
                int $dirty6 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ReadingCompetencyGuideDialogKt.ReadingCompetencyGuideDialog(this.action, $composer6, $dirty6);
                unit = Unit.INSTANCE;
                break;
            case 6:
                Composer $composer7 = (Composer) p0;
                ((Number) p1).intValue();
                int $dirty7 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                StudentListScreenKt.StudentEmptyState(this.action, $composer7, $dirty7);
                unit = Unit.INSTANCE;
                break;
            // Every classId above 6 reaches this branch and shows SubscriptionScreenPlatform.
            default:
                Composer $composer8 = (Composer) p0;
                ((Number) p1).intValue();
                int $dirty8 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                Trace.SubscriptionScreenPlatform(this.action, $composer8, $dirty8);
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
