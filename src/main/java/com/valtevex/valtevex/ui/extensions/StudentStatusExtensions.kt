/*
 * Maps each StudentStatus to the look of its badge: a container color, a matching content color
 * and an icon. The two color properties read MaterialTheme, so they have composable getters, while
 * the icon getter is plain. Each getter is an exhaustive when expression with no else branch, so a
 * new status will not compile until it is added to all three.
 */
package com.valtevex.valtevex.ui.extensions

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.School
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.valtevex.valtevex.shared.model.StudentStatus

/**
 * Badge container color of a student status, from the active Material3 scheme.
 */
val StudentStatus.containerColor: Color
    /**
     * The color comes from MaterialTheme.colorScheme, so this property can only be read inside
     * composition, and it follows whatever scheme the enclosing MaterialTheme provides.
     */
    @Composable get() = when (this) {
        StudentStatus.ACTIVE -> MaterialTheme.colorScheme.primaryContainer
        StudentStatus.INACTIVE -> MaterialTheme.colorScheme.surfaceVariant
        StudentStatus.GRADUATED -> MaterialTheme.colorScheme.secondaryContainer
        StudentStatus.DROPPED_OUT -> MaterialTheme.colorScheme.errorContainer
    }

/**
 * Content color matching [containerColor].
 */
val StudentStatus.contentColor: Color
    /**
     * Each branch uses the "on" role of the container chosen for the same status in
     * containerColor. For example, DROPPED_OUT pairs errorContainer with onErrorContainer, so the
     * two properties must be changed together.
     */
    @Composable get() = when (this) {
        StudentStatus.ACTIVE -> MaterialTheme.colorScheme.onPrimaryContainer
        StudentStatus.INACTIVE -> MaterialTheme.colorScheme.onSurfaceVariant
        StudentStatus.GRADUATED -> MaterialTheme.colorScheme.onSecondaryContainer
        StudentStatus.DROPPED_OUT -> MaterialTheme.colorScheme.onErrorContainer
    }

/**
 * Icon of a student status.
 */
val StudentStatus.icon: ImageVector
    get() = when (this) {
        // This getter reads no composition locals, so unlike the colors it is not composable and
        // can be used outside composition.
        StudentStatus.ACTIVE -> Icons.Rounded.CheckCircle
        StudentStatus.INACTIVE -> Icons.Rounded.Pause
        StudentStatus.GRADUATED -> Icons.Rounded.School
        StudentStatus.DROPPED_OUT -> Icons.Rounded.Close
    }
