// Stand-in for the Supabase backend, used by tests and the start command: the server. It speaks the
// part of Supabase's protocol that supabase-kt sends for the app's calls (auth, rest, rpc, storage,
// functions, realtime), bound to 127.0.0.1, with all data in memory. Any apikey is accepted.
package stubs.supabase

import io.ktor.http.*
import io.ktor.server.application.*
import io.ktor.server.cio.*
import io.ktor.server.engine.*
import io.ktor.server.request.*
import io.ktor.server.response.*
import io.ktor.server.routing.*
import io.ktor.server.websocket.*
import io.ktor.utils.io.*
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.*
import stubs.ai.AIServiceStandIn.aiRoutes
import stubs.cloudinary.CloudinaryStandIn.cloudinaryRoutes

/**
 * Routes each request by path prefix to a handler that builds a Reply from a Req carrying the
 * method, query pairs, header lookup, body and caller uid. start must run first: it sets baseUrl
 * and hands it to Functions, and stop clears it so a later start binds again.
 */
object SupabaseStandIn {
    private var server: EmbeddedServer<CIOApplicationEngine, CIOApplicationEngine.Configuration>? = null

    /** Base URL of the running server, e.g. http://127.0.0.1:54321; null when stopped. */
    @Volatile var baseUrl: String? = null; private set

    /** Stored objects: "bucket/path" -> content type and bytes. */
    private class Obj(val type: String, val bytes: ByteArray, val id: String = UUID.randomUUID().toString())
    private val objects = ConcurrentHashMap<String, Obj>()

    /** Starts the server on [port] (0 = a free port) and returns its base URL. Starting twice returns the same URL. */
    @Synchronized fun start(port: Int = 0): String {
        baseUrl?.let { return it }
        Realtime // registers its change listener
        val s = embeddedServer(CIO, port = port, host = "127.0.0.1") { module() }.start(wait = false)
        val actual = runBlocking { s.engine.resolvedConnectors().first().port }
        server = s
        return "http://127.0.0.1:$actual".also { baseUrl = it; Functions.baseUrl = it }
    }

    @Synchronized fun stop() { server?.stop(100, 1000); server = null; baseUrl = null }

    /** Drops all rows, users and stored files (for tests). */
    fun reset() { Db.reset(); Auth.reset(); objects.clear() }

    @JvmStatic fun main(args: Array<String>) {
        val url = start(args.firstOrNull()?.toIntOrNull() ?: 54321)
        println("Supabase stand-in listening on $url")
        Thread.currentThread().join()
    }

    private suspend fun ApplicationCall.req(body: String = ""): Req {
        val auth = request.headers["Authorization"]
        val uid = try { Auth.uid(auth) } catch (e: IllegalStateException) { throw PgException(pgError(401, "PGRST303", "JWT expired")) }
        return Req(request.httpMethod.value, request.queryParameters.entries().flatMap { (k, vs) -> vs.map { k to it } },
            { request.headers[it] }, body, uid)
    }

    private suspend fun ApplicationCall.send(r: Reply) {
        r.headers.forEach { (k, v) -> response.headers.append(k, v, safeOnly = false) }
        if (r.status == 302) return respondRedirect(r.headers.getValue("Location"))
        if (r.body.isNullOrEmpty()) respond(HttpStatusCode.fromValue(r.status), "")
        else respondText(r.body, ContentType.parse(r.contentType), HttpStatusCode.fromValue(r.status))
    }

    private suspend fun ApplicationCall.answer(block: suspend (Req) -> Reply) {
        val reply = try { block(req(if (request.httpMethod == HttpMethod.Get) "" else receiveText())) } catch (e: PgException) { e.reply }
        send(reply)
    }

    private fun Application.module() {
        install(WebSockets)
        routing {
            route("/auth/v1/{path...}") { handle { call.answer { Auth.handle(call.parameters.getAll("path")!!.joinToString("/"), it) } } }
            route("/rest/v1/rpc/{name}") { handle { call.answer { Rpc.handle(call.parameters["name"]!!, it) } } }
            route("/rest/v1/{table}") { handle { call.answer { handleTable(call.parameters["table"]!!, it) } } }
            route("/functions/v1/{name}") { handle { call.answer { Functions.handle(call.parameters["name"]!!, it) } } }
            route("/storage/v1/object/{path...}") { handle { storage(call) } }
            get("/billing/pay/{order}") {
                call.respondText("<html><body><h1>Payment stand-in</h1><p>Order ${call.parameters["order"]} is pending: " +
                    "this stand-in never takes a payment.</p></body></html>", ContentType.Text.Html)
            }
            webSocket("/realtime/v1/websocket") { Realtime.serve(this) }
            aiRoutes()
            cloudinaryRoutes()
        }
    }

    private fun notFound() = Reply(404, """{"statusCode":"404","error":"not_found","message":"Object not found"}""")

    private suspend fun storage(call: ApplicationCall) {
        val seg = call.parameters.getAll("path")!!
        val method = call.request.httpMethod
        if (method == HttpMethod.Get) {
            // This strips a public or authenticated prefix and serves any stored object without
            // checking the bearer token or bucket visibility. Supabase Storage enforces bucket
            // privacy and row-level security, so downloads the real service would refuse succeed
            // here.
            val key = (if (seg.size > 2 && seg[0] in setOf("public", "authenticated")) seg.drop(1) else seg).joinToString("/")
            val o = objects[key] ?: return call.send(notFound())
            return call.respondBytes(o.bytes, ContentType.parse(o.type))
        }
        val reply: Reply = when {
            method == HttpMethod.Delete && seg.size == 1 -> {
                val prefixes = Json.parseToJsonElement(call.receiveText()).jsonObject["prefixes"]?.jsonArray.orEmpty()
                JsonArray(prefixes.mapNotNull { p -> objects.remove("${seg[0]}/${p.text()}")?.let { o -> buildJsonObject {
                    put("name", p.text()); put("bucket_id", seg[0]); put("id", o.id) } } }).let { Reply(200, it.toString()) }
            }
            method == HttpMethod.Delete -> objects.remove(seg.joinToString("/"))
                ?.let { Reply(200, """{"message":"Successfully deleted"}""") } ?: notFound()
            (method == HttpMethod.Post || method == HttpMethod.Put) && seg.size > 1 -> {
                val key = seg.joinToString("/")
                val upsert = call.request.headers["x-upsert"] == "true" || method == HttpMethod.Put
                if (!upsert && objects.containsKey(key))
                    Reply(400, """{"statusCode":"409","error":"Duplicate","message":"The resource already exists"}""")
                else {
                    val type = call.request.headers["Content-Type"] ?: "application/octet-stream"
                    val o = Obj(type, call.receiveChannel().toByteArray()).also { objects[key] = it }
                    Reply(200, buildJsonObject { put("Key", key); put("Id", o.id) }.toString())
                }
            }
            else -> Reply(400, """{"statusCode":"400","error":"invalid_request","message":"Unsupported storage request"}""")
        }
        call.send(reply)
    }
}
