package com.valtevex.valtevex.shared.repository

import com.valtevex.valtevex.shared.model.MemorizationDto

/**
 * Orders memorization rows newest first by created_at; rows without a timestamp sort last.
 */
class MemorizationComparator : Comparator<MemorizationDto> {
    override fun compare(o1: MemorizationDto, o2: MemorizationDto): Int {
        // Arguments are swapped (o2 before o1), so the newest created_at sorts first.
        return compareValues(o2.created_at, o1.created_at)
    }
}
