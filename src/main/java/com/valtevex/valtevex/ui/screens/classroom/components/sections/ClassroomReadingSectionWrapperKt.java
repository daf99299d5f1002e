/*
 * Connects the classroom detail view model to the reading analytics panel. It collects the view
 * model's UI state and starts a LaunchedEffect with a task built from the view model and classroom
 * id. It can show a month-year picker, then passes the analytics, loading flag, error and period
 * to the inner ClassroomReadingSection. Callbacks are remembered, so they are rebuilt only when
 * the view model instance or the classroom id changes. Cached values are read in a fixed order
 * from the composer's slots, so the sequence of rememberedValue calls must not be reordered.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.sections;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;

import com.valtevex.valtevex.shared.model.ClassroomReadingAnalytics;
import com.valtevex.valtevex.ui.components.MonthYearPickerDialogKt;
import com.valtevex.valtevex.ui.screens.classroom.components.reading.ClassroomReadingSectionKt;
import com.valtevex.valtevex.ui.screens.classroom.screens.info.ClassroomInfoScreenViewModelAction;
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailUiState;
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel;
import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModelRefreshPointsTask;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.time.Clock;

import kotlinx.datetime.MonthKt;
import kotlinx.datetime.TimeZone;
import kotlinx.datetime.TimeZoneKt;

public abstract class ClassroomReadingSectionWrapperKt {
    public static final void ClassroomReadingSection(int changed, Composer composer, Modifier modifierMod, ClassroomDetailViewModel viewModel, String classroomId, Function1 onAction) {
        // getClass on classroomId throws NullPointerException before any composition work if the
        // id is null.
        classroomId.getClass();
        Composer restartComposer = composer.startRestartGroup(-680686375);
        // When the caller has not already settled the classroomId bits (mask 6), the composer
        // compares the id with the last one and records 4 for changed or 2 for unchanged; the
        // three checks below do the same for the other parameters in their own bit slots.
        int dirty = (changed & 6) == 0 ? changed | (restartComposer.changed(classroomId) ? 4 : 2) : changed;
        if ((changed & 48) == 0) {
            dirty |= restartComposer.changedInstance(viewModel) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= restartComposer.changed(modifierMod) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= restartComposer.changedInstance(onAction) ? 2048 : 1024;
        }
        // 1170 is 2 + 16 + 128 + 1024, the four unchanged markers; the first argument becomes
        // false, allowing a skip, only when all four are set and bit 1 is clear.
        if (restartComposer.shouldExecute((dirty & 1171) != 1170, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-680686375, dirty, -1, "com.valtevex.valtevex.ui.screens.classroom.components.sections.ClassroomReadingSection (ClassroomReadingSectionWrapper.kt:44)");
            }
            State uiState = SnapshotStateKt.collectAsState(viewModel.getUiState(), null, restartComposer, 0, 1);
            Object rememberedYear = restartComposer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (rememberedYear == companion.getEmpty()) {
                // Computed once from the system clock in the default time zone and reused on later
                // recompositions, so it stays fixed even if the month rolls over while this slot
                // is kept.
                rememberedYear = Integer.valueOf(TimeZoneKt.toLocalDateTime(Clock.System.INSTANCE.now(), TimeZone.Companion.currentSystemDefault()).getYear());
                restartComposer.updateRememberedValue(rememberedYear);
            }
            final int currentYear = ((Number) rememberedYear).intValue();
            Object rememberedMonth = restartComposer.rememberedValue();
            if (rememberedMonth == companion.getEmpty()) {
                rememberedMonth = Integer.valueOf(MonthKt.getNumber(TimeZoneKt.toLocalDateTime(Clock.System.INSTANCE.now(), TimeZone.Companion.currentSystemDefault()).getMonth()));
                restartComposer.updateRememberedValue(rememberedMonth);
            }
            final int currentMonth = ((Number) rememberedMonth).intValue();
            Integer selectedYearKey = ((ClassroomDetailUiState) uiState.getValue()).selectedReadingYear;
            Integer selectedMonthKey = ((ClassroomDetailUiState) uiState.getValue()).selectedReadingMonth;
            int classroomIdFlags = dirty & 14;
            // classroomIdFlags == 4 means the id was found changed above; a new id or a new view
            // model instance forces a fresh task object.
            boolean effectChanged = restartComposer.changedInstance(viewModel) | (classroomIdFlags == 4);
            Object loadTask = restartComposer.rememberedValue();
            if (effectChanged || loadTask == companion.getEmpty()) {
                loadTask = new ClassroomDetailViewModelRefreshPointsTask(1, viewModel, classroomId, null);
                restartComposer.updateRememberedValue(loadTask);
            }
            // Restarts when the classroom or the selected reading period changes.
            EffectsKt.LaunchedEffect(classroomId, selectedYearKey, selectedMonthKey, (Function2) loadTask, restartComposer, classroomIdFlags);
            // The replace group keeps the picker's remembered slots separate, so showing or hiding
            // the dialog does not shift the slots read after it.
            if (((ClassroomDetailUiState) uiState.getValue()).showReadingMonthPicker) {
                restartComposer.startReplaceGroup(-1786389842);
                int selectedReadingYear = ((ClassroomDetailUiState) uiState.getValue()).selectedReadingYear;
                int selectedReadingMonth = ((ClassroomDetailUiState) uiState.getValue()).selectedReadingMonth;
                boolean dismissChanged = restartComposer.changedInstance(viewModel);
                Object onPickerDismiss = restartComposer.rememberedValue();
                if (dismissChanged || onPickerDismiss == companion.getEmpty()) {
                    onPickerDismiss = new ClassroomInfoScreenViewModelAction(viewModel, 12);
                    restartComposer.updateRememberedValue(onPickerDismiss);
                }
                Function0 function0 = (Function0) onPickerDismiss;
                // Also depends on classroomId, because the selection lambda carries the id into
                // updateReadingPeriod.
                boolean periodChanged = restartComposer.changedInstance(viewModel) | (classroomIdFlags == 4);
                Object onPeriodSelected = restartComposer.rememberedValue();
                if (periodChanged || onPeriodSelected == companion.getEmpty()) {
                    onPeriodSelected = new PeriodSelectionLambda(viewModel, classroomId, 0);
                    restartComposer.updateRememberedValue(onPeriodSelected);
                }
                // currentYear and currentMonth come from the remembered clock values, while the
                // first two arguments come from the selected period in state.
                MonthYearPickerDialogKt.MonthYearPickerDialog(selectedReadingYear, selectedReadingMonth, currentYear, currentMonth, function0, (Function2) onPeriodSelected, 0, false, 0, null, null, restartComposer, 3456, 0, 1984);
                restartComposer.endReplaceGroup();
            } else {
                // An empty group with a different key keeps slot positions in step while the
                // dialog is hidden.
                restartComposer.startReplaceGroup(-1789017495);
                restartComposer.endReplaceGroup();
            }
            ClassroomReadingAnalytics readingAnalytics = ((ClassroomDetailUiState) uiState.getValue()).readingAnalytics;
            boolean isLoadingReading = ((ClassroomDetailUiState) uiState.getValue()).isLoadingReading;
            String readingError = ((ClassroomDetailUiState) uiState.getValue()).readingError;
            int readingYear = ((ClassroomDetailUiState) uiState.getValue()).selectedReadingYear;
            int readingMonth = ((ClassroomDetailUiState) uiState.getValue()).selectedReadingMonth;
            boolean periodClickChanged = restartComposer.changedInstance(viewModel);
            Object onPeriodClick = restartComposer.rememberedValue();
            if (periodClickChanged || onPeriodClick == companion.getEmpty()) {
                onPeriodClick = new ClassroomInfoScreenViewModelAction(viewModel, 13);
                restartComposer.updateRememberedValue(onPeriodClick);
            }
            // Shifting dirty left by 9 and by 15 moves the onAction bits (1024, 2048) and the
            // modifier bits (128, 256) to the positions of those two arguments in this call; for
            // example, 2048 << 9 is 1048576, inside mask 3670016.
            ClassroomReadingSectionKt.ClassroomReadingSection(readingAnalytics, isLoadingReading, readingError, readingYear, readingMonth, (Function0) onPeriodClick, onAction, modifierMod, restartComposer, ((dirty << 9) & 3670016) | ((dirty << 15) & 29360128));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // Registers a callback that re-runs this function with the same arguments and the
            // original changed flags rather than dirty.
            scope.updateScope(new ClassroomReadingSectionRecomposeLambda(classroomId, viewModel, modifierMod, onAction, changed));
        }
    }
}
