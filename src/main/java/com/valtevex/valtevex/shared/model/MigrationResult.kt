package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Result of a migration operation
 */
@Serializable
data class MigrationResult(
    @SerialName("classroomId")
    val classroomId: String? = null,
    @SerialName("groupId")
    val groupId: String? = null,
    @SerialName("memberId")
    val memberId: String? = null,
    @SerialName("studentsCount")
    val studentsCount: Int = 0,
    @SerialName("memorizationsCount")
    val memorizationsCount: Int = 0,
    @SerialName("studentAttendancesCount")
    val studentAttendancesCount: Int = 0,
    @SerialName("memberAttendancesCount")
    val memberAttendancesCount: Int = 0,
    @SerialName("schedulesCount")
    val schedulesCount: Int = 0
)
