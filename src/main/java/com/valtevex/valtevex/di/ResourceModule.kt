package com.valtevex.valtevex.di

import org.koin.dsl.module

/**
 * This module declares no definitions, so loading it into Koin registers nothing.
 */
val resourceModule = module {
}
