/*
 * Tests the shared CacheManager and what depends on it. Entries expire by their own ttl, and
 * invalidating a group drops only that group's keys. A BaseRepository still returns an expired
 * entry when its fetch fails. Since the cache outlives each test, setUp clears it first so entries
 * cannot leak from one test into the next.
 */
package com.valtevex.valtevex.shared.cache

import com.valtevex.valtevex.shared.data.repository.BaseRepository
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric: kotlin.time.Clock probes android.os.Build, which only initialises in the sandbox.
@RunWith(RobolectricTestRunner::class)
class CacheManagerTest {
    @Before fun setUp() = CacheManager.clearAll()

    @Test fun entryPastItsTtlReadsAsMissing() {
        CacheManager.put("k:short", 1, ttl = 1.milliseconds)
        CacheManager.put("k:long", 2, ttl = 5.minutes)
        // 20 ms is well past the 1 ms ttl and far below 5 minutes, so exactly one entry expires.
        Thread.sleep(20)
        assertNull(CacheManager.get<Int>("k:short"))
        assertEquals(2, CacheManager.get<Int>("k:long"))
    }

    @Test fun groupInvalidationDropsOnlyThatGroupsKeys() {
        CacheManager.put(CacheKeys.groupBreakdown("g1", 2026, 1), "a")
        CacheManager.put(CacheKeys.groupAttendanceBreakdown("g1", 2026, 1), "b")
        // "g10" begins with "g1", so keeping it shows invalidation matches the whole group id
        // rather than a prefix.
        CacheManager.put(CacheKeys.groupBreakdown("g10", 2026, 1), "c")
        CacheInvalidationManager.invalidateAllForGroup("g1")
        assertNull(CacheManager.get<String>(CacheKeys.groupBreakdown("g1", 2026, 1)))
        assertNull(CacheManager.get<String>(CacheKeys.groupAttendanceBreakdown("g1", 2026, 1)))
        assertEquals("c", CacheManager.get<String>(CacheKeys.groupBreakdown("g10", 2026, 1)))
    }

    @Test fun expiredRepositoryCacheIsServedWhenTheNetworkFails() = runBlocking {
        val repository = object : BaseRepository<String>() {}
        // An expiration of 0 minutes leaves both entries already stale on the next read. The
        // following failing fetches show that the repository then hands back the stale values
        // instead of the failure.
        repository.fetchWithCache("profile", cacheExpirationMinutes = 0) { Result.success("Zaid") }
        repository.fetchListWithCache("list", cacheExpirationMinutes = 0) { Result.success(listOf("Umar")) }
        val offline = Exception("offline")
        assertEquals("Zaid", repository.fetchWithCache("profile") { Result.failure(offline) }.getOrNull())
        assertEquals(listOf("Umar"), repository.fetchListWithCache("list") { Result.failure(offline) }.getOrNull())
    }
}
