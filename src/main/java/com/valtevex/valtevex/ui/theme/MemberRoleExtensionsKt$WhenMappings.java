/*
 * Holds a table from MemberRole ordinals to case numbers, ADMIN to 1 and MEMBER to 2, so a switch
 * on the role can branch on an int. Any role not listed keeps 0.
 */
package com.valtevex.valtevex.ui.theme;

import com.valtevex.valtevex.shared.model.MemberRole;

public abstract class MemberRoleExtensionsKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Each entry is set inside its own try, so a role constant absent at run time leaves its
        // slot at 0 instead of stopping class initialization.
        int[] mapping = new int[MemberRole.values().length];
        try {
            mapping[MemberRole.ADMIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MemberRole.MEMBER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
