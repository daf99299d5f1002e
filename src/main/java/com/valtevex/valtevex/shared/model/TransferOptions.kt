/*
 * Holds optional transfer settings; by default, parents are not notified and no reason is given.
 */
package com.valtevex.valtevex.shared.model

data class TransferOptions(
    val notifyParents: Boolean = false,
    val reason: String? = null
)
