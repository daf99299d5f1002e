package com.valtevex.valtevex.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class Destination {
    @Serializable
    data object Dashboard : Destination()
    
    @Serializable
    data object ClassroomsGroups : Destination()

    @Serializable
    data object ClassroomList : Destination()

    @Serializable
    data object CreateClassroom : Destination()

    /**
     * classroomId is a constructor field, so it is serialized with the destination.
     */
    @Serializable
    data class EditClassroom(val classroomId: String) : Destination()
    
    @Serializable
    data class ClassroomInfo(val classroomId: String) : Destination()

    @Serializable
    data class ClassroomSchedule(val classroomId: String) : Destination()

    @Serializable
    data object CreateParentProfile : Destination()

    @Serializable
    data object CreateEducatorProfile : Destination()

    @Serializable
    data object EducatorOnboarding : Destination()
}
