package com.valtevex.valtevex.testing

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import androidx.startup.InitializationProvider
import org.jetbrains.compose.resources.AndroidContextProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.util.ReflectionHelpers
import stubs.supabase.SupabaseStandIn

/**
 * Starts the stand-ins once per test JVM and points the app's settings at them (the AI service and the
 * Cloudinary image host are routes of the Supabase stand-in server). The device has no
 * framework credential service, so androidx.credentials asks the manifest's provider: the Google
 * sign-in stand-in (stubs/google-signin). Its network reaches the internet (here: this machine).
 * As a device does at app start, the manifest's library providers are created (Robolectric leaves that out).
 */
object StandIns {
    const val GOOGLE_EMAIL = "ahmad@example.test"

    fun start() {
        val url = SupabaseStandIn.start()
        System.setProperty("SUPABASE_URL", url)
        System.setProperty("AI_SERVICE_URL", "$url/ai")
        System.setProperty("SUPABASE_ANON_KEY", "test-anon-key")
        System.setProperty("GOOGLE_ACCOUNT_EMAIL", GOOGLE_EMAIL)
        System.setProperty("GOOGLE_ACCOUNT_NAME", "Ahmad Fauzi")
        ShadowServiceManager.setServiceAvailability("credential", false)
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.valtevex.valtevex.androidx-startup")
        Robolectric.setupContentProvider(AndroidContextProvider::class.java, "com.valtevex.valtevex.resources.AndroidContextProvider")
        // Each test is a fresh app process on a device; in this JVM FileProvider would keep the shared
        // folder roots it read for an earlier test's data directory.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }
}
