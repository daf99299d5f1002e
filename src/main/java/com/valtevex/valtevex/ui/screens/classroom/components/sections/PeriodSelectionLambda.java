/*
 * Callback taking a year and a month that sends a chosen period to the view model for one
 * classroom; kind 0 updates the reading period and any other kind selects the attendance period.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.sections;

import com.valtevex.valtevex.ui.screens.classroom.viewmodels.ClassroomDetailViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PeriodSelectionLambda implements Function2 {
    public final int kind;
    public final ClassroomDetailViewModel viewModel;
    public final String classroomId;

    public PeriodSelectionLambda(ClassroomDetailViewModel viewModel, String classroomId, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.classroomId = classroomId;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The year is unboxed at once, so a null year throws NullPointerException; the month stays
        // boxed for the attendance branch.
        int year = ((Integer) obj).intValue();
        Integer month = (Integer) obj2;
        switch (kind) {
            case 0:
                viewModel.updateReadingPeriod(classroomId, year, month.intValue());
                return Unit.INSTANCE;
            default:
                month.getClass();
                viewModel.selectAttendancePeriod(year, month, classroomId);
                return Unit.INSTANCE;
        }
    }
}
