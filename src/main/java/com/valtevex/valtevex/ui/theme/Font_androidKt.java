/*
 * Exposes the platform's default font family, read once from FontFamily.Companion when the class
 * initializes, as PlatformFontFamily.
 */
package com.valtevex.valtevex.ui.theme;

import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.SystemFontFamily;

public abstract class Font_androidKt {

    public static final SystemFontFamily PlatformFontFamily = FontFamily.Companion.getDefault();
}
