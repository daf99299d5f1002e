package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.GroupChatMessage
import com.valtevex.valtevex.shared.model.GroupChatMessageDto

import io.github.jan.supabase.realtime.PostgresAction

import kotlinx.coroutines.flow.FlowCollector

import kotlin.reflect.typeOf

/**
 * Maps realtime [PostgresAction]s into [GroupChatMessage]s. Deletions are decoded from the
 * old record and flagged as deleted.
 */
class PostgresActionMapCollector(
    private val collector: FlowCollector<GroupChatMessage>
) : FlowCollector<PostgresAction> {
    override suspend fun emit(value: PostgresAction) {
        // A decode failure, or any action other than Insert, Update or Delete, throws inside emit
        // and ends collection of the upstream flow with that exception.
        val msg = when (value) {
            is PostgresAction.Insert -> value.serializer
                .decode<GroupChatMessageDto>(typeOf<GroupChatMessageDto>(), value.record.toString())
                .toDomain()
            is PostgresAction.Update -> value.serializer
                .decode<GroupChatMessageDto>(typeOf<GroupChatMessageDto>(), value.record.toString())
                .toDomain()
            is PostgresAction.Delete -> value.serializer
                .decode<GroupChatMessageDto>(typeOf<GroupChatMessageDto>(), value.oldRecord.toString())
                .toDomain().copy(isDeleted = true)
            else -> error("Unknown action type")
        }
        // Emits exactly once per action and only after decoding succeeds.
        collector.emit(msg)
    }
}
