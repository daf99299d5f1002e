/*
 * Supplies Android's OS information, with the platform release string as its version.
 */
package io.github.jan.supabase

import android.os.Build
import java.util.Objects

internal fun getOSInformation() = OSInformation(
    "Android", Objects.requireNonNull(Build.VERSION.RELEASE)
)
