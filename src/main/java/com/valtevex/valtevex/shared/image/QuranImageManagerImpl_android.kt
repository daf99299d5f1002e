package com.valtevex.valtevex.shared.image

/**
 * Factory function for creating platform-specific Quran image manager
 */
actual fun createQuranImageManager(): QuranImageManager = QuranImageManagerAndroid()
