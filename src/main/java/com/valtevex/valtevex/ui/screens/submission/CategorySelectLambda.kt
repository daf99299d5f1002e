/*
 * Click handler for one category entry that reports the chosen category to the caller and then
 * closes the dropdown by clearing the shared expanded flag.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.runtime.MutableState

import com.valtevex.valtevex.shared.model.SubmissionType

class CategorySelectLambda(
    val `$onCategorySelected`: (SubmissionType) -> Unit,
    val `$category`: SubmissionType,
    val `$isExpanded`: MutableState<Boolean>,
    val `$id`: Int,
) : Function0<Unit> {
    public override fun invoke() {
        // Both branches run the same two steps, so `$id` does not change the outcome, and the
        // callback always fires before the menu closes.
        if (`$id` != 0) {
            `$onCategorySelected`.invoke(`$category`)
            `$isExpanded`.value = false
        } else {
            `$onCategorySelected`.invoke(`$category`)
            `$isExpanded`.value = false
        }
    }
}
