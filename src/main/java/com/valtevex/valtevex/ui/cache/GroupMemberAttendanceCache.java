/*
 * Stores one member's attendance for a schedule and date in the shared CacheManager under a
 * composite string key, then prints a log line naming the member and schedule.
 */
package com.valtevex.valtevex.ui.cache;

import androidx.fragment.app.Fragment$5$$ExternalSyntheticOutline0;

import com.valtevex.valtevex.shared.model.MemberAttendance;

import java.util.Map;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import kotlinx.datetime.LocalDate;

/**
 * Group Member Attendance Cache
 *
 * Keeps a member's attendance for a schedule and date for 5 minutes.
 */
public abstract class GroupMemberAttendanceCache {
    
    public static void put(@org.jetbrains.annotations.NotNull()
    java.lang.String memberId, @org.jetbrains.annotations.NotNull()
    java.lang.String scheduleId, @org.jetbrains.annotations.NotNull()
    kotlinx.datetime.LocalDate date, @org.jetbrains.annotations.NotNull()
    com.valtevex.valtevex.shared.model.MemberAttendance data) {
        // Example: memberId "m1" and scheduleId "s2" give "attendance:member:m1:s2:" followed by
        // the date's string form, so the same three values always produce the same key.
        String key = "attendance:member:" + memberId + ":" + scheduleId + ":" + date;
        Map<String, CacheManager.CacheEntry> cache = CacheManager.INSTANCE.getCache();
        Duration.Companion companion = Duration.Companion;
        // The lifetime is passed as a five-minute Duration; what happens when it runs out is up to
        // CacheManager.
        CacheManager.put_SxA4cEA(key, data, DurationKt.toDuration(5, DurationUnit.MINUTES));
        String message = Fragment$5$$ExternalSyntheticOutline0.m(
                new StringBuilder("\ud83d\udce6 GroupMemberAttendanceCache: Cached attendance for member "),
                memberId, ", schedule ", scheduleId);
        System.out.println(message);
    }
}
