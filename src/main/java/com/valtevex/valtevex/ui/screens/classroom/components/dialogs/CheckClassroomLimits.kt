/*
 * Decides whether the classroom creation dialog should block or warn, using classrooms already
 * loaded in memory. It counts either the personal classrooms or those of one group, and asks
 * AppLimits whether another can be created. It then writes the result into the caller's Compose
 * states. In edit mode it returns at once and leaves every state as it was.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.constants.AppLimits
import com.valtevex.valtevex.shared.model.Classroom

/**
 * Check if user is at limits using existing classroom data (NO API CALLS!)
 */
 fun checkClassroomLimits(
    editMode: Boolean,
    groupId: String?,
    allClassrooms: List<Classroom>,
    isAtLimit: MutableState<Boolean>,
    isApproachingLimit: MutableState<Boolean>,
    limitCheckMode: MutableState<String?>,
    currentUsage: MutableState<UserCapacityUsage?>,
    limitWarningMessage: MutableState<String?>
) {
    // Editing an existing classroom adds no new one, so the previous limit states are kept.
    if (editMode) return // Skip for edit mode

    if (groupId == null) {
        // PERSONAL CLASSROOM MODE - check from existing data
        println("🔒 CreateClassroomModal: Checking PERSONAL limits from local data")

        // Personal classrooms are those with a null groupId, so classrooms from any group are
        // excluded from this count.
        val personalClassrooms = allClassrooms.filter { it.groupId == null }
        val personalCount = personalClassrooms.size

        isAtLimit.value = !AppLimits.canCreatePersonalClassroom(personalCount)
        // The warning threshold is set here, apart from AppLimits: with 2 personal classrooms this
        // is true, even if creation is still allowed.
        isApproachingLimit.value = personalCount >= 2 // Warning at 2+
        limitCheckMode.value = "PERSONAL"
        currentUsage.value = UserCapacityUsage(personalCount, 0)
        // A null warning from AppLimits becomes an empty string, so after this branch the message
        // state is never null.
        limitWarningMessage.value = AppLimits.getPersonalClassroomWarning(personalCount, 0) ?: ""

        println("📊 CreateClassroomModal: PERSONAL mode")
        println("   - Current: $personalCount/3 classes")
        println("   - isAtLimit: ${isAtLimit.value}")
        println("   - isApproachingLimit: ${isApproachingLimit.value}")
        println("   - Warning: ${limitWarningMessage.value}")
    } else {
        // GROUP CLASSROOM MODE - check from existing data
        println("🔒 CreateClassroomModal: Checking GROUP limits from local data")

        // Only classrooms whose groupId equals the given id are counted, so other groups'
        // classrooms never affect this group's limit.
        val groupClassrooms = allClassrooms.filter { it.groupId == groupId }
        val groupCount = groupClassrooms.size

        isAtLimit.value = !AppLimits.canCreateGroupClassroom(groupCount)
        // With 45 classrooms in the group this turns true, while isAtLimit still depends only on
        // canCreateGroupClassroom.
        isApproachingLimit.value = groupCount >= 45 // Warning at 45+
        limitCheckMode.value = "GROUP"
        currentUsage.value = UserCapacityUsage(groupCount, 0)
        limitWarningMessage.value = AppLimits.getGroupClassroomWarning(groupCount, 0) ?: ""

        println("📊 CreateClassroomModal: GROUP mode")
        println("   - Current: $groupCount/50 classes")
        println("   - isAtLimit: ${isAtLimit.value}")
        println("   - isApproachingLimit: ${isApproachingLimit.value}")
        println("   - Warning: ${limitWarningMessage.value}")
    }
}
