/*
 * Names four font weights for the theme, read once from FontWeight.Companion at class
 * initialization: Regular is W400, Medium W500, SemiBold W600 and Bold W700.
 */
package com.valtevex.valtevex.ui.theme;

import androidx.compose.ui.text.font.FontWeight;

public abstract class ValtevexFontWeights {

    public static final FontWeight Regular;

    public static final FontWeight Medium;

    public static final FontWeight SemiBold;

    public static final FontWeight Bold;

    static {
        FontWeight.Companion companion = FontWeight.Companion;
        companion.getW300();
        Regular = companion.getW400();
        Medium = companion.getW500();
        SemiBold = companion.getW600();
        Bold = companion.getW700();
    }
}
