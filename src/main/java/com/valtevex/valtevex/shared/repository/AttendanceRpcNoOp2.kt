/*
 * Keeps a file-private RpcRequestBuilder callback whose empty body configures nothing.
 */
package com.valtevex.valtevex.shared.repository

import io.github.jan.supabase.postgrest.query.request.RpcRequestBuilder

private val AttendanceRpcNoOp2: (RpcRequestBuilder) -> Unit = {}
