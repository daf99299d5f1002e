/*
 * Packs every argument of PdfShareContent into one object that can be called with a Composer and
 * an Int. This lets the whole share content be passed around as a single two-argument function
 * value.
 */
package com.valtevex.valtevex.ui.components.share

import androidx.compose.runtime.Composer
import com.valtevex.valtevex.ui.screens.student.viewmodels.AttendanceDataState
import com.valtevex.valtevex.ui.screens.student.viewmodels.PointsDataState
import com.valtevex.valtevex.ui.screens.student.viewmodels.ReadingDataState

/**
 * All values are captured at construction, so flags such as isSaving or showPreview never change
 * for one instance. New values need a new instance.
 */
internal class PdfShareContentLambda(
    private val periodType: ReportPeriodType,
    private val year: Int,
    private val month: Int,
    private val semester: ShareSemester,
    private val startYear: Int,
    private val startMonth: Int,
    private val previousSemester: ShareSemester,
    private val items: List<ShareBottomSheet>,
    private val showPreview: Boolean,
    private val showDetails: Boolean,
    private val pointsState: PointsDataState,
    private val attendanceState: AttendanceDataState,
    private val readingState: ReadingDataState,
    private val onPeriodTypeChange: (ReportPeriodType) -> Unit,
    private val onYearChange: (Int) -> Unit,
    private val onSemesterChange: (ShareSemester) -> Unit,
    private val onMonthChange: (Int) -> Unit,
    private val onDismiss: () -> Unit,
    private val isSaving: Boolean,
    private val onShare: () -> Unit
) : Function2<Composer?, Int, Unit> {
    /**
     * Both composer and changed are ignored, and every captured value is forwarded unchanged by
     * name.
     */
    override fun invoke(composer: Composer?, changed: Int) {
        // The callbacks go through as the same references, so events raised inside PdfShareContent
        // reach whoever built this object.
        PdfShareContent(
            periodType = periodType,
            year = year,
            month = month,
            semester = semester,
            startYear = startYear,
            startMonth = startMonth,
            previousSemester = previousSemester,
            items = items,
            showPreview = showPreview,
            showDetails = showDetails,
            pointsState = pointsState,
            attendanceState = attendanceState,
            readingState = readingState,
            onPeriodTypeChange = onPeriodTypeChange,
            onYearChange = onYearChange,
            onSemesterChange = onSemesterChange,
            onMonthChange = onMonthChange,
            onDismiss = onDismiss,
            isSaving = isSaving,
            onShare = onShare
        )
    }
}
