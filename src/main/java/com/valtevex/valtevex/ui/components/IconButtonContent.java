/*
 * Stores five button arguments and replays them into ValtevexIconButton each time Compose invokes
 * it. ValtevexBadgedIconButton creates it as the BadgedBox content lambda under key -318293882,
 * the same key this body traces with.
 */
package com.valtevex.valtevex.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Composable body that draws a ValtevexIconButton with the values captured at construction.
 */
public final class IconButtonContent implements Function3 {
    public final ImageVector $icon;
    public final Function0 $onClick;
    public final Modifier $modifier;
    public final boolean $enableShadow;
    public final String $contentDescription;

    /**
     * The parameter order here (onClick, modifier, enableShadow, icon, contentDescription) is not
     * the field order, so callers must pass arguments in exactly this sequence.
     */
    public IconButtonContent(Function0 onClick, Modifier modifier, boolean enableShadow, ImageVector icon,
            String contentDescription) {
        super();
        this.$icon = icon;
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$enableShadow = enableShadow;
        this.$contentDescription = contentDescription;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        Composer $composer = (Composer) composerArg;
        int $changed = ((Number) changedArg).intValue();
        // Bit 0 set forces the body to run; otherwise it may skip only when ($changed & 17) is
        // exactly 16.
        if (!$composer.shouldExecute(($changed & 17) != 16, $changed & 1)) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-318293882, $changed, -1, "com.valtevex.valtevex.ui.components.ValtevexBadgedIconButton.<anonymous> (ValtevexBadgedIconButton.kt:35)");
            }

            // Arguments four to six are fixed (null, null, false); the stored enableShadow and
            // contentDescription go seventh and eighth.
            ValtevexButtonKt.ValtevexIconButton(this.$icon, this.$onClick, this.$modifier, null, null, false, this.$enableShadow, this.$contentDescription, $composer, 0, 120);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
