package com.valtevex.valtevex.navigation

import kotlinx.serialization.Serializable

/**
 * Type-safe navigation routes.
 */
@Serializable
sealed class Destination {
    @Serializable data object GroupList : Destination()
    /**
     * Each field is serialized into the route, so it must stay a serializable type; fromCache
     * defaults to false.
     */
    @Serializable data class GroupDetail(val groupId: String, val fromCache: Boolean = false) : Destination()
    @Serializable data class GroupInfo(val groupId: String) : Destination()
    @Serializable data class GroupMembersList(val groupId: String) : Destination()
    @Serializable data class GroupNotifications(val groupId: String) : Destination()
}
