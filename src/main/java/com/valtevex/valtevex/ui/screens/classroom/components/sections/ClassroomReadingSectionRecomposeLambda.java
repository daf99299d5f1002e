/*
 * Restart callback that Compose keeps after a section composable finishes, so the section can be
 * re-run on its own with the same arguments. The kind field, fixed by whichever constructor was
 * used, chooses between the reading section and the attendance section wrapper. Both receive the
 * saved classroom id, view model, modifier and action callback.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.sections;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ClassroomReadingSectionRecomposeLambda implements Function2 {
    /**
     * 0 selects the reading section and any other value selects the attendance wrapper; only the
     * two constructors set it.
     */
    public final int kind;
    public final String classroomId;
    public final ClassroomDetailViewModel viewModel;
    public final Modifier modifier;
    public final Function1 onAction;
    /**
     * Change flags from the original call; invoke reuses them with bit 1 set.
     */
    public final int changed;

    public ClassroomReadingSectionRecomposeLambda(String classroomId, ClassroomDetailViewModel viewModel, Modifier modifier, Function1 onAction, int changed) {
        this.kind = 0;
        this.classroomId = classroomId;
        this.viewModel = viewModel;
        this.modifier = modifier;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // OR-ing 1 sets the bit that ClassroomReadingSection copies into dirty and passes
                // to shouldExecute as its second argument.
                ClassroomReadingSectionWrapperKt.ClassroomReadingSection(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer, modifier, viewModel, classroomId, onAction);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                ClassroomAttendanceSectionWrapperKt.ClassroomAttendanceSectionWrapper(RecomposeScopeImplKt.updateChangedFlags(changed | 1), composer, modifier, viewModel, classroomId, onAction);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Takes the same fields as the other constructor, but with onAction before modifier; that
     * order alone selects kind 1.
     */
    public ClassroomReadingSectionRecomposeLambda(String classroomId, ClassroomDetailViewModel viewModel, Function1 onAction, Modifier modifier, int changed) {
        this.kind = 1;
        this.classroomId = classroomId;
        this.viewModel = viewModel;
        this.onAction = onAction;
        this.modifier = modifier;
        this.changed = changed;
    }
}
