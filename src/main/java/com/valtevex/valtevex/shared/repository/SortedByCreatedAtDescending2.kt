/*
 * Gives newest-first ordering: comparing o2.createdAt against o1.createdAt inverts ascending
 * order, and ties return zero.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.GroupChatMessage

class SortedByCreatedAtDescending2 : Comparator<GroupChatMessage> {
    override fun compare(o1: GroupChatMessage, o2: GroupChatMessage): Int {
        return compareValues(o2.createdAt, o1.createdAt)
    }
}
