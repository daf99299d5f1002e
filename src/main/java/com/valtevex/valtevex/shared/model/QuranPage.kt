/*
 * Holds one Quran page's record (its surah, ayah range, image links, size and timestamps), with
 * each property mapped to a snake_case key for kotlinx serialization.
 */
package com.valtevex.valtevex.shared.model

import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the page number, surah number, public id and url are required. Any other key missing from
 * the input decodes to null. The two Instant fields are contextual, so the Json instance's
 * serializers module must supply an Instant serializer.
 */
@Serializable
data class QuranPage(
    @SerialName("page_number") val pageNumber: Int,
    @SerialName("surah_number") val surahNumber: Int,
    @SerialName("surah_name") val surahName: String? = null,
    @SerialName("ayah_start") val ayahStart: Int? = null,
    @SerialName("ayah_end") val ayahEnd: Int? = null,
    @SerialName("cloudinary_public_id") val cloudinaryPublicId: String,
    @SerialName("cloudinary_url") val cloudinaryUrl: String,
    @SerialName("cloudinary_optimized_url") val cloudinaryOptimizedUrl: String? = null,
    @SerialName("file_size_kb") val fileSizeKb: Int? = null,
    @SerialName("image_width") val imageWidth: Int? = null,
    @SerialName("image_height") val imageHeight: Int? = null,
    @SerialName("created_at") @Contextual val createdAt: Instant? = null,
    @SerialName("updated_at") @Contextual val updatedAt: Instant? = null
)
