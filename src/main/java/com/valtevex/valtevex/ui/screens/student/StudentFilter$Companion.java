/*
 * Empty companion holder with no fields or methods, carrying no state.
 */
package com.valtevex.valtevex.ui.screens.student;

public final class StudentFilter$Companion {
}
