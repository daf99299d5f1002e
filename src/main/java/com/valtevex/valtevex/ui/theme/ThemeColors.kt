/*
 * The fixed palette as Compose Color values. Each is a computed property with no backing field, so
 * every read builds a Color again from the packed value kept in ColorsKt. The attendance color
 * maps take their solid and light pairs from here. quranBackground returns YellowPrimaryQuranBack
 * whatever ColorScheme it is called on, so switching schemes does not change the page tone.
 */
package com.valtevex.valtevex.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/**
 * Kotlin view of the fixed palette in [ColorsKt]: each value reads the packed color stored there,
 * so the palette keeps one source.
 */
val White: Color get() = Color(ColorsKt.White.toULong())
/**
 * Like White, each getter passes the number stored in ColorsKt through toULong to Color's
 * packed-value constructor. Color compares by that value, so two reads are equal even though each
 * makes a new Color.
 */
val BluePrimary: Color get() = Color(ColorsKt.BluePrimary.toULong())
val BluePrimaryLight: Color get() = Color(ColorsKt.BluePrimaryLight.toULong())
val GreenPrimary: Color get() = Color(ColorsKt.GreenPrimary.toULong())
val GreenPrimaryLight: Color get() = Color(ColorsKt.GreenPrimaryLight.toULong())
val YellowPrimary: Color get() = Color(ColorsKt.YellowPrimary.toULong())
val YellowPrimaryLight: Color get() = Color(ColorsKt.YellowPrimaryLight.toULong())
val YellowPrimaryQuranBack: Color get() = Color(ColorsKt.YellowPrimaryQuranBack.toULong())
val PrimaryContainer: Color get() = Color(ColorsKt.PrimaryContainer.toULong())
val BackgroundColor: Color get() = Color(ColorsKt.BackgroundColor.toULong())
val PurplePrimary: Color get() = Color(ColorsKt.PurplePrimary.toULong())
val PurplePrimaryLight: Color get() = Color(ColorsKt.PurplePrimaryLight.toULong())
val RedPrimary: Color get() = Color(ColorsKt.RedPrimary.toULong())
val RedPrimaryLight: Color get() = Color(ColorsKt.RedPrimaryLight.toULong())
val AmberPrimary: Color get() = Color(ColorsKt.AmberPrimary.toULong())
val AmberPrimaryLight: Color get() = Color(ColorsKt.AmberPrimaryLight.toULong())
val OnPrimaryContainer: Color get() = Color(ColorsKt.OnPrimaryContainer.toULong())
val OnPrimary: Color get() = Color(ColorsKt.OnPrimary.toULong())
val OnSecondary: Color get() = Color(ColorsKt.OnSecondary.toULong())
val OnBackground: Color get() = Color(ColorsKt.OnBackground.toULong())
val OnSurface: Color get() = Color(ColorsKt.OnSurface.toULong())
val OnSurfaceVariant: Color get() = Color(ColorsKt.OnSurfaceVariant.toULong())
val Surface: Color get() = Color(ColorsKt.Surface.toULong())
val SurfaceVariant: Color get() = Color(ColorsKt.SurfaceVariant.toULong())
val SurfaceTint: Color get() = Color(ColorsKt.SurfaceTint.toULong())
val Error: Color get() = Color(ColorsKt.Error.toULong())
val ErrorContainer: Color get() = Color(ColorsKt.ErrorContainer.toULong())
val OnError: Color get() = Color(ColorsKt.OnError.toULong())
val OnErrorContainer: Color get() = Color(ColorsKt.OnErrorContainer.toULong())
/**
 * A new palette entry needs a matching member in ColorsKt, since these getters only read from
 * there and hold no value of their own.
 */
val Outline: Color get() = Color(ColorsKt.Outline.toULong())
val OutlineVariant: Color get() = Color(ColorsKt.OutlineVariant.toULong())

/**
 * Warm page tone behind the mushaf page and the reading screen.
 */
val ColorScheme.quranBackground: Color get() = YellowPrimaryQuranBack
