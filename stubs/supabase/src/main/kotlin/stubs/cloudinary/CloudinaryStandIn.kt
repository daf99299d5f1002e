// Stand-in for the Cloudinary image host, used by tests and the start command: a route of the
// Supabase stand-in server that answers every delivery URL `/<cloud>/image/upload/[transformations/]<publicId>`
// (the app's CLOUDINARY_BASE_URL setting, which defaults to SUPABASE_URL) with a plain placeholder
// page image: a solid cream-coloured PNG, encoded here (PNG signature, IHDR, deflated IDAT, IEND). The Admin
// API's resource list `/v1_1/<cloud>/resources` (CLOUDINARY_API_URL) names one image a mushaf page, `quranImages/<n>_a`,
// at most max_results (up to 500) a reply, with a next_cursor while more follow.
package stubs.cloudinary

import io.ktor.http.*
import io.ktor.server.response.*
import io.ktor.server.routing.*
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import kotlinx.serialization.json.*

object CloudinaryStandIn {
    /** The placeholder page: 200 × 300 pixels, RGB, one colour. */
    val placeholderPng: ByteArray by lazy { solidPng(200, 300, 0xF5, 0xEE, 0xDC) }

    /** Serves the delivery URLs and the Admin API resource list on the Supabase stand-in server. */
    fun Route.cloudinaryRoutes() {
        get("/{cloud}/image/upload/{path...}") { call.respondBytes(placeholderPng, ContentType.Image.PNG) }
        get("/v1_1/{cloud}/resources") {
            val ids = (1..604).map { "quranImages/${it}_a" }.filter { it.startsWith(call.parameters["prefix"] ?: "") }
            val from = call.parameters["next_cursor"]?.toIntOrNull() ?: 0
            val to = from + (call.parameters["max_results"]?.toIntOrNull() ?: 10).coerceAtMost(500)
            call.respondText(buildJsonObject {
                putJsonArray("resources") { ids.subList(from, minOf(to, ids.size)).forEach { id -> addJsonObject { put("public_id", id) } } }
                if (to < ids.size) put("next_cursor", to.toString())
            }.toString(), ContentType.Application.Json)
        }
    }

    fun solidPng(width: Int, height: Int, r: Int, g: Int, b: Int): ByteArray {
        val raw = ByteArrayOutputStream()
        DeflaterOutputStream(raw).use { z ->
            val row = ByteArray(1 + width * 3)  // filter byte 0, then RGB triples
            for (x in 0 until width) { row[1 + 3 * x] = r.toByte(); row[2 + 3 * x] = g.toByte(); row[3 + 3 * x] = b.toByte() }
            repeat(height) { z.write(row) }
        }
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        data.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        val header = ByteArrayOutputStream().also { h -> DataOutputStream(h).apply { writeInt(width); writeInt(height); write(byteArrayOf(8, 2, 0, 0, 0)) } }
        chunk(data, "IHDR", header.toByteArray())
        chunk(data, "IDAT", raw.toByteArray())
        chunk(data, "IEND", ByteArray(0))
        return out.toByteArray()
    }

    private fun chunk(out: DataOutputStream, type: String, body: ByteArray) {
        val typeBytes = type.toByteArray(Charsets.US_ASCII)
        out.writeInt(body.size); out.write(typeBytes); out.write(body)
        out.writeInt(CRC32().apply { update(typeBytes); update(body) }.value.toInt())
    }
}
