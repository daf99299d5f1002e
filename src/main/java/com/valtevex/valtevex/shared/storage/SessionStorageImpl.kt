/*
 * Keeps session strings as key-value pairs in a private SharedPreferences file, getting the
 * Context from Koin when first needed.
 */
package com.valtevex.valtevex.shared.storage

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SessionStorageImpl : SessionStorage, KoinComponent {

    private val context: Context by inject()

    /**
     * Lazy, so the injected Context is only looked up on the first storage call.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(
            "supabase_session",
            Context.MODE_PRIVATE
        )
    }

    override suspend fun saveSession(key: String, value: String) {
        // apply() updates memory at once and writes to disk in the background, so a following
        // getSession already sees the value.
        prefs.edit().putString(key, value).apply()
    }

    override suspend fun getSession(key: String): String? {
        return prefs.getString(key, null)
    }

    override suspend fun deleteSession(key: String) {
        prefs.edit().remove(key).apply()
    }

    override suspend fun clearAllSessions() {
        prefs.edit().clear().apply()
    }
}
