package com.valtevex.valtevex.shared.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * A photo attachment linked to a memorization, a reading session, or to
 * neither (a standalone, student-only photo).
 *
 * Only metadata is held here; the file itself is referenced by [storagePath].
 */
@Serializable
data class StudentPhoto(
    @SerialName("photo_id")
    val photoId: String,

    @SerialName("student_id")
    val studentId: String,

    @SerialName("educator_id")
    val educatorId: String,

    /** Linked memorization ID, if any. */
    @SerialName("memorization_id")
    val memorizationId: String? = null,

    /** Linked reading session ID, if any. */
    @SerialName("session_id")
    val sessionId: String? = null,

    @SerialName("storage_path")
    val storagePath: String,

    @SerialName("file_name")
    val fileName: String,

    @SerialName("file_size")
    val fileSize: Long? = null,

    @SerialName("mime_type")
    val mimeType: String = "image/jpeg",

    @SerialName("caption")
    val caption: String? = null,

    @SerialName("taken_at")
    @Contextual
    val takenAt: Instant,

    @SerialName("created_at")
    @Contextual
    val createdAt: Instant
) {
    /** The linked activity ID (memorization or reading session), or null for standalone photos. */
    val activityId: String? get() = memorizationId ?: sessionId

    /** The type of activity this photo is linked to. */
    val activityType: PhotoActivityType
        get() = when {
            // Memorization is checked first, so a photo carrying both IDs reports MEMORIZATION,
            // which matches activityId, since it also prefers memorizationId. Swapping these
            // branches would make the two getters disagree.
            memorizationId != null -> PhotoActivityType.MEMORIZATION
            // Reached only when memorizationId is null. A standalone photo with neither ID falls
            // through to UNKNOWN, the same case where activityId is null.
            sessionId != null -> PhotoActivityType.READING_SESSION
            else -> PhotoActivityType.UNKNOWN
        }
}
