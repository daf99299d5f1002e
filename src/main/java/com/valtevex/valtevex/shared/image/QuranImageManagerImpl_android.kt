package com.valtevex.valtevex.shared.image

/**
 * Factory function for creating platform-specific Quran image manager
 */
fun createQuranImageManager(): QuranImageManager = QuranImageManagerAndroid()
