/*
 * Holds one student's leaderboard row as read-only values, with points and counts split into
 * ziyadah and murojaah.
 */
package com.valtevex.valtevex.ui.screens.classroom.viewmodels

data class LeaderboardEntry(
    val rank: Int,
    val studentId: String,
    val studentName: String,
    val points: Int,
    val change: Int = 0,
    val ziyadahPoints: Int,
    val murojaahPoints: Int,
    val ziyadahCount: Int,
    val murojaahCount: Int
)
