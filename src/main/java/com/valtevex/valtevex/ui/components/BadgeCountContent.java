/*
 * Holds several badge bodies in one Compose lambda type and chooses one by the variant field on
 * each call. Variant 0 only decides whether a badge exists and, for a positive count, nests a
 * second instance of this class with variant 1 inside a Material3 Badge. Each case first asks the
 * composer whether it may skip, runs its body otherwise, and brackets the work with trace events
 * when tracing is on.
 */
package com.valtevex.valtevex.ui.components;

import androidx.compose.material3.BadgeKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Composable content showing a badge count. The variant selects the layout:
 * 0 = badge box content, 1 = badge text capped at "99+",
 * 2 = plain count text, other = notification badge text capped at "99+".
 */
public final class BadgeCountContent implements Function3 {
    /**
     * Chooses the case in invoke; any value other than 0, 1 or 2 falls to the default branch.
     */
    public final int variant;
    /**
     * The count each variant shows or tests; it is fixed at construction, so a new count needs a
     * new instance.
     */
    public final int $badgeCount;

    /**
     * Takes the count first and the variant second, the reverse of the field order.
     */
    public BadgeCountContent(int badgeCount, int variant) {
        super();
        this.variant = variant;
        this.$badgeCount = badgeCount;
    }

    /**
     * Compose calls this with the lambda scope, the Composer and the change flags. The scope is
     * unused in all four cases, and every case returns Unit.
     */
    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        Composer $composer = (Composer) composerArg;
        int $changed = ((Number) changedArg).intValue();
        switch (variant) {
            case 0: {
                // ($changed & 17) equals 16 only when bit 16 is set and bit 0 is clear; only then
                // may shouldExecute skip. Example: 16 may skip, while 17 or 0 differ from 16 and
                // run the body.
                if (!$composer.shouldExecute(($changed & 17) != 16, $changed & 1)) {
                    $composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        // The key matches the one ValtevexBadgedIconButton uses when it remembers
                        // the variant 0 instance.
                        ComposerKt.traceEventStart(-408354172, $changed, -1, "com.valtevex.valtevex.ui.components.ValtevexBadgedIconButton.<anonymous> (ValtevexBadgedIconButton.kt:25)");
                    }

                    int count = this.$badgeCount;

                    // A zero or negative count draws nothing; only a positive count creates the
                    // Badge. Each branch opens a replace group under its own key and both share
                    // the endReplaceGroup below. This keeps start and end balanced and lets the
                    // composer treat badge and no badge as separate content.
                    if (count > 0) {
                        $composer.startReplaceGroup(-1931714021);
                        // The nested label reuses this class with variant 1 and is remembered
                        // under -1824308164, the key that case 1 traces with.
                        BadgeKt.Badge_eopBjH0(null, 0L, 0L, (Function3) ComposableLambdaKt.rememberComposableLambda(-1824308164, true, new BadgeCountContent(count, 1), $composer, 54), $composer, 3072, 7);
                    } else {
                        $composer.startReplaceGroup(-1932461090);
                    }

                    $composer.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                if (!$composer.shouldExecute(($changed & 17) != 16, $changed & 1)) {
                    $composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1824308164, $changed, -1, "com.valtevex.valtevex.ui.components.ValtevexBadgedIconButton.<anonymous>.<anonymous> (ValtevexBadgedIconButton.kt:27)");
                    }
                    int count = this.$badgeCount;
                    // Example: 7 shows "7", 99 shows "99", and 100 or 250 show "99+".
                    TextKt.Text_Nvy7gAk(count > 99 ? "99+" : String.valueOf(count), null, 0L, null, 0L, null, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null,
                            MaterialTheme.INSTANCE.getTypography($composer, MaterialTheme.$stable).getLabelSmall(),
                            $composer, 0, 0, 131070);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                if (!$composer.shouldExecute(($changed & 17) != 16, $changed & 1)) {
                    $composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2145120566, $changed, -1, "com.valtevex.valtevex.ui.screens.group.GroupNotificationScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GroupNotificationScreen.kt:168)");
                    }
                    // There is no cap here, so 250 shows "250". The style argument is null here,
                    // unlike the capped cases.
                    TextKt.Text_Nvy7gAk(String.valueOf(this.$badgeCount), null, 0L, null, 0L, null, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 262142);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                if (!$composer.shouldExecute(($changed & 17) != 16, $changed & 1)) {
                    $composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-352846326, $changed, -1, "com.valtevex.valtevex.ui.screens.notifications.NotificationsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NotificationsScreen.kt:110)");
                    }
                    int count = this.$badgeCount;
                    // Same capped text and small label style as case 1; only the trace key
                    // differs.
                    TextKt.Text_Nvy7gAk(count > 99 ? "99+" : String.valueOf(count), null, 0L, null, 0L, null, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null,
                            MaterialTheme.INSTANCE.getTypography($composer, MaterialTheme.$stable).getLabelSmall(),
                            $composer, 0, 0, 131070);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
