@file:JvmName("StringHelpers")

package com.valtevex.valtevex.di

/**
 * The number followed by the text, as "$value$text" is built: concatIntString(5, " menit") gives "5 menit".
 */
fun concatIntString(value: Int, text: String): String = "$value$text"
