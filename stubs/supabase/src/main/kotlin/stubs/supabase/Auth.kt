// Stand-in for the Supabase backend, used by tests and the start command: the GoTrue part
// (/auth/v1). Users live in memory; access tokens are HS256 JWTs signed with a local secret.
package stubs.supabase

import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.*

object Auth {
    private val secret = "supabase-stand-in-local-secret".toByteArray()
    private val b64 = Base64.getUrlEncoder().withoutPadding()
    const val EXPIRES_IN = 3600L

    class User(val id: String, var email: String?, var userMetadata: JsonObject, val provider: String, val providerId: String,
               val createdAt: String = Db.now(), var updatedAt: String = Db.now())

    val users = ConcurrentHashMap<String, User>()
    private val refreshTokens = ConcurrentHashMap<String, String>() // token -> user id

    fun reset() { users.clear(); refreshTokens.clear() }

    fun sign(claims: JsonObject): String {
        val head = b64.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = b64.encodeToString(claims.toString().toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }
        return "$head.$body.${b64.encodeToString(mac.doFinal("$head.$body".toByteArray()))}"
    }

    /** The payload of a JWT-shaped string, without checking its signature. */
    fun payload(jwt: String): JsonObject? = runCatching {
        Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(jwt.split('.')[1].trimEnd('=')))).jsonObject
    }.getOrNull()

    /** The claims of an access token this server signed, or null (bad signature, anon key). Throws when expired. */
    fun verify(jwt: String): JsonObject? {
        val parts = jwt.split('.'); if (parts.size != 3) return null
        val claims = payload(jwt) ?: return null
        if (sign(claims).substringAfterLast('.') != parts[2] && sign0(parts) != parts[2]) return null
        if ((claims["exp"]?.jsonPrimitive?.longOrNull ?: Long.MAX_VALUE) < System.currentTimeMillis() / 1000) throw IllegalStateException("JWT expired")
        return claims
    }
    private fun sign0(parts: List<String>) = b64.encodeToString(Mac.getInstance("HmacSHA256")
        .apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal("${parts[0]}.${parts[1]}".toByteArray()))

    /** auth.uid() for an Authorization header; null for the anon key or no header. */
    fun uid(authorization: String?): String? = authorization?.removePrefix("Bearer ")?.trim()?.let { t ->
        verify(t)?.get("sub")?.jsonPrimitive?.content?.takeIf { users.containsKey(it) }
    }

    fun userJson(u: User) = buildJsonObject {
        put("id", u.id); put("aud", "authenticated"); put("role", "authenticated"); put("email", u.email)
        put("email_confirmed_at", u.createdAt); put("confirmed_at", u.createdAt); put("phone", "")
        put("last_sign_in_at", u.updatedAt); put("created_at", u.createdAt); put("updated_at", u.updatedAt)
        put("is_anonymous", false)
        putJsonObject("app_metadata") { put("provider", u.provider); putJsonArray("providers") { add(u.provider) } }
        put("user_metadata", u.userMetadata)
        putJsonArray("identities") { addJsonObject {
            put("identity_id", UUID.nameUUIDFromBytes((u.provider + u.providerId).toByteArray()).toString())
            put("id", u.providerId); put("user_id", u.id); put("provider", u.provider); put("email", u.email)
            putJsonObject("identity_data") { put("sub", u.providerId); put("email", u.email); u.userMetadata.forEach { (k, v) -> put(k, v) } }
            put("created_at", u.createdAt); put("updated_at", u.updatedAt); put("last_sign_in_at", u.updatedAt)
        } }
    }

    /** A new session (access + refresh token) for [u]. */
    fun session(u: User): JsonObject {
        val now = System.currentTimeMillis() / 1000
        val access = sign(buildJsonObject {
            put("sub", u.id); put("email", u.email); put("role", "authenticated"); put("aud", "authenticated")
            put("iat", now); put("exp", now + EXPIRES_IN); put("session_id", UUID.randomUUID().toString())
            putJsonObject("app_metadata") { put("provider", u.provider) }; put("user_metadata", u.userMetadata)
        })
        val refresh = UUID.randomUUID().toString().replace("-", "")
        refreshTokens[refresh] = u.id
        return buildJsonObject {
            put("access_token", access); put("token_type", "bearer"); put("expires_in", EXPIRES_IN)
            put("expires_at", now + EXPIRES_IN); put("refresh_token", refresh); put("user", userJson(u))
        }
    }

    /** Finds the user of a provider identity (or its email), creating it on first sign-in. */
    fun signIn(provider: String, providerId: String, email: String?, metadata: JsonObject): User {
        val u = users.values.firstOrNull { it.provider == provider && it.providerId == providerId }
            ?: users.values.firstOrNull { email != null && it.email == email }
            ?: User(UUID.randomUUID().toString(), email, metadata, provider, providerId).also { users[it.id] = it }
        u.updatedAt = Db.now()
        return u
    }

    private fun err(status: Int, code: String, msg: String) =
        Reply(status, buildJsonObject { put("code", status); put("error_code", code); put("msg", msg)
            put("error", code); put("error_description", msg) }.toString())

    fun handle(path: String, req: Req): Reply = when {
        path == "token" && req.method == "POST" -> token(req)
        path == "user" && req.method == "GET" -> current(req)?.let { Reply(200, userJson(it).toString()) } ?: err(401, "bad_jwt", "invalid JWT")
        path == "user" && req.method == "PUT" -> current(req)?.let { u ->
            val body = Json.parseToJsonElement(req.body.ifBlank { "{}" }).jsonObject
            body["data"]?.jsonObject?.let { u.userMetadata = JsonObject(u.userMetadata + it) }
            body["email"]?.jsonPrimitive?.contentOrNull?.let { u.email = it }
            u.updatedAt = Db.now()
            Reply(200, userJson(u).toString())
        } ?: err(401, "bad_jwt", "invalid JWT")
        path == "logout" -> {
            // The scope parameter is ignored: every refresh token of the caller is dropped, and
            // the reply is 204 even with no valid token.
            current(req)?.let { u -> refreshTokens.entries.removeIf { it.value == u.id } }
            Reply(204, "")
        }
        path == "authorize" -> authorize(req)
        // A fixed reply that enables Google, Apple and email sign-up, whatever is configured,
        // while GoTrue reports its real settings.
        path == "settings" -> Reply(200, """{"external":{"google":true,"apple":true,"email":true},"disable_signup":false}""")
        else -> err(404, "not_found", "Not found: /auth/v1/$path")
    }

    private fun current(req: Req): User? = runCatching { uid(req.header("Authorization")) }.getOrNull()?.let { users[it] }

    private fun token(req: Req): Reply {
        val body = runCatching { Json.parseToJsonElement(req.body).jsonObject }.getOrElse { JsonObject(emptyMap()) }
        // Only the id_token and refresh_token grants are handled, so other grants such as password
        // give a 400 validation_failed here, while GoTrue supports them.
        return when (req.param("grant_type")) {
            "id_token" -> {
                // The id_token's payload is read without checking its signature, issuer, audience
                // or nonce, while GoTrue verifies an id_token with the provider's keys before
                // signing anyone in.
                val claims = body.str("id_token")?.let { payload(it) } ?: return err(400, "bad_oauth_callback", "id_token is not a JWT")
                val sub = claims.str("sub") ?: return err(400, "bad_oauth_callback", "id_token has no sub")
                val provider = body.str("provider") ?: "google"
                val meta = buildJsonObject {
                    claims.str("name")?.let { put("full_name", it); put("name", it) }
                    claims.str("picture")?.let { put("avatar_url", it); put("picture", it) }
                    claims.str("email")?.let { put("email", it) }
                    put("email_verified", true); put("sub", sub); put("provider_id", sub)
                    put("iss", claims.str("iss") ?: "https://accounts.google.com")
                }
                Reply(200, session(signIn(provider, sub, claims.str("email"), meta)).toString())
            }
            "refresh_token" -> {
                val id = body.str("refresh_token")?.let { refreshTokens.remove(it) }
                val u = id?.let { users[it] } ?: return err(400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found")
                Reply(200, session(u).toString())
            }
            else -> err(400, "validation_failed", "unsupported grant_type ${req.param("grant_type")}")
        }
    }

    /** Browser OAuth (Apple): signs in a stand-in Apple user and redirects with the tokens in the fragment. */
    private fun authorize(req: Req): Reply {
        // No provider page is visited: the user is signed in at once and sent straight back, while
        // GoTrue redirects to the provider's consent screen first.
        val provider = req.param("provider") ?: "apple"
        val email = req.param("login_hint") ?: "$provider.user@stand-in.local"
        val u = signIn(provider, "$provider-" + UUID.nameUUIDFromBytes(email.toByteArray()), email,
            buildJsonObject { put("email", email); put("full_name", "${provider.replaceFirstChar { it.uppercase() }} User") })
        val s = session(u)
        val target = req.param("redirect_to") ?: "/"
        val fragment = listOf("access_token", "expires_at", "expires_in", "refresh_token", "token_type")
            .joinToString("&") { "$it=${s.str(it)}" } + "&type=signup"
        return Reply(302, "", mapOf("Location" to "$target#$fragment"))
    }
}
