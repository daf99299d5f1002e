// Stand-in for the Supabase backend, used by tests and the start command: the edge functions
// (/functions/v1/<name>). The billing functions are a payment stand-in that never takes money:
// every transaction stays pending (unpaid). migrate-v2-data answers from stored rows.
package stubs.supabase

import java.util.UUID
import kotlinx.serialization.json.*

object Functions {
    /** Where the stand-in "payment page" lives; set by the server to its base URL. */
    var baseUrl = "http://127.0.0.1"

    fun handle(name: String, req: Req): Reply {
        val body = runCatching { Json.parseToJsonElement(req.body).jsonObject }.getOrElse { JsonObject(emptyMap()) }
        return when (name) {
            "midtrans-create-transaction" -> create("payment_transactions", body, req.uid, "token")
            "create-donation-transaction" -> create("donation_transactions", body, req.uid, "snap_token")
            "confirm-payment" -> confirm(body)
            "migrate-v2-data" -> migrate(body)
            else -> Reply(404, """{"error":"Function not found","message":"Requested function $name was not found"}""")
        }
    }

    /** Records a pending transaction and answers a token and a redirect URL on this server. */
    private fun create(table: String, body: JsonObject, uid: String?, tokenField: String): Reply {
        val orderId = body.str("order_id") ?: "ORDER-${System.currentTimeMillis()}"
        val token = "stand-in-" + UUID.randomUUID()
        Db.insert(table, JsonObject(body + buildJsonObject {
            put("order_id", orderId); put("user_id", body["user_id"] ?: JsonPrimitive(uid))
            put("status", "pending"); put("transaction_status", "pending"); put("snap_token", token)
            if (table == "donation_transactions") {
                put("donation_id", UUID.randomUUID().toString()); put("payment_status", "pending")
                put("user_email", body["user_email"] ?: JsonPrimitive(Auth.users.values.firstOrNull { it.id == uid }?.email))
            }
        }))
        return Reply(200, buildJsonObject {
            put("success", true); put(tokenField, token); put("order_id", orderId)
            put("redirect_url", "$baseUrl/billing/pay/$orderId"); put("transaction_status", "pending")
        }.toString())
    }

    /** Reports the stored transaction's status, which is never paid. */
    private fun confirm(body: JsonObject): Reply {
        val orderId = body.str("order_id")
        val tx = listOf("payment_transactions", "donation_transactions").firstNotNullOfOrNull { Rpc.one(it, "order_id", orderId) }
        return Reply(200, buildJsonObject {
            put("success", false); put("paid", false); put("order_id", orderId)
            put("transaction_status", tx?.get("transaction_status") ?: JsonPrimitive("not_found"))
            put("message", if (tx == null) "Transaction not found" else "Payment not completed")
        }.toString())
    }

    /**
     * V2 data lives in table `v2_users` (rows: email, old_user_id, data = the V2FetchedData object).
     * "check" says whether it exists, "fetch" returns it; both note a finished migration from migration_logs.
     */
    private fun migrate(body: JsonObject): Reply {
        val email = body.str("email")
        val v2 = Rpc.one("v2_users", "email", email)
        fun answer(success: Boolean, message: String, data: JsonElement? = null) =
            Reply(200, buildJsonObject { put("success", success); put("message", message); data?.let { put("data", it) } }.toString())
        if (v2 == null) return when (body.str("action")) {
            "check", "fetch" -> answer(body.str("action") == "check", "no_v2_data")
            else -> answer(false, "unknown action ${body.str("action")}")
        }
        val oldId = v2.str("old_user_id") ?: v2.str("id")!!
        val data = JsonObject((v2["data"] as? JsonObject ?: JsonObject(emptyMap())) + ("oldUserId" to JsonPrimitive(oldId)))
        val log = Rpc.one("migration_logs", "old_user_id", oldId)
        return when (body.str("action")) {
            "check" -> answer(true, if (log?.str("migration_status") == "completed") "already_migrated" else "has_v2_data",
                buildJsonObject { put("oldUserId", oldId); put("migration_status", log?.get("migration_status") ?: JsonNull) })
            "fetch" -> answer(true, "has_v2_data", data)
            else -> answer(false, "unknown action ${body.str("action")}")
        }
    }
}
