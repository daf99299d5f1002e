/*
 * Maps a single untyped argument to one NavigationManager call, and the constructor's classId
 * fixes which branch every invoke takes. Each instance is bound to one manager and one branch, so
 * this one class can serve as many different Function1 callbacks. Branch 0 expects a UserMode.
 * Every other branch casts the argument to String and passes it as an id, either to a manager
 * helper or into a Destination built here. A wrong argument type throws at the cast, and the
 * result is always Unit.
 */
package com.valtevex.valtevex.navigation

import com.valtevex.valtevex.shared.model.UserMode

// Shared one-argument navigation callback; classId selects which action runs.
internal class NavGraphArgCallback(
    private val manager: NavigationManager,
    private val classId: Int
) : Function1<Any?, Any?> {
    /**
     * classId is never checked against a range, so any value outside 0 to 18, negatives included,
     * falls through to the else branch, which treats the argument as an id for
     * navigateToEducatorProfileView.
     */
    override fun invoke(p0: Any?): Any? {
        when (classId) {
            0 -> {
                // The cast throws if p0 is null or not a UserMode. The when below has no else, so
                // adding another UserMode value stops it compiling until that value is mapped to a
                // profile destination.
                val mode = p0 as UserMode
                val createProfile = when (mode) {
                    UserMode.EDUCATOR -> Destination.CreateEducatorProfile
                    UserMode.PARENT -> Destination.CreateParentProfile
                }
                // Initialization is passed as the second argument alongside the chosen
                // profile-creation destination; how it is applied is decided inside navigateTo.
                manager.navigateTo(createProfile, Destination.Initialization)
            }
            1 -> {
                // p0 is cast to a non-null String, so a null id throws here instead of reaching
                // the manager; every branch from here on has the same rule.
                val studentId = p0 as String
                manager.navigateToEducatorProfileView(studentId)
            }
            2 -> {
                val groupId = p0 as String
                manager.navigateToGroupDetail(groupId)
            }
            3 -> {
                val groupId = p0 as String
                manager.navigateToEducatorProfileView(groupId)
            }
            4 -> {
                val classroomId = p0 as String
                // Builds the ClassroomInfo destination here instead of calling a manager helper;
                // branch 5 does the same thing with the same input.
                manager.navigateTo(Destination.ClassroomInfo(classroomId))
            }
            5 -> {
                val activeId = p0 as String
                manager.navigateTo(Destination.ClassroomInfo(activeId))
            }
            6 -> {
                val classroomId = p0 as String
                manager.navigateTo(Destination.StudentList(classroomId))
            }
            7 -> {
                val classroomId = p0 as String
                manager.navigateTo(Destination.AttendanceScreen(classroomId))
            }
            8 -> {
                val classroomId = p0 as String
                manager.navigateToClassroomSchedule(classroomId)
            }
            9 -> {
                val studentId = p0 as String
                manager.navigateToEducatorProfileView(studentId)
            }
            10 -> {
                val classroomId = p0 as String
                // GroupDetail gets false as its second parameter, just as branches 14, 16 and 17
                // pass false to ClassroomDetail.
                manager.navigateTo(Destination.GroupDetail(classroomId, false))
            }
            11 -> {
                val classroomId = p0 as String
                manager.navigateToClassroomDetail(classroomId)
            }
            12 -> {
                val educatorId = p0 as String
                manager.navigateToEducatorProfileView(educatorId)
            }
            13 -> {
                val classroomId = p0 as String
                manager.navigateTo(Destination.GroupInfo(classroomId))
            }
            14 -> {
                val classroomId = p0 as String
                manager.navigateTo(Destination.ClassroomDetail(classroomId, false))
            }
            15 -> {
                val educatorId = p0 as String
                // Branch 15 builds EducatorProfileView itself, whereas branches 1, 3, 9, 12 and
                // the else branch call navigateToEducatorProfileView instead.
                manager.navigateTo(Destination.EducatorProfileView(educatorId))
            }
            16 -> {
                val classroomId = p0 as String
                manager.navigateTo(Destination.ClassroomDetail(classroomId, false))
            }
            17 -> {
                val groupId = p0 as String
                manager.navigateTo(Destination.ClassroomDetail(groupId, false))
            }
            18 -> {
                val activeId = p0 as String
                manager.navigateToClassroomSchedule(activeId)
            }
            else -> {
                val activeId = p0 as String
                manager.navigateToEducatorProfileView(activeId)
            }
        }
        // Unit is returned whichever branch ran, so the class fits Function1<Any?, Any?> while
        // giving callers no result.
        return Unit
    }
}
