/*
 * Declares the suspending data contract for classroom, user and group schedules, plus shared
 * loading and error state. One-shot calls wrap their outcome in Result, so a failure comes back as
 * a value instead of a normal return. Lookups by id put a nullable schedule inside that Result.
 * Classroom and group schedules are also exposed as StateFlow lists, while user schedules have no
 * such list and no toggle or by-day query. The two refresh calls return no Result, and isLoading,
 * error and clearError give callers one place to read progress and failure text.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.ClassroomSchedule
import com.valtevex.valtevex.shared.model.CreateClassroomScheduleRequest
import com.valtevex.valtevex.shared.model.CreateGroupScheduleRequest
import com.valtevex.valtevex.shared.model.CreateUserScheduleRequest
import com.valtevex.valtevex.shared.model.DayName
import com.valtevex.valtevex.shared.model.GroupSchedule
import com.valtevex.valtevex.shared.model.UpdateScheduleRequest
import com.valtevex.valtevex.shared.model.UserSchedule
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface ScheduleRepository {
    // Classroom Schedules
    val classroomSchedules: StateFlow<List<ClassroomSchedule>>
    suspend fun createClassroomSchedule(request: CreateClassroomScheduleRequest): Result<ClassroomSchedule>
    /**
     * A success may hold null, so callers must treat a missing schedule apart from a failed
     * Result.
     */
    suspend fun getClassroomSchedule(scheduleId: String): Result<ClassroomSchedule?>
    suspend fun getClassroomSchedulesByClassroom(classroomId: String): Result<List<ClassroomSchedule>>
    suspend fun getClassroomSchedulesByDay(classroomId: String, dayName: DayName): Result<List<ClassroomSchedule>>
    suspend fun updateClassroomSchedule(scheduleId: String, request: UpdateScheduleRequest): Result<ClassroomSchedule>
    suspend fun deleteClassroomSchedule(scheduleId: String): Result<Unit>
    /**
     * Takes the wanted state as a flag instead of inverting the current one, and returns the
     * schedule after the change.
     */
    suspend fun toggleClassroomScheduleActivation(scheduleId: String, isActive: Boolean): Result<ClassroomSchedule>
    suspend fun getActiveSchedulesForDay(classroomId: String, dayName: DayName): Result<List<ClassroomSchedule>>

    // User Schedules
    suspend fun createUserSchedule(request: CreateUserScheduleRequest): Result<UserSchedule>
    suspend fun getUserSchedulesByUser(userId: String): Result<List<UserSchedule>>
    suspend fun getUserSchedulesByClassroom(classroomId: String): Result<List<UserSchedule>>
    suspend fun updateUserSchedule(scheduleId: String, request: UpdateScheduleRequest): Result<UserSchedule>
    suspend fun deleteUserSchedule(scheduleId: String): Result<Unit>
    suspend fun getUserSchedule(scheduleId: String): Result<UserSchedule?>

    // Group Schedules
    val groupSchedules: StateFlow<List<GroupSchedule>>
    suspend fun createGroupSchedule(request: CreateGroupScheduleRequest): Result<GroupSchedule>
    suspend fun getGroupSchedulesByGroup(groupId: String): Result<List<GroupSchedule>>
    suspend fun getGroupSchedulesByDay(groupId: String, dayName: DayName): Result<List<GroupSchedule>>
    suspend fun getActiveGroupSchedulesForDay(groupId: String, dayName: DayName): Result<List<GroupSchedule>>
    suspend fun updateGroupSchedule(scheduleId: String, request: UpdateScheduleRequest): Result<GroupSchedule>
    suspend fun deleteGroupSchedule(scheduleId: String): Result<Unit>
    suspend fun toggleGroupScheduleActivation(scheduleId: String, isActive: Boolean): Result<GroupSchedule>
    suspend fun getGroupSchedule(scheduleId: String): Result<GroupSchedule?>

    // Real-time updates
    fun observeClassroomSchedules(classroomId: String): Flow<List<ClassroomSchedule>>
    fun observeUserSchedules(userId: String): Flow<List<UserSchedule>>
    fun observeGroupSchedules(groupId: String): Flow<List<GroupSchedule>>

    // Loading and error states
    val isLoading: StateFlow<Boolean>
    /**
     * Null stands for no current error; clearError is this interface's call for resetting it.
     */
    val error: StateFlow<String?>
    fun clearError()
    /**
     * Unlike the other suspending calls, these return Unit, so no outcome comes back to the caller
     * directly.
     */
    suspend fun refreshClassroomSchedules(classroomId: String)
    suspend fun refreshGroupSchedules(groupId: String)
}
