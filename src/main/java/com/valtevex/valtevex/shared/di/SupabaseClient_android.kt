/*
 * Builds the Android Supabase client with OkHttp as the HTTP engine and the Auth, Postgrest,
 * Storage, Functions and Realtime plugins. Auth gets one StorageSessionManager as both its session
 * manager and its PKCE code verifier cache, so both live in one SessionStorage under two keys. The
 * session is stored as JSON and decoded on load; the verifier is kept as a plain string.
 */
package com.valtevex.valtevex.shared.di

import com.valtevex.valtevex.shared.config.SupabaseConfig
import com.valtevex.valtevex.shared.storage.SessionStorage
import com.valtevex.valtevex.shared.storage.SessionStorageImpl
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.CodeVerifierCache
import io.github.jan.supabase.auth.SessionManager
import io.github.jan.supabase.auth.user.UserSession
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.functions.Functions
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.realtime.Realtime
import io.github.jan.supabase.storage.Storage
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.serialization.json.Json

/**
 * Creates the Android Supabase client. The project URL and anon key come from [SupabaseConfig]
 * (SUPABASE_URL, SUPABASE_ANON_KEY); the auth session (and the PKCE code verifier) is kept in the
 * "supabase_session" preferences through [SessionStorageImpl].
 */
fun createPlatformSupabaseClient(): SupabaseClient {
    // SupabaseConfig.url and anonKey throw when their setting is unset or blank, so building the
    // client fails right here in that case.
    return createSupabaseClient(
        supabaseUrl = SupabaseConfig.url,
        supabaseKey = SupabaseConfig.anonKey
    ) {
        httpEngine = OkHttp.create()
        install(Auth) {
            // One instance fills both roles, so sessions and code verifiers go through the same
            // storage and differ only by key.
            val store = StorageSessionManager(SessionStorageImpl())
            sessionManager = store
            codeVerifierCache = store
        }
        install(Postgrest)
        install(Storage)
        install(Functions)
        install(Realtime)
    }
}

/**
 * Keeps the Supabase [UserSession] as JSON, and the PKCE code verifier, in a [SessionStorage].
 */
private class StorageSessionManager(private val storage: SessionStorage) : SessionManager, CodeVerifierCache {
    override suspend fun saveSession(session: UserSession) {
        storage.saveSession(SESSION_KEY, Json.encodeToString(UserSession.serializer(), session))
    }

    override suspend fun loadSession(): UserSession? {
        // A missing entry gives null, meaning no session; stored text that is not valid
        // UserSession JSON makes decodeFromString throw.
        return storage.getSession(SESSION_KEY)?.let { Json.decodeFromString(UserSession.serializer(), it) }
    }

    override suspend fun deleteSession() {
        storage.deleteSession(SESSION_KEY)
    }

    override suspend fun saveCodeVerifier(codeVerifier: String) {
        storage.saveSession(CODE_VERIFIER_KEY, codeVerifier)
    }

    override suspend fun loadCodeVerifier(): String? {
        return storage.getSession(CODE_VERIFIER_KEY)
    }

    override suspend fun deleteCodeVerifier() {
        storage.deleteSession(CODE_VERIFIER_KEY)
    }

    /**
     * Distinct keys keep the session and the verifier from overwriting each other in the shared
     * storage.
     */
    private companion object {
        const val SESSION_KEY = "session"
        const val CODE_VERIFIER_KEY = "code_verifier"
    }
}
