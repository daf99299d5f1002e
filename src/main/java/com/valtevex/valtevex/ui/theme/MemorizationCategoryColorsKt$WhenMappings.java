/*
 * Maps SubmissionType ordinals to case numbers for switches over the submission type: ZIYADAH to
 * 1, MUROJAAH to 2 and any other constant to 0.
 */
package com.valtevex.valtevex.ui.theme;

import com.valtevex.valtevex.shared.model.SubmissionType;

public abstract class MemorizationCategoryColorsKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array has one slot per enum constant present at run time. The try around each
        // assignment keeps a missing constant from failing class initialization and leaves its
        // slot at 0.
        int[] mapping = new int[SubmissionType.values().length];
        try {
            mapping[SubmissionType.ZIYADAH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SubmissionType.MUROJAAH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
