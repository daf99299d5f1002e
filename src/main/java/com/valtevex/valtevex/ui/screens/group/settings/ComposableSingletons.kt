/*
 * Holds eight composable lambdas as static fields, each built once when the object is first loaded
 * by wrapping a body instance with composableLambdaInstance under a fixed integer key, with
 * tracked set to false. @JvmField exposes them as plain fields, and every reader gets the same
 * wrapper.
 */
package com.valtevex.valtevex.ui.screens.group.settings

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

// Cached, untracked composable lambdas of the group target settings screen, keyed by their group keys.
object `ComposableSingletons$GroupTargetSettingsScreenKt` {
    /**
     * Each key matches the number in its field name.
     */
    @JvmField
    val `lambda$1618630478`: ComposableLambda = composableLambdaInstance(
        1618630478,
        false,
        `ComposableSingletons$GroupTargetSettingsScreenKt$lambda$1618630478$1`.INSTANCE
    )

    /**
     * A leading underscore in the field name marks a negative key, so this one is -303085586.
     */
    @JvmField
    val `_lambda$_303085586`: ComposableLambda = composableLambdaInstance(
        -303085586,
        false,
        `ComposableSingletons$GroupTargetSettingsScreenKt$lambda$_303085586$1`.INSTANCE
    )

    /**
     * The body is INSTANCE$2 from the holder class named for -1200139429, not from a class named
     * for this field's key.
     */
    @JvmField
    val `_lambda$_1883263071`: ComposableLambda = composableLambdaInstance(
        -1883263071,
        false,
        `ComposableSingletons$GroupTargetSettingsScreenKt$lambda$_1200139429$1`.`INSTANCE$2`
    )

    @JvmField
    val `lambda$642465823`: ComposableLambda = composableLambdaInstance(
        642465823,
        false,
        `ComposableSingletons$GroupTargetSettingsScreenKt$lambda$642465823$1`.INSTANCE
    )

    @JvmField
    val `lambda$1832031688`: ComposableLambda = composableLambdaInstance(
        1832031688,
        false,
        `ComposableSingletons$GroupTargetSettingsScreenKt$lambda$1832031688$1`.INSTANCE
    )

    /**
     * This field uses the holder's INSTANCE, and the fields keyed -1673375079 and -1883263071 take
     * its INSTANCE$1 and INSTANCE$2.
     */
    @JvmField
    val `_lambda$_1200139429`: ComposableLambda = composableLambdaInstance(
        -1200139429,
        false,
        `ComposableSingletons$GroupTargetSettingsScreenKt$lambda$_1200139429$1`.INSTANCE
    )

    @JvmField
    val `_lambda$_1673375079`: ComposableLambda = composableLambdaInstance(
        -1673375079,
        false,
        `ComposableSingletons$GroupTargetSettingsScreenKt$lambda$_1200139429$1`.`INSTANCE$1`
    )

    @JvmField
    val `_lambda$_329403340`: ComposableLambda = composableLambdaInstance(
        -329403340,
        false,
        `ComposableSingletons$GroupTargetSettingsScreenKt$lambda$_329403340$1`.INSTANCE
    )
}
