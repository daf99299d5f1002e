/*
 * Exposes a QuranImageManager factory from the dependency-injection package by delegating to the
 * image package.
 */
package com.valtevex.valtevex.shared.di

import com.valtevex.valtevex.shared.image.QuranImageManager
import com.valtevex.valtevex.shared.image.createQuranImageManager

fun createQuranImageManager(): QuranImageManager = createQuranImageManager()
