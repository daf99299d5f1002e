/*
 * Orders messages newest first: passing arguments to compareValues in swapped order reverses
 * createdAt's natural order, and equal timestamps compare as zero.
 */
package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.GroupChatMessage

class CreatedAtDescendingComparator : Comparator<GroupChatMessage> {
    override fun compare(o1: GroupChatMessage, o2: GroupChatMessage): Int {
        return compareValues(o2.createdAt, o1.createdAt)
    }
}
