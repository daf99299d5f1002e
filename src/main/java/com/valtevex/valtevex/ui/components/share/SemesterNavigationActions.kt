/*
 * Builds click handlers that pass the captured semester's previous() or next() result to
 * onSemesterChange, computed only when the handler runs.
 */
package com.valtevex.valtevex.ui.components.share

internal fun previousSemesterAction(
    onSemesterChange: (ShareSemester) -> Unit,
    semester: ShareSemester
): () -> Unit = {
    onSemesterChange(semester.previous())
}

internal fun nextSemesterAction(
    onSemesterChange: (ShareSemester) -> Unit,
    semester: ShareSemester
): () -> Unit = {
    onSemesterChange(semester.next())
}
