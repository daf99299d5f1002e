/*
 * Holds per-month rates with an overall trend direction and average rate; nothing here computes
 * them, and it is not serializable.
 */
package com.valtevex.valtevex.shared.model

data class ThreeMonthTrend(
    val months: List<MonthData>,
    val trend: TrendDirection,
    val averageRate: Double,
) {
    data class MonthData(
        val monthName: String,
        val rate: Double,
        val year: Int,
        val month: Int,
    )
    enum class TrendDirection {
        IMPROVING,
        DECLINING,
        STABLE,
    }
}
