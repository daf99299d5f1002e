package com.valtevex.valtevex.ui.screens.reading.components

/**
 * One reading-learning method of the guide: its name, material, usual duration and an emoji
 * icon. tips is an optional extra line under the material.
 */
data class LearningMethod(
    val title: String,
    val materi: String,
    val duration: String,
    val icon: String,
    val tips: String = ""
)
