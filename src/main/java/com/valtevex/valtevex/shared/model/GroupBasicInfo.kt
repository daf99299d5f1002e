/*
 * Plain group summary without serialization annotations; invitationCode is null unless passed.
 */
package com.valtevex.valtevex.shared.model

data class GroupBasicInfo(
    val groupId: String,
    val groupName: String,
    val description: String?,
    val totalClassrooms: Int,
    val totalMembers: Int,
    val invitationCode: String? = null
)
