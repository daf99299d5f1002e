/*
 * Holds the classroom, an optional year and month, and a required period type for a classroom
 * points trend request, serialized under p_-prefixed keys.
 */
package com.valtevex.valtevex.shared.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.valtevex.valtevex.shared.repository.MemorizationRepositoryImpl.getClassroomPointsTrend.RpcParams")
data class GetClassroomPointsTrendRpcParams(
   @SerialName("p_classroom_id") val classroomId: String,
   @SerialName("p_year") val year: Int? = null,
   @SerialName("p_month") val month: Int? = null,
   @SerialName("p_period_type") val periodType: String
) {
   /**
    * Prints all four fields under the short name "RpcParams" instead of the data class's generated
    * name.
    */
   override fun toString(): String =
      "RpcParams(classroomId=$classroomId, year=$year, month=$month, periodType=$periodType)"
}
