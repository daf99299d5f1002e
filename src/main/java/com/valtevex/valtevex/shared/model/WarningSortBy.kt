/*
 * Warning sort orders: days descending or ascending, name ascending, severity descending.
 */
package com.valtevex.valtevex.shared.model

enum class WarningSortBy {
    DAYS_DESC,
    DAYS_ASC,
    NAME_ASC,
    SEVERITY_DESC
}
