/*
 * Turns an Instant into a short relative-time phrase measured against the system clock, from
 * seconds up to years.
 */
package com.valtevex.valtevex.utils;

import com.valtevex.valtevex.di.StringHelpers;

import kotlin.time.Clock;
import kotlin.time.Instant;

public abstract class DateTimeFormattingKt {
    public static final String toRelativeTimeString(Instant $this$toRelativeTimeString) {
        long now = Clock.System.INSTANCE.now().toEpochMilliseconds();
        // The difference is truncated to whole seconds; an instant in the future gives a negative
        // value, which lands in the first branch.
        int diff = (int) ((now - $this$toRelativeTimeString.toEpochMilliseconds()) / 1000);
        // Each unit is derived from the previous one by integer division; for example, 5400 s
        // gives 90 minutes and 1 hour, so the result is the one-hour phrase.
        int minutes = diff / 60;
        int hours = minutes / 60;
        int days = hours / 24;
        int weeks = days / 7;
        int months = days / 30;
        int years = days / 365;
        if (diff < 60) {
            return "Baru saja";
        }
        if (minutes < 60) {
            return StringHelpers.concatIntString(minutes, " menit yang lalu");
        }
        if (hours < 24) {
            return StringHelpers.concatIntString(hours, " jam yang lalu");
        }
        if (days < 7) {
            return StringHelpers.concatIntString(days, " hari yang lalu");
        }
        // Weeks and months overlap: 28 days gives 4 weeks and 0 months, so the week phrase is
        // used, while 30 days gives 1 month.
        if (weeks < 4 || months == 0) {
            return StringHelpers.concatIntString(weeks, " minggu yang lalu");
        }
        // 360 days gives 12 months but 0 years, so the month phrase is still chosen until 365
        // days.
        if (months < 12 || years == 0) {
            return StringHelpers.concatIntString(months, " bulan yang lalu");
        }
        return StringHelpers.concatIntString(years, " tahun yang lalu");
    }
}
