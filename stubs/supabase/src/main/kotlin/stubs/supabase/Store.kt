// Stand-in for the Supabase backend, used by tests and the start command: the in-memory database.
// Tables are schemaless lists of JSON rows; every write notifies the listeners (realtime).
package stubs.supabase

import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.*

/** One row change, as the realtime server reports it. */
data class Change(val table: String, val type: String, val record: JsonObject?, val oldRecord: JsonObject?)

/** The in-memory tables. All access goes through `synchronized(Db)`. */
object Db {
    private val tables = HashMap<String, MutableList<JsonObject>>()
    val listeners = CopyOnWriteArrayList<(Change) -> Unit>()

    /** Tables whose `id` is a uuid in the database (the rest use bigint identity ids). */
    val uuidIdTables = mutableSetOf("plan_history", "user_milestone_profiles", "quran_mark_annotations",
        "active_plans", "memorized_pages", "user_feedback")

    /** Text keys that the database fills with gen_random_uuid() when a row is inserted without them. */
    val generatedKeys = mutableMapOf("classrooms" to "classroom_id", "groups" to "group_id", "students" to "student_id",
        "educator_profiles" to "educator_id", "group_members" to "member_id", "group_schedules" to "schedule_id",
        "classroom_schedules" to "schedule_id", "reading_guidance_sessions" to "session_id",
        "user_milestone_profiles" to "profile_id", "active_plans" to "plan_id", "student_photos" to "photo_id",
        "memorized_pages" to "page_id", "member_attendances" to "attendance_id")

    /**
     * Column defaults that the database fills when a row is inserted without them: counters at 0,
     * flags, and the time or date of the insert.
     */
    val columnDefaults = mutableMapOf<String, Map<String, Any?>>(
        "group_member_join_requests" to mapOf("status" to "pending"),
        // A new milestone profile has nothing memorized yet; its retention is whole.
        "user_milestone_profiles" to mapOf("total_memorized_pages" to 0, "current_streak" to 0, "retention_health" to 100),
        "active_plans" to mapOf("start_date" to NOW, "last_modified" to NOW, "is_active" to true, "is_paused" to false,
            "paused_at" to null, "pause_reason" to null, "total_memorized_pages" to 0),
        // A page memorized now, not yet reviewed, fully retained.
        "memorized_pages" to mapOf("memorized_date" to NOW, "last_reviewed" to null, "review_count" to 0, "mistake_count" to 0,
            "retention_score" to 100, "difficulty_rating" to null, "next_review_date" to null),
        "student_photos" to mapOf("taken_at" to NOW),
        "reading_guidance_sessions" to mapOf("session_date" to TODAY))

    /** Marks a column default that is the time of the insert ([NOW]) or its date ([TODAY]). */
    const val NOW = "now()"
    const val TODAY = "current_date"

    fun now(): String = Instant.now().truncatedTo(ChronoUnit.MICROS).toString()

    @Synchronized fun rows(table: String): List<JsonObject> = tables[table]?.toList() ?: emptyList()
    @Synchronized fun tableNames(): Set<String> = tables.keys.toSet()
    @Synchronized fun reset() = tables.clear()

    /** Inserts one row, filling id, generated keys and timestamps as the database defaults would. */
    fun insert(table: String, row: JsonObject): JsonObject {
        val stored = synchronized(this) {
            val list = tables.getOrPut(table) { mutableListOf() }
            val r = row.toMutableMap()
            if (r["id"] == null || r["id"] is JsonNull) r["id"] = nextId(table, list)
            generatedKeys[table]?.let { k -> if (r[k] == null || r[k] is JsonNull) r[k] = JsonPrimitive(UUID.randomUUID().toString()) }
            val ts = JsonPrimitive(now())
            columnDefaults[table]?.forEach { (k, v) ->
                if (r[k] == null || r[k] is JsonNull) r[k] = when (v) { NOW -> ts; TODAY -> JsonPrimitive(ts.content.take(10)); is String -> JsonPrimitive(v); is Number -> JsonPrimitive(v)
                    is Boolean -> JsonPrimitive(v); else -> JsonNull }
            }
            if (r["created_at"] == null || r["created_at"] is JsonNull) r["created_at"] = ts
            if (r["updated_at"] == null || r["updated_at"] is JsonNull) r["updated_at"] = ts
            JsonObject(r).also { list.add(it) }
        }
        notify(Change(table, "INSERT", stored, null))
        return stored
    }

    /** Upsert: merges into (or with [ignore], keeps) the row that matches on [keys]; inserts otherwise. */
    fun upsert(table: String, row: JsonObject, keys: List<String>, ignore: Boolean): JsonObject? {
        val existing = synchronized(this) {
            rows(table).firstOrNull { r -> keys.all { k -> row[k] != null && r[k].text() == row[k].text() } }
        } ?: return insert(table, row)
        if (ignore) return null
        return update(table, { it === existing }, row).firstOrNull()
    }

    /** Merges [patch] into every row matching [where]; returns the new rows. */
    fun update(table: String, where: (JsonObject) -> Boolean, patch: JsonObject): List<JsonObject> {
        val changes = synchronized(this) {
            val list = tables[table] ?: return emptyList()
            list.indices.filter { where(list[it]) }.map { i ->
                val old = list[i]
                val r = old.toMutableMap().apply { putAll(patch) }
                if ("updated_at" in old && "updated_at" !in patch) r["updated_at"] = JsonPrimitive(now())
                list[i] = JsonObject(r)
                old to list[i]
            }
        }
        changes.forEach { (old, new) -> notify(Change(table, "UPDATE", new, old)) }
        return changes.map { it.second }
    }

    /** Deletes every row matching [where]; returns the deleted rows. */
    fun delete(table: String, where: (JsonObject) -> Boolean): List<JsonObject> {
        val gone = synchronized(this) {
            val list = tables[table] ?: return emptyList()
            list.filter(where).also { g -> list.removeAll { r -> g.any { it === r } } }
        }
        gone.forEach { notify(Change(table, "DELETE", null, it)) }
        return gone
    }

    private fun nextId(table: String, list: List<JsonObject>): JsonPrimitive {
        val ids = list.mapNotNull { it["id"].text() }
        if (table in uuidIdTables || ids.any { it.toLongOrNull() == null }) return JsonPrimitive(UUID.randomUUID().toString())
        return JsonPrimitive((ids.maxOfOrNull { it.toLong() } ?: 0L) + 1)
    }

    private fun notify(c: Change) = listeners.forEach { runCatching { it(c) } }
}

/** The text of a JSON value as PostgREST compares it; null for SQL NULL. */
fun JsonElement?.text(): String? = when (this) {
    null, JsonNull -> null
    is JsonPrimitive -> content
    else -> toString()
}

fun JsonObject.str(key: String): String? = this[key].text()
