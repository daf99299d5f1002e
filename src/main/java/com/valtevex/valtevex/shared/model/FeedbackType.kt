/*
 * Fixed set of categories a feedback entry can be filed under.
 */
package com.valtevex.valtevex.shared.model

enum class FeedbackType {
    BUG,
    FEATURE,
    IMPROVEMENT,
    QUESTION,
    OTHER
}
