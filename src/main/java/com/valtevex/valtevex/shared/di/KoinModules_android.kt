package com.valtevex.valtevex.shared.di

import android.content.Context
import com.valtevex.valtevex.shared.auth.GoogleAuthHelper
import com.valtevex.valtevex.shared.manager.ReminderThresholdManager
import com.valtevex.valtevex.shared.preferences.UserPreferences
import com.valtevex.valtevex.shared.preferences.UserPreferencesImpl
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings
import org.koin.dsl.module

/**
 * Android-specific Koin module for auth and preferences
 */
fun platformAuthModule(context: Any) = module {
    // The platform context is registered under Any
    single<Any> { context as Context }
    // Singles are built lazily on first request, so the context cast above runs only then.
    single { GoogleAuthHelper(context = get()) }
    single<UserPreferences> {
        UserPreferencesImpl(context = get())
    }
    // Values persist in the private "valtevex_settings" file; renaming it loses previously saved
    // settings.
    single<Settings> {
        SharedPreferencesSettings(
            get<Context>().getSharedPreferences("valtevex_settings", Context.MODE_PRIVATE)
        )
    }
    single { ReminderThresholdManager(get()) }
}
