/*
 * Identifies one item by type, id and name, serialized under those same three keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DataReference(
    @SerialName("type")
    val type: String,
    @SerialName("id")
    val id: String,
    @SerialName("name")
    val name: String
)
