package com.valtevex.valtevex.ui.components

/**
 * Series of a trend chart with its average and its highest and lowest values and the period
 * (e.g. the month) each fell in.
 */
data class TrendChartData(
    val points: List<ChartDataPoint>,
    val averageValue: Float,
    val highestValue: Float,
    val lowestValue: Float,
    val highestPeriod: String,
    val lowestPeriod: String
)
