/*
 * Table mapping UserMode ordinals to branch numbers, EDUCATOR to 1 and PARENT to 2; any other mode
 * reads 0.
 */
package com.valtevex.valtevex.navigation;

import com.valtevex.valtevex.shared.model.UserMode;

public abstract class ScreenKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[UserMode.values().length];
        // If a constant is missing at run time, NoSuchFieldError is caught and that slot stays 0.
        try {
            mapping[UserMode.EDUCATOR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[UserMode.PARENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
