package com.valtevex.valtevex.utils

import kotlin.time.Instant

/**
 * Kotlin callers import this as an extension; the body is the one in DateTimeFormattingKt.java.
 */
fun Instant.toRelativeTimeString(): String = DateTimeFormattingKt.toRelativeTimeString(this)
