package com.valtevex.valtevex.shared.model

/**
 * Listed in selection order; reordering changes each entry's ordinal.
 */
enum class TransferStep {
    SELECT_STUDENTS,        // Choose which students to transfer
    SELECT_DESTINATION_TYPE, // Choose the kind of destination
    SELECT_DESTINATION      // Choose the destination
}
