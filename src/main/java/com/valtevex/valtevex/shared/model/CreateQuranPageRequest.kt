/*
 * Holds the data for creating a Quran page record, serialized by kotlinx.serialization with
 * snake_case JSON keys set by the SerialName annotations.
 */
package com.valtevex.valtevex.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Page number, surah number and both Cloudinary strings have no default, so decoding fails when
 * any of them is missing; the nullable fields default to null and can be left out.
 */
@Serializable
public data class CreateQuranPageRequest(
    @SerialName("page_number")
    public val pageNumber: Int,
    @SerialName("surah_number")
    public val surahNumber: Int,
    @SerialName("surah_name")
    public val surahName: String? = null,
    @SerialName("ayah_start")
    public val ayahStart: Int? = null,
    @SerialName("ayah_end")
    public val ayahEnd: Int? = null,
    @SerialName("cloudinary_public_id")
    public val cloudinaryPublicId: String,
    @SerialName("cloudinary_url")
    public val cloudinaryUrl: String,
    @SerialName("cloudinary_optimized_url")
    public val cloudinaryOptimizedUrl: String? = null,
    @SerialName("file_size_kb")
    public val fileSizeKb: Int? = null,
    @SerialName("image_width")
    public val imageWidth: Int? = null,
    @SerialName("image_height")
    public val imageHeight: Int? = null,
)
