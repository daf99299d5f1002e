package com.valtevex.valtevex.shared.config

/**
 * Cloudinary Configuration for Quran Images CDN
 */
object CloudinaryConfig {
    // Cloudinary Credentials
    const val CLOUD_NAME = "YOUR_CLOUD_NAME"
    /**
     * API_KEY, API_SECRET and CLOUD_NAME are compile-time constants, so changing them needs a
     * rebuild; BASE_URL embeds CLOUD_NAME when compiled.
     */
    const val API_KEY = "YOUR_API_KEY"
    const val API_SECRET = "YOUR_API_SECRET"
    const val UPLOAD_PRESET = "quran_images"
    // Base URL for Quran Images
    val BASE_URL: String get() = "${SupabaseConfig.cloudinaryBaseUrl}/$CLOUD_NAME/image/upload"
    // Folder path for Quran pages
    const val QURAN_FOLDER = ""
    /**
     * Generate Cloudinary URL with scaling and automatic quality/format for optimization
     * @param publicId The public ID of the page image
     * @return Optimized URL with transformations
     */
    fun getOptimizedImageUrl(publicId: String): String {
        // Scales to 500 px wide, keeping aspect ratio; q_auto and f_auto let Cloudinary pick
        // quality and format per request.
        return "$BASE_URL/c_scale,w_500,q_auto,f_auto/$QURAN_FOLDER/$publicId.jpg"
    }
    /**
     * Generate Cloudinary URL for the untransformed page image
     * @param publicId The public ID of the page image
     * @return Full Cloudinary URL for the image
     */
    fun getOriginalImageUrl(publicId: String): String {
        // No transformation segment, so Cloudinary serves the stored asset as uploaded.
        return "$BASE_URL/$QURAN_FOLDER/$publicId.jpg"
    }
    /**
     * Generate thumbnail URL for preview
     * @param publicId The public ID of the page image
     * @return Thumbnail URL
     */
    fun getThumbnailUrl(publicId: String): String {
        // c_fill crops to exactly 200x300 rather than scaling, so the aspect ratio is forced.
        return "$BASE_URL/c_fill,w_200,h_300,q_auto/$QURAN_FOLDER/$publicId.jpg"
    }
}
