/*
 * Wraps content in MaterialTheme with one fixed light color scheme and a Material3 type scale
 * whose fifteen listed roles all use the platform default font family. Weights step down with
 * size: Bold for the two largest display styles, SemiBold from displaySmall through titleLarge,
 * Medium for the smaller titles and all labels, and Regular for body text. The Typography is not
 * remembered, so it is built anew on each recomposition of this function. It reaches content
 * through MaterialTheme.typography.
 */
package com.valtevex.valtevex.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/**
 * The only parameter is content. With no dark-mode or dynamic-color flag, callers cannot pick
 * another scheme, and every screen under it gets the same colors and type.
 */
@Composable
fun ValtevexTheme(
    content: @Composable () -> Unit,
) {
    // Read once into a local, so all fifteen styles share the FontFamily value returned by this
    // single read of the PlatformFontFamily getter.
    val fontFamily = PlatformFontFamily
    // Line heights sit 4 to 8 sp above font sizes. For example, bodyLarge at 16 sp on a 24 sp line
    // is 1.5 times its size, and displayLarge at 57 sp on 64 sp is about 1.12. Only displayLarge
    // has negative letter spacing, -0.25 sp. The widest, 0.5 sp, goes to bodyLarge, labelMedium
    // and labelSmall.
    val typography = Typography(
        displayLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Bold,
            fontSize = 57.sp,
            lineHeight = 64.sp,
            letterSpacing = (-0.25).sp
        ),
        displayMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Bold,
            fontSize = 45.sp,
            lineHeight = 52.sp,
            letterSpacing = 0.sp
        ),
        displaySmall = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.SemiBold,
            fontSize = 36.sp,
            lineHeight = 44.sp,
            letterSpacing = 0.sp
        ),
        headlineLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.SemiBold,
            fontSize = 32.sp,
            lineHeight = 40.sp,
            letterSpacing = 0.sp
        ),
        headlineMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.SemiBold,
            fontSize = 28.sp,
            lineHeight = 36.sp,
            letterSpacing = 0.sp
        ),
        headlineSmall = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.SemiBold,
            fontSize = 24.sp,
            lineHeight = 32.sp,
            letterSpacing = 0.sp
        ),
        titleLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.SemiBold,
            fontSize = 22.sp,
            lineHeight = 28.sp,
            letterSpacing = 0.sp
        ),
        titleMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Medium,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            letterSpacing = 0.1.sp
        ),
        titleSmall = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Medium,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            letterSpacing = 0.1.sp
        ),
        bodyLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Regular,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            letterSpacing = 0.5.sp
        ),
        bodyMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Regular,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            letterSpacing = 0.25.sp
        ),
        bodySmall = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Regular,
            fontSize = 12.sp,
            lineHeight = 16.sp,
            letterSpacing = 0.4.sp
        ),
        labelLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Medium,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            letterSpacing = 0.1.sp
        ),
        labelMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Medium,
            fontSize = 12.sp,
            lineHeight = 16.sp,
            letterSpacing = 0.5.sp
        ),
        labelSmall = TextStyle(
            fontFamily = fontFamily,
            fontWeight = ValtevexFontWeights.Medium,
            fontSize = 11.sp,
            lineHeight = 16.sp,
            letterSpacing = 0.5.sp
        )
    )

    // The light color scheme is always used, whatever the system dark mode setting is.
    MaterialTheme(
        colorScheme = ValtevexLightColorScheme,
        typography = typography,
        content = content,
    )
}
