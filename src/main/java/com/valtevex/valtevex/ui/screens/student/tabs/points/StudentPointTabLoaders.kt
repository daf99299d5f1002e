/*
 * Provides suspend and plain helpers for the points tab. One fetches classroom and group records
 * by id and hands each success to a callback. The other asks the view model for semester and
 * yearly points only when the matching data is null.
 */
package com.valtevex.valtevex.ui.screens.student.tabs.points

import com.valtevex.valtevex.shared.model.Classroom
import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.repository.ClassroomRepository
import com.valtevex.valtevex.shared.repository.GroupRepository
import com.valtevex.valtevex.ui.screens.student.models.Semester
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentDetailViewModel

internal suspend fun loadClassroomAndGroup(
    classroomId: String?,
    groupId: String?,
    classroomRepository: ClassroomRepository,
    onClassroomLoaded: (Classroom?) -> Unit,
    groupRepository: GroupRepository,
    onGroupLoaded: (Group?) -> Unit
) {
    // A null id skips its fetch. Failed results are ignored because only onSuccess is handled, so
    // the caller's previous value stays in place.
    if (classroomId != null) {
        classroomRepository.getClassroom(classroomId).onSuccess { onClassroomLoaded(it) }
    }
    if (groupId != null) {
        groupRepository.getGroup(groupId).onSuccess { onGroupLoaded(it) }
    }
}

internal fun syncSemesterPoints(
    model: StudentDetailViewModel,
    existingData: Any?,
    selectedSemester: Semester,
    yearlyData: Any?,
    effectiveYearYear: Int
) {
    // The data is only checked for null. Any loaded data is kept as is, even when it belongs to
    // another semester or year.
    if (existingData == null) {
        model.loadSemesterPoints(semester = selectedSemester.number, year = selectedSemester.year)
    }
    if (yearlyData == null) {
        model.loadYearlyPoints(effectiveYearYear)
    }
}
