// Stand-in for Google sign-in (Play services' credential provider), used by the tests and the start
// command: androidx.credentials' CredentialManager finds it through the manifest's
// androidx.credentials.CREDENTIAL_PROVIDER_KEY entry and asks it for a credential. It answers a Google ID
// token request with a GoogleIdTokenCredential for the device's account, whose ID token the Supabase
// stand-in (stubs/supabase) accepts. The account comes from the settings GOOGLE_ACCOUNT_EMAIL and
// GOOGLE_ACCOUNT_NAME (System property or environment); with no account set, the request is cancelled
// as when the user closes the account picker.
package stubs.google

import android.content.Context
import android.os.CancellationSignal
import android.util.Base64
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.concurrent.Executor
import org.json.JSONObject

class GoogleCredentialProviderStandIn(@Suppress("unused") private val context: Context) : CredentialProvider {
    override fun isAvailableOnDevice(): Boolean = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>
    ) {
        val email = setting("GOOGLE_ACCOUNT_EMAIL")
        val google = request.credentialOptions.any { it is GetGoogleIdOption || it is GetSignInWithGoogleOption }
        executor.execute {
            when {
                !google -> callback.onError(NoCredentialException("No Google ID option in the request"))
                email == null -> callback.onError(GetCredentialCancellationException("No account chosen"))
                else -> {
                    val name = setting("GOOGLE_ACCOUNT_NAME") ?: email.substringBefore('@')
                    val credential = GoogleIdTokenCredential.Builder()
                        .setId(email)
                        .setDisplayName(name)
                        .setIdToken(idToken(email, name))
                        .build()
                    callback.onResult(GetCredentialResponse(credential))
                }
            }
        }
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>
    ) {
        executor.execute { callback.onError(CreateCredentialUnsupportedException("Not offered by this stand-in")) }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>
    ) {
        executor.execute { callback.onResult(null) }
    }

    companion object {
        /** A JWT-shaped Google ID token for [email]: header.payload.signature, base64url without padding. */
        fun idToken(email: String, name: String): String {
            val payload = JSONObject()
                .put("iss", "accounts.google.com")
                .put("sub", "google-" + email.lowercase().hashCode().toUInt())
                .put("email", email)
                .put("email_verified", true)
                .put("name", name)
                .put("iat", System.currentTimeMillis() / 1000)
            return listOf("""{"alg":"none","typ":"JWT"}""", payload.toString(), "stand-in")
                .joinToString(".") { b64(it) }
        }

        private fun b64(s: String) =
            Base64.encodeToString(s.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

        private fun setting(name: String): String? =
            (System.getProperty(name) ?: System.getenv(name))?.takeIf { it.isNotBlank() }
    }
}
