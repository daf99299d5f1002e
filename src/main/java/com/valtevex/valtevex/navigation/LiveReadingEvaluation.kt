package com.valtevex.valtevex.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both ids are required; the fixed serial name stays independent of the class's package.
 */
@Serializable
@SerialName("com.valtevex.valtevex.navigation.Destination.LiveReadingEvaluation")
data class LiveReadingEvaluation(
    val studentId: String,
    val classroomId: String
) : Destination()
