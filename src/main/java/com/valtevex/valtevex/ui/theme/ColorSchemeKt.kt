/*
 * Defines the app's two Material 3 color schemes with lightColorScheme and darkColorScheme, so any
 * role not named here keeps the library default. The light scheme takes most roles from color
 * constants declared elsewhere in the package. The dark scheme writes most roles out as literal
 * ARGB values. Both set surfaceContainerHigh to the same PrimaryContainer constant, so that role
 * looks the same in light and dark.
 */
package com.valtevex.valtevex.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/**
 * Public, so theme code outside this file can hand it to MaterialTheme. The secondary and tertiary
 * container roles use their base accent as the on-container color, so content on those containers
 * is drawn in the accent itself.
 */
val ValtevexLightColorScheme: ColorScheme = lightColorScheme(
    // Primary colors
    primary = BluePrimary,
    onPrimary = OnPrimary,
    primaryContainer = BluePrimaryLight,
    onPrimaryContainer = OnPrimaryContainer,
    inversePrimary = Color(0xFF9CCAFF),

    // Secondary colors
    secondary = GreenPrimary,
    onSecondary = OnSecondary,
    secondaryContainer = GreenPrimaryLight,
    onSecondaryContainer = GreenPrimary,

    // Tertiary colors
    tertiary = YellowPrimary,
    onTertiary = White,
    tertiaryContainer = YellowPrimaryLight,
    onTertiaryContainer = YellowPrimary,

    // Background & Surface
    background = BackgroundColor,
    onBackground = OnBackground,
    surface = Surface,
    onSurface = OnSurface,
    surfaceVariant = SurfaceVariant,
    onSurfaceVariant = OnSurfaceVariant,
    surfaceTint = SurfaceTint,
    inverseSurface = Color(0xFF2F3033),

    // Error
    error = Error,
    onError = OnError,
    errorContainer = ErrorContainer,
    onErrorContainer = OnErrorContainer,

    // Other
    outline = Outline,
    outlineVariant = OutlineVariant,
    surfaceContainerHigh = PrimaryContainer
)

/**
 * Private, so only code in this file can reach it. Its primary literal 0xFF9CCAFF is the same
 * value the light scheme uses for inversePrimary, and its inversePrimary is BluePrimary, so the
 * two schemes swap these two roles.
 */
private val ValtevexDarkColorScheme: ColorScheme = darkColorScheme(
    // Primary colors
    primary = Color(0xFF9CCAFF),
    onPrimary = Color(0xFF003258),
    primaryContainer = Color(0xFF004A77),
    onPrimaryContainer = Color(0xFFD1E4FF),
    inversePrimary = BluePrimary,

    // Secondary colors
    secondary = Color(0xFF81C784),
    onSecondary = Color(0xFF003910),
    secondaryContainer = Color(0xFF005227),
    onSecondaryContainer = Color(0xFF9DF2A0),

    // Tertiary colors
    tertiary = Color(0xFFB39DDB),
    onTertiary = Color(0xFF2E1065),
    tertiaryContainer = Color(0xFF45227B),
    onTertiaryContainer = Color(0xFFD0BCFF),

    // Background & Surface
    background = Color(0xFF10131A),
    onBackground = Color(0xFFE1E2E8),
    surface = Color(0xFF1C1F26),
    onSurface = Color(0xFFE1E2E8),
    surfaceVariant = Color(0xFF43474E),
    onSurfaceVariant = Color(0xFFC3C7CF),
    surfaceTint = Color(0xFF9CCAFF),
    inverseSurface = Color(0xFFE1E2E8),

    // Error
    error = Color(0xFFFFB4AB),
    onError = Color(0xFF690005),
    errorContainer = Color(0xFF93000A),
    onErrorContainer = Color(0xFFFFDAD6),

    // Other
    outline = Color(0xFF8D9199),
    outlineVariant = Color(0xFF43474E),
    surfaceContainerHigh = PrimaryContainer
)
