/*
 * Checks the monthly photo upload limit against the real UserPreferencesImpl on a Robolectric
 * application: each test records uploads and reads the count back. The expected values fix the
 * limit at 5 photos and start a new period once the reset date is 31 days old.
 */
package com.valtevex.valtevex.shared.util

import com.valtevex.valtevex.shared.preferences.UserPreferencesImpl
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PhotoUploadLimitHelperTest {

    private val preferences = UserPreferencesImpl(RuntimeEnvironment.getApplication())

    /**
     * Records the uploads one after another; the count grows from whatever the preferences already
     * hold, which these tests expect to be zero.
     */
    private suspend fun upload(times: Int) = repeat(times) { PhotoUploadLimitHelper.incrementPhotoUploadCount(preferences) }

    @Test
    fun fifthUploadReachesTheMonthlyLimit() = runTest {
        upload(4)
        assertFalse(PhotoUploadLimitHelper.hasReachedMonthlyLimit(preferences))
        upload(1)
        assertTrue(PhotoUploadLimitHelper.hasReachedMonthlyLimit(preferences))
        assertEquals(0, PhotoUploadLimitHelper.getRemainingPhotoUploads(preferences))
    }

    @Test
    fun limitInfoCountsDownTheRemainingPhotos() = runTest {
        upload(4)
        val info = PhotoUploadLimitHelper.getLimitInfo(preferences)
        // Four of five used leaves 1 remaining, so the limit is not yet reached.
        assertEquals(PhotoLimitInfo(4, 5, 1, false, "Sisa 1 foto untuk bulan ini"), info)
    }

    @Test
    fun limitInfoAsksForPremiumOnceTheLimitIsReached() = runTest {
        upload(5)
        val info = PhotoUploadLimitHelper.getLimitInfo(preferences)
        assertTrue(info.hasReachedLimit)
        assertEquals("Anda sudah mencapai limit 5 foto/bulan. Upgrade ke Premium untuk upload unlimited!", info.limitMessage)
    }

    @Test
    fun countStartsAgainInANewThirtyDayPeriod() = runTest {
        upload(5)
        // The 31L keeps the product a Long: 31 days is 2,678,400,000 ms, which is above Int's
        // maximum.
        preferences.setLastPhotoUploadResetDate(System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000)
        // Reading the count is enough to start the new period; no further upload is recorded
        // first.
        assertEquals(0, PhotoUploadLimitHelper.getCurrentPhotoUploadCount(preferences))
        assertFalse(PhotoUploadLimitHelper.hasReachedMonthlyLimit(preferences))
    }
}
