package com.valtevex.valtevex.navigation

import kotlinx.serialization.Serializable

// All destinations are @Serializable.
sealed class Destination {

    @Serializable data object FAQ                                                      : Destination()
    @Serializable data object EducatorProfile                                          : Destination()
    /**
     * Constructor properties are what gets serialized, so renaming educatorUserId changes the
     * encoded field name.
     */
    @Serializable data class  EducatorProfileView(val educatorUserId: String)          : Destination()
    @Serializable data class  GroupClassroomsList(val groupId: String)                 : Destination()
    /**
     * groupName is serialized with the destination, alongside groupId.
     */
    @Serializable data class  GroupChat(val groupId: String, val groupName: String)    : Destination()
    @Serializable data object Feedback                                                : Destination()
    @Serializable data object FeedbackHistory                                         : Destination()
}
