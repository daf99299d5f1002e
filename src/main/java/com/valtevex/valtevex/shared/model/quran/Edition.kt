package com.valtevex.valtevex.shared.model.quran

import kotlinx.serialization.Serializable

/**
 * The text edition a page is given in, e.g. identifier "quran-uthmani", direction "rtl".
 */
@Serializable
data class Edition(
    val identifier: String,
    val language: String,
    val name: String,
    val englishName: String,
    val format: String,
    val type: String,
    val direction: String
)
