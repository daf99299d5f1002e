package com.valtevex.valtevex.shared.model.quran

import kotlinx.serialization.Serializable

/**
 * One Quran page as the page files hold it: a response envelope (code, status) around [data].
 */
@Serializable
data class QuranPageModel(
    val code: Int,
    val status: String,
    val data: QuranData
)
