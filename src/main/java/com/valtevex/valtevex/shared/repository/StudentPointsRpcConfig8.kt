package com.valtevex.valtevex.shared.repository

import io.github.jan.supabase.postgrest.query.request.RpcRequestBuilder

/**
 * Passed as an RPC request-options block; leaves every builder setting at its default.
 */
object StudentPointsRpcConfig8 : (RpcRequestBuilder) -> Unit {
    override fun invoke(builder: RpcRequestBuilder) {
        /* no-op; keeps the default request options */
    }
}
