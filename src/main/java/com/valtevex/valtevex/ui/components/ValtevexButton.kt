/*
 * Builds the app's button family on Material 3 buttons. ValtevexButton picks the Material button
 * type from a ValtevexButtonStyle, sizes it from a ValtevexButtonSize and fills it with the
 * private ValtevexButtonContent row. The primary, secondary, text and dismiss buttons fix a style
 * or size and forward to ValtevexButton. ValtevexFlatButton builds its own Button but reuses the
 * same content row at SMALL size, and ValtevexCloseButton forwards to ValtevexIconButton. No state
 * is kept: each composable derives its look from its parameters and MaterialTheme.colorScheme on
 * every composition.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Visual variants of the app's buttons. TERTIARY is the quiet choice next to a PRIMARY action,
 * DANGER fills with the error color and TEXT_DANGER only tints the content with it.
 */
enum class ValtevexButtonStyle {
    /**
     * A filled Button with Material's default colors in ValtevexButton, and a filled icon button
     * with default filled colors in ValtevexIconButton.
     */
    PRIMARY,
    /**
     * Filled with secondaryContainer and onSecondaryContainer, both in ValtevexButton and in
     * ValtevexIconButton.
     */
    SECONDARY,
    /**
     * A TextButton with primary content in ValtevexButton; in ValtevexIconButton it is the default
     * style and falls to the plain icon colors.
     */
    TERTIARY,
    /**
     * An OutlinedButton with Material's default outline and colors; ValtevexIconButton has no
     * outlined case, so there it draws a plain icon like TERTIARY.
     */
    OUTLINED,
    /**
     * Filled with error and onError in both ValtevexButton and ValtevexIconButton.
     */
    DANGER,
    /**
     * A TextButton, or an unfilled icon button, whose content is tinted with scheme.error.
     */
    TEXT_DANGER
}

/**
 * Height, icon size and text size of a button; icon buttons use [iconButtonSize].
 */
enum class ValtevexButtonSize(
    val height: Dp,
    val iconSize: Dp,
    val iconButtonSize: Dp,
    val fontSize: Int,
    val horizontalPadding: Dp
) {
    /**
     * Used by ValtevexTextButton and ValtevexFlatButton; fontSize is a plain Int that
     * ValtevexButtonContent turns into sp, so 13 becomes 13.sp.
     */
    SMALL(height = 36.dp, iconSize = 18.dp, iconButtonSize = 32.dp, fontSize = 13, horizontalPadding = 12.dp),
    /**
     * The default size. horizontalPadding applies only to text buttons, and icon buttons draw a
     * 20dp icon centered in a 40dp button.
     */
    MEDIUM(height = 48.dp, iconSize = 20.dp, iconButtonSize = 40.dp, fontSize = 15, horizontalPadding = 20.dp)
}

/**
 * The app's standard button. While [isLoading] a progress indicator takes the leading icon's
 * place and clicks are ignored, so a running action can't be started twice.
 */
@Composable
fun ValtevexButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: ValtevexButtonStyle = ValtevexButtonStyle.PRIMARY,
    size: ValtevexButtonSize = ValtevexButtonSize.MEDIUM,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    icon: ImageVector? = null,
    trailingIcon: ImageVector? = null,
    fullWidth: Boolean = false,
    leadingIcon: ImageVector? = null,
    loading: Boolean = false,
    isEnabled: Boolean = true
) {
    // leadingIcon, loading and isEnabled are other names for icon, isLoading and enabled.
    @Suppress("NAME_SHADOWING")
    val icon = icon ?: leadingIcon
    // Either flag turns loading on, so isLoading = false together with loading = true still shows
    // the spinner.
    @Suppress("NAME_SHADOWING")
    val isLoading = isLoading || loading
    // Both flags must be true: enabled = true with isEnabled = false leaves the button disabled.
    @Suppress("NAME_SHADOWING")
    val enabled = enabled && isEnabled
    // The caller's modifier comes first, then fillMaxWidth when asked, then the fixed height, e.g.
    // 48dp for MEDIUM.
    val buttonModifier = (if (fullWidth) modifier.fillMaxWidth() else modifier).height(size.height)
    // An Int argument is a percentage of the size, large enough that the short ends are fully
    // rounded into a pill.
    val shape = RoundedCornerShape(100)
    // Only horizontal padding is set, and the fixed height keeps the content row vertically
    // centered.
    val padding = PaddingValues(horizontal = size.horizontalPadding)
    // Passed to Material as enabled, which both blocks clicks and applies disabled colors. For
    // example, enabled = true with isLoading = true gives false, so onClick is not called while
    // the spinner shows.
    val clickable = enabled && !isLoading
    // One lambda is shared by all three branches, so every style draws the same icon, text and
    // trailing-icon row.
    val content: @Composable () -> Unit = {
        ValtevexButtonContent(text, size, isLoading, icon, trailingIcon)
    }
    // Read once here and used by the color choices of every branch below.
    val scheme = MaterialTheme.colorScheme
    // Covers all six styles, so adding a style makes this when fail to compile until the new style
    // is placed.
    when (style) {
        ValtevexButtonStyle.PRIMARY, ValtevexButtonStyle.SECONDARY, ValtevexButtonStyle.DANGER -> {
            // PRIMARY reaches else and keeps Material's default filled colors.
            val colors: ButtonColors = when (style) {
                ValtevexButtonStyle.SECONDARY -> ButtonDefaults.buttonColors(
                    containerColor = scheme.secondaryContainer,
                    contentColor = scheme.onSecondaryContainer
                )
                ValtevexButtonStyle.DANGER -> ButtonDefaults.buttonColors(
                    containerColor = scheme.error,
                    contentColor = scheme.onError
                )
                else -> ButtonDefaults.buttonColors()
            }
            // The content color set in colors becomes LocalContentColor for the content row, so
            // the loading spinner takes that color.
            Button(
                onClick = onClick,
                modifier = buttonModifier,
                enabled = clickable,
                shape = shape,
                colors = colors,
                contentPadding = padding
            ) { content() }
        }
        // No colors are passed, so Material's outlined defaults apply.
        ValtevexButtonStyle.OUTLINED ->
            OutlinedButton(
                onClick = onClick,
                modifier = buttonModifier,
                enabled = clickable,
                shape = shape,
                contentPadding = padding
            ) { content() }
        // Only the content color differs between the two styles: error for TEXT_DANGER, primary
        // for TERTIARY.
        ValtevexButtonStyle.TERTIARY, ValtevexButtonStyle.TEXT_DANGER ->
            TextButton(
                onClick = onClick,
                modifier = buttonModifier,
                enabled = clickable,
                shape = shape,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = if (style == ValtevexButtonStyle.TEXT_DANGER) scheme.error else scheme.primary
                ),
                contentPadding = padding
            ) { content() }
    }
}

/**
 * Draws the inside of ValtevexButton and ValtevexFlatButton. While loading, the spinner takes the
 * leading icon's slot and the trailing icon stays. All sizes come from [size], so the spinner and
 * the icons share one size.
 */
@Composable
private fun ValtevexButtonContent(
    text: String,
    size: ValtevexButtonSize,
    isLoading: Boolean,
    icon: ImageVector?,
    trailingIcon: ImageVector?
) {
    // spacedBy puts 8dp only between children that are present, so a text-only button has no gap.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isLoading) {
            // Colored from LocalContentColor, so the spinner matches the text. Because loading
            // also disables the button, that is the disabled content color.
            CircularProgressIndicator(
                modifier = Modifier.size(size.iconSize),
                strokeWidth = 2.dp,
                color = androidx.compose.material3.LocalContentColor.current
            )
        } else if (icon != null) {
            // contentDescription is null because the text next to the icon already labels the
            // button.
            Icon(icon, contentDescription = null, modifier = Modifier.size(size.iconSize))
        }
        // One line with an ellipsis keeps long labels inside the fixed button height.
        Text(
            text = text,
            fontSize = size.fontSize.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // Not replaced by the spinner, so a trailing icon stays visible while loading.
        if (trailingIcon != null) {
            Icon(trailingIcon, contentDescription = null, modifier = Modifier.size(size.iconSize))
        }
    }
}

/** Filled primary button. */
@Composable
fun ValtevexPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    icon: ImageVector? = null,
    isEnabled: Boolean = true,
    loading: Boolean = false
) {
    // Merges its own aliases before forwarding: enabled && isEnabled, and isLoading || loading.
    ValtevexButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        style = ValtevexButtonStyle.PRIMARY,
        enabled = enabled && isEnabled,
        isLoading = isLoading || loading,
        icon = icon
    )
}

/** Tonal secondary button, the usual partner of a primary one. */
@Composable
fun ValtevexSecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // Has no icon or loading parameters, so a secondary button always shows text only and is never
    // in a loading state.
    ValtevexButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        style = ValtevexButtonStyle.SECONDARY,
        enabled = enabled
    )
}

/** Text-only button; the optional icon follows the text (e.g. a "show more" chevron). */
@Composable
fun ValtevexTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    enabled: Boolean = true
) {
    // The icon is passed as trailingIcon, so it follows the text, and the SMALL size makes this
    // button 36dp high.
    ValtevexButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        style = ValtevexButtonStyle.TERTIARY,
        size = ValtevexButtonSize.SMALL,
        enabled = enabled,
        trailingIcon = icon
    )
}

/**
 * Flat filled button without elevation in a caller-chosen color; the content color follows the
 * container unless given.
 */
@Composable
fun ValtevexFlatButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = contentColorFor(containerColor),
    loading: Boolean = false
) {
    // loading is another name for isLoading.
    @Suppress("NAME_SHADOWING")
    val isLoading = isLoading || loading
    // Unlike ValtevexButton, it has 12dp corners instead of a pill, and elevation = null removes
    // the shadow. Its height is SMALL's 36dp, and it is disabled while loading.
    Button(
        onClick = onClick,
        modifier = modifier.height(ValtevexButtonSize.SMALL.height),
        enabled = enabled && !isLoading,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = containerColor, contentColor = contentColor),
        elevation = null,
        contentPadding = PaddingValues(horizontal = ValtevexButtonSize.SMALL.horizontalPadding)
    ) {
        // Has no trailing icon, and the spinner replaces the leading icon as in ValtevexButton.
        ValtevexButtonContent(text, ValtevexButtonSize.SMALL, isLoading, icon, null)
    }
}

/**
 * Round icon button. [style] PRIMARY and DANGER fill the circle, TEXT_DANGER tints the icon with
 * the error color, the others draw a plain icon; [enableShadow] lifts it on a surface circle.
 */
@Composable
fun ValtevexIconButton(
    icon: ImageVector? = null,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: ValtevexButtonStyle = ValtevexButtonStyle.TERTIARY,
    size: ValtevexButtonSize = ValtevexButtonSize.MEDIUM,
    enabled: Boolean = true,
    enableShadow: Boolean = false,
    contentDescription: String? = null,
    imageVector: ImageVector? = null,
    isGlass: Boolean = false,
    useGlass: Boolean = false
) {
    // imageVector is another name for icon; one of the two must be given.
    val icon = requireNotNull(icon ?: imageVector) { "ValtevexIconButton needs icon or imageVector" }
    val scheme = MaterialTheme.colorScheme
    // OUTLINED and TERTIARY both reach else, where the icon keeps Material's plain icon-button
    // colors.
    val colors = when (style) {
        ValtevexButtonStyle.PRIMARY -> IconButtonDefaults.filledIconButtonColors()
        ValtevexButtonStyle.SECONDARY -> IconButtonDefaults.filledIconButtonColors(
            containerColor = scheme.secondaryContainer,
            contentColor = scheme.onSecondaryContainer
        )
        ValtevexButtonStyle.DANGER -> IconButtonDefaults.filledIconButtonColors(
            containerColor = scheme.error,
            contentColor = scheme.onError
        )
        ValtevexButtonStyle.TEXT_DANGER -> IconButtonDefaults.iconButtonColors(contentColor = scheme.error)
        else -> IconButtonDefaults.iconButtonColors()
    }
    // Glass is checked before shadow, so isGlass together with enableShadow gives the translucent
    // circle without a shadow.
    val boxModifier = if (isGlass || useGlass) {
        // Glass: a translucent surface circle, for buttons over images and gradients.
        modifier.background(scheme.surface.copy(alpha = 0.6f), CircleShape)
    } else if (enableShadow) {
        // shadow comes before background, so the 4dp shadow is drawn behind the solid surface
        // circle.
        modifier.shadow(4.dp, CircleShape).background(scheme.surface, CircleShape)
    } else {
        modifier
    }
    // The size from iconButtonSize is appended after the caller's modifier, so MEDIUM gives a 40dp
    // button.
    IconButton(
        onClick = onClick,
        modifier = boxModifier.size(size.iconButtonSize),
        enabled = enabled,
        colors = colors
    ) {
        // The icon size is independent of the button size: MEDIUM draws a 20dp icon inside the
        // 40dp button.
        Icon(icon, contentDescription = contentDescription, modifier = Modifier.size(size.iconSize))
    }
}

/** Close ("Tutup") icon button of sheets and dialogs. */
@Composable
fun ValtevexCloseButton(
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
    onClose: (() -> Unit)? = null
) {
    // Uses ValtevexIconButton's defaults, so the button is TERTIARY and MEDIUM and shows a plain
    // 40dp close icon.
    ValtevexIconButton(
        icon = Icons.Rounded.Close,
        // onClose is another name for onClick and wins when given.
        onClick = onClose ?: onClick,
        modifier = modifier,
        contentDescription = "Tutup"
    )
}

/** Back icon button of top bars; draws [backArrowIcon]. */
@Composable
fun ValtevexBackButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enableShadow: Boolean = false
) {
    val scheme = MaterialTheme.colorScheme
    // Uses Material's IconButton directly rather than ValtevexIconButton, so it keeps IconButton's
    // default size and colors.
    IconButton(
        onClick = onClick,
        modifier = if (enableShadow) {
            // The same shadow and surface circle as ValtevexIconButton's enableShadow branch.
            modifier.shadow(4.dp, CircleShape).background(scheme.surface, CircleShape)
        } else {
            modifier
        }
    ) {
        backArrowIcon()
    }
}

/** "Batal" text button that dismisses a confirmation. */
@Composable
fun ValtevexDismissButton(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // TERTIARY at the default MEDIUM size, so the text is tinted primary and the button is 48dp
    // high.
    ValtevexButton(
        text = "Batal",
        onClick = onDismiss,
        modifier = modifier,
        style = ValtevexButtonStyle.TERTIARY,
        enabled = enabled
    )
}
