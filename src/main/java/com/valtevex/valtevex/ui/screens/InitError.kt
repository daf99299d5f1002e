/*
 * A closed set of initialization failures, in which only Unknown carries a message to display.
 */
package com.valtevex.valtevex.ui.screens

sealed class InitError {
    object AuthFailed : InitError()
    object NoInternet : InitError()
    data class Unknown(val message: String) : InitError()
}
