/*
 * Draws a top app bar over a blurred backdrop of translucent gradients tinted from one container
 * colour. The backdrop is a fixed-height box of three stacked gradient layers with one blur
 * applied over them all. The Material app bar is composed after it in the same outer Box, so it
 * sits on top, and its default colours use a transparent container so the backdrop shows through.
 * The title slot fades and slides with contentAlpha, and it can show a small progress spinner
 * instead of the title.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Reusable themed top app bar with a layered translucent gradient and glass blur.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ValtevexTopAppBar(
    modifier: Modifier = Modifier,
    title: @Composable (() -> Unit)? = null,
    showLoadingIndicator: Boolean = false,
    navigationIcon: @Composable (() -> Unit)? = null,
    onNavigationClick: (() -> Unit)? = null,
    navigationEnabled: Boolean = true,
    actions: @Composable RowScope.() -> Unit = {},
    height: Dp = 120.dp,
    blurRadius: Dp = 25.dp,
    centerAligned: Boolean = true,
    horizontalPadding: Dp = 16.dp,
    gradientFraction: Float = 0.75f,
    containerColor: Color = MaterialTheme.colorScheme.primaryContainer,
    contentAlpha: Float = 1f,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = Color.Transparent
    ),
    gradientColor: Color? = null
) {
    // gradientColor, when given, tints the gradient in place of containerColor.
    @Suppress("NAME_SHADOWING")
    val containerColor = gradientColor ?: containerColor
    // No stops are given, so the six colours are spaced evenly down the layer. With height 120.dp,
    // alpha 0.8 holds until 72.dp, drops to 0.05 by 96.dp and reaches transparent at 120.dp.
    val gradient = Brush.verticalGradient(
            colors = listOf(
                containerColor.copy(alpha = 0.8f),
                containerColor.copy(alpha = 0.8f),
                containerColor.copy(alpha = 0.8f),
                containerColor.copy(alpha = 0.8f),
                containerColor.copy(alpha = 0.05f),
                Color.Transparent
            )
        )
    val gradientReversed = Brush.verticalGradient(
        colors = listOf(
            containerColor.copy(alpha = 0.8f),
            containerColor.copy(alpha = 0.8f),
            containerColor.copy(alpha = 0.8f),
            containerColor.copy(alpha = 0.8f),
            containerColor.copy(alpha = 0.05f),
            Color.Transparent
        )
    )
    // A radial gradient with default centre and radius, drawn at a light 0.22 alpha and fading to
    // transparent over the last quarter of its radius.
    val dimGradient = Brush.radialGradient(
        listOf(
            containerColor.copy(alpha = 0.22f),
            containerColor.copy(alpha = 0.22f),
            containerColor.copy(alpha = 0.22f),
            containerColor.copy(alpha = 0.22f),
            Color.Transparent
        )
    )
    // The fraction is clamped to 0..1 and the result is floored at 4.dp. At 120.dp, 0.75 gives
    // 90.dp, 1.5 gives 120.dp and 0 gives 4.dp.
    val dimGradientHeight = (height * gradientFraction.coerceIn(0f, 1f)).coerceAtLeast(4.dp)

    // Box children stack in order, so the backdrop below is painted first and the app bar is
    // painted over it.
    Box(modifier) {
        // The blur applies to everything drawn in this box, so all three gradient layers are
        // softened together. It does not touch the app bar content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .graphicsLayer {
                }
                .blur(blurRadius)
        ) {
            // This layer fills the full backdrop height and sets the main fade.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(gradient)
            )
            // Both top layers are pinned to the top edge and use the shorter dimGradientHeight, so
            // the top of the bar gets extra tint.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(dimGradientHeight)
                    .align(Alignment.TopCenter)
                    .background(dimGradient)
            )
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(dimGradientHeight)
                    .align(Alignment.TopCenter)
                    .background(gradientReversed)
            )
        }

        // Without a custom navigation icon, fall back to a back button
        val navIconComposable = if (navigationIcon == null) {
            @Composable {
                // With no onNavigationClick no back button is shown.
                onNavigationClick?.let { ValtevexBackButton(onClick = it) }
            }
        } else {
            // A custom icon is used as given; onNavigationClick only affects the fallback back
            // button.
            navigationIcon
        }

        // Whenever contentAlpha changes, the title alpha eases to the new value over 250 ms
        // instead of jumping.
        val animatedAlpha by animateFloatAsState(
            targetValue = contentAlpha,
            animationSpec = tween(durationMillis = 250)
        )
        // At contentAlpha 0.5 or below the title moves 10 px down. Above 0.5 it returns to 0, and
        // the move is timed to run with the fade.
        val animatedOffset by animateFloatAsState(
            targetValue = if (contentAlpha > 0.5f) 0f else 10f,
            animationSpec = tween(durationMillis = 250)
        )

        val titleContent: @Composable () -> Unit = {
            Box(
                modifier = Modifier.graphicsLayer {
                    // The animated states are read inside the graphicsLayer block, so each frame
                    // updates only the layer and the title lambda does not recompose.
                    alpha = animatedAlpha
                    translationY = animatedOffset
                }
            ) {
                // While loading, the spinner fully replaces the title, but it still fades and
                // slides with it.
                if(showLoadingIndicator) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        strokeWidth = 2.dp
                    )
                } else {
                    // With a null title and no loading, the slot is an empty Box.
                    title?.let { it() }
                }
            }
        }

        // This padding is set on the whole app bar, so the navigation icon and the actions are
        // inset from the screen edges too.
        val textModifier = Modifier
            .padding(horizontal = horizontalPadding)

        // Both branches receive the same slots and colours. Only the title placement differs:
        // centred or at the start.
        if (centerAligned) {
            CenterAlignedTopAppBar(
                title = titleContent,
                modifier = textModifier,
                navigationIcon = { navIconComposable?.let { it() } },
                actions = actions,
                colors = colors
            )
        } else {
            TopAppBar(
                title = titleContent,
                modifier = textModifier,
                navigationIcon = { navIconComposable?.let { it() } },
                actions = actions,
                colors = colors
            )
        }
    }
}
