package com.valtevex.valtevex.domain.model

/**
 * How serious a Tahsin error is: ringan (light), sedang (medium), berat (heavy).
 */
enum class ErrorSeverity {
    RINGAN,
    SEDANG,
    BERAT
}
