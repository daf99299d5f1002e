/*
 * Declares one suspend call that deletes the account, returning success or failure as a Result.
 */
package com.valtevex.valtevex.shared.repository

interface AccountRepository {
    suspend fun deleteAccount(): Result<Unit>
}
