/*
 * Draws a search result's name as a single title Text. It implements the composable function type,
 * so an instance can fill a composable slot directly.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.valtevex.valtevex.shared.model.SearchResult

/**
 * Shows the result name, passed through toTitleCase, in medium weight.
 */
internal class SearchResultTitle(
    private val result: SearchResult,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            result.resultName.toTitleCase(),
            fontWeight = FontWeight.Medium,
        )
    }
}
