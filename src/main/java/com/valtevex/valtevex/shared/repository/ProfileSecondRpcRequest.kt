package com.valtevex.valtevex.shared.repository

import io.github.jan.supabase.postgrest.query.request.RpcRequestBuilder

// No-op configuration for an RPC request
object ProfileSecondRpcRequest : (RpcRequestBuilder) -> Unit {
    /**
     * Empty body, so the RPC is sent with the builder's defaults.
     */
    override fun invoke(builder: RpcRequestBuilder) {
    }
}
