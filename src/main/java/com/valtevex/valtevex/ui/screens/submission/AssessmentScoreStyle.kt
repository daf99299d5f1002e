/*
 * Gives each AssessmentScore its icon and its fixed colour pair. Both mappings are exhaustive
 * whens over the four scores, so a new enum entry stops compiling until it is handled.
 * contentColor reads the content colour from getColors and returns its packed value converted to
 * Long.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.valtevex.valtevex.ui.theme.AmberPrimary
import com.valtevex.valtevex.ui.theme.AssessmentScoreColors
import com.valtevex.valtevex.ui.theme.BluePrimary
import com.valtevex.valtevex.ui.theme.GreenPrimary
import com.valtevex.valtevex.ui.theme.RedPrimary
import com.valtevex.valtevex.ui.theme.White
import lordevel.composeapp.generated.resources.Res
import lordevel.composeapp.generated.resources.award_star
import lordevel.composeapp.generated.resources.check_circle_fill
import lordevel.composeapp.generated.resources.flag_fill
import lordevel.composeapp.generated.resources.target_fill
import org.jetbrains.compose.resources.vectorResource

@Composable
fun AssessmentScore.icon(): ImageVector = when (this) {
    AssessmentScore.A -> vectorResource(Res.drawable.award_star)
    AssessmentScore.B -> vectorResource(Res.drawable.check_circle_fill)
    AssessmentScore.C -> vectorResource(Res.drawable.target_fill)
    AssessmentScore.D -> vectorResource(Res.drawable.flag_fill)
}

@Composable
fun contentColor(score: AssessmentScore): Long =
    score.getColors().contentColor.value.toLong()

/**
 * These colors are fixed and do not follow the theme. Content is always White on each score's own
 * color.
 */
@Composable
fun AssessmentScore.getColors(): AssessmentScoreColors = when (this) {
    // Each score builds a fresh AssessmentScoreColors on every call, with the container colour
    // first and the content colour second.
    AssessmentScore.A -> AssessmentScoreColors(
        GreenPrimary,
        White
    )
    AssessmentScore.B -> AssessmentScoreColors(
        BluePrimary,
        White
    )
    AssessmentScore.C -> AssessmentScoreColors(
        AmberPrimary,
        White
    )
    AssessmentScore.D -> AssessmentScoreColors(
        RedPrimary,
        White
    )
}
