package com.valtevex.valtevex.shared.share

import android.content.Context

/**
 * Singleton to hold Application Context for sharing.
 *
 * Usage in MainActivity or Application onCreate:
 * ```
 * AndroidShareContext.initialize(applicationContext)
 * ```
 */
object AndroidShareContext {
    private var _context: Context? = null

    fun initialize(context: Context) {
        // The application context is kept instead of the given one, so an Activity passed in is
        // not held for the life of the process.
        _context = context.applicationContext
    }

    fun get(): Context {
        return _context
            ?: error("AndroidShareContext not initialized. Call initialize() in Application.onCreate()")
    }
}
