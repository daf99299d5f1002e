/*
 * Stores and reads student photos by pairing a Supabase storage bucket with the "student_photos"
 * table. An upload writes the image file first and then inserts a metadata row holding its storage
 * path; reads query that table by student, memorization or session; deletes remove bucket files
 * before table rows. The bulk deletes also clear locally kept images through LocalImageManager,
 * and a failure there is only logged. Every suspend method catches exceptions and returns them as
 * Result.failure instead of throwing. AuthManager is consulted only during upload, where it
 * supplies the educator id and the first segment of the storage path.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.auth.AuthManager
import com.valtevex.valtevex.shared.image.LocalImageManager
import com.valtevex.valtevex.shared.model.StudentPhoto
import com.valtevex.valtevex.shared.model.UploadPhotoRequest
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Order
import io.github.jan.supabase.storage.storage
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.time.Clock

class StudentPhotoRepositoryImpl(
    private val supabaseClient: SupabaseClient,
    private val authManager: AuthManager,
    private val localImageManager: LocalImageManager
) : StudentPhotoRepository {

    /**
     * The bucket handle is resolved once at construction and shared by the upload, the deletes and
     * getPhotoUrl, so all of them address the same "student-photos" bucket.
     */
    private val bucket = supabaseClient.storage.from("student-photos")

    override suspend fun uploadPhoto(request: UploadPhotoRequest): Result<StudentPhoto> {
        return try {
            println("📸 Starting photo upload...")

            val authUserId = authManager.getCurrentAuthUserId()
            // Returning here, before any storage call, means an unauthenticated request leaves no
            // file behind in the bucket.
            if (authUserId == null) {
                return Result.failure(Exception("Not authenticated"))
            }
            println("✅ Educator ID: $authUserId")

            // The file name is this millisecond timestamp, so two uploads for the same educator,
            // student and activity type within one millisecond produce the same path.
            val timestamp = Clock.System.now().toEpochMilliseconds()
            // Only the presence of memorizationId decides the folder: a request with both
            // memorizationId and sessionId is filed under "memorization", and one with neither is
            // filed under "reading".
            val activityType = if (request.memorizationId != null) "memorization" else "reading"
            // The suffix match is case-sensitive, so "page.jpeg" gives "jpg", but "page.PNG" and
            // "page.gif" both fall through to "jpg".
            val extension = when {
                request.fileName.endsWith(".jpg") -> "jpg"
                request.fileName.endsWith(".jpeg") -> "jpg"
                request.fileName.endsWith(".png") -> "png"
                else -> "jpg"
            }
            // Example: user "u1", student "s9", no memorizationId, timestamp 1234 and file "a.png"
            // give "u1/s9/reading/1234.png".
            val storagePath = "$authUserId/${request.studentId}/$activityType/$timestamp.$extension"

            println("📂 Storage path: $storagePath")
            println("📊 File size: ${request.imageData.size / 1024}KB")
            // The MIME type is derived from the normalised extension, so the row only ever records
            // "image/png" or "image/jpeg".
            val mimeType = if (extension == "png") "image/png" else "image/jpeg"

            // With upsert false, the storage upload does not replace a file that already exists at
            // this path.
            bucket.upload(storagePath, request.imageData) {
                upsert = false
            }

            println("✅ File uploaded to storage")

            // Optional ids and the caption are added only when non-null, so absent values are
            // omitted from the JSON rather than sent as null.
            val photoData = buildJsonObject {
                put("student_id", request.studentId)
                put("educator_id", authUserId)
                request.memorizationId?.let { put("memorization_id", it) }
                request.sessionId?.let { put("session_id", it) }
                put("storage_path", storagePath)
                put("file_name", request.fileName)
                put("file_size", request.imageData.size.toLong())
                put("mime_type", mimeType)
                request.caption?.let { put("caption", it) }
            }

            // select() makes the insert return the stored row, so the values the database fills
            // in, such as photoId, come back decoded into StudentPhoto.
            val savedPhotos = supabaseClient.postgrest
                .from("student_photos")
                .insert(listOf(photoData)) { select() }
                .decodeList<StudentPhoto>()

            // A single row is inserted, so the first decoded element is that row; an empty result
            // makes first() throw, which the catch below turns into a failure.
            val savedPhoto = savedPhotos.first()

            println("✅ Photo metadata saved: ${savedPhoto.photoId}")
            Result.success(savedPhoto)
        } catch (e: Exception) {
            println("❌ Failed to upload photo: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    override suspend fun getPhotosByStudent(
        studentId: String,
        limit: Int
    ): Result<List<StudentPhoto>> {
        return try {
            println("🔍 Loading photos for student: $studentId (limit: $limit)")

            // Returns the student's newest photos first, capped at limit rows.
            val photos = supabaseClient.postgrest
                .from("student_photos")
                .select {
                    filter { eq("student_id", studentId) }
                    order("created_at", Order.DESCENDING)
                    limit(limit.toLong())
                }
                .decodeList<StudentPhoto>()

            println("✅ Loaded ${photos.size} photos")
            Result.success(photos)
        } catch (e: Exception) {
            println("❌ Failed to load photos: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getPhotosByMemorization(
        memorizationId: String
    ): Result<List<StudentPhoto>> {
        return try {
            println("🔍 Loading photos for memorization: $memorizationId")

            // Unlike the per-student query, this has no row limit, so every photo of the
            // memorization is returned, newest first.
            val photos = supabaseClient.postgrest
                .from("student_photos")
                .select {
                    filter { eq("memorization_id", memorizationId) }
                    order("created_at", Order.DESCENDING)
                }
                .decodeList<StudentPhoto>()

            println("✅ Loaded ${photos.size} photos")
            Result.success(photos)
        } catch (e: Exception) {
            println("❌ Failed to load photos: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun getPhotosBySession(
        sessionId: String
    ): Result<List<StudentPhoto>> {
        return try {
            println("🔍 Loading photos for session: $sessionId")

            // Same shape as the memorization lookup: all matching rows, newest first, no limit.
            val photos = supabaseClient.postgrest
                .from("student_photos")
                .select {
                    filter { eq("session_id", sessionId) }
                    order("created_at", Order.DESCENDING)
                }
                .decodeList<StudentPhoto>()

            println("✅ Loaded ${photos.size} photos")
            Result.success(photos)
        } catch (e: Exception) {
            println("❌ Failed to load photos: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Batch load photos for multiple memorizations in a single query.
     */
    override suspend fun getPhotosByMemorizations(
        memorizationIds: List<String>
    ): Result<Map<String, List<StudentPhoto>>> {
        return try {
            // An empty id list returns an empty map without making any request.
            if (memorizationIds.isEmpty()) {
                return Result.success(emptyMap())
            }

            println("📸 Batch loading photos for ${memorizationIds.size} memorizations")
            val startTime = Clock.System.now().toEpochMilliseconds()

            // Single query for all memorizations
            val allPhotos = supabaseClient.postgrest
                .from("student_photos")
                .select {
                    // A single isIn query covers all ids; the descending order carries into each
                    // group, because groupBy keeps the order in which rows are encountered.
                    filter { isIn("memorization_id", memorizationIds) }
                    order("created_at", Order.DESCENDING)
                }
                .decodeList<StudentPhoto>()

            // Group by memorization_id
            val groupedPhotos = allPhotos
                .filter { it.memorizationId != null }
                .groupBy { it.memorizationId!! }

            val elapsed = Clock.System.now().toEpochMilliseconds() - startTime
            println("✅ Batch loaded ${allPhotos.size} photos for ${groupedPhotos.size} memorizations in ${elapsed}ms")

            // Ids with no photos have no key in the map rather than an empty list, so callers
            // should use a default lookup.
            Result.success(groupedPhotos)
        } catch (e: Exception) {
            println("❌ Failed to batch load photos: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Batch load photos for multiple sessions in a single query.
     */
        override suspend fun getPhotosBySessions(
            sessionIds: List<String>
        ): Result<Map<String, List<StudentPhoto>>> {
            return try {
                if (sessionIds.isEmpty()) {
                    return Result.success(emptyMap())
                }

                println("📸 Batch loading photos for ${sessionIds.size} sessions")

                // Single query for all sessions
                val allPhotos = supabaseClient.postgrest
                    .from("student_photos")
                    .select {
                        // This query has no order clause, so the order of photos within each
                        // session's list is whatever the server returns.
                        filter { isIn("session_id", sessionIds) }
                    }
                    .decodeList<StudentPhoto>()

                // Group by session_id
                val groupedPhotos = allPhotos.groupBy { it.sessionId ?: "" }
                    .filterKeys { it.isNotEmpty() }

                // Rows with a null sessionId are first grouped under an empty key and then dropped
                // by filterKeys, so the map holds only real session ids.
                println("✅ Loaded ${allPhotos.size} photos for ${groupedPhotos.size} sessions")

                Result.success(groupedPhotos)
            } catch (e: Exception) {
                println("❌ Failed to batch load photos for sessions: ${e.message}")
                Result.failure(e)
            }
        }


    /**
     * photoId and storagePath are used independently and are not checked against each other. The
     * file is removed first, so if the storage call throws, the row is kept and the method reports
     * failure.
     */
    override suspend fun deletePhoto(photoId: String, storagePath: String): Result<Unit> {
        return try {
            println("🗑️ Deleting photo: $photoId")

            // Delete from storage
            bucket.delete(listOf(storagePath))
            println("✅ Deleted from storage")

            // Delete from database
            supabaseClient.postgrest
                .from("student_photos")
                .delete {
                    filter { eq("photo_id", photoId) }
                }

            println("✅ Deleted from database")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ Failed to delete photo: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun deletePhotosByMemorization(memorizationId: String): Result<Unit> {
        return try {
            println("🗑️ Deleting all photos for memorization: $memorizationId")

            // Local images are removed first, under the "memorizations" activity folder; a failure
            // is logged but does not stop the remote deletion.
            localImageManager.deleteImagesForActivity("memorizations", memorizationId)
                .onSuccess { println("✅ Deleted local images for memorization") }
                .onFailure { println("⚠️ Failed to delete local images: ${it.message}") }

            // The rows are read before they are deleted, because their storagePath values are the
            // only way to know which bucket files to remove.
            val photos = supabaseClient.postgrest
                .from("student_photos")
                .select {
                    filter { eq("memorization_id", memorizationId) }
                }
                .decodeList<StudentPhoto>()

            // With no rows, the method still succeeds, having already attempted the local cleanup
            // above.
            if (photos.isEmpty()) {
                println("ℹ️ No photos to delete")
                return Result.success(Unit)
            }

            println("📸 Found ${photos.size} photos to delete")

            // Delete from storage
            val paths = photos.map { it.storagePath }
            // All paths go to storage in one batch call; if it throws, the catch returns failure
            // and the table rows are left in place.
            bucket.delete(paths)
            println("✅ Deleted ${photos.size} files from storage")

            // Delete from database
            supabaseClient.postgrest
                .from("student_photos")
                .delete {
                    // The rows are removed with the same filter used for the lookup, rather than
                    // by the individual photo ids just read.
                    filter { eq("memorization_id", memorizationId) }
                }

            println("✅ Deleted ${photos.size} records from database")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ Failed to delete photos: ${e.message}")
            Result.failure(e)
        }
    }

    override suspend fun deletePhotosBySession(sessionId: String): Result<Unit> {
        return try {
            println("🗑️ Deleting all photos for session: $sessionId")

            // Mirrors the memorization cleanup, using the "sessions" local folder name and the
            // session_id column.
            localImageManager.deleteImagesForActivity("sessions", sessionId)
                .onSuccess { println("✅ Deleted local images for session") }
                .onFailure { println("⚠️ Failed to delete local images: ${it.message}") }

            val photos = supabaseClient.postgrest
                .from("student_photos")
                .select {
                    filter { eq("session_id", sessionId) }
                }
                .decodeList<StudentPhoto>()

            if (photos.isEmpty()) {
                println("ℹ️ No photos to delete")
                return Result.success(Unit)
            }

            println("📸 Found ${photos.size} photos to delete")

            // Delete from storage
            val paths = photos.map { it.storagePath }
            bucket.delete(paths)
            println("✅ Deleted ${photos.size} files from storage")

            // Delete from database
            supabaseClient.postgrest
                .from("student_photos")
                .delete {
                    filter { eq("session_id", sessionId) }
                }

            println("✅ Deleted ${photos.size} records from database")
            Result.success(Unit)
        } catch (e: Exception) {
            println("❌ Failed to delete photos for session: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Not suspend: it builds the bucket's public URL for the path without a request and without
     * checking that the file exists.
     */
    override fun getPhotoUrl(storagePath: String): String {
        return try {
            bucket.publicUrl(storagePath)
        } catch (e: Exception) {
            println("⚠️ Failed to create photo URL: ${e.message}")
            ""
        }
    }
}
