/*
 * Two suspend helpers that write results into MutableState holders owned by the caller.
 * syncPageState records a new page number and derives its juz and its order within that juz from
 * QuranHelper. loadPageImage reads the downloaded page image from the path in imagePath and
 * decodes it. It then sets either pageImage or loadError, clearing the other one.
 */
package com.valtevex.valtevex.ui.screens.submission.components

import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.valtevex.valtevex.shared.repository.QuranHelper
import java.io.File

suspend fun syncPageState(
    currentPageNumber: Int,
    currentPage: MutableState<Int>,
    currentJuz: MutableState<Int>,
    currentPageOrder: MutableState<Int>
) {
    // Sync current page state
    if (currentPage.value != currentPageNumber) {
        // Because of the surrounding check, calling again with the same page skips the QuranHelper
        // lookup and leaves juz and page order as they are.
        currentPage.value = currentPageNumber

        // Update Juz and page order based on page number
        val juzPageInfo = QuranHelper.getJuzAndPageOrder(currentPageNumber)
        // The pair's first value is the juz and the second is the page's order within it.
        currentJuz.value = juzPageInfo.first
        currentPageOrder.value = juzPageInfo.second
    }
}

suspend fun loadPageImage(
    currentPageNumber: Int,
    imagePath: MutableState<String?>,
    pageImage: MutableState<ImageBitmap?>,
    loadError: MutableState<String?>
) {
    try {
        val path = imagePath.value
        // A null path is taken to mean the page is not downloaded yet, so no file access is
        // attempted.
        if (path != null) {
            println("✅ QuranPageWithAnnotations: Loading image from path for page $currentPageNumber: $path")

            // Read file from Android file system
            val fileBytes = try {
                // The inner try folds a missing file and a read exception into null, so both reach
                // the same "Failed to read image file" branch.
                val file = File(path)
                if (file.exists()) {
                    file.readBytes()
                } else {
                    println("❌ FileReader: File not found at $path")
                    null
                }
            } catch (e: Exception) {
                println("❌ FileReader: Failed to read file - ${e.message}")
                null
            }

            if (fileBytes != null) {
                // Convert bytes to ImageBitmap
                val bitmap = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.size)
                pageImage.value = bitmap.asImageBitmap()
                // Clears any error from an earlier attempt, so a successful reload replaces a
                // previous failure message.
                loadError.value = null
                println("✅ QuranPageWithAnnotations: Successfully loaded image for page $currentPageNumber")
            } else {
                pageImage.value = null
                loadError.value = "Failed to read image file"
                println("❌ QuranPageWithAnnotations: Failed to read file for page $currentPageNumber")
            }
        } else {
            pageImage.value = null
            loadError.value = "Image not downloaded yet"
            println("⏳ QuranPageWithAnnotations: Page $currentPageNumber not yet downloaded")
        }
    } catch (e: Exception) {
        // Any other exception, such as one from decoding, clears the image and stores the
        // exception's message as the error.
        println("❌ QuranPageWithAnnotations: Failed to load page $currentPageNumber - ${e.message}")
        pageImage.value = null
        loadError.value = e.message
    }
}
