// Stand-in for the Supabase backend, used by tests and the start command: the PostgREST part
// (/rest/v1). Parses select lists with embedded resources, filters, order, ranges and Prefer
// headers, and runs them on the schemaless rows of Db.
package stubs.supabase

import java.time.*
import kotlinx.serialization.json.*

/** What a handler answers: status, body and extra headers. */
class Reply(val status: Int, val body: String? = null, val headers: Map<String, String> = emptyMap(),
            val contentType: String = "application/json")

/** The parts of an HTTP request the handlers read. */
class Req(val method: String, val params: List<Pair<String, String>>, val header: (String) -> String?,
          val body: String, val uid: String?) {
    fun param(name: String) = params.firstOrNull { it.first == name }?.second
    val prefer: Set<String> get() = (header("Prefer") ?: "").split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
    val wantsObject get() = header("Accept")?.contains("vnd.pgrst.object") == true
}

fun pgError(status: Int, code: String, message: String, details: String? = null) = Reply(status, buildJsonObject {
    put("code", code); put("details", details); put("hint", null as String?); put("message", message)
}.toString())

// ---------------------------------------------------------------- filters

/** A condition on a row: a `col=op.value` filter or an and/or group. */
sealed interface Cond { fun test(row: JsonObject): Boolean }

class Leaf(val col: String, val op: String, val value: String, val neg: Boolean) : Cond {
    override fun test(row: JsonObject): Boolean = test(colValue(row, col)) != neg
    private fun test(v: JsonElement?): Boolean {
        val t = v.text()
        // Full-text operators (fts, plfts, phfts, wfts) are not handled and fall through to the
        // unknown-operator error, while PostgREST supports them. isdistinct is false for a NULL
        // cell here, though SQL IS DISTINCT FROM is true for NULL against a value.
        return when (op) {
            "is" -> when (value.lowercase()) {
                "null" -> t == null; "not_null" -> t != null; "true" -> t == "true"; "false" -> t == "false"
                else -> t == null
            }
            "in" -> t != null && listValues(value).any { cmp(t, it) == 0 }
            "cs" -> v != null && contains(v, value)
            "cd" -> v is JsonArray && v.all { e -> listValues(value).any { it == e.text() } }
            "ov" -> v is JsonArray && v.any { e -> listValues(value).any { it == e.text() } }
            else -> t != null && when (op) {
                "eq" -> cmp(t, value) == 0; "neq" -> cmp(t, value) != 0
                "gt" -> cmp(t, value) > 0; "gte" -> cmp(t, value) >= 0
                "lt" -> cmp(t, value) < 0; "lte" -> cmp(t, value) <= 0
                "like" -> likeRegex(value, false).matches(t); "ilike" -> likeRegex(value, true).matches(t)
                "match" -> Regex(value).containsMatchIn(t); "imatch" -> Regex(value, RegexOption.IGNORE_CASE).containsMatchIn(t)
                "isdistinct" -> t != value
                else -> throw PgException(pgError(400, "PGRST100", "unknown operator $op"))
            }
        }
    }
    private fun contains(v: JsonElement, pattern: String): Boolean {
        val p = pattern.trim()
        return if (p.startsWith("{") && v is JsonArray) listValues(p).all { x -> v.any { it.text() == x } }
        else jsonContains(v, runCatching { Json.parseToJsonElement(p) }.getOrElse { JsonPrimitive(p) })
    }
}

class Logic(val and: Boolean, val parts: List<Cond>, val neg: Boolean) : Cond {
    override fun test(row: JsonObject) = (if (and) parts.all { it.test(row) } else parts.any { it.test(row) }) != neg
}

class PgException(val reply: Reply) : Exception(reply.body)

fun jsonContains(a: JsonElement, b: JsonElement): Boolean = when {
    a is JsonObject && b is JsonObject -> b.all { (k, v) -> a[k]?.let { jsonContains(it, v) } == true }
    a is JsonArray && b is JsonArray -> b.all { x -> a.any { jsonContains(it, x) } }
    a is JsonArray -> a.any { jsonContains(it, b) }
    else -> a.text() == b.text()
}

/** Reads `col`, `col->key` or `col->>key` from a row. */
fun colValue(row: JsonObject, col: String): JsonElement? {
    val parts = col.split("->>", "->")
    var v: JsonElement? = row[parts[0].trim()]
    for (p in parts.drop(1)) v = (v as? JsonObject)?.get(p.trim().trim('\'')) ?: (v as? JsonArray)?.getOrNull(p.trim().toIntOrNull() ?: -1)
    return v
}

/** `(a,b,"c,d")` or `{a,b}` into its values. */
fun listValues(s: String): List<String> =
    splitTop(s.trim().removeSurrounding("(", ")").removeSurrounding("{", "}")).map { it.trim().removeSurrounding("\"") }

private fun likeRegex(p: String, ci: Boolean): Regex {
    val body = p.map { c -> if (c == '*' || c == '%') ".*" else if (c == '_') "." else Regex.escape(c.toString()) }.joinToString("")
    return if (ci) Regex(body, setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)) else Regex(body, RegexOption.DOT_MATCHES_ALL)
}

/** Compares as numbers, then as timestamps, then as text. */
fun cmp(a: String, b: String): Int {
    // Any two strings that parse as numbers compare numerically, whatever the column, so "10"
    // sorts after "9" even in a text column, where Postgres would compare them as text.
    val x = a.toDoubleOrNull(); val y = b.toDoubleOrNull()
    if (x != null && y != null) return x.compareTo(y)
    val s = instant(a); val t = instant(b)
    if (s != null && t != null) return s.compareTo(t)
    return a.compareTo(b)
}

fun instant(s: String): Instant? {
    if (s.length < 10 || !s[0].isDigit() || s[4] != '-') return null
    val v = s.trim().replace(' ', 'T').let { if (Regex("[+-]\\d\\d$").containsMatchIn(it)) "$it:00" else it }
    return runCatching { OffsetDateTime.parse(v).toInstant() }.recoverCatching { LocalDateTime.parse(v).toInstant(ZoneOffset.UTC) }
        .recoverCatching { LocalDate.parse(v).atStartOfDay().toInstant(ZoneOffset.UTC) }.getOrNull()
}

/** Splits on commas outside parentheses, braces and quotes. */
fun splitTop(s: String): List<String> {
    val out = mutableListOf<String>(); var depth = 0; var q = false; val cur = StringBuilder()
    for (c in s) {
        when {
            c == '"' -> q = !q
            !q && (c == '(' || c == '{' || c == '[') -> depth++
            !q && (c == ')' || c == '}' || c == ']') -> depth--
            !q && depth == 0 && c == ',' -> { out += cur.toString(); cur.clear(); continue }
        }
        cur.append(c)
    }
    if (cur.isNotEmpty()) out += cur.toString()
    return out.filter { it.isNotBlank() }
}

/** `op.value` or `not.op.value` for column [col]. */
fun leaf(col: String, expr: String): Leaf {
    val neg = expr.startsWith("not.")
    val e = if (neg) expr.removePrefix("not.") else expr
    val op = e.substringBefore('.').substringBefore('(')
    return Leaf(col, op, e.substringAfter('.', ""), neg)
}

/** The inside of `or=(...)`: `a.eq.1,and(b.gt.2,c.is.null),d.not.in.(1,2)`. */
fun logic(and: Boolean, expr: String, neg: Boolean): Logic = Logic(and, splitTop(expr.trim().removeSurrounding("(", ")")).map { part ->
    val p = part.trim()
    val n = p.startsWith("not.")
    val q = if (n) p.removePrefix("not.") else p
    when {
        q.startsWith("and(") -> logic(true, q.removePrefix("and"), n)
        q.startsWith("or(") -> logic(false, q.removePrefix("or"), n)
        else -> leaf(p.substringBefore('.'), p.substringAfter('.').let { v -> v.substringBefore('.') + "." +
            v.substringAfter('.').removeSurrounding("\"") })
    }
}, neg)

private val reserved = setOf("select", "order", "limit", "offset", "on_conflict", "columns")

/** The filters of a request: those on the table itself and those keyed by an embed name (`students.x`). */
class Filters(val own: List<Cond>, val embedded: Map<String, List<Cond>>) {
    fun test(row: JsonObject) = own.all { it.test(row) }
    companion object {
        fun of(params: List<Pair<String, String>>, skip: Set<String> = emptySet()): Filters {
            val own = mutableListOf<Cond>(); val emb = mutableMapOf<String, MutableList<Cond>>()
            for ((k, v) in params) {
                if (k in reserved || k in skip || k.endsWith(".order") || k.endsWith(".limit") || k.endsWith(".offset")) continue
                if (k == "not.or" || k == "not.and") { own += logic(k == "not.and", v, true); continue }
                val path = k.substringBeforeLast('.', ""); val name = k.substringAfterLast('.')
                val cond = when (name) {
                    "or", "and" -> logic(name == "and", v, false)
                    else -> if (path.isEmpty()) leaf(k, v) else leaf(name, v)
                }
                if (path.isEmpty()) own += cond else emb.getOrPut(path) { mutableListOf() } += cond
            }
            return Filters(own, emb)
        }
    }
}

// ---------------------------------------------------------------- select and embeds

sealed interface Sel
data class Col(val name: String, val alias: String?) : Sel
data object Star : Sel
data class Embed(val alias: String?, val name: String, val hint: String?, val inner: Boolean, val spread: Boolean, val items: List<Sel>) : Sel {
    val key get() = alias ?: name
}

fun parseSelect(s: String?): List<Sel> = if (s.isNullOrBlank()) listOf(Star) else splitTop(s.filterNot { it.isWhitespace() }).map { item ->
    val open = item.indexOf('(')
    if (open > 0 && item.endsWith(")")) {
        var head = item.substring(0, open)
        val spread = head.startsWith("...").also { if (it) head = head.removePrefix("...") }
        val alias = head.substringBefore(':', "").ifEmpty { null }
        val parts = head.substringAfter(':').split('!')
        val mods = parts.drop(1)
        Embed(alias, parts[0], mods.firstOrNull { it != "inner" && it != "left" }, "inner" in mods, spread,
            parseSelect(item.substring(open + 1, item.length - 1)))
    } else if (item == "*") Star
    else {
        // The ::type cast is dropped and the stored value is returned unconverted, while PostgREST
        // applies the cast (for example, ::text turns a number into a string).
        val noCast = item.substringBefore("::")
        val alias = Regex("^([A-Za-z0-9_]+):(?!:)").find(noCast)?.groupValues?.get(1)
        val name = if (alias != null) noCast.substring(alias.length + 1) else noCast
        Col(name, alias ?: if ("->" in name) name.split("->>", "->").last().trim('\'') else null)
    }
}

fun singular(t: String) = when {
    t.endsWith("ies") -> t.dropLast(3) + "y"
    t.endsWith("sses") || t.endsWith("xes") -> t.dropLast(2)
    t.endsWith("s") -> t.dropLast(1)
    else -> t
}

/** The text key a table is referenced by: classrooms -> classroom_id, educator_profiles -> educator_id. */
fun ownKey(t: String) = singular(t).removeSuffix("_profile") + "_id"

/** Projects one row of [table] through the select list, resolving embeds from Db. Null drops the row (!inner). */
fun project(table: String, row: JsonObject, items: List<Sel>, filters: Map<String, List<Cond>>, prefix: String = ""): JsonObject? {
    val out = LinkedHashMap<String, JsonElement>()
    for (sel in items) when (sel) {
        Star -> out.putAll(row)
        is Col -> out[sel.alias ?: sel.name] = colValue(row, sel.name) ?: JsonNull
        is Embed -> {
            val path = prefix + sel.key
            val conds = filters[path].orEmpty() + if (sel.alias != null) filters[prefix + sel.name].orEmpty() else emptyList()
            val value = embed(table, row, sel, conds, filters, "$path.")
            val empty = value is JsonNull || (value is JsonArray && value.isEmpty())
            if (sel.inner && empty) return null
            if (sel.spread) (value as? JsonObject)?.let { out.putAll(it) } else out[sel.key] = value
        }
    }
    return JsonObject(out)
}

/** Whether [table] has column [col] (a row lacking a key holds NULL there, as in SQL). */
private fun hasCol(table: String, row: JsonObject, col: String) = row.containsKey(col) || Db.rows(table).any { it.containsKey(col) }

private fun embed(parent: String, row: JsonObject, e: Embed, conds: List<Cond>, filters: Map<String, List<Cond>>, prefix: String): JsonElement {
    // Relationships are guessed from table and column names rather than read from foreign-key
    // constraints. An unknown target falls back to an empty table instead of the relationship
    // error (PGRST200/PGRST201) that PostgREST raises for a missing or ambiguous relationship.
    val known = Db.tableNames()
    // `classrooms:classroom_id(...)` embeds through a foreign-key column; guess its table from the name.
    val byColumn = e.name !in known && e.name.endsWith("_id") && row.containsKey(e.name)
    val target = if (!byColumn) e.name else e.name.removeSuffix("_id").let { b ->
        listOf(b + "s", b + "es", b.dropLast(1) + "ies", b + "_profiles").firstOrNull { it in known } ?: (b + "s") }
    val hint = e.hint?.removeSuffix("_fkey")
    // Many-to-one when the parent row holds the key column; one-to-many when the target rows do.
    var m2o: String? = null; var o2m: String? = null
    when {
        byColumn -> m2o = e.name
        e.hint?.endsWith("_fkey") == true && hint!!.startsWith(parent + "_") -> m2o = hint.removePrefix(parent + "_")
        e.hint?.endsWith("_fkey") == true && hint!!.startsWith(target + "_") -> o2m = hint.removePrefix(target + "_")
        hint != null && hint != ownKey(parent) && (hasCol(parent, row, hint) || hint == ownKey(target)) -> m2o = hint
        else -> m2o = listOfNotNull(ownKey(target), singular(target) + "_id", Db.generatedKeys[target])
            .firstOrNull { it != ownKey(parent) && hasCol(parent, row, it) }
    }
    val rows = Db.rows(target)
    val ok = { r: JsonObject -> conds.all { it.test(r) } }
    if (m2o != null) {
        val v = row[m2o].text() ?: return JsonNull
        val hit = rows.firstOrNull { it[m2o].text() == v } ?: rows.firstOrNull { it["id"].text() == v }
        return hit?.takeIf(ok)?.let { project(target, it, e.items, filters, prefix) } ?: JsonNull
    }
    val col = o2m ?: ownKey(parent)
    val keys = setOfNotNull(row[col].text(), row["id"].text())
    val children = rows.filter { it[col].text() in keys && ok(it) }
    // `table(count)`, the aggregate: one row holding the number of related rows.
    if (e.items == listOf(Col("count", null))) return JsonArray(listOf(buildJsonObject { put("count", children.size) }))
    return JsonArray(children.mapNotNull { project(target, it, e.items, filters, prefix) })
}

// ---------------------------------------------------------------- order and ranges

fun order(rows: List<JsonObject>, spec: String?): List<JsonObject> {
    if (spec.isNullOrBlank()) return rows
    val keys = splitTop(spec).map { it.trim().split('.') }
    return rows.sortedWith { a, b ->
        for (k in keys) {
            val desc = "desc" in k.drop(1)
            val nullsFirst = if ("nullsfirst" in k) true else if ("nullslast" in k) false else desc
            val x = colValue(a, k[0]).text(); val y = colValue(b, k[0]).text()
            val c = when {
                x == null && y == null -> 0
                x == null -> if (nullsFirst) -1 else 1
                y == null -> if (nullsFirst) 1 else -1
                else -> cmp(x, y).let { if (desc) -it else it }
            }
            if (c != 0) return@sortedWith c
        }
        0
    }
}

/** Filters, orders, pages and shapes a list of rows as PostgREST answers it (used for tables and rpc sets). */
fun answerRows(table: String?, all: List<JsonObject>, req: Req, status: Int = 200): Reply {
    val f = Filters.of(req.params)
    val sel = parseSelect(req.param("select"))
    var rows = order(all.filter { f.test(it) }, req.param("order"))
    val projected = rows.mapNotNull { r -> if (table == null) r else project(table, r, sel, f.embedded) }
    var from = req.param("offset")?.toIntOrNull() ?: 0
    var to = req.param("limit")?.toIntOrNull()?.let { from + it - 1 }
    req.header("Range")?.let { r -> Regex("(\\d+)-(\\d*)").find(r)?.let { m ->
        from = m.groupValues[1].toInt(); to = m.groupValues[2].toIntOrNull() } }
    val page = projected.drop(from).let { p -> if (to != null) p.take(maxOf(0, to!! - from + 1)) else p }
    val counted = req.prefer.any { it.startsWith("count=") }
    // Every count= preference gives an exact total here, including estimated and planned, and the
    // status stays 200 even for a partial range, where PostgREST answers 206.
    val range = (if (page.isEmpty()) "*" else "$from-${from + page.size - 1}") + "/" + (if (counted) projected.size.toString() else "*")
    return shape(JsonArray(page), req, status, mapOf("Content-Range" to range))
}

/** Answers an array, or its one element when the client asked for a single object. */
fun shape(arr: JsonArray, req: Req, status: Int, headers: Map<String, String> = emptyMap()): Reply {
    if (req.wantsObject) {
        if (arr.size != 1) return pgError(406, "PGRST116", "JSON object requested, multiple (or no) rows returned",
            "The result contains ${arr.size} rows")
        return Reply(status, arr[0].toString(), headers, "application/vnd.pgrst.object+json")
    }
    return Reply(status, if (req.method == "HEAD") "" else arr.toString(), headers)
}

// ---------------------------------------------------------------- /rest/v1/<table>

fun handleTable(table: String, req: Req): Reply = try {
    // req.uid is never read in this handler, so no row-level security applies: every caller reads
    // and writes every row, unlike Supabase, which enforces RLS policies.
    val f = Filters.of(req.params)
    val representation = "return=representation" in req.prefer
    fun written(rows: List<JsonObject>, status: Int): Reply =
        if (representation) answerRows(table, rows, req.withoutFilters(), status) else Reply(if (status == 201) 201 else 204, "")
    when (req.method) {
        "GET", "HEAD" -> answerRows(table, Db.rows(table), req)
        "POST" -> {
            val body = Json.parseToJsonElement(req.body.ifBlank { "[]" })
            val items = (body as? JsonArray)?.map { it.jsonObject } ?: listOf(body.jsonObject)
            val merge = "resolution=merge-duplicates" in req.prefer; val ignore = "resolution=ignore-duplicates" in req.prefer
            // Without on_conflict, an upsert matches on an id column, while PostgREST uses the
            // table's primary key.
            val keys = req.param("on_conflict")?.split(',')?.map { it.trim() } ?: listOf("id")
            val out = items.mapNotNull { if (merge || ignore) Db.upsert(table, it, keys, ignore) else Db.insert(table, it) }
            written(out, 201)
        }
        "PATCH" -> written(Db.update(table, { f.test(it) }, Json.parseToJsonElement(req.body.ifBlank { "{}" }).jsonObject), 200)
        "DELETE" -> written(Db.delete(table) { f.test(it) }, 200)
        else -> pgError(405, "PGRST117", "Unsupported HTTP method: ${req.method}")
    }
} catch (e: PgException) { e.reply } catch (e: Exception) { pgError(400, "PGRST100", e.message ?: e.toString()) }

/** The same request without its filters and paging, to shape rows returned by a write. */
fun Req.withoutFilters() = Req("GET", params.filter { it.first == "select" }, header, "", uid)
