/*
 * Lists the kinds of search hit, each serialized as a lowercase string.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SearchResultType {
    @SerialName("student") STUDENT,
    @SerialName("member") MEMBER
}
