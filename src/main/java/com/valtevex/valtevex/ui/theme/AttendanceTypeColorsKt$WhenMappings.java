/*
 * Builds a table from AttendanceType ordinals to small case numbers, from PRESENT to 1 through
 * UNEXCUSED to 4. A switch on the enum can then branch on a fixed int even if the order of the
 * enum constants changes. A slot left at 0 means that constant was not mapped.
 */
package com.valtevex.valtevex.ui.theme;

import com.valtevex.valtevex.shared.model.AttendanceType;

public abstract class AttendanceTypeColorsKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized by the enum as loaded at run time, so every ordinal has a slot, and
        // entries not set below keep the default 0.
        int[] mapping = new int[AttendanceType.values().length];
        // Each assignment sits in its own try. A constant missing at run time then raises
        // NoSuchFieldError only for that entry, which is swallowed and leaves its slot at 0
        // instead of failing class initialization.
        try {
            mapping[AttendanceType.PRESENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AttendanceType.SICK_LEAVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AttendanceType.PERSONAL_LEAVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AttendanceType.UNEXCUSED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
