/*
 * Sorts messages by createdAt descending, newest first, because compareValues receives o2's
 * timestamp before o1's.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.GroupChatMessage

class SortedByCreatedAtDescending1 : Comparator<GroupChatMessage> {
    override fun compare(o1: GroupChatMessage, o2: GroupChatMessage): Int {
        return compareValues(o2.createdAt, o1.createdAt)
    }
}
