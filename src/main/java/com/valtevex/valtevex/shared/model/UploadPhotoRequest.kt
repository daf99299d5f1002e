package com.valtevex.valtevex.shared.model

/**
 * A photo to upload for a student: the image bytes and file name, filed under the memorization
 * when memorizationId is set, else under a reading session.
 */
data class UploadPhotoRequest(
    val studentId: String,
    val memorizationId: String? = null,
    val sessionId: String? = null,
    val imageData: ByteArray,
    val fileName: String,
    val caption: String? = null
)
