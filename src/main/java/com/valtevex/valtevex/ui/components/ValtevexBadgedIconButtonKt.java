/*
 * Composable that fills a Material3 BadgedBox. The badge slot is a BadgeCountContent with variant
 * 0 and the content slot is an IconButtonContent, each remembered as a composable lambda under the
 * key its own body traces with. It first folds per-argument change checks into flags and skips all
 * drawing when every checked slot is marked unchanged. It then registers a restart lambda that
 * calls itself again with the same arguments.
 */
package com.valtevex.valtevex.ui.components;

import androidx.compose.material3.BadgeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public abstract class ValtevexBadgedIconButtonKt {
    
    /**
     * VALTEVEX Badged Icon Button
     *
     * Icon button with a badge showing a count (e.g., notifications).
     * Counts above 99 are shown as "99+"; no badge is shown for zero.
     */
    @androidx.compose.runtime.Composable()
    public static final void ValtevexBadgedIconButton(@org.jetbrains.annotations.NotNull()
    Function0<Unit> onClick, @org.jetbrains.annotations.NotNull()
    ImageVector icon, @org.jetbrains.annotations.Nullable()
    String contentDescription, @org.jetbrains.annotations.Nullable()
    Modifier modifier, boolean enableShadow, @org.jetbrains.annotations.Nullable()
    Composer $composer, int badgeCount, int $changed) {
        Composer composer = $composer.startRestartGroup(-1732593652);
        int dirty;
        // Slots: icon 6 (4 or 2), onClick 0x30 (32 or 16), badgeCount 0x180 (256 or 128),
        // enableShadow 0xc00 (2048 or 1024), contentDescription 0x6000 (16384 or 8192). A slot the
        // caller already filled is kept as passed.
        if (($changed & 6) == 0) {
            dirty = (composer.changed(icon) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            dirty |= composer.changedInstance(onClick) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            dirty |= composer.changed(badgeCount) ? 256 : 128;
        }
        if (($changed & 0xc00) == 0) {
            dirty |= composer.changed(enableShadow) ? 2048 : 1024;
        }
        // 0x30000 is ORed in unconditionally, so bit 0x10000 is always set in flags.
        int flags = (($changed & 0x6000) == 0 ? dirty | (composer.changed(contentDescription) ? 16384 : 8192) : dirty)
                | 0x30000;
        Modifier usedModifier;
        // The mask 0x12493 keeps bit 0 plus one unchanged bit per slot. Example:
        // 2|16|128|1024|8192|0x30000 masked gives 74898, so the call may skip. If badgeCount is
        // changed, 128 becomes 256 and the body runs.
        if (composer.shouldExecute((0x12493 & flags) != 74898, flags & 1)) {
            // The caller's modifier is used here, or the default one when none is given.
            Modifier defaultModifier = modifier != null ? modifier : Modifier.Companion;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1732593652, flags, -1,
                        "com.valtevex.valtevex.ui.components.ValtevexBadgedIconButton (ValtevexBadgedIconButton.kt:22)");
            }
            // The badge lambda comes first, then null for BadgedBox's modifier, then the content
            // lambda. rememberComposableLambda keeps one instance per key and hands it the new
            // body each run.
            BadgeKt.BadgedBox((Function3) ComposableLambdaKt.rememberComposableLambda(-408354172, true,
                    new BadgeCountContent(badgeCount, 0), composer, 54), null,
                    (Function3) ComposableLambdaKt.rememberComposableLambda(-318293882, true,
                    new IconButtonContent(onClick, defaultModifier, enableShadow, icon, contentDescription),
                    composer, 54), composer, 390, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // The restart lambda receives the modifier actually used, so a null caller modifier
            // becomes Modifier.Companion from then on.
            usedModifier = defaultModifier;
        } else {
            composer.skipToGroupEnd();
            usedModifier = modifier;
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((c, i) -> {
                ValtevexBadgedIconButton(onClick, icon, contentDescription, usedModifier, enableShadow, c,
                        badgeCount, $changed | 1);
                return Unit.INSTANCE;
            });
        }
    }
}
