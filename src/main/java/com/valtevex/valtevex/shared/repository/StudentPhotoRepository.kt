package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.StudentPhoto
import com.valtevex.valtevex.shared.model.UploadPhotoRequest

/**
 * Calls report failure through Result, so callers must inspect it. getPhotoUrl is the only member
 * that is not a suspend function, so it can be called outside a coroutine. deletePhoto takes both
 * the photo ID and its storage path.
 */
interface StudentPhotoRepository {
    /**
     * Upload a photo described by the request.
     */
    suspend fun uploadPhoto(request: UploadPhotoRequest): Result<StudentPhoto>

    /**
     * Get photos by session ID.
     */
    suspend fun getPhotosBySession(sessionId: String): Result<List<StudentPhoto>>

    /**
     * Get photos by memorization ID.
     */
    suspend fun getPhotosByMemorization(memorizationId: String): Result<List<StudentPhoto>>

    /**
     * Get photos for a student, up to [limit] items.
     */
    suspend fun getPhotosByStudent(studentId: String, limit: Int = 50): Result<List<StudentPhoto>>

    /**
     * Delete a photo and its stored file.
     */
    suspend fun deletePhoto(photoId: String, storagePath: String): Result<Unit>

    /**
     * Delete all photos for a session.
     */
    suspend fun deletePhotosBySession(sessionId: String): Result<Unit>

    /**
     * Delete all photos for a memorization.
     */
    suspend fun deletePhotosByMemorization(memorizationId: String): Result<Unit>

    /**
     * Fetch photos for multiple sessions.
     */
    suspend fun getPhotosBySessions(sessionIds: List<String>): Result<Map<String, List<StudentPhoto>>>

    /**
     * Fetch photos for multiple memorizations.
     */
    suspend fun getPhotosByMemorizations(memorizationIds: List<String>): Result<Map<String, List<StudentPhoto>>>

    /**
     * Derive the download URL from a storage path.
     */
    fun getPhotoUrl(storagePath: String): String
}
