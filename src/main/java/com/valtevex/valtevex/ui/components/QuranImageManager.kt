/*
 * Loads one numbered Quran page image from bundled Compose resources and publishes it through
 * Compose state. The byte loader maps page numbers onto resource paths and returns null when a
 * page is out of range or a read fails. The image loader calls the byte loader, decodes the bytes
 * and sets the loading flag around that work. Both rethrow cancellation so that coroutine
 * cancellation still propagates.
 */
package com.valtevex.valtevex.ui.components

import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes
import kotlin.coroutines.cancellation.CancellationException

object QuranImageManager {

    @OptIn(InternalResourceApi::class)
    suspend fun loadQuranPageBytes(pageNumber: Int): ByteArray?  {
        // The range is inclusive, so page 0 or 605 returns null before any read.
        if (pageNumber !in 1..604)  return null
        return try {
            val path = "files/quranImage/${pageNumber}.png"
            // Page 5, for example, resolves to
            // composeResources/lordevel.composeapp.generated.resources/files/quranImage/5.png.
            val resourcePath = "composeResources/lordevel.composeapp.generated.resources/$path"
            readResourceBytes(resourcePath)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Failed to load Quran page $pageNumber: ${e.message}")
            null
        }
    }

    suspend  fun loadQuranPageImage(
        pageNumber: Int,
        isLoading: MutableState<Boolean>,
        imageBitmap: MutableState<ImageBitmap?>
    ) {
        isLoading.value = true
        // Clearing the old bitmap first means a null or failed load leaves no earlier page
        // showing.
        imageBitmap.value = null
        try {
            loadQuranPageBytes(pageNumber)
                ?.let { bytes ->
                    imageBitmap.value = BitmapFactory.decodeByteArray(bytes, 0, bytes.size).asImageBitmap()
                }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("❌ Failed to load Quran page $pageNumber: ${e.message}")
            imageBitmap.value = null
        }
        // This line runs after a success, after null bytes or after a caught failure. It is
        // skipped when cancellation is rethrown, so isLoading then stays true.
        isLoading.value = false
    }
}
