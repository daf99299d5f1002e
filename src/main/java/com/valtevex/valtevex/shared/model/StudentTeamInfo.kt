/*
 * Holds group and classroom details, all nullable; the last three default to null.
 */
package com.valtevex.valtevex.shared.model

data class StudentTeamInfo(
    val groupId: String?,
    val groupName: String?,
    val description: String?,
    val totalClassrooms: Long? = null,
    val classroomName: String? = null,
    val targetPoints: Int? = null
)
