/*
 * Records one downloaded photo: its storage and local paths, size, download time and owning
 * activity.
 */
package com.valtevex.valtevex.db

data class Local_images(
    val photo_id: String,
    val storage_path: String,
    val local_path: String,
    val file_size: Long,
    val downloaded_at: Long,
    val activity_type: String,
    val activity_id: String
)
