/*
 * Empty RPC request configuration block that leaves the builder unchanged when passed.
 */
package com.valtevex.valtevex.shared.repository

import io.github.jan.supabase.postgrest.query.request.RpcRequestBuilder

internal val RpcNoOpBuilder9: (RpcRequestBuilder) -> Unit = {}
