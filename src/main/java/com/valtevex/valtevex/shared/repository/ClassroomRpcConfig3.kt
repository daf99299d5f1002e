/*
 * Acts as an RPC request configuration block whose invoke returns without changing the given
 * RpcRequestBuilder.
 */
package com.valtevex.valtevex.shared.repository

import io.github.jan.supabase.postgrest.query.request.RpcRequestBuilder

object ClassroomRpcConfig3 : (RpcRequestBuilder) -> Unit {
    override fun invoke(builder: RpcRequestBuilder) {
        // no extra request options
    }
}
