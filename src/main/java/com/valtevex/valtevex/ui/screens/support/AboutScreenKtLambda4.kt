/*
 * Re-invokes one of ten row composables on recomposition. Every row takes the same icon, title and
 * description plus the adjusted changed mask. The secondary constructor takes title and
 * description before the icon and reorders them into the primary layout, so both entry points
 * build identical instances from the same values. Ids 0 to 8 map to specific rows, and any other
 * id reaches MissionPoint.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.vector.ImageVector
import com.valtevex.valtevex.ui.components.AttendanceInfoSection
import com.valtevex.valtevex.ui.components.PointInfoSection
import com.valtevex.valtevex.ui.components.schedule.AnalyticsRow
import com.valtevex.valtevex.ui.screens.classroom.components.dialogs.AttendanceInfoItem
import com.valtevex.valtevex.ui.screens.migration.DataRow
import com.valtevex.valtevex.ui.screens.student.AttendanceStatRow
import com.valtevex.valtevex.ui.screens.student.tabs.points.views.SemesterStatRow
import com.valtevex.valtevex.ui.screens.student.tabs.points.views.YearlyStatRow

// Recomposition callback for icon-and-two-texts rows, selected by classId.
class AboutScreenKtLambda4(
    @JvmField val icon: ImageVector,
    @JvmField val title: String,
    @JvmField val description: String,
    @JvmField val changed: Int,
    @JvmField val classId: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Only the argument positions change here. classId is passed through as given, not derived
     * from the parameter order.
     */
    constructor(title: String, description: String, icon: ImageVector, changed: Int, classId: Int) :
        this(icon, title, description, changed, classId)

    /**
     * The runtime's flags argument is ignored. Each branch relies on the changed value captured at
     * construction.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (classId) {
            // Every branch applies the same adjustment: a stored changed of 4 becomes 5 before
            // updateChangedFlags.
            0 -> ImpactBadge(updateChangedFlags(changed or 1), composer, icon, title, description)
            1 -> AttendanceInfoSection(updateChangedFlags(changed or 1), composer, icon, title, description)
            2 -> PointInfoSection(updateChangedFlags(changed or 1), composer, icon, title, description)
            3 -> AnalyticsRow(updateChangedFlags(changed or 1), composer, icon, title, description)
            4 -> AttendanceInfoItem(updateChangedFlags(changed or 1), composer, icon, title, description)
            5 -> DataRow(updateChangedFlags(changed or 1), composer, icon, title, description)
            6 -> AttendanceStatRow(updateChangedFlags(changed or 1), composer, icon, title, description)
            7 -> SemesterStatRow(updateChangedFlags(changed or 1), composer, icon, title, description)
            8 -> YearlyStatRow(updateChangedFlags(changed or 1), composer, icon, title, description)
            else -> MissionPoint(updateChangedFlags(changed or 1), composer, icon, title, description)
        }
    }
}
