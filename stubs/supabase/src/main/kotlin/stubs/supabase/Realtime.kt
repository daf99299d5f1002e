// Stand-in for the Supabase backend, used by tests and the start command: the realtime websocket
// (/realtime/v1/websocket, Phoenix channel protocol). Channels join with config.postgres_changes;
// every row change made through this server is pushed to the channels whose config matches.
package stubs.supabase

import io.ktor.websocket.*
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.*

object Realtime {
    private val nextId = AtomicInteger(1)

    /** One websocket: its joined topics, each with the postgres_changes configs (carrying their ids). */
    class Conn { val topics = ConcurrentHashMap<String, List<JsonObject>>(); val out = Channel<String>(Channel.UNLIMITED) }
    private val conns = ConcurrentHashMap.newKeySet<Conn>()

    // Every change made through this server goes to every open connection, matched only against
    // its configs; unlike Supabase, which applies row-level security before delivering
    // postgres_changes, no caller's rights are checked.
    init { Db.listeners += { change -> conns.forEach { push(it, change) } } }

    private fun msg(topic: String, event: String, payload: JsonObject, ref: JsonElement?) = buildJsonObject {
        put("topic", topic); put("event", event); put("payload", payload); put("ref", ref ?: JsonNull)
    }.toString()

    private fun ok(response: JsonObject = JsonObject(emptyMap())) = buildJsonObject { put("status", "ok"); put("response", response) }

    /** Serves one websocket session until it closes. */
    suspend fun serve(session: WebSocketSession) {
        val conn = Conn(); conns += conn
        val writer = kotlinx.coroutines.CoroutineScope(session.coroutineContext).launch {
            for (text in conn.out) session.send(Frame.Text(text))
        }
        try {
            for (frame in session.incoming) {
                val text = (frame as? Frame.Text)?.readText() ?: continue
                val m = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull() ?: continue
                val topic = m.str("topic") ?: continue
                val ref = m["ref"]; val payload = m["payload"] as? JsonObject ?: JsonObject(emptyMap())
                when (m.str("event")) {
                    "heartbeat", "access_token" -> conn.out.send(msg(topic, "phx_reply", ok(), ref))
                    "phx_join" -> {
                        val configs = (payload["config"] as? JsonObject)?.get("postgres_changes") as? JsonArray ?: JsonArray(emptyList())
                        val withIds = configs.map { JsonObject(it.jsonObject + ("id" to JsonPrimitive(nextId.getAndIncrement()))) }
                        conn.topics[topic] = withIds
                        conn.out.send(msg(topic, "phx_reply", ok(buildJsonObject { put("postgres_changes", JsonArray(withIds)) }), ref))
                        if (withIds.isNotEmpty()) conn.out.send(msg(topic, "system", buildJsonObject {
                            put("channel", topic.removePrefix("realtime:")); put("extension", "postgres_changes")
                            put("message", "Subscribed to PostgreSQL"); put("status", "ok")
                        }, null))
                    }
                    "phx_leave" -> {
                        conn.topics.remove(topic)
                        conn.out.send(msg(topic, "phx_reply", ok(), ref))
                        conn.out.send(msg(topic, "phx_close", JsonObject(emptyMap()), ref))
                    }
                    else -> conn.out.send(msg(topic, "phx_reply", ok(), ref))
                }
            }
        } finally {
            conns -= conn; conn.out.close(); writer.cancel()
        }
    }

    private fun push(conn: Conn, c: Change) {
        val row = c.record ?: c.oldRecord ?: return
        for ((topic, configs) in conn.topics) {
            // Only a config for the public schema or "*" can match, whereas Supabase delivers
            // changes of any schema a channel names.
            val ids = configs.filter { cfg ->
                (cfg.str("schema") ?: "public").let { it == "public" || it == "*" } &&
                    (cfg.str("table")?.let { it == "*" || it == c.table } ?: true) &&
                    (cfg.str("event") ?: "*").let { it == "*" || it == c.type } &&
                    (cfg.str("filter")?.let { f -> leaf(f.substringBefore('='), f.substringAfter('=')).test(row) } ?: true)
            }.mapNotNull { it["id"] }
            if (ids.isEmpty()) continue
            conn.out.trySend(msg(topic, "postgres_changes", buildJsonObject {
                put("ids", JsonArray(ids))
                putJsonObject("data") {
                    put("schema", "public"); put("table", c.table); put("commit_timestamp", Db.now()); put("type", c.type)
                    // Column types are guessed from each value's JSON form, not taken from the
                    // table's declared types as Supabase does.
                    put("columns", JsonArray(row.map { (k, v) -> buildJsonObject { put("name", k); put("type", pgType(v)) } }))
                    c.record?.let { put("record", it) }; c.oldRecord?.let { put("old_record", it) }
                    put("errors", JsonNull)
                }
            }, null))
        }
    }

    private fun pgType(v: JsonElement): String = when {
        v is JsonObject || v is JsonArray -> "jsonb"
        v !is JsonPrimitive || v is JsonNull -> "text"
        v.isString -> if (instant(v.content) != null) "timestamptz" else "text"
        v.booleanOrNull != null -> "bool"
        v.longOrNull != null -> "int8"
        else -> "numeric"
    }
}
