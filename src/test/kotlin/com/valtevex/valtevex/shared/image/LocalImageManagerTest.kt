/*
 * Tests that LocalImageManagerImpl downloads a student photo once and serves it locally
 * afterwards. setUp starts SupabaseStandIn, points the client's URL and key at it, and starts Koin
 * and the settings store the storage client needs. The test uploads bytes to the bucket and builds
 * the manager from a local database, image storage and that client. It then reads the photo twice,
 * the second time after deleting it from the bucket. tearDown stops Koin and resets
 * SupabaseStandIn so the next test starts from an empty server.
 */
package com.valtevex.valtevex.shared.image

import android.content.Context
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import com.russhwolf.settings.SettingsInitializer
import com.valtevex.valtevex.shared.database.DatabaseDriverFactory
import com.valtevex.valtevex.shared.database.createDatabase
import com.valtevex.valtevex.shared.di.createPlatformSupabaseClient
import com.valtevex.valtevex.shared.model.StudentPhoto
import com.valtevex.valtevex.shared.storage.LocalImageStorage
import com.valtevex.valtevex.shared.storage.getImageStorageDirectory
import com.valtevex.valtevex.shared.storage.initializeImageStorage
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.storage.storage
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.supabase.SupabaseStandIn

/** A photo fetched from the student-photos bucket is kept in local_images and then found there. */
@OptIn(ExperimentalTime::class)
@RunWith(RobolectricTestRunner::class)
class LocalImageManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        // Both properties are set before createPlatformSupabaseClient runs in the test, so the
        // client talks to the server started here.
        System.setProperty("SUPABASE_URL", SupabaseStandIn.start())
        System.setProperty("SUPABASE_ANON_KEY", "test-anon-key")
        startKoin { androidContext(context) }
        // What the androidx-startup provider of multiplatform-settings-no-arg does at app start
        // (supabase-kt's storage keeps its resumable-upload cache in those settings).
        AppInitializer.getInstance(context).initializeComponent(SettingsInitializer::class.java)
    }

    @After fun tearDown() {
        stopKoin()
        SupabaseStandIn.reset()
    }

    @Test fun downloadedImageIsStoredAndFoundLocally() = runBlocking {
        val client = createPlatformSupabaseClient()
        // Its stored session loads in the background, through Koin, which tearDown stops.
        client.auth.awaitInitialization()
        val bucket = client.storage.from("student-photos")
        val bytes = byteArrayOf(1, 2, 3, 4, 5)
        // The bucket path matches the photo's storagePath below, which is what the manager
        // downloads.
        bucket.upload("s1/p1.jpg", bytes)
        // The image storage is initialised with the context before getImageStorageDirectory is
        // read for the manager.
        initializeImageStorage(context)
        val manager = LocalImageManagerImpl(
            createDatabase(DatabaseDriverFactory(context)),
            LocalImageStorage(getImageStorageDirectory()),
            client
        )
        val photo = StudentPhoto(
            photoId = "p1", studentId = "s1", educatorId = "e1", memorizationId = "m1",
            storagePath = "s1/p1.jpg", fileName = "p1.jpg",
            takenAt = Clock.System.now(), createdAt = Clock.System.now()
        )
        // Nothing has been read yet, so the photo is not yet marked as downloaded.
        assertFalse(manager.isImageDownloaded("p1"))

        // The first read fetches from the bucket and must return the five uploaded bytes
        // unchanged; afterwards the photo counts as downloaded.
        assertArrayEquals(bytes, manager.getImageData(photo).getOrThrow())
        assertTrue(manager.isImageDownloaded("p1"))
        // The stats hold 5 bytes in total across 1 stored image, the single photo just fetched.
        assertEquals(StorageStats(bytes.size.toLong(), 1), manager.getStorageStats())

        // Gone from the bucket: the next read is served from local_images and the stored file.
        bucket.delete("s1/p1.jpg")
        assertArrayEquals(bytes, manager.getImageData(photo).getOrThrow())
    }
}
