/*
 * Builds no-argument callbacks that each write one fixed value, chosen by classId, into a shared
 * MutableState. Most ids write true or false. Id 21 writes StudentFilter.ALL, 24 and 28 write
 * null, and any id outside 0 to 28 falls to else and writes true.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.runtime.MutableState

internal class StudentInfoStateSetter(private val classId:Int, private val state:MutableState<Any?>) : () -> Unit {
  override fun invoke(): Unit {
    when (classId) {
      0 -> state.value = true
      1 -> state.value = false
      2 -> state.value = false
      3 -> state.value = false
      4 -> state.value = true
      5 -> state.value = false
      6 -> state.value = false
      7 -> state.value = true
      8 -> state.value = true
      9 -> state.value = true
      10 -> state.value = false
      11 -> state.value = false
      12 -> state.value = false
      13 -> state.value = false
      14 -> state.value = false
      15 -> state.value = false
      16 -> state.value = true
      17 -> state.value = true
      18 -> state.value = true
      19 -> state.value = true
      20 -> state.value = true
      21 -> state.value = StudentFilter.`ALL`
      22 -> state.value = true
      23 -> state.value = false
      24 -> state.value = null
      // Flips the current value; this throws if the state does not hold a non-null Boolean.
      25 -> state.value = !(state.value as Boolean)
      26 -> state.value = true
      27 -> state.value = false
      28 -> state.value = null
      else -> state.value = true
    }
  }
}
