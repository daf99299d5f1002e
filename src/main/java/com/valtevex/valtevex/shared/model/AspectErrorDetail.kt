/*
 * Serializable tally for one error detail under snake_case JSON keys; a missing common_pages key
 * decodes to an empty list.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AspectErrorDetail(
    @SerialName("error_detail_id")
    val errorDetailId: String,
    @SerialName("count")
    val count: Int,
    @SerialName("affected_students")
    val affectedStudents: Int,
    @SerialName("common_pages")
    val commonPages: List<Int> = emptyList()
)
