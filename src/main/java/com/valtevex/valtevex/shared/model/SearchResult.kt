/*
 * Describes one search hit as a serializable record that pairs the matched item with the context
 * it belongs to, under snake_case JSON keys.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Only resultSubtitle and additionalInfo default to null, so JSON missing either key still
 * decodes; every other key must be present.
 */
@Serializable
data class SearchResult(
    @SerialName("result_type") val resultType: SearchResultType,
    @SerialName("result_id") val resultId: String,
    @SerialName("result_name") val resultName: String,
    @SerialName("result_subtitle") val resultSubtitle: String? = null,
    @SerialName("context_type") val contextType: ContextType,
    @SerialName("context_id") val contextId: String,
    @SerialName("context_name") val contextName: String,
    @SerialName("additional_info") val additionalInfo: JsonObject? = null
)
