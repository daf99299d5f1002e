package com.valtevex.valtevex.shared.repository

import io.github.jan.supabase.functions.FunctionRegion
import io.github.jan.supabase.functions.Functions
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonObject
import kotlin.reflect.typeOf

/**
 * Sets up the POST for the existing-migration check, encoding the body through the Functions
 * serializer as JsonObject.
 */
internal class MigrationRepositoryImplCheckExistingMigrationRequest(
	private val region: FunctionRegion,
	private val headers: Headers,
	private val requestRegion: FunctionRegion,
	private val functions: Functions,
	private val body: Any,
) : (HttpRequestBuilder) -> Unit {
    override fun invoke(request: HttpRequestBuilder) {
        request.method = HttpMethod.Post
        request.headers.appendAll(headers)
        request.header("x-region", requestRegion.value)
        // The body is always serialized as a JsonObject and sent as a String
        val bodySerializable = functions.serializer.encode(typeOf<JsonObject>(), body)
        request.setBody(bodySerializable)
        // header() adds a value instead of overwriting it, so the configured region is only added
        // when no region header is present.
        if (!request.headers.contains("x-region")) request.header("x-region", region.value)
    }
}
