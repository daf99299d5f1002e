package com.valtevex.valtevex.shared.repository

import io.github.jan.supabase.postgrest.query.request.RpcRequestBuilder

/**
 * Stateless singleton usable anywhere an RpcRequestBuilder configuration lambda is expected.
 */
object MemberAttendanceRpcConfig3 : (RpcRequestBuilder) -> Unit {
    override fun invoke(builder: RpcRequestBuilder) {
        // Leaves the RPC request at its defaults
    }
}
