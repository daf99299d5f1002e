package com.valtevex.valtevex.shared.config

/**
 * Addresses of the outside services, read at run time from the System property or, failing that,
 * the environment variable of the same name; nothing in code names a fixed host.
 *
 * - SUPABASE_URL, SUPABASE_ANON_KEY: the Supabase project (required).
 * - CLOUDINARY_BASE_URL: the Cloudinary delivery host (in place of res.cloudinary.com);
 *   CLOUDINARY_API_URL: the Cloudinary Admin API host (in place of api.cloudinary.com).
 *   Both default to SUPABASE_URL.
 * - CONNECTIVITY_PROBE_URL: the address the connectivity check asks; defaults to the Supabase
 *   auth settings endpoint.
 * - AI_SERVICE_URL: the AI assistant service; defaults to SUPABASE_URL.
 */
object SupabaseConfig {
    val url: String
        get() = (setting("SUPABASE_URL") ?: error("SUPABASE_URL is not set")).trimEnd('/')

    val anonKey: String
        get() = setting("SUPABASE_ANON_KEY") ?: error("SUPABASE_ANON_KEY is not set")

    val cloudinaryBaseUrl: String
        get() = (setting("CLOUDINARY_BASE_URL") ?: url).trimEnd('/')

    val cloudinaryApiUrl: String
        get() = (setting("CLOUDINARY_API_URL") ?: url).trimEnd('/')

    val connectivityProbeUrl: String
        get() = setting("CONNECTIVITY_PROBE_URL") ?: "$url/auth/v1/settings"

    val aiServiceUrl: String
        get() = (setting("AI_SERVICE_URL") ?: url).trimEnd('/')

    private fun setting(name: String): String? =
        (System.getProperty(name) ?: System.getenv(name))?.takeIf { it.isNotBlank() }
}
