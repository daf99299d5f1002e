package com.valtevex.valtevex.shared.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.valtevex.valtevex.shared.config.SupabaseConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.net.HttpURLConnection
import java.net.URL

/**
 * Network connectivity checker using network interface detection + HTTP connectivity test.
 *
 * Step 1: Check if a network interface is available (WiFi or Cellular)
 * Step 2: Try to reach the HTTP endpoint of the CONNECTIVITY_PROBE_URL setting
 *
 * Cellular Data Handling:
 * - Adds a 2 second radio warm-up delay for cellular connections
 * - Increases timeout from 5 to 15 seconds for high latency connections
 * - Implements retry logic with linearly increasing delay (max 3 attempts)
 *
 * Usage: Call NetworkConnectivity.init(context) before checking connectivity
 */
object NetworkConnectivity {

    private var context: Context? = null

    // Endpoints tried in order; if one fails, the next is tried automatically
    private val CHECK_ENDPOINTS get() = listOf(
        SupabaseConfig.connectivityProbeUrl    // CONNECTIVITY_PROBE_URL setting
    )

    // Cellular-specific settings
    private const val TIMEOUT_CELLULAR_MS = 15000L
    private const val TIMEOUT_WIFI_MS = 5000L
    private const val RADIO_WARMUP_DELAY_MS = 2000L

    // Retry settings
    private const val MAX_RETRIES = 3
    private const val RETRY_BASE_DELAY_MS = 1000L  // Delay grows by this amount per attempt

    /**
     * Initialize the connectivity checker with Android context.
     * The application context is kept.
     */
    fun init(appContext: Context) {
        // Only the application context is stored, so this singleton never keeps an Activity alive.
        context = appContext.applicationContext
    }

    /**
     * Check if there is an active network interface (WiFi or Cellular).
     * This is the first step - fast check using Android's connectivity manager.
     */
    fun hasNetworkConnection(): Boolean {
        // Before init every check returns false instead of throwing.
        val ctx = context ?: run {
            println("⚠️ NetworkConnectivity: Context not initialized")
            return false
        }

        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false

        val network = connectivityManager.activeNetwork ?: run {
            println("🌐 NetworkConnectivity: No active network")
            return false
        }

        val capabilities = connectivityManager.getNetworkCapabilities(network)
            ?: run {
                println("🌐 NetworkConnectivity: No network capabilities")
                return false
            }

        val hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val isValidated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        println("🌐 NetworkConnectivity: Has INTERNET=$hasInternet, VALIDATED=$isValidated")

        // Return true if either INTERNET or VALIDATED capability is present
        return hasInternet || isValidated
    }

    /**
     * Get the type of network connection (WiFi, Cellular, etc.)
     * Returns: "WiFi", "Cellular", "Ethernet", "VPN", "Other", "None", or "Unknown"
     */
    fun getNetworkType(): String {
        val ctx = context ?: return "Unknown"

        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return "Unknown"

        // "None" means there is no active network, while "Unknown" means init was not called or
        // the service is unavailable.
        val network = connectivityManager.activeNetwork ?: return "None"

        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return "None"

        return when {
            // A network with several transports reports the first match in this order, so "VPN" is
            // returned only when none of WiFi, Cellular or Ethernet is present.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WiFi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "VPN"
            else -> "Other"
        }
    }

    /**
     * Check if the active connection is cellular.
     * Used to adjust timeout values for cellular data.
     */
    private fun isCellularConnection(): Boolean {
        val ctx = context ?: return false
        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    /**
     * Check if the device can reach the internet via HTTP/HTTPS.
     * This is more reliable than just checking hasNetworkConnection().
     * Tries multiple endpoints before giving up.
     * Uses cellular-specific timeouts when on cellular data.
     */
    suspend fun isConnected(): Boolean = withContext(Dispatchers.IO) {
        try {
            // First check if we have a network interface
            if (!hasNetworkConnection()) {
                println("🌐 NetworkConnectivity: No network interface available")
                return@withContext false
            }

            val isCellular = isCellularConnection()
            // Ethernet, VPN and other transports all get the shorter WiFi timeout.
            val timeoutMs = if (isCellular) TIMEOUT_CELLULAR_MS else TIMEOUT_WIFI_MS

            println("🌐 NetworkConnectivity: Network type = ${if (isCellular) "CELLULAR" else "WIFI/OTHER"}, timeout = ${timeoutMs}ms")

            // For cellular, add initial radio warmup delay
            if (isCellular) {
                println("🌐 NetworkConnectivity: Cellular detected, waiting ${RADIO_WARMUP_DELAY_MS}ms for radio warm-up...")
                // The warm-up delay runs once before the first endpoint, not before each retry.
                delay(RADIO_WARMUP_DELAY_MS)
            }

            // Network interface is available, now check internet connectivity via HTTP with retry logic
            for (endpoint in CHECK_ENDPOINTS) {
                // Endpoints are tried in list order and the first success ends the check; a
                // failing endpoint costs all its retries before the next one is tried.
                if (tryEndpointWithRetry(endpoint, timeoutMs)) {
                    println("✅ NetworkConnectivity: Internet confirmed via $endpoint")
                    return@withContext true
                }
            }

            // All endpoints failed
            println("❌ NetworkConnectivity: All endpoints failed, no internet connection")
            false
        } catch (e: Exception) {
            println("❌ NetworkConnectivity: Unexpected error - ${e.message}")
            false
        }
    }

    /**
     * Try connecting to an endpoint with retry logic.
     * Retries up to MAX_RETRIES times with increasing delay between attempts.
     */
    private suspend fun tryEndpointWithRetry(endpoint: String, timeoutMs: Long): Boolean {
        var lastException: Exception? = null

        for (attempt in 0 until MAX_RETRIES) {
            try {
                if (attempt > 0) {
                    // The wait grows linearly: attempt 2 waits 1000 ms and attempt 3 waits 2000
                    // ms. If every attempt runs to its timeout on cellular, the whole check takes
                    // 2 s + 4 × (3 × 15 s + 3 s) = 194 s before it returns false.
                    val delayMs = RETRY_BASE_DELAY_MS * attempt
                    println("🔄 NetworkConnectivity: Retry attempt ${attempt + 1}/$MAX_RETRIES for $endpoint after ${delayMs}ms delay...")
                    delay(delayMs)
                }

                // pingEndpoint returns false instead of throwing on errors and timeouts, so a
                // plain false result is retried the same way as an exception.
                if (pingEndpoint(endpoint, timeoutMs)) {
                    println("✅ NetworkConnectivity: Success on attempt ${attempt + 1}")
                    return true
                }
            } catch (e: Exception) {
                lastException = e
                println("⚠️ NetworkConnectivity: Attempt ${attempt + 1} failed - ${e.message}")
            }
        }

        println("❌ NetworkConnectivity: All $MAX_RETRIES attempts failed for $endpoint")
        return false
    }

    /**
     * Make a simple HTTP GET request to test connectivity.
     * Returns true only for HTTP 200-399 responses; false on other codes, errors or timeout.
     */
    private suspend fun pingEndpoint(urlString: String, timeoutMs: Long): Boolean {
        // The block has no suspension points, so the blocking connection is not interrupted here;
        // a stalled request is bounded by the connect and read timeouts set below.
        return withTimeoutOrNull(timeoutMs) {
            var connection: HttpURLConnection? = null
            try {
                val url = URL(urlString)
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                // Both timeouts fit in an Int, since the largest value is 15000.
                connection.connectTimeout = timeoutMs.toInt()
                connection.readTimeout = timeoutMs.toInt()
                // Redirects are not followed, so a 3xx counts as reachable by itself and an
                // endpoint that redirects is never fetched twice.
                connection.instanceFollowRedirects = false

                // Add headers for better compatibility
                connection.setRequestProperty("Accept", "*/*")
                connection.setRequestProperty("User-Agent", "Valtevex-App/1.0")

                connection.connect()
                val responseCode = connection.responseCode

                // Only 2xx and 3xx responses count as success
                val isSuccess = responseCode in 200..399

                // Close the response stream on failure codes before disconnecting
                if (!isSuccess) {
                    try {
                        // For codes of 400 and above getInputStream throws, and the empty catch
                        // absorbs that so the code is still logged and returned.
                        connection.inputStream?.close()
                    } catch (e: Exception) {
                        // Ignore
                    }
                }

                connection.disconnect()

                println("🌐 NetworkConnectivity: $urlString → HTTP $responseCode (success=$isSuccess)")
                isSuccess
            } catch (e: Exception) {
                connection?.disconnect()
                println("❌ NetworkConnectivity: $urlString failed - ${e.javaClass.simpleName}: ${e.message}")
                false
            }
        } ?: false // Timeout reached
    }
}
