/*
 * Wraps a classroom and a callback into a no-argument function that, when invoked, passes the
 * classroom id and one value picked by classId: a submission target as Int, the name, or the whole
 * classroom.
 */
package com.valtevex.valtevex.ui.screens.classroom.screens.detail

import com.valtevex.valtevex.shared.model.Classroom

class ClassroomDetailCallbackAction(
    private val classroom: Classroom?,
    private val callback: (String, Any?) -> Unit,
    private val classroomId: String,
    private val classId: Int
) : () -> Unit {
    /**
     * Takes the same four values in a different order and forwards them to the primary
     * constructor.
     */
    constructor(
        callback: (String, Any?) -> Unit,
        classroomId: String,
        classroom: Classroom?,
        classId: Int
    ) : this(classroom, callback, classroomId, classId)

    override fun invoke() {
        when (classId) {
            // A null classroom or null submissionTarget both yield 0 here.
            0 -> callback(classroomId, classroom?.submissionTarget?.toInt() ?: 0)
            1 -> callback(classroomId, classroom!!.submissionTarget?.toInt() ?: 0)
            2 -> callback(classroomId, classroom!!.name)
            else -> callback(classroomId, classroom)
        }
    }
}
