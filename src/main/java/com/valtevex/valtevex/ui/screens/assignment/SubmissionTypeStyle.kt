/*
 * Maps each SubmissionType to the container color, content color and icon used to draw it in
 * Compose. Both colors are read from the type's getColors() result, and the icon is picked per
 * type from generated drawable resources.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.ui.theme.getColors
import lordevel.composeapp.generated.resources.Res
import lordevel.composeapp.generated.resources.add_task_fill
import lordevel.composeapp.generated.resources.restart_alt_fill
import org.jetbrains.compose.resources.vectorResource

/**
 * Both colors come from getColors(), so they follow the active MaterialTheme.
 */
@Composable
fun SubmissionType.containerColor(): Color =
    getColors().containerColor

@Composable
fun SubmissionType.contentColor(): Color =
    getColors().contentColor

/**
 * The when has no else branch, so adding a SubmissionType value stops compilation until it is
 * given an icon here.
 */
@Composable
fun SubmissionType.icon(): ImageVector = when (this) {
    SubmissionType.ZIYADAH -> vectorResource(Res.drawable.add_task_fill)
    SubmissionType.MUROJAAH -> vectorResource(Res.drawable.restart_alt_fill)
}
