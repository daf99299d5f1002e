/*
 * Checks that the Quran image manager and CloudinaryImageProvider fetch page images over HTTP from
 * the address in the SUPABASE_URL system property. Each test sets that property to the base
 * address returned by SupabaseStandIn.start(). Downloads are kept as one file per page number, so
 * tests delete the page before and after use to start and end without a stored copy.
 */
package com.valtevex.valtevex.shared.image

import com.valtevex.valtevex.shared.provider.CloudinaryImageProvider
import com.valtevex.valtevex.shared.util.QuranImageHelper
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.supabase.SupabaseStandIn

/** A mushaf page image is listed and downloaded at the Cloudinary addresses the app builds and kept as a file. */
@RunWith(RobolectricTestRunner::class)
class QuranImageManagerStandInTest {
    @Test fun pageImageIsDownloadedFromTheCloudinaryAddress() = runBlocking {
        System.setProperty("SUPABASE_URL", SupabaseStandIn.start())
        val manager = createQuranImageManager()
        // Deleting first makes getImagePath download the page rather than return a file left by an
        // earlier run.
        manager.deleteImage(604)

        val path = manager.getImagePath(604, QuranImageHelper.generateUrl(604, emptyMap())).getOrThrow()

        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())
        // Only the first four bytes of the stored file are compared with png, so the rest of the
        // file may be any size.
        assertArrayEquals(png, File(path).readBytes().copyOf(4))
        manager.deleteImage(604)
        // The block's last expression is what runBlocking returns; Unit keeps the test method
        // returning void, as JUnit requires.
        Unit
    }

    @Test fun aPageListedPastTheFirst500ImagesIsFound() = runBlocking {
        System.setProperty("SUPABASE_URL", SupabaseStandIn.start())

        val image = CloudinaryImageProvider("demo").getImageByPageNumber(604).getOrThrow()

        assertEquals("quranImages/604_a", image.publicId)
    }

    @Test fun anErrorAnswerIsNotKeptAsThePage() = runBlocking {
        val base = SupabaseStandIn.start()
        System.setProperty("SUPABASE_URL", base)
        val manager = createQuranImageManager()
        // Clearing page 603 first means the final check sees only what this failed download left
        // behind.
        manager.deleteImage(603)

        // The host has no image at this address and answers 404.
        assertTrue(manager.getImagePath(603, "$base/no-such-page.jpg").isFailure)
        // A failed download must leave nothing stored for page 603.
        assertFalse(manager.isImageStored(603))
    }
}
