/*
 * Returns the Android share service, built with the context that AndroidShareContext supplies.
 */
package com.valtevex.valtevex.shared.share

fun createShareService(): ShareService {
    return AndroidShareService(
        AndroidShareContext.get()
    )
}
