/*
 * Defines the app's fixed color palette as packed Compose color values, created once when the
 * class initializes, along with the Material role colors built from them. Several role entries
 * copy earlier entries instead of holding new colors, so the order of the static block matters: an
 * entry must be assigned before another entry copies it. AttendanceTypeColorsKt reads White and
 * the Green, Yellow, Purple, Red and Amber entries from here.
 */
package com.valtevex.valtevex.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ColorsKt {
    /**
     * Each field holds the packed value that ColorKt.Color returns, not the literal passed in.
     * Compare or print these values through the Color helpers.
     */
    public static final long White;
    public static final long BluePrimary;
    public static final long BluePrimaryLight;
    public static final long GreenPrimary;
    public static final long GreenPrimaryLight;
    public static final long YellowPrimary;
    public static final long YellowPrimaryLight;
    public static final long YellowPrimaryQuranBack;
    public static final long PrimaryContainer;
    public static final long BackgroundColor;
    public static final long PurplePrimary;
    public static final long PurplePrimaryLight;
    public static final long RedPrimary;
    public static final long RedPrimaryLight;
    public static final long AmberPrimary;
    public static final long AmberPrimaryLight;
    public static final long OnPrimaryContainer;
    public static final long OnPrimary;
    public static final long OnSecondary;
    public static final long OnBackground;
    public static final long OnSurface;
    public static final long OnSurfaceVariant;
    public static final long Surface;
    public static final long SurfaceVariant;
    public static final long SurfaceTint;
    public static final long Error;
    public static final long ErrorContainer;
    public static final long OnError;
    public static final long OnErrorContainer;
    public static final long Outline;
    public static final long OutlineVariant;

    static {
        // Unused palette entries; their values are still computed.
        ColorKt.Color(4278190080L);
        ColorKt.Color(4293322470L);
        White = ColorKt.Color(4294967295L);
        BluePrimary = ColorKt.Color(4279913331L);
        BluePrimaryLight = ColorKt.Color(4292274679L);
        GreenPrimary = ColorKt.Color(4281236786L);
        GreenPrimaryLight = ColorKt.Color(4292145622L);
        YellowPrimary = ColorKt.Color(4294937600L);
        YellowPrimaryLight = ColorKt.Color(4294963684L);
        YellowPrimaryQuranBack = ColorKt.Color(4294965493L);
        ColorKt.Color(4280031252L);
        // PrimaryContainer and BackgroundColor are built from the same literal, so they hold equal
        // values. OnPrimaryContainer, OnBackground and OnSurface below likewise share one literal.
        PrimaryContainer = ColorKt.Color(4294309882L);
        BackgroundColor = ColorKt.Color(4294309882L);
        PurplePrimary = ColorKt.Color(4284364209L);
        PurplePrimaryLight = ColorKt.Color(4293451007L);
        RedPrimary = ColorKt.Color(4290321436L);
        RedPrimaryLight = ColorKt.Color(4294960613L);
        ColorKt.Color(4293467747L);
        ColorKt.Color(4294957544L);
        AmberPrimary = ColorKt.Color(4294278144L);
        AmberPrimaryLight = ColorKt.Color(4294960332L);
        OnPrimaryContainer = ColorKt.Color(4279901214L);
        // OnPrimary, OnSecondary, Surface and OnError form a chain of copies that all end at
        // White, so changing White changes all four. Each copy reads a field that is already
        // assigned above it.
        OnPrimary = White;
        OnSecondary = OnPrimary;
        OnBackground = ColorKt.Color(4279901214L);
        OnSurface = ColorKt.Color(4279901214L);
        OnSurfaceVariant = ColorKt.Color(4282599246L);
        Surface = OnSecondary;
        SurfaceVariant = ColorKt.Color(4293981432L);
        ColorKt.Color(4294507003L);
        // SurfaceTint and Error reuse BluePrimary and RedPrimary, so they follow those base hues
        // instead of holding literals of their own.
        SurfaceTint = BluePrimary;
        Error = RedPrimary;
        ErrorContainer = ColorKt.Color(4294961382L);
        OnError = Surface;
        OnErrorContainer = ColorKt.Color(4282449922L);
        Outline = ColorKt.Color(4285757311L);
        OutlineVariant = ColorKt.Color(4291020751L);
    }

    /**
     * Returns the same value as reading BluePrimary directly.
     */
    public static final long getBluePrimary() {
        return BluePrimary;
    }
}
