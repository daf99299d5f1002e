package com.valtevex.valtevex.shared.repository

import io.github.jan.supabase.postgrest.query.request.RpcRequestBuilder

/** RPC request configuration that leaves the request unchanged. */
object ClassroomRpcConfig1 : (RpcRequestBuilder) -> Unit {
    /**
     * Holds no state, so this single shared instance can be reused by every call.
     */
    override fun invoke(builder: RpcRequestBuilder) {
        // no extra request options
    }
}
