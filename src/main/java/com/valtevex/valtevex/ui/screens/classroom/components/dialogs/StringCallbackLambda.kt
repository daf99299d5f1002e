/*
 * Wraps a String callback so that each call first runs the action with the value and then runs
 * onDone.
 */
package com.valtevex.valtevex.ui.screens.classroom.components.dialogs

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

internal class StringCallbackLambda(private val action: Function1<String, Unit>, private val onDone: Function0<Unit>) :
    Function1<String, Unit> {
    override fun invoke(it: String) {
        // If the action throws, onDone is skipped.
        action.invoke(it)
        onDone.invoke()
    }
}
