package com.valtevex.valtevex.shared.storage

import android.content.Context
import java.io.File
import java.io.IOException

// Store application context for use in helper functions
private var applicationContext: Context? = null

/**
 * Get the base directory for image storage (Android)
 * Uses internal storage: <filesDir>/photos
 */
fun getImageStorageDirectory(): String {
    // initializeImageStorage must run before this, or this throws IllegalStateException.
    val context = applicationContext ?: throw IllegalStateException(
        "Application context not initialized. Call initializeImageStorage() first."
    )
    return File(context.filesDir, "photos").absolutePath
}

/**
 * Initialize the storage with application context
 */
fun initializeImageStorage(context: Context) {
    // Only the application context is kept, so a short-lived Context such as an Activity is not
    // retained.
    applicationContext = context.applicationContext
}

internal fun writeFile(path: String, data: ByteArray) {
    val file = File(path)
    // The result of mkdirs is not checked. If the directory is still missing, writeBytes throws
    // and saveImage returns a failure.
    file.parentFile?.mkdirs() // Create directories if they don't exist
    file.writeBytes(data)
}

@Throws(IOException::class)
internal fun readFile(path: String): ByteArray {
    return File(path).readBytes()
}

internal fun deleteFile(path: String) {
    File(path).delete()
}

internal fun fileExists(path: String): Boolean {
    return File(path).exists()
}

internal fun directoryExists(path: String): Boolean {
    val file = File(path)
    return file.exists() && file.isDirectory
}

internal fun getDirectorySize(path: String): Long {
    val dir = File(path)
    var size = 0L
    if (dir.exists() && dir.isDirectory) {
        // listFiles returns null on an I/O error, and that directory then counts as zero bytes.
        val files = dir.listFiles()
        if (files != null) {
            for (file in files) {
                // Recurse into subdirectories, otherwise count the entry's length
                size += if (file.isDirectory) {
                    getDirectorySize(file.absolutePath)
                } else {
                    file.length()
                }
            }
        }
    }
    return size
}
